/*
 * Builds the view for a native ad from either network and puts it into a container. Each show
 * method replaces the container's contents with a single ad view, and the ad must be bound to that
 * view before it is added.
 */
package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerel.mp3cutter.ringtonemaker.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.nativeads.NativeAd;

/**
 * Inflates a native ad's view, binds the ad to it and puts it into the container.
 */
public class NativeAdInflater {

    public final Activity activity;
    public NativeAdInflater(Activity activity)
    {
        this.activity = activity;
    }

    public void showAdmobNative(UnifiedNativeAd ad, ViewGroup container) {
        // The container is passed only for layout parameters (attachToRoot is false); the view is
        // added at the end, after binding.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.admob_native_ad_layout, container, false);
        TextView title = adView.findViewById(R.id.native_title);
        TextView text = adView.findViewById(R.id.native_text);
        TextView cta = adView.findViewById(R.id.native_cta);
        title.setText(ad.getHeadline());
        text.setText(ad.getBody());
        cta.setText(ad.getCallToAction());
        // Registering the headline, body and call-to-action views tells the Admob view which child
        // views belong to the ad before setNativeAd binds it.
        adView.setHeadlineView(title);
        adView.setBodyView(text);
        adView.setCallToActionView(cta);
        adView.setNativeAd(ad);
        // Anything shown before, such as an earlier ad, is removed so the container holds only
        // this ad.
        container.removeAllViews();
        container.addView(adView);
    }

    public void showMopubNative(NativeAd ad, ViewGroup container) {
        // MoPub creates the view from its own renderer. renderAdView fills in the content and
        // prepare attaches the ad's tracking to that view before it is shown.
        View adView = ad.createAdView(activity, container);
        ad.renderAdView(adView);
        ad.prepare(adView);
        container.removeAllViews();
        container.addView(adView);
    }
}
