/*
 * Interstitial completion action that opens the audio merge gallery from the home screen and marks
 * the launch as not coming from the cutter.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

import app.ads.AdManager;

public final class HomeOpenMergeAudioAction implements AdManager.InterstitialCallback {

    public final HomeActivity home;

    public HomeOpenMergeAudioAction(HomeActivity home) {
        this.home = home;
    }

    @Override
    public final void onDone() {
        HomeActivity activity = this.home;
        Intent intent = new Intent(activity, MergeAudioGalleryActivity.class);
        // false tells the gallery that this launch starts from home, not from the cutter flow.
        intent.putExtra("isFromCutter", false);
        activity.startActivity(intent);
    }

}
