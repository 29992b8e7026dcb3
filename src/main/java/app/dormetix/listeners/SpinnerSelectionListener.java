/*
 * Click handler for the options dialog. It copies the channel and bitrate spinner positions, and
 * the labels found at those positions, into the crop activity's fields, then closes the dialog.
 */
package app.dormetix.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Applies dialog spinner values and dismisses the dialog.
 */
public final class SpinnerSelectionListener implements View.OnClickListener {

    public final AudioCropActivity activity;
    public final Spinner channelSpinner;
    public final Spinner bitrateSpinner;
    public final Dialog dialog;

    public SpinnerSelectionListener(
            AudioCropActivity activity,
            Spinner channelSpinner,
            Spinner bitrateSpinner,
            Dialog dialog
    ) {
        this.activity = activity;
        this.channelSpinner = channelSpinner;
        this.bitrateSpinner = bitrateSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Both labels are looked up in the same optionLabels array, each at its own spinner's
        // selected position.
        activity.channelLabel = activity.optionLabels[channelSpinner.getSelectedItemPosition()];
        activity.defaultBitrate = activity.optionLabels[bitrateSpinner.getSelectedItemPosition()];
        // The raw positions are stored as well, in bitrateIndex and channelIndex.
        activity.bitrateIndex = bitrateSpinner.getSelectedItemPosition();
        activity.channelIndex = channelSpinner.getSelectedItemPosition();

        dialog.dismiss();
    }
}
