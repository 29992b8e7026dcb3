package app.cutter.core.listeners;

import android.content.DialogInterface;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Cancelling the loading dialog clears isActive: the reader stops and AudioLoadThread closes the
 * screen.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    public final AudioCropActivity activity;

    public ProgressCancelListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isActive = false;
    }
}
