/*
 * Full-screen callback for an app-open ad. It keeps AppOpenManager's static isShowingAd flag in
 * step with the ad and, on dismissal, drops the used ad and loads a new one.
 */
package app.appopen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dramerel.mp3cutter.AppOpenManager;

public class AppOpenAdCallback extends FullScreenContentCallback {


    public final AppOpenManager manager;
    public AppOpenAdCallback(AppOpenManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        // The shown ad is discarded before loadAd runs, so only the fresh load can fill the slot
        // again.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
