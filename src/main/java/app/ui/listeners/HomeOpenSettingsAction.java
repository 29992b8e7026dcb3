/*
 * After the interstitial finishes, opens the settings screen on top of the home activity, which
 * stays in the back stack.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.SettingsActivity;

import app.ads.AdManager;

public final class HomeOpenSettingsAction implements AdManager.InterstitialCallback {

    public final HomeActivity home;

    public HomeOpenSettingsAction(HomeActivity home) {
        this.home = home;
    }

    @Override
    public final void onDone() {
        HomeActivity activity = this.home;
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

}
