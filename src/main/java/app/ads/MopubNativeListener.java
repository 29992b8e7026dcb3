/*
 * Handles the result of one MoPub native request. A loaded ad hides the hint and is bound into the
 * container through NativeAdInflater. A failure hands the container and hint to
 * manager.nextNativePlatform, as AdmobNativeAdListener does for Admob.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * Shows a freshly loaded MoPub native ad in its container; on failure the next platform is tried.
 */
public class MopubNativeListener implements MoPubNative.MoPubNativeNetworkListener {

    public final AdManager manager;
    public final TextView hintView;
    public final ViewGroup container;
    public MopubNativeListener(AdManager manager, TextView hintView, ViewGroup container)
    {
        this.manager = manager;
        this.hintView = hintView;
        this.container = container;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        // Uses the static AdManager.activity, the same activity the Admob native path uses.
        new NativeAdInflater(AdManager.activity).showMopubNative(nativeAd, container);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // The container is not emptied here; the next platform's success path clears it before
        // adding its own view.
        manager.nextNativePlatform(container, hintView);
    }
}
