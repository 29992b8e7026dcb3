package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.PreviewVideoActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

import app.ads.AdManager;

/**
 * Returns to the home screen and closes the open gallery, converter and preview screens.
 */
public final class ReturnHomeAndFinishAction implements AdManager.InterstitialCallback {
    public final PreviewVideoActivity activity;
    /**
     * Prepares the teardown routine for the preview flow.
     *
     * @param activity activity that should be closed
     */
    public ReturnHomeAndFinishAction(PreviewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onDone() {
        // Home is started before anything finishes, so a screen is always there while the others
        // close.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        // Null checks skip screens with no recorded instance; only those still referenced are
        // finished.
        if (MergeVideoGalleryActivity.instance != null) {
            MergeVideoGalleryActivity.instance.finish();
        }
        if (ConvertVideoToAudioActivity.currentActivity != null) {
            ConvertVideoToAudioActivity.currentActivity.finish();
        }
        // The preview screen closes last.
        activity.finish();
    }
}
