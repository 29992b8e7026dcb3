/*
 * Appends each AdMob unified native ad that loads to AdManager's static nativeAdList, which every
 * instance shares.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class UnifiedNativeAdLoadListener  implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        AdManager.nativeAdList.add(nativeAd);
    }
}
