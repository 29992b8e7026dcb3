package app.ads.core;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pesonal.adsdk.ADS_SplashActivity;

import app.ads.SplashAdCallback;

/**
 * The config request failed: the retry dialog when internet is required and missing, otherwise
 * the splash goes on without a config.
 */
public class ConfigErrorListener implements Response.ErrorListener {

    public final ADS_SplashActivity activity;
    public final Dialog dialog;
    public final SplashAdCallback callback;
    public ConfigErrorListener(ADS_SplashActivity activity, Dialog dialog, SplashAdCallback callback)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        if (activity.needInternet && !activity.isNetworkAvailable()) {
            activity.isConnected = false;
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {
            callback.onContinue();
        }
    }
}
