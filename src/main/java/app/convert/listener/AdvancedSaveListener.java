/*
 * Copies the advanced dialog's final control states into the shared ConvertVideoToAudio fields
 * when OK is clicked, then closes the dialog. Spinner positions are either turned into values
 * through the converter's parallel arrays or kept as raw positions, so AdvancedDialogOpener can
 * reselect them next time.
 */
package app.convert.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public final class AdvancedSaveListener implements View.OnClickListener {

    public final ConvertVideoToAudio converter;
    public final Spinner fadeOutSpinner;
    public final Spinner fadeInSpinner;
    public final Spinner frequencySpinner;
    public final SeekBar volumeBar;
    public final Spinner channelSpinner;
    public final Dialog dialog;

    public AdvancedSaveListener(
            ConvertVideoToAudio converter,
            Spinner fadeOutSpinner,
            Spinner fadeInSpinner,
            Spinner frequencySpinner,
            SeekBar volumeBar,
            Spinner channelSpinner,
            Dialog dialog
    ) {

        this.converter = converter;
        this.fadeOutSpinner = fadeOutSpinner;
        this.fadeInSpinner = fadeInSpinner;
        this.frequencySpinner = frequencySpinner;
        this.volumeBar = volumeBar;
        this.channelSpinner = channelSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // Each fade field takes the fadeSeconds entry at its spinner's position, so fadeSeconds
        // must be at least as long as the fade name arrays.
        converter.fadeOut =
                converter.fadeSeconds[fadeOutSpinner.getSelectedItemPosition()];

        converter.fadeIn =
                converter.fadeSeconds[fadeInSpinner.getSelectedItemPosition()];

        // sampleRate receives the looked-up value, while frequencyIndex keeps the raw position for
        // the next opening.
        converter.sampleRate =
                converter.sampleRates[frequencySpinner.getSelectedItemPosition()];

        converter.frequencyIndex =
                frequencySpinner.getSelectedItemPosition();

        // This is float division: progress 75 gives 0.75. Integer division would give 0.
        converter.volume =
                volumeBar.getProgress() / 100f;

        converter.channelIndex =
                channelSpinner.getSelectedItemPosition();

        // Position 0 is "Stereo", 2 channels; position 1 is "Mono", 1 channel.
        converter.channels =
                channelSpinner.getSelectedItemPosition() == 0 ? "2" : "1";

        // The dialog is dismissed only after every field has been written.
        dialog.dismiss();
    }
}
