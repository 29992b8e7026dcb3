package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.MoreAppActivity;
import com.dramerel.mp3cutter.Activity.SettingsActivity;

import app.ads.AdManager;

/**
 * Carries out the "More Apps" navigation when the interstitial callback completes.
 */
public final class SettingsOpenMoreAppsAction implements AdManager.InterstitialCallback {
    public final SettingsActivity activity;
    /**
     * Initializes the callback with the current activity context.
     *
     * @param activity activity hosting navigation
     */
    public SettingsOpenMoreAppsAction(SettingsActivity activity) {
        this.activity = activity;
    }
    /**
     * Created by SettingsMoreAppsClickListener only when the More Apps list is non-empty; the
     * settings screen stays open underneath.
     */
    @Override
    public final void onDone() {
        activity.startActivity(new Intent(activity, MoreAppActivity.class));
    }
}
