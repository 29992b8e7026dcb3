/*
 * Builds and shows the tag dialog for title, artist, album and genre, preset from the shared
 * converter. The genre spinner's listener only updates a label. Converter fields change only when
 * OK runs TagSaveListener; Cancel runs CloseDialogListener and drops the edits. Playback is paused
 * first, and Back or outside touches cannot close the dialog.
 */
package app.convert.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.media.MediaHelper;

import app.util.StringHelper;

public class TagDialogOpener implements View.OnClickListener {

    public final ConvertVideoToAudio converter;
    public final Context context;

    public TagDialogOpener(ConvertVideoToAudio converter, Context context){
        this.converter = converter;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);

                                // togglePlayback is called only while the video plays, so a paused
                                // video is not started.
                                if (converter.videoView.isPlaying()) {
                                    converter.togglePlayback();
                                }
                                final Dialog dialog = new Dialog(context);
                                // The no-title feature has to be requested before setContentView,
                                // because Android throws if it is requested later.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_tag);
                                Window window = dialog.getWindow();
                                // The returned window is stretched to full width and wrapped to
                                // its content's height.
                                StringHelper.setupDialogWindow(Color.TRANSPARENT, window, dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.setCancelable(false);
                                TextView tvCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                                TextView tvOk = (TextView) dialog.findViewById(R.id.txtOk);
                                Spinner spinnerGenre = (Spinner) dialog.findViewById(R.id.spinnerGenre);
                                TextView tvSelectedGenre = (TextView) dialog.findViewById(R.id.txtGenre);
                                // genreNames backs this spinner, so a spinner position indexes the
                                // same array in GenreSpinnerListener and in TagSaveListener.
                                ArrayAdapter<String> channelDataAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, converter.genreNames);
                                channelDataAdapter.setDropDownViewResource(R.layout.item_spinner);
                                spinnerGenre.setAdapter(channelDataAdapter);
                                // genreIndex must be a valid position in genreNames; TagSaveListener
                                // keeps it in step with the stored genre.
                                spinnerGenre.setSelection(converter.genreIndex);
                                spinnerGenre.setOnItemSelectedListener(new GenreSpinnerListener(converter, tvSelectedGenre));
                                EditText editAlbum = (EditText) dialog.findViewById(R.id.editAlbum);
                                // Album and artist are prefilled from the values the converter
                                // saved last time.
                                editAlbum.setText(converter.album);
                                EditText editArtist = (EditText) dialog.findViewById(R.id.editArtist);
                                editArtist.setText(converter.artist);
                                EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);
                                // The title comes from the screen's title input rather than
                                // converter.title, so text typed on the main screen appears here.
                                // TagSaveListener writes the saved title back into that input.
                                editTitle.setText(converter.titleInput.getText().toString());

        tvCancel.setOnClickListener(
                new CloseDialogListener(
                        converter,
                        dialog
                )
        );

        // OK receives the three inputs and the spinner so it reads their contents at click time.
        tvOk.setOnClickListener(
                new TagSaveListener(
                        converter,
                        editTitle,
                        editArtist,
                        editAlbum,
                        spinnerGenre,
                        dialog
                )
        );

        // The dialog is shown only once every view is wired.
        dialog.show();
    }
}
