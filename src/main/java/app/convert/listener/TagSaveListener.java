/*
 * Saves the tag dialog's title, artist, album and genre into the shared converter when OK is
 * clicked, then closes the dialog. The genre is stored both as a name and as a spinner position,
 * so TagDialogOpener can reselect it next time.
 */
package app.convert.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public final class TagSaveListener implements View.OnClickListener {

    public final ConvertVideoToAudio converter;
    public final EditText titleInput;
    public final EditText artistInput;
    public final EditText albumInput;
    public final Spinner genreSpinner;
    public final Dialog dialog;

    public TagSaveListener(
            ConvertVideoToAudio converter,
            EditText titleInput,
            EditText artistInput,
            EditText albumInput,
            Spinner genreSpinner,
            Dialog dialog
    ) {

        this.converter = converter;
        this.titleInput = titleInput;
        this.artistInput = artistInput;
        this.albumInput = albumInput;
        this.genreSpinner = genreSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // Values are stored exactly as typed, including empty strings.
        converter.title = titleInput.getText().toString();
        converter.artist = artistInput.getText().toString();
        converter.album = albumInput.getText().toString();
        // The spinner position must be a valid index into converter.genreNames. The dialog builds its
        // adapter from that array, so the two line up.
        converter.genre = converter.genreNames[genreSpinner.getSelectedItemPosition()];
        converter.genreIndex = genreSpinner.getSelectedItemPosition();

        // Copies the saved title into the main screen's title input, which TagDialogOpener reads
        // to prefill the dialog. Without this line the next dialog would show the older text.
        converter.titleInput.setText(converter.title);

        // The dialog is dismissed only after every field has been written.
        dialog.dismiss();
    }
}
