/*
 * MoPub native-ad listener that sets the manager's adLoadingFlag once a native ad loads. A failure
 * changes nothing, so the flag keeps its previous value.
 */
package app.ads;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class NativeAdLoadListener implements MoPubNative.MoPubNativeNetworkListener {

    public final AdManager manager;
    public NativeAdLoadListener(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        manager.adLoadingFlag = true;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {

    }
}
