/*
 * Click handler for the retry dialog's button. When the network is available it marks the splash
 * as connected, closes the dialog and sends the config POST again with the same response and error
 * listeners the splash uses. With no network, the click does nothing and the dialog stays.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pesonal.adsdk.ADS_SplashActivity;

import app.ads.core.ConfigErrorListener;
import app.ads.core.ConfigResponseListener;

/**
 * Retry button of the no-network dialog: once the network is back, asks for the config again.
 */
public class RetryClickListener implements View.OnClickListener {

    public final ADS_SplashActivity activity;
    public final Dialog dialog;
    public final SplashAdCallback callback;
    public RetryClickListener(ADS_SplashActivity activity, Dialog dialog, SplashAdCallback callback)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            activity.isConnected = true;
            dialog.dismiss();
            // The POST has no body. The response listener receives an editor for the "ad_pref"
            // preferences, the same dialog and callback, and the splash's timer.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, activity.url, null,
                    new ConfigResponseListener(activity, activity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit(), dialog, callback, activity, activity.getTimer()),
                    new ConfigErrorListener(activity, dialog, callback));
            // Caching is off, so a retry always goes to the network and never returns an earlier
            // config.
            request.setShouldCache(false);
            Volley.newRequestQueue(activity).add(request);
        }
    }
}
