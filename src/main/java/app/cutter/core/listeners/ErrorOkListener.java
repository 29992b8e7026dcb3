/*
 * Dialog button handler that finishes the cutter activity whichever button is pressed, since the
 * which argument is never checked.
 */
package app.cutter.core.listeners;

import android.content.DialogInterface;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * OK on the error dialog closes the cutter.
 */
public final class ErrorOkListener implements DialogInterface.OnClickListener {

    public final AudioCropActivity activity;

    public ErrorOkListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
