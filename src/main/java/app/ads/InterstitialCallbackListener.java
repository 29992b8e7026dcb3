package app.ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * IronSource interstitial events. Show failure and close release the manager's callback, and
 * onInterstitialAdShowSucceeded marks the ad as shown.
 */
public class InterstitialCallbackListener implements InterstitialListener {

    public final AdManager manager;
    public InterstitialCallbackListener(AdManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError adError) {
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError adError) {
        // Show failure and close both fire the interstitial callback before the reload. A load
        // failure only reloads.
        manager.fireInterstitialCallback();
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdClosed() {
        manager.fireInterstitialCallback();
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        manager.shownFlag = true;
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClicked() {

    }
}
