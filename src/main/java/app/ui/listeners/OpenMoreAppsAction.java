package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.MoreAppActivity;

import app.ads.AdManager;

/**
 * Opens the "More Apps" screen when the interstitial callback completes.
 */
public final class OpenMoreAppsAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Captures the initiating activity so it can launch the new activity.
     *
     * @param activity activity context
     */
    public OpenMoreAppsAction(HomeActivity activity) {
        this.activity = activity;
    }
    /**
     * Runs after the interstitial flow ends; the home activity stays open beneath the More Apps
     * screen.
     */
    @Override
    public final void onDone() {
        activity.startActivity(new Intent(activity, MoreAppActivity.class));
    }
}
