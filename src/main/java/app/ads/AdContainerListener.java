/*
 * Places an IronSource banner into its container when the banner loads, and hands over to the
 * manager's next banner platform when it fails. The manager's bannerContainer field is shared
 * state: a successful load clears whichever container held the previous banner and then records
 * this one.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class AdContainerListener implements BannerListener {

    public final TextView hintView;
    public final ViewGroup container;
    public final AdManager manager;
    public final IronSourceBannerLayout adView;
    public AdContainerListener(AdManager manager, TextView hintView, ViewGroup adcontainer, IronSourceBannerLayout adView)
    {
        this.manager = manager;
        this.hintView = hintView;
        this.container = adcontainer;
        this.adView = adView;
    }

    @Override
    public void onBannerAdLoaded() {
        if (this.hintView != null)
        {
            this.hintView.setVisibility(View.GONE);
        }

        // Clearing the recorded container first keeps one banner on screen, even when a different
        // container loaded last.
        if (manager.bannerContainer != null)
        {
            manager.bannerContainer.removeAllViews();
        }
        if ((this.container != null) && (this.adView != null))
        {
            this.container.removeAllViews();
            this.container.addView(this.adView);
            manager.bannerContainer = this.container;
        }
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError adError) {
        // Unlike onBannerAdLoaded, this does not check container for null before clearing it and
        // passing it on.
        container.removeAllViews();
        manager.nextBannerPlatform(this.container, this.hintView);
    }

    @Override
    public void onBannerAdClicked() {

    }
}
