package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.dramerel.mp3cutter.Activity.SettingsActivity;
import com.dramerel.mp3cutter.Activity.SplashActivity;

import app.ads.AdManager;

/**
 * Handles the "More Apps" tap in settings.
 */
public final class SettingsMoreAppsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Stores the hosting activity so the listener can forward callbacks.
     *
     * @param activity active settings screen
     */
    public SettingsMoreAppsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // The static list on SplashActivity gates this screen: with no entries no interstitial is
        // shown and only a toast appears.
        if (SplashActivity.moreApps.size() > 0) {
            AdManager.getInstance(activity).showInterstitial(new SettingsOpenMoreAppsAction(activity), AdManager.innerClickCount);
        } else {
            Toast.makeText(activity, "No More Apps Found.", Toast.LENGTH_SHORT).show();
        }
    }
}
