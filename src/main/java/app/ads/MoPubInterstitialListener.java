/*
 * Keeps the MoPub interstitial loaded. A failed load retries through the manager, and a dismissal
 * reloads and then fires the manager's interstitial callback.
 */
package app.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    public final AdManager manager;
    public MoPubInterstitialListener(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // pendingCount caps retries: starting from 0 it allows three reloads, at counts 0, 1 and
        // 2. Failures after that do not retry, and nothing in this class lowers the count.
        if (manager.pendingCount < 3) {
            manager.mopubInterstitial.load();
            manager.pendingCount++;
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        manager.mopubInterstitial.load();
        manager.fireInterstitialCallback();
    }
}
