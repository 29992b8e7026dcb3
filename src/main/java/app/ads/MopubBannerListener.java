/*
 * Does for MoPub banners what AdmobBannerListener does for Admob. A loaded banner replaces the
 * last shown banner in manager.bannerContainer and is placed in the given container, which then
 * becomes the recorded one. A failure empties the container and passes it to
 * manager.nextBannerPlatform.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Puts a freshly loaded MoPub banner into its container; on failure the next platform is tried.
 */
public class MopubBannerListener implements MoPubView.BannerAdListener {

    public final AdManager manager;
    public final TextView hintView;
    public final ViewGroup container;
    public final MoPubView adView;
    public MopubBannerListener(AdManager manager, TextView hintView, ViewGroup container, MoPubView adView)
    {
        this.manager = manager;
        this.hintView = hintView;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        // Empties the container that held the previous banner, which may be a different container
        // from this one.
        if (manager.bannerContainer != null) {
            manager.bannerContainer.removeAllViews();
        }
        // The loaded view is placed, and the container recorded, only when both are present;
        // otherwise the old banner stays cleared and nothing is shown.
        if (container != null && adView != null) {
            container.removeAllViews();
            container.addView(adView);
            manager.bannerContainer = container;
        }
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
        // Failure leaves the container empty and lets the manager choose the next banner platform.
        container.removeAllViews();
        manager.nextBannerPlatform(container, hintView);
    }

    /**
     * Clicks, expands and collapses need no handling here.
     */
    @Override
    public void onBannerClicked(MoPubView moPubView) {
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
    }
}
