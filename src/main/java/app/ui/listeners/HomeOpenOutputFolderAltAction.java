/*
 * Interstitial completion action that starts OutputFolderActivity from the home activity with no
 * extras. It behaves exactly like HomeOpenOutputFolderAction.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

import app.ads.AdManager;

public final class HomeOpenOutputFolderAltAction implements AdManager.InterstitialCallback {

    public final HomeActivity home;

    public HomeOpenOutputFolderAltAction(HomeActivity home) {
        this.home = home;
    }

    @Override
    public final void onDone() {
        HomeActivity activity = this.home;
        Intent intent = new Intent(activity, OutputFolderActivity.class);
        activity.startActivity(intent);
    }
}
