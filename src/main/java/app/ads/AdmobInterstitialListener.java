/*
 * Reloads the AdMob interstitial each time it closes and then runs the manager's pending
 * interstitial callback; the other events only reach the base class.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdmobInterstitialListener extends AdListener {

    public final AdManager manager;
    public AdmobInterstitialListener(AdManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The next request starts before the callback fires, so the reload is under way whatever
        // the callback does.
        manager.admobInterstitial.loadAd(new AdRequest.Builder().build());
        manager.fireInterstitialCallback();
    }
}
