package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

import app.ads.AdManager;

/**
 * Opens the video gallery with the trim flag set.
 */
public final class OpenMergeVideoFromTrimAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Receives the hosting activity reference used for navigation.
     *
     * @param activity activity context
     */
    public OpenMergeVideoFromTrimAction(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onDone() {
        Intent intent = new Intent(activity, MergeVideoGalleryActivity.class);
        // Only this extra differs from OpenMergeVideoAction, which sends the same "isFromTrim" key
        // as false; both must spell the key identically.
        intent.putExtra("isFromTrim", true);
        activity.startActivity(intent);
    }
}
