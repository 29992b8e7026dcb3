package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

import app.ads.AdManager;

/**
 * Opens the audio gallery with the cutter flag set.
 */
public final class OpenMergeAudioFromCutterAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Injects the originating activity into the callback.
     *
     * @param activity activity context
     */
    public OpenMergeAudioFromCutterAction(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onDone() {
        Intent intent = new Intent(activity, MergeAudioGalleryActivity.class);
        // "isFromCutter" is the audio gallery's flag, separate from the video gallery's
        // "isFromTrim"; the receiving screen must read this exact key.
        intent.putExtra("isFromCutter", true);
        activity.startActivity(intent);
    }
}
