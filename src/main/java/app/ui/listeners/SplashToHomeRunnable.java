package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.Activity.SplashActivity;

/**
 * Navigates from the splash activity to the home screen and closes the splash activity.
 */
public class SplashToHomeRunnable implements Runnable {
    /** Target activity that will transition to the home screen. */
    public final SplashActivity activity;
    /**
     * Binds the action to the splash activity context.
     *
     * @param activity splash activity to transition
     */
    public SplashToHomeRunnable(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        // Finishing after starting home removes splash from the back stack, so pressing back on
        // home does not return to it.
        activity.finish();
    }
}
