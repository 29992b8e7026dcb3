/*
 * Reports a failed Admob native request to the manager, passing on the container and hint so that
 * manager.nextNativePlatform can try the next platform in the same place.
 */
package app.ads;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

/**
 * A fresh Admob native request failed: the next platform is tried.
 */
public class AdmobNativeAdListener extends AdListener {

    public final AdManager manager;
    public final ViewGroup container;
    public final TextView hintView;
    public AdmobNativeAdListener(AdManager manager, ViewGroup container, TextView hintView)
    {
        this.manager = manager;
        this.container = container;
        this.hintView = hintView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        manager.nextNativePlatform(container, hintView);
    }
}
