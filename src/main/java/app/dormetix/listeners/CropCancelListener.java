package app.dormetix.listeners;

import android.content.DialogInterface;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Cancelling the crop stops the waveform load.
 */
public class CropCancelListener implements DialogInterface.OnCancelListener {

    public final AudioCropActivity activity;

    public CropCancelListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Clearing isActive makes AudioLoadThread finish the activity instead of drawing the
     * waveform when decoding ends.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isActive = false;
    }
}
