package app.dormetix.listeners;

import app.audio.AudioReader;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Shows the reader's progress in the loading dialog, at most every 100 ms.
 */
public final class ProgressUpdater implements AudioReader.ProgressListener {

    public final AudioCropActivity activity;

    public ProgressUpdater(AudioCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns isActive, which a cancel of the loading dialog clears to stop the reader.
     */
    @Override
    public boolean onProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        if (now - activity.loadStartTime > 100) {
            activity.loadingProgressDialog.setProgress(
                    (int) (activity.loadingProgressDialog.getMax() * fractionComplete));
            activity.loadStartTime = now;
        }
        return activity.isActive;
    }
}
