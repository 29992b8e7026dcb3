package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

import app.ads.AdManager;

/**
 * Opens the video gallery with the trim flag cleared.
 */
public final class OpenMergeVideoAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Keeps track of the launching activity.
     *
     * @param activity activity context
     */
    public OpenMergeVideoAction(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onDone() {
        Intent intent = new Intent(activity, MergeVideoGalleryActivity.class);
        // Sends "isFromTrim" explicitly as false rather than omitting it; the key must match the
        // one OpenMergeVideoFromTrimAction sets to true.
        intent.putExtra("isFromTrim", false);
        activity.startActivity(intent);
    }
}
