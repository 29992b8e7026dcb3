/*
 * Once the interstitial is done, opens the output folder screen from the home activity with no
 * extras. Home is not finished, so back returns to it.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

import app.ads.AdManager;

public final class HomeOpenOutputFolderAction implements AdManager.InterstitialCallback {

    public final HomeActivity home;


    public HomeOpenOutputFolderAction(HomeActivity home) {
        this.home = home;
    }

    @Override
    public final void onDone() {
        HomeActivity activity = this.home;
        Intent intent = new Intent(activity, OutputFolderActivity.class);
        activity.startActivity(intent);
    }
}
