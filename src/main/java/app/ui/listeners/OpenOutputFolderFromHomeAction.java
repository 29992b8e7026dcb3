package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

import app.ads.AdManager;

/**
 * Opens the output folder screen from the home screen when the interstitial callback completes.
 */
public final class OpenOutputFolderFromHomeAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Prepares the callback with the originating activity reference.
     *
     * @param activity activity requesting navigation
     */
    public OpenOutputFolderFromHomeAction(HomeActivity activity) {
        this.activity = activity;
    }
    /**
     * Same navigation as OpenOutputFolderAction; the home activity stays on the back stack beneath
     * the output folder screen.
     */
    @Override
    public final void onDone() {
        activity.startActivity(new Intent(activity, OutputFolderActivity.class));
    }
}
