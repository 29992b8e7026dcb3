/*
 * Handles the outcome of one Admob banner request. On load it hides the hint, empties the
 * container the manager last filled, shows adView in the given container and records that
 * container in manager.bannerContainer. On failure it hands the same container and hint to
 * manager.nextBannerPlatform.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Puts a freshly loaded Admob banner into its container; on failure the next platform is tried.
 */
public class AdmobBannerListener extends AdListener {

    public final AdManager manager;
    public final TextView hintView;
    public final ViewGroup container;
    public final AdView adView;
    public AdmobBannerListener(AdManager manager, TextView hintView, ViewGroup container, AdView adView)
    {
        this.manager = manager;
        this.hintView = hintView;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        // The banner shown before this one is removed first. The null check covers the first
        // banner, when no container has been recorded yet.
        if (manager.bannerContainer != null) {
            manager.bannerContainer.removeAllViews();
        }
        if (container != null && adView != null) {
            container.removeAllViews();
            container.addView(adView);
            manager.bannerContainer = container;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The container is emptied before falling back, so the next platform starts from an empty
        // view.
        container.removeAllViews();
        manager.nextBannerPlatform(container, hintView);
    }
}
