/*
 * Runs later on the splash activity's handler. If internet is required and there is still no
 * network, it marks the splash as disconnected and shows the retry dialog.
 */
package app.ads;

import android.app.Dialog;

import com.pesonal.adsdk.ADS_SplashActivity;

/**
 * Shows the retry dialog when internet is required and there is no network.
 */
public class NetworkTimeoutTask implements Runnable {

    public final ADS_SplashActivity activity;
    public final Dialog dialog;
    public NetworkTimeoutTask(ADS_SplashActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isNetworkAvailable() && activity.needInternet) {
            activity.isConnected = false;
            // A finishing activity cannot show a dialog, and an already visible dialog is not
            // shown twice.
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
