package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.ExitActivity;
import com.dramerel.mp3cutter.Activity.HomeActivity;

import app.ads.AdManager;

/**
 * Opens the exit screen when the interstitial callback completes.
 */
public final class ExitAppAction implements AdManager.InterstitialCallback {
    public final HomeActivity activity;
    /**
     * Initializes this object's data.
     *
     * @param activity activity, ready to start the next screen.
     */
    public ExitAppAction(HomeActivity activity) {
        this.activity = activity;
    }
    /**
     * Runs after the interstitial flow ends; the home activity is not finished, so leaving the
     * exit screen returns to it.
     */
    @Override
    public final void onDone() {
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }
}
