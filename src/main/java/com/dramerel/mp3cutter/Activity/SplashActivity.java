/*
 * Runs the launch screen: onCreate builds a callback, shows a retry dialog when offline and
 * internet is required, posts a timeout task, then POSTs a config URL built from a decrypted base,
 * the package name, a signing-certificate hash and a visit code to a one-off Volley queue whose
 * listeners receive the callback. onReady preloads interstitial, native and rewarded ads for each
 * network in the chosen order, saves the app-open id, splits the saved MORE_APP list into topApps
 * and remainingApps, and, like onContinue and onMessage, opens the home screen three seconds
 * later; onNewAppAvailable shows a blocking install dialog instead.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.dramerel.mp3cutter.MyApplication;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.ads.AdLoadFailureListener;
import app.ads.AdmobInterstitialListener;
import app.ads.core.ConfigErrorListener;
import app.ads.core.ConfigResponseListener;
import app.ads.InterstitialCallbackListener;
import app.ads.MoPubInterstitialListener;
import app.ads.MoPubRewardLoadListener;
import app.ads.MoreAppInfo;
import app.ads.NativeAdLoadListener;
import app.ads.NetworkTimeoutTask;
import app.ads.RetryClickListener;
import app.ads.RewardAdEventListener;
import app.ads.SplashAdCallback;
import app.ads.core.StringCipher;
import app.ads.UnifiedNativeAdLoadListener;
import app.ui.listeners.InstallNewAppClickListener;
import app.ui.listeners.SplashToHomeRunnable;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ADS_SplashActivity {

    /**
     * All three are public static, and onReady replaces them with fresh lists each time it runs,
     * so a reference taken earlier keeps the old contents.
     */
    public static List<MoreAppInfo> moreApps = new ArrayList<>();
    public static List<MoreAppInfo> topApps = new ArrayList<>();
    public static List<MoreAppInfo> remainingApps = new ArrayList<>();

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread; every path that uses it waits the same 3000 ms.
     */
    public static void launchAfterDelay(SplashActivity activity) {
        new Handler().postDelayed(new SplashToHomeRunnable(activity), 3000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_splash);
        // Supplied by the base class and only passed on to ConfigResponseListener.
        int timer = getTimer();
        // The callback is handed to the retry, response and error listeners below; of its four
        // methods, only onNewAppAvailable does not schedule the home screen.
        SplashAdCallback splashCallback = new SplashAdCallback() {

            @Override
            public void onReady() {

                //START LOADING MOPUB AND AdMob ADS

                AdManager adManager = AdManager.getInstance(SplashActivity.this);
                String[] mediation;
                // howShowAd 0 selects adPlatformSequence and any other value selects the
                // alternate. Names are split on "," without trimming, so "Admob, MoPub" yields "
                // MoPub", which matches no branch and is skipped.
                if (AdManager.howShowAd == 0) {
                    mediation = AdManager.adPlatformSequence.split(",");
                } else {
                    mediation = AdManager.alternateAdShow.split(",");
                }
                AdManager adManager2 = AdManager.getInstance(AdManager.activity);
                // An empty id disables that network's interstitial even when its show status is 1.
                String id = AdManager.admobInterstitialId;
                String mId = AdManager.mopubInterstitialId;
                // With adShowStatus at 0, no interstitial is preloaded, but the mediation loop below
                // still runs.
                if (AdManager.adShowStatus != 0) {
                    // An existing AdMob interstitial is reused, and a new load starts only when
                    // none is loaded, so a ready ad is never discarded; the MoPub block follows
                    // the same pattern with isReady.
                    if (AdManager.admobShowStatus == 1 && !id.isEmpty()) {
                        if (adManager2.admobInterstitial == null) {
                            adManager2.admobInterstitial = new InterstitialAd(AdManager.activity);
                            adManager2.admobInterstitial.setAdUnitId(id);
                        }
                        if (!adManager2.admobInterstitial.isLoaded()) {
                            adManager2.admobInterstitial.loadAd(new AdRequest.Builder().build());
                            adManager2.admobInterstitial.setAdListener(new AdmobInterstitialListener(adManager2));
                        }
                    }
                    if (AdManager.mopubShowStatus == 1 && !mId.isEmpty()) {
                        if (adManager2.mopubInterstitial == null) {
                            adManager2.mopubInterstitial = new MoPubInterstitial(AdManager.activity, mId);
                        }
                        if (!adManager2.mopubInterstitial.isReady()) {
                            adManager2.mopubInterstitial.load();
                            adManager2.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitialListener(adManager2));
                        }
                    }
                    // The IronSource interstitial is not loaded while shownFlag is set.
                    if (AdManager.ironSourceShowStatus == 1 && !adManager2.shownFlag) {
                        IronSource.loadInterstitial();
                        InterstitialCallbackListener callbackListener = new InterstitialCallbackListener(adManager2);
                        // registers the interstitial listener with the IronSource SDK
                        IronSource.setInterstitialListener(callbackListener);
                    }
                }
                // Networks are set up in listed order; a name listed twice is initialised and
                // loaded twice.
                for (int i = 0; i < mediation.length; i++) {
                    if (mediation[i].equalsIgnoreCase("Admob")) {
                        adManager.initAdmob();

                        adManager.loadAdmobAds();

                        adManager.preloadAdmobNative(false, null);

                        // The size is checked once, so with 12 cached ads another batch of 5 is
                        // requested and nothing here stops the list from passing 15.
                        if (AdManager.nativeAdList.size() < 15) {

                            // A new AdLoader is built on each pass and asks for 5 unified native
                            // ads in one call with default options.
                            new AdLoader.Builder(AdManager.activity, AdManager.admobNativeId)
                                    .forUnifiedNativeAd(new UnifiedNativeAdLoadListener())
                                    .withAdListener(new AdLoadFailureListener())
                                    .withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                                            .build())
                                    .build()
                                    .loadAds(new AdRequest.Builder().build(), 5);
                        }
                    } else if (mediation[i].equalsIgnoreCase("MoPub")) {
                        adManager.initMoPub();

                        adManager.loadMoPubAds();

                        // The MoPub native request is skipped while adLoadingFlag is set; the
                        // binder maps the layout ids that the renderer fills.
                        if (!adManager.adLoadingFlag) {
                            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_banner_ad_layout)
                                    .mainImageId(R.id.native_main_image)
                                    .iconImageId(R.id.native_icon_image)
                                    .titleId(R.id.native_title)
                                    .textId(R.id.native_text)
                                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                    .callToActionId(R.id.native_cta)
                                    .build();


                            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                                    viewBinder);


                            EnumSet<RequestParameters.NativeAdAsset> assetsToRequest = EnumSet.of(
                                    RequestParameters.NativeAdAsset.TITLE,
                                    RequestParameters.NativeAdAsset.TEXT,
                                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT

                            );
                            RequestParameters requestParameters = new RequestParameters.Builder()
                                    .desiredAssets(assetsToRequest)
                                    .build();


                            MoPubNative moPubNative = new MoPubNative(AdManager.activity, AdManager.mopubNativeId, new NativeAdLoadListener(adManager));
                            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
                            moPubNative.makeRequest(requestParameters);
                        }
                        // Each rewarded setup runs only while its pending flag is clear:
                        // pendingFlag for MoPub, and rewardLoadPending for IronSource, whose
                        // listener is registered here without a load call.
                        if (!adManager.pendingFlag) {
                            MoPubRewardedVideos.loadRewardedVideo(AdManager.mopubRewardedId);
                            MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardLoadListener(adManager));
                        }
                    } else if (mediation[i].equalsIgnoreCase("IronSource")) {
                        adManager.initIronSource();
                        if (!adManager.rewardLoadPending) {
                            IronSource.setRewardedVideoListener(new RewardAdEventListener(adManager));
                        }
                    }
                }

                // The ad loads above finish asynchronously, so this shuffle covers only the ads
                // already in the list.
                Collections.shuffle(AdManager.nativeAdList);

                // Stores the AdMob app id under app_openAd in the application's preferences, apart
                // from the ad_pref file read below.
                SharedPreferences.Editor editor = MyApplication.prefs.edit();
                editor.putString("app_openAd", AdManager.admobAppId);
                editor.apply();
                //CALLING BACKGROUND AD INSTANCE

                AdManager.getInstance(SplashActivity.this);
                List<MoreAppInfo> apps = new ArrayList<>();

                SharedPreferences pref = AdManager.activity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);

                String json = pref.getString("MORE_APP", "");

                // A JSONException stops parsing at the first bad entry, and entries parsed before
                // it are kept, so a missing field in the third item leaves two apps.
                try {
                    JSONArray jsonArr = new JSONArray(json);
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        MoreAppInfo app1 = new MoreAppInfo(
                                jsonObj.getString("app_id"),
                                jsonObj.getString("app_name"),
                                jsonObj.getString("app_packageName"),
                                jsonObj.getString("app_logo"),
                                jsonObj.getString("app_status")
                        );

                        apps.add(app1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moreApps = apps;
                SplashActivity.this.topApps = new ArrayList();
                SplashActivity.this.remainingApps = new ArrayList();

                // With 10 apps, indexes 0 to 5 go to topApps and 6 to 9 to remainingApps; with 6
                // or fewer, all go to topApps and remainingApps stays empty.
                if (SplashActivity.moreApps.size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        SplashActivity.this.topApps.add(SplashActivity.moreApps.get(i));
                    }
                    int i = 6;
                    while (true) {
                        if (i >= SplashActivity.moreApps.size()) {
                            break;
                        }
                        SplashActivity.this.remainingApps.add(SplashActivity.moreApps.get(i));
                        i++;
                    }
                } else {
                    SplashActivity.this.topApps.addAll(SplashActivity.moreApps);
                }

                launchAfterDelay(SplashActivity.this);


            }

            // This dialog cannot be cancelled. The install button, which receives storeUrl, is the only
            // control wired here.
            public void onNewAppAvailable(String storeUrl) {
                // Unlike the other callback methods, this one never calls launchAfterDelay, so the
                // splash does not move on from here.
                Dialog dialog = new Dialog(SplashActivity.this, R.style.FullWidth_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView((int) R.layout.dialog_update);
                ImageView appIcon = (ImageView) dialog.findViewById(R.id.img);
                ImageView img = (ImageView) dialog.findViewById(R.id.img1);
                // The layout's usual icon is hidden, and the second image shows the install
                // drawable.
                appIcon.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.ic_new_app_install);
                TextView textView = (TextView) dialog.findViewById(R.id.txtUpdate);
                TextView messageView = (TextView) dialog.findViewById(R.id.txtMsg);
                TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle);


                titleView.setText("Install our new app now and enjoy");
                messageView.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
                textView.setText("Install Now");
                textView.getBackground().setTint(Color.parseColor("#00771D"));
                textView.setOnClickListener(new InstallNewAppClickListener(SplashActivity.this, textView, storeUrl, dialog));
                dialog.show();

            }


            @Override
            public void onContinue() {
                launchAfterDelay(SplashActivity.this);
            }

            public void onMessage(String str) {
                launchAfterDelay(SplashActivity.this);
            }
        };
        // Stays null if the signature lookup throws, and string concatenation then appends the
        // text null to the URL.
        String packageId = null;
        // One retry dialog is shared by the offline check, the timeout task, the retry button and
        // both network listeners.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View dview = getLayoutInflater().inflate(R.layout.retry_layout, null);
        dialog.setContentView(dview);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtretry = dview.findViewById(R.id.retry_buttton);

        SharedPreferences sp = getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        // The saved need_internet value overrides the base-class default only when it is present.
        needInternet = sp.getBoolean("need_internet", needInternet);

        // isConnected is cleared only here, when the device is offline and internet is required.
        if (!isNetworkAvailable() && needInternet) {
            isConnected = false;
            dialog.show();
        }

        dialog.dismiss();
        // handler and timeoutRunnable are base-class fields; the timeout task gets the same dialog
        // and runs after 1000 ms.
        handler = new Handler();
        timeoutRunnable = new NetworkTimeoutTask(this, dialog);
        handler.postDelayed(timeoutRunnable, 1000);

        // The retry button receives the same dialog and callback as the network listeners.
        txtretry.setOnClickListener(new RetryClickListener(this, dialog, splashCallback));

        //PROCESSING REQUEST

        AdManager.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
        cal.setTimeZone(tz);
        // Dates use the Asia/Calcutta zone and English three-letter months, so the day changes at
        // that zone's midnight whatever the device zone is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        sdf.setTimeZone(tz);
        String date = sdf.format(cal.getTime());
        int code = 13421;
        String mydate = AdManager.preferences.getString("firsttime", "true");
        SharedPreferences.Editor editor = AdManager.preferences.edit();
        // The first run stores the date, marks firsttime as "false" and keeps code 13421; later
        // runs save the new day and send 26894 when the date differs, or send 87332 on a repeat
        // visit the same day.
        if (mydate.equals("true")) {
            editor.putString("date", date).apply();
            editor.putString("firsttime", "false").apply();
            code = 13421;
        } else {
            String udate = AdManager.preferences.getString("date", "");
            if (!date.equals(udate)) {
                editor.putString("date", date).apply();
                code = 26894;
            } else {
                code = 87332;
            }
        }
        try {
            // url is a base-class field; if decryption throws, the parameters below are appended
            // to its previous value.
            url = StringCipher.decrypt("CFCB12C8C5BDA0BA370AAF248CD37493D2A80807D17BE7B42E64634DCEA292EC34E2522371F859641BD97EBF8BFC85CC1C55C4EF2A7EFC2653A7A4A914C1056AD97990719E6E5948F8F7F2FEF4C1BF08");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parameters are appended in a fixed order: package name, signing hash, visit code and
        // then a fixed token, all in the query string.
        url += "?PHSUGSG6783019KG=" + getPackageName();
        url += "&AFHJNTGDGD563200K=";
        try {

            Signature[] signatures = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES
            ).signatures;

            // only the first signature's SHA hash is sent
            for (Signature signature : signatures) {
                // Each certificate is hashed with SHA and Base64-encoded without line breaks, and
                // then every '+' becomes '*'.
                MessageDigest sha = MessageDigest.getInstance("SHA");
                sha.update(signature.toByteArray());
                packageId = Base64.encodeToString(sha.digest(), Base64.NO_WRAP);
                packageId = packageId.replace("+", "*");
                if (packageId != null) break;
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        url += packageId;
        url += "&DTNHGNH7843DFGHBSA=" + code;
        url += "&DBMNBXRY4500991G=ACCESS_TOKEN_PLACEHOLDER";

        // Builds a private queue whose disk cache lives in a volley folder inside the app cache
        // directory.
        Network network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(getCacheDir(), "volley");
        DiskBasedCache cache = new DiskBasedCache(cacheDir);

        RequestQueue queue = new RequestQueue(cache, network);

        queue.start();
        // The queue serves this one request, so its threads stop once it has finished.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });

        // The POST has a null body, so every value travels in the URL; the response listener also
        // receives the ad_pref editor and the timer, and the error listener receives only the
        // dialog and callback.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url,
                null, new ConfigResponseListener(this, ed, dialog, splashCallback, this, timer),

                new ConfigErrorListener(this, dialog, splashCallback));

        // Caching is off, so each launch goes to the server even though the queue has a disk
        // cache.
        stringRequest.setShouldCache(false);

        queue.add(stringRequest); //add request to queue
    }
}
