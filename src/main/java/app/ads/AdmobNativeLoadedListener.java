/*
 * Receives a loaded Admob native ad, hides the waiting hint and has NativeAdInflater bind the ad
 * into the container that was given when the request started.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a freshly loaded Admob native ad in its container.
 */
public class AdmobNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final AdManager manager;
    public final TextView hintView;
    public final ViewGroup container;
    public AdmobNativeLoadedListener(AdManager manager, TextView hintView, ViewGroup container)
    {
        this.manager = manager;
        this.hintView = hintView;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        // The inflater is built from the static AdManager.activity, so it uses whatever activity
        // the manager holds when the ad arrives.
        new NativeAdInflater(AdManager.activity).showAdmobNative(unifiedNativeAd, container);
    }
}
