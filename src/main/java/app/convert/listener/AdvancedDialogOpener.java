/*
 * Builds and shows the advanced audio settings dialog each time its view is clicked. The dialog
 * has four spinners (sample rate, channel, fade-in and fade-out) and a volume seek bar, each
 * preset from the shared ConvertVideoToAudio fields. The spinner listeners only fill labels inside
 * the dialog. No converter field changes until OK runs AdvancedSaveListener, which copies every
 * control back into the converter. Cancel runs CancelDialogListener and only closes the dialog, so
 * any picks are dropped. Playback is paused first so the video does not keep running behind the
 * dialog.
 */
package app.convert.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.media.MediaHelper;

import app.util.StringHelper;

/**
 * Click handler for the advanced settings button. A new dialog, new adapters and new listeners are
 * built on every click, so nothing from an earlier opening is reused.
 */
public class AdvancedDialogOpener implements View.OnClickListener {

    /**
     * Shared screen state. It supplies the name arrays and current indices, and it receives the
     * saved values.
     */
    public final ConvertVideoToAudio converter;
    /**
     * Context the dialog and all four adapters are built with.
     */
    public final Context context;

    public AdvancedDialogOpener(ConvertVideoToAudio converter, Context context) {

        this.converter = converter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        MediaHelper.getInstance().animateBounce(v);

        // togglePlayback is called only while the video plays, so a paused video is not started by
        // opening the dialog.
        if (converter.videoView.isPlaying()) {
            converter.togglePlayback();
        }

        final Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android throws
        // if a window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_advance);
        Window window = dialog.getWindow();
        // Whatever window the helper returns is stretched to full width and wrapped to its
        // content's height.
        StringHelper.setupDialogWindow(Color.TRANSPARENT, window, dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With cancel turned off, Back and outside touches do not close the dialog; only the
        // Cancel and OK texts do.
        dialog.setCancelable(false);

        // These ids must exist in dialog_advance, or findViewById returns null and the calls below
        // throw.
        TextView tvCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.txtOk);

        TextView txtFrequency = (TextView) dialog.findViewById(R.id.txtFrequency);
        TextView txtChannel = (TextView) dialog.findViewById(R.id.txtChannel);
        TextView txtFadeIn = (TextView) dialog.findViewById(R.id.txtFadein);
        TextView txtFadeOut = (TextView) dialog.findViewById(R.id.txtFadeOut);
        Spinner spinnerFreq = (Spinner) dialog.findViewById(R.id.spinnerFrequency);
        Spinner spinnerChannel = (Spinner) dialog.findViewById(R.id.spinnerChannel);
        Spinner spinnerFadeIn = (Spinner) dialog.findViewById(R.id.spinnerFadein);
        Spinner spinnerFadeOut = (Spinner) dialog.findViewById(R.id.spinnerFadeout);
        // AdvancedSaveListener looks up sampleRates by this spinner's position, so sampleRateNames
        // and sampleRates must have the same order and length.
        ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, converter.sampleRateNames);
        frequencyAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFreq.setAdapter(frequencyAdapter);


        // frequencyIndex must be below the length of sampleRateNames.
        spinnerFreq.setSelection(converter.frequencyIndex);
        // Each of these listeners writes only its own label in the dialog and leaves the converter
        // untouched.
        spinnerFreq.setOnItemSelectedListener(new SampleRateSpinnerListener(converter, txtFrequency));
        spinnerChannel.setOnItemSelectedListener(new ChannelSpinnerListener(converter, txtChannel));
        spinnerFadeIn.setOnItemSelectedListener(new FadeInSpinnerListener(converter, txtFadeIn));
        spinnerFadeOut.setOnItemSelectedListener(new FadeOutSpinnerListener(converter, txtFadeOut));

        // AdvancedSaveListener turns this spinner's position into the channel count and also
        // stores the raw position in channelIndex.
        final ArrayAdapter<String> channelDataAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, converter.channelNames);
        channelDataAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerChannel.setAdapter(channelDataAdapter);
        // channelIndex must be a valid position in channelNames; AdvancedSaveListener stores the
        // raw position there.
        spinnerChannel.setSelection(converter.channelIndex);
        // AdvancedSaveListener looks up fadeSeconds by this spinner's position, so the two arrays
        // need matching order.
        final ArrayAdapter<String> fadeInAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, converter.fadeInNames);
        fadeInAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFadeIn.setAdapter(fadeInAdapter);
        // fadeIn is passed as a spinner position, so it must be below the length of
        // fadeInNames.
        spinnerFadeIn.setSelection(converter.fadeIn);
        final ArrayAdapter<String> fadeOutAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, converter.fadeOutNames);
        fadeOutAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFadeOut.setAdapter(fadeOutAdapter);
        // fadeOut is used as a position too and must fit within fadeOutNames.
        spinnerFadeOut.setSelection(converter.fadeOut);
        SeekBar volumeBar = (SeekBar) dialog.findViewById(R.id.seekVolume);
        TextView tvVolume = (TextView) dialog.findViewById(R.id.txtVolume);

        // The seek bar holds volume in hundredths. A volume of 0.75 gives progress 75, and
        // AdvancedSaveListener divides by 100 to get 0.75 back. The int cast truncates, so 0.756
        // also becomes 75.
        volumeBar.setProgress((int) (converter.volume * 100));
        // Sets the label's first text. The label is then handed to VolumeChangeListener together
        // with the bar.
        tvVolume.setText(
                String.valueOf(
                        Math.round(volumeBar.getProgress() / 3)
                                + "%"
                )
        );

        volumeBar.setOnSeekBarChangeListener(
                new VolumeChangeListener(
                        converter,
                        tvVolume
                )
        );

        // Cancel gets only the dialog to close, so the converter keeps its earlier values.
        tvCancel.setOnClickListener(
                new CancelDialogListener(
                        converter,
                        dialog
                )
        );

        // OK receives every control so that it reads their positions at click time, not the
        // presets set above.
        tvOk.setOnClickListener(
                new AdvancedSaveListener(
                        converter,
                        spinnerFadeOut,
                        spinnerFadeIn,
                        spinnerFreq,
                        volumeBar,
                        spinnerChannel,
                        dialog
                )
        );

        // show() comes last, once all adapters, selections and listeners are in place.
        dialog.show();
    }
}
