package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

import app.ads.AdManager;

/**
 * Navigates to the output folder screen when the interstitial callback completes.
 */
public final class OpenOutputFolderAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Prepares the callback with the launching activity.
     *
     * @param activity activity hosting contextual references
     */
    public OpenOutputFolderAction(HomeActivity activity) {
        this.activity = activity;
    }
    /**
     * Called when the interstitial flow ends; the home screen is not finished, so back from the
     * output folder returns to it.
     */
    @Override
    public final void onDone() {
        activity.startActivity(new Intent(activity, OutputFolderActivity.class));
    }
}
