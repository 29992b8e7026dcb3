/*
 * Picks which ad network fills each banner, native slot, interstitial and rewarded video, and
 * drives the AdMob, MoPub and IronSource SDKs to load and show them. One shared instance reads a
 * JSON configuration stored in SharedPreferences, copies the settings into static fields, and
 * writes part of it back to preferences for later calls to read. Each loadBanner, loadNative or
 * showInterstitial call builds an ordered list of platforms and tries its head with showBanner,
 * showNative or showInterstitialAd; a skipped platform goes through the matching next…Platform
 * method. Preloaded ads are tracked by per-network loaded flags, and showing one clears its flag
 * and starts the next preload. getInstance must run before isVersionListed, because preferences is
 * assigned only in the constructor.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.dramerel.mp3cutter.ringtonemaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds both process-wide static configuration and per-instance ad state; the static instance
 * field makes one object shared by every caller of getInstance.
 */
public class AdManager {

    /**
     * Request counters start at -1, so the first increment gives 0. The first request then picks
     * index 0 of the alternate list, and the first interstitial passes the every-cnt check because
     * 0 % cnt == 0.
     */
    public static int bannerCount = -1, nativeCount = -1, interstitialCount = -1, interstitialRotation = -1;

    /**
     * The single pending completion for the current interstitial flow. fireInterstitialCallback
     * fires it at most once by nulling it afterwards, and a new showInterstitial call overwrites
     * any earlier one that has not finished.
     */
    public static InterstitialCallback interstitialCallback;

    public static String privacyPolicyLink = "";

    /**
     * Settings copied from APP_SETTINGS and used as 0/1 switches. adShowStatus 0 stops every
     * banner, native and interstitial request, and dialogBeforeAdShow 1 adds a two-second
     * countdown before an interstitial.
     */
    public static int needInternet = 0;
    public static int updateAppDialogStatus = 0;
    public static int dialogBeforeAdShow = 0;
    public static String versionCode = "";
    public static int redirectOtherAppStatus = 0;
    public static String newPackageName = "";
    public static int adShowStatus = 0;

    /**
     * howShowAd chooses how the list is built. With 0, adPlatformSequence is used as is. With 1,
     * one entry of alternateAdShow, rotated by a request counter, goes first and the sequence
     * follows. Both settings are comma-separated platform names compared without regard to case.
     */
    public static int howShowAd = 0;
    public static String adPlatformSequence = "";
    public static String alternateAdShow = "";
    public static int mainClickCount = 0;
    public static int innerClickCount = 0;

    /**
     * Assigned only in the constructor, so static readers such as isVersionListed depend on
     * getInstance having run once.
     */
    public static SharedPreferences preferences;

    /**
     * Ad unit and app IDs for each network, filled from the PLACEMENT object; they stay empty
     * strings if the configuration is absent or parsing stops before reaching them.
     */
    public static String admobAppId = "", admobInterstitialId = "", admobBannerId = "", admobNativeId = "", admobRewardedId = "";
    public static String mopubInterstitialId = "", mopubBannerId = "", mopubNativeId = "", mopubRewardedId = "";
    public static String ironSourceAppId = "";

    /**
     * Per-network switches. Only the value 1 lets showBanner, showNative, showInterstitialAd or
     * the rewarded fallbacks use that network.
     */
    public static int admobShowStatus = 0, mopubShowStatus = 0, ironSourceShowStatus = 0;

    /**
     * getInstance replaces activity on every call, so views, dialogs and SDK calls made later use
     * the latest Activity passed in, even though instance is created only once.
     */
    public static AdManager instance;
    public static Activity activity;

    public int pendingCount = 0;

    /**
     * Unit IDs from the last loadBanner or loadNative call. showBanner and showNative test them
     * for emptiness, and the fresh AdMob requests load them.
     */
    public String admobBannerUnit, mopubBannerUnit;
    public String admobNativeUnit, mopubNativeUnit;

    /**
     * admobBanner, mopubBanner and ironSourceBanner hold the preloaded views; the *View fields
     * record which preloaded view was last moved into a container.
     */
    public AdView admobBanner, bannerView;
    public MoPubView mopubBanner, mopubBannerView;
    public IronSourceBannerLayout ironSourceBanner, ironSourceBannerView;

    public InterstitialAd admobInterstitial;
    public MoPubInterstitial mopubInterstitial;

    /**
     * Set true only by each SDK's load callback and reset when the preloaded ad is placed. A true
     * flag therefore means a ready, unplaced ad, and it makes the matching load method return
     * early instead of sending a second request.
     */
    public boolean admobBannerLoaded = false;
    public boolean mopubBannerLoaded = false;
    public boolean ironSourceBannerLoaded = false;

    public UnifiedNativeAd unifiedNativeAd;
    public boolean admobNativeLoaded = false;
    public NativeAd mopubNativeAd;
    public boolean mopubNativeLoaded = false;
    public static ArrayList<UnifiedNativeAd> nativeAdList = new ArrayList<>();

    /**
     * Remaining candidate platforms for the current request. Index 0 is the one being tried, and
     * next…Platform removes it when it is skipped.
     */
    public ArrayList<String> bannerPlatforms = new ArrayList<>();
    public ArrayList<String> nativePlatforms = new ArrayList<>();
    public ArrayList<String> interstitialPlatforms = new ArrayList<>();

    /**
     * The countdown dialog shown before an interstitial; showInterstitialAd creates a new one on
     * every call.
     */
    public Dialog progressDialog;

    /**
     * The container that currently holds a banner. It is emptied before a banner is added
     * elsewhere, because an Android view can have only one parent and addView throws if the view
     * already has one.
     */
    public ViewGroup bannerContainer;

    /**
     * preloadRewarded checks rewardLoadPending, and a failed IronSource show sets it to false.
     * rewardGranted records whether the current AdMob rewarded ad earned its reward and is
     * reported when the ad closes.
     */
    public boolean rewardLoadPending;
    public boolean rewardGranted;
    public RewardedAd rewardedAd;
    /**
     * Set by the IronSource reward event; a non-null value when the video closes makes the
     * IronSource listeners report the reward as granted.
     */
    public Placement ironSourcePlacement;

    /**
     * shownFlag: an IronSource interstitial was shown. pendingFlag: a MoPub rewarded video is
     * loaded. adLoadingFlag: the splash's MoPub native loaded. adRequested: the MoPub rewarded
     * video was watched to the end.
     */
    public boolean shownFlag, pendingFlag, adLoadingFlag, adRequested;

    /**
     * Creates the shared instance on first use, so the configuration is parsed only on the first
     * call; later calls only swap the Activity.
     */
    public static AdManager getInstance(Activity context) {
        activity = context;
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Calling this directly also overwrites the static activity, preferences and settings that
     * every instance reads.
     */
    public AdManager(Activity context) {
        activity = context;
        // Settings live in a private preferences file named after the package. The JSON under
        // "response" must already be stored there, and an empty value skips parsing entirely.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String adjson = preferences.getString("response", "");
        if (!adjson.isEmpty()) {
            // Any missing key or malformed JSON throws and is caught here. Fields assigned before
            // the failure keep their new values, the rest keep their defaults, and preferences are
            // written only if every APP_SETTINGS read succeeded.
            try {
                JSONObject object = new JSONObject(adjson);

                JSONObject app_settings = object.getJSONObject("APP_SETTINGS");

                privacyPolicyLink = app_settings.getString("app_privacyPolicyLink");
                needInternet = app_settings.getInt("app_needInternet");
                updateAppDialogStatus = app_settings.getInt("app_updateAppDialogStatus");
                versionCode = app_settings.getString("app_versionCode");
                redirectOtherAppStatus = app_settings.getInt("app_redirectOtherAppStatus");
                newPackageName = app_settings.getString("app_newPackageName");
                dialogBeforeAdShow = app_settings.getInt("app_dialogBeforeAdShow");
                adShowStatus = app_settings.getInt("app_adShowStatus");
                howShowAd = app_settings.getInt("app_howShowAd");
                adPlatformSequence = app_settings.getString("app_adPlatformSequence");
                alternateAdShow = app_settings.getString("app_alernateAdShow");
                mainClickCount = app_settings.getInt("app_mainClickCntSwAd");
                innerClickCount = app_settings.getInt("app_innerClickCntSwAd");

                // Stored so that loadBanner, loadNative, showInterstitial and isVersionListed can
                // read the values back from preferences; commit writes synchronously before the
                // network IDs are parsed.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("app_privacyPolicyLink", privacyPolicyLink);
                editor.putInt("app_needInternet", needInternet);
                editor.putInt("app_updateAppDialogStatus", updateAppDialogStatus);
                editor.putString("app_versionCode", versionCode);
                editor.putInt("app_redirectOtherAppStatus", redirectOtherAppStatus);
                editor.putString("app_newPackageName", newPackageName);
                editor.putInt("app_adShowStatus", adShowStatus);
                editor.putInt("app_howShowAd", howShowAd);
                editor.putString("app_adPlatformSequence", adPlatformSequence);
                editor.putString("app_alernateAdShow", alternateAdShow);
                editor.putInt("app_mainClickCntSwAd", mainClickCount);
                editor.putInt("app_innerClickCntSwAd", innerClickCount);
                editor.commit();

                // Networks are read in the order AdMob, MoPub, IronSource. A parse failure in an
                // earlier network leaves the show status of every later network at 0, which
                // disables it.
                JSONObject admobObj = object.getJSONObject("PLACEMENT").getJSONObject("Admob");

                admobShowStatus = admobObj.getInt("ad_showAdStatus");
                admobAppId = admobObj.getString("AppID");
                admobBannerId = admobObj.getString("Banner1");
                admobInterstitialId = admobObj.getString("Interstitial1");
                admobNativeId = admobObj.getString("Native1");
                admobRewardedId = admobObj.getString("RewardedVideo1");

                JSONObject mopubObj = object.getJSONObject("PLACEMENT").getJSONObject("MoPub");

                mopubShowStatus = mopubObj.getInt("ad_showAdStatus");
                mopubBannerId = mopubObj.getString("Banner1");
                mopubInterstitialId = mopubObj.getString("Interstitial1");
                mopubNativeId = mopubObj.getString("Native1");
                mopubRewardedId = mopubObj.getString("RewardedVideo1");

                JSONObject ironSourceObj = object.getJSONObject("PLACEMENT").getJSONObject("IronSource");

                ironSourceShowStatus = ironSourceObj.getInt("ad_showAdStatus");
                ironSourceAppId = ironSourceObj.getString("AppID");
                ironSourceObj.getString("Banner1");
                ironSourceObj.getString("Interstitial1");
                ironSourceObj.getString("Native1");
                ironSourceObj.getString("RewardedVideo1");

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns true only when the update dialog is enabled and versionCode is an exact entry in the
     * stored comma-separated list. With "12,15", 15 matches but 1 does not, and an entry such as "
     * 15" with a space never matches.
     */
    public static boolean isVersionListed(int versionCode) {
        if (preferences.getInt("app_updateAppDialogStatus", 0) == 1) {
            String string = preferences.getString("app_versionCode", "");
            String[] versionCodes = string.split(",");
            try {
                List<String> stringList = Arrays.asList(versionCodes);
                if (stringList.contains(versionCode + "")) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Installs a new RewardAdEventListener as IronSource's rewarded listener, replacing the one
     * set by showIronSourceReward, unless rewardLoadPending is true.
     */
    public static void preloadRewarded(final AdManager manager) {
        if (!manager.rewardLoadPending) {
            final RewardAdEventListener listener = new RewardAdEventListener(manager);
            IronSource.setRewardedVideoListener(listener);
        }
    }

    /**
     * Preloads one smart banner into admobBanner. A failed load leaves the flag false, so the next
     * call starts again with a new AdView.
     */
    public final void loadAdmobBanner() {

        if (admobBannerLoaded) {
            return;
        }

        // A new AdView on every load, so a view already placed in a container stays there rather
        // than being reused.
        admobBanner = new AdView(activity);
        admobBanner.setAdSize(AdSize.SMART_BANNER);
        admobBanner.setAdUnitId(admobBannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);
        // The listener is attached right after loadAd and records only success; failures are
        // ignored.
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                admobBannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
            }
        });
    }

    /**
     * Preloads a 50-dp-high MoPub banner. As with AdMob, a failed load leaves mopubBannerLoaded
     * false for a retry.
     */
    public final void loadMopubBanner() {

        if (mopubBannerLoaded) {
            return;
        }

        mopubBanner = new MoPubView(activity);
        mopubBanner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        mopubBanner.setAdUnitId(mopubBannerId);
        mopubBanner.loadAd();
        mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                mopubBannerLoaded = true;
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
            }
        });
        // With autorefresh off, the view keeps the ad it loaded instead of fetching new ones by
        // itself.
        mopubBanner.setAutorefreshEnabled(false);
    }

    /**
     * Preloads a smart IronSource banner into ironSourceBanner; the listener sets the flag on
     * success only.
     */
    public final void loadIronSourceBanner() {

        if (ironSourceBannerLoaded) {
            return;
        }
        ironSourceBanner = IronSource.createBanner(activity, ISBannerSize.SMART);
        IronSource.loadBanner(ironSourceBanner, "");
        ironSourceBanner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdLoaded() {
                ironSourceBannerLoaded = true;
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            }
        });

    }

    /**
     * Starts the AdMob SDK with the current Activity before any AdMob request is made.
     */
    public void initAdmob() {
        MobileAds.initialize(activity);
    }

    public void loadAdmobAds() {
        loadAdmobBanner();
    }

    /**
     * Called by the splash as (false, null): a preload only.
     */
    public void preloadAdmobNative(boolean show, ViewGroup container) {
        loadAdmobNative();
    }

    public void initMoPub() {
        // Initializes MoPub with the configured banner unit ID as the configuration key;
        // SdkInitListener receives the completion.
        MoPub.initializeSdk(activity, new SdkConfiguration.Builder(mopubBannerId).build(), new SdkInitListener());
    }

    public void loadMoPubAds() {
        loadMopubBanner();
        loadMopubNative();
    }

    /**
     * Initializes IronSource with the configured app ID, then starts the banner preload.
     */
    public void initIronSource() {
        IronSource.init(activity, ironSourceAppId);
        loadIronSourceBanner();
    }

    /**
     * Entry point for a banner slot. It stores the unit IDs, returns without a network connection
     * or when ads are off, then builds bannerPlatforms and passes the head to showBanner.
     */
    public void loadBanner(final ViewGroup container, final TextView tvTitle, String admobBanner, String mopubBanner) {
        admobBannerUnit = admobBanner;
        mopubBannerUnit = mopubBanner;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnected());

        if (isConnected == false) {
            return;
        }
        if (adShowStatus == 0) {
            return;
        }
        // Counted only for requests that pass both checks, so offline calls do not advance the
        // rotation.
        bannerCount++;
        // Read from preferences rather than the static fields, so these values depend on the
        // constructor having committed them.
        int showType = preferences.getInt("app_howShowAd", 0);
        String sequenceAds = preferences.getString("app_adPlatformSequence", "");
        String alternateAds = preferences.getString("app_alernateAdShow", "");
        bannerPlatforms = new ArrayList<>();
        if (showType == 0 && !sequenceAds.isEmpty()) {
            String[] platforms = sequenceAds.split(",");
            for (int i = 0; i < platforms.length; i++) {
                bannerPlatforms.add(platforms[i]);
            }
        } else if (showType == 1 && !alternateAds.isEmpty()) {
            // Rotate the first platform by the banner request count, then append the regular sequence
            String[] platforms = alternateAds.split(",");
            // Takes the alternate entry at index bannerCount % length. With "MoPub,Admob", counts
            // 0, 1 and 2 give MoPub, Admob, MoPub.
            for (int i = 0; i <= 10; i++) {
                if (bannerCount % platforms.length == i) {
                    bannerPlatforms.add(platforms[i]);
                }
            }
            // The whole sequence is then appended, except entries equal (ignoring case) to the
            // first pick. Sequence "Admob,MoPub,IronSource" with first pick MoPub gives MoPub,
            // Admob, IronSource.
            String[] sequencePlatforms = sequenceAds.split(",");
            for (int i = 0; i < sequencePlatforms.length; i++) {
                if (bannerPlatforms.size() != 0 && !bannerPlatforms.get(0).equalsIgnoreCase(sequencePlatforms[i])) {
                    bannerPlatforms.add(sequencePlatforms[i]);
                }
            }
        }

        // Names of networks that this class has no banner code for are removed from the list.
        for (int i = 0; i < bannerPlatforms.size(); i++) {
            if (bannerPlatforms.get(i).equalsIgnoreCase("Unity") || bannerPlatforms.get(i).equalsIgnoreCase("Appnext") || bannerPlatforms.get(i).equalsIgnoreCase("MINTEGRAL")
                    || bannerPlatforms.get(i).equalsIgnoreCase("FYBER") || bannerPlatforms.get(i).equalsIgnoreCase("Facebookaudiencenetwork")) {
                bannerPlatforms.remove(i);
            }
        }

        // An empty list ends the request without showing anything, and tvTitle stays visible.
        if (bannerPlatforms.size() != 0) {
            showBanner(bannerPlatforms.get(0), container, tvTitle);
        }
    }

    /**
     * Tries platform_ first. When that network has nothing preloaded, another network's preloaded
     * banner is used before a fresh request is made: AdMob falls back to MoPub then IronSource,
     * MoPub to IronSource then AdMob, and IronSource to AdMob then MoPub. A disabled or unknown
     * platform goes to nextBannerPlatform.
     */
    public final void showBanner(String platform_, final ViewGroup container, final TextView tvTitle) {

        if (platform_.equalsIgnoreCase("Admob") && admobShowStatus == 1) {
            if (admobBannerUnit.isEmpty() || admobShowStatus == 0) {
                nextBannerPlatform(container, tvTitle);
            } else {
                // The AdMob preload is ready, so the placeholder title is hidden and the view is
                // moved into container.
                if (admobBannerLoaded) {
                    bannerView = admobBanner;
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    if (container != null && bannerView != null) {
                        // The previous container is cleared first, which detaches the view if it
                        // is shown elsewhere; then container's own children are removed.
                        if (bannerContainer != null) {
                            bannerContainer.removeAllViews();
                        }
                        container.removeAllViews();
                        container.addView(bannerView);
                        bannerContainer = container;
                    }
                } else {
                    if (mopubBannerLoaded) {
                        mopubBannerView = mopubBanner;
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        if (container != null && mopubBannerView != null) {
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                            }
                            container.removeAllViews();
                            container.addView(mopubBannerView);
                            bannerContainer = container;
                        }
                        // Using another network's preload consumes it: its flag is cleared, a
                        // replacement load starts, and the return skips the AdMob reload below.
                        mopubBannerLoaded = false;
                        loadMopubBanner();
                        return;
                    }
                    if (ironSourceBannerLoaded) {
                        ironSourceBannerView = ironSourceBanner;
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        if (container != null && ironSourceBannerView != null) {
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                            }
                            container.removeAllViews();
                            container.addView(ironSourceBannerView);
                            bannerContainer = container;
                        }
                        ironSourceBannerLoaded = false;
                        loadIronSourceBanner();
                        return;
                    }
                    // Nothing is preloaded on any network, so a fresh banner is requested with the
                    // caller's unit ID; AdmobBannerListener gets the outcome along with the title,
                    // container and view.
                    AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(admobBannerUnit);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdmobBannerListener(this, tvTitle, container, adView));
                }
                // Reached after placing the AdMob preload or starting a fresh request. The flag
                // must be cleared first, because loadAdmobBanner returns early while it is true.
                admobBannerLoaded = false;
                loadAdmobBanner();
            }
        } else if (platform_.equalsIgnoreCase("MoPub") && mopubShowStatus == 1) {
            if (mopubBannerUnit.isEmpty() || mopubShowStatus == 0) {
                nextBannerPlatform(container, tvTitle);
            } else {
                // The MoPub preload is ready and is moved into container in the same way as the
                // AdMob one.
                if (mopubBannerLoaded) {
                    mopubBannerView = mopubBanner;
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    if (container != null && mopubBannerView != null) {
                        if (bannerContainer != null) {
                            bannerContainer.removeAllViews();
                        }
                        container.removeAllViews();
                        container.addView(mopubBannerView);
                        bannerContainer = container;
                    }
                } else {
                    if (ironSourceBannerLoaded) {
                        ironSourceBannerView = ironSourceBanner;
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        if (container != null && ironSourceBannerView != null) {
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                            }
                            container.removeAllViews();
                            container.addView(ironSourceBannerView);
                            bannerContainer = container;
                        }
                        ironSourceBannerLoaded = false;
                        loadIronSourceBanner();
                        return;
                    }
                    if (admobBannerLoaded) {
                        bannerView = admobBanner;
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        if (container != null && bannerView != null) {
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                            }
                            container.removeAllViews();
                            container.addView(bannerView);
                            bannerContainer = container;
                        }
                        admobBannerLoaded = false;
                        loadAdmobBanner();
                        return;
                    }
                    // The fresh MoPub view is built from the configured mopubBannerId and handed
                    // to MopubBannerListener with the title and container.
                    MoPubView moPubView = new MoPubView(activity);
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                    moPubView.setAdUnitId(mopubBannerId);
                    moPubView.loadAd();
                    moPubView.setBannerAdListener(new MopubBannerListener(this, tvTitle, container, moPubView));
                    moPubView.setAutorefreshEnabled(false);
                }
                // Clearing the flag lets loadMopubBanner start a new preload.
                mopubBannerLoaded = false;
                loadMopubBanner();
            }
        } else if (platform_.equalsIgnoreCase("IronSource") && ironSourceShowStatus == 1) {
            if (ironSourceShowStatus == 0) {
                nextBannerPlatform(container, tvTitle);
            } else {
                // The IronSource preload is ready and is moved into container.
                if (ironSourceBannerLoaded) {
                    ironSourceBannerView = ironSourceBanner;
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    if (container != null && ironSourceBannerView != null) {
                        if (bannerContainer != null) {
                            bannerContainer.removeAllViews();
                        }
                        container.removeAllViews();
                        container.addView(ironSourceBannerView);
                        bannerContainer = container;
                    }
                } else {
                    if (admobBannerLoaded) {
                        bannerView = admobBanner;
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        if (container != null && bannerView != null) {
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                            }
                            container.removeAllViews();
                            container.addView(bannerView);
                            bannerContainer = container;
                        }
                        admobBannerLoaded = false;
                        loadAdmobBanner();
                        return;
                    }
                    if (mopubBannerLoaded) {
                        mopubBannerView = mopubBanner;
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        if (container != null && mopubBannerView != null) {
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                            }
                            container.removeAllViews();
                            container.addView(mopubBannerView);
                            bannerContainer = container;
                        }
                        mopubBannerLoaded = false;
                        loadMopubBanner();
                        return;
                    }
                    // A fresh IronSource banner uses the BANNER size, while the preload uses
                    // SMART; AdContainerListener receives its events.
                    IronSourceBannerLayout newBanner = IronSource.createBanner(activity, ISBannerSize.BANNER);
                    IronSource.loadBanner(newBanner, "");
                    newBanner.setBannerListener(new AdContainerListener(this, tvTitle, container, newBanner));
                }
                // Clearing the flag lets loadIronSourceBanner start a new preload.
                ironSourceBannerLoaded = false;
                loadIronSourceBanner();
            }
        } else {
            nextBannerPlatform(container, tvTitle);
        }
    }

    /**
     * Tries an interstitial on every cnt-th call (on every call when cnt is 0); otherwise it
     * completes at once through callback. With cnt 3 the counter runs 0, 1, 2, 3…, so calls 1, 4
     * and 7 try to show an ad.
     */
    public void showInterstitial(InterstitialCallback callback, int cnt) {
        interstitialCallback = callback;
        interstitialCount++;
        if (adShowStatus != 0) {
            if (cnt == 0 || interstitialCount % cnt == 0) {
                // interstitialRotation advances only on calls that try to show, so the alternate
                // rotation counts attempts, not all calls.
                interstitialRotation++;
                int showType = preferences.getInt("app_howShowAd", 0);
                String sequenceAds = preferences.getString("app_adPlatformSequence", "");
                String alternateAds = preferences.getString("app_alernateAdShow", "");
                interstitialPlatforms = new ArrayList<>();
                if (showType == 0 && !sequenceAds.isEmpty()) {
                    String[] platforms = sequenceAds.split(",");
                    for (int i = 0; i < platforms.length; i++) {
                        interstitialPlatforms.add(platforms[i]);
                    }
                } else if (showType == 1 && !alternateAds.isEmpty()) {
                    String[] platforms = alternateAds.split(",");
                    for (int i = 0; i <= 10; i++) {
                        if (interstitialRotation % platforms.length == i) {
                            interstitialPlatforms.add(platforms[i]);
                        }
                    }
                    String[] sequencePlatforms = sequenceAds.split(",");
                    for (int i = 0; i < sequencePlatforms.length; i++) {
                        if (interstitialPlatforms.size() != 0 && !interstitialPlatforms.get(0).equalsIgnoreCase(sequencePlatforms[i])) {
                            interstitialPlatforms.add(sequencePlatforms[i]);
                        }
                    }
                } else {
                    // Neither list mode applies, so the callback fires now and is cleared; the
                    // empty-list fireInterstitialCallback below then does nothing.
                    if (AdManager.interstitialCallback != null) {
                        AdManager.interstitialCallback.onDone();
                        AdManager.interstitialCallback = null;
                    }
                }

                // Networks without interstitial code here are removed, as for banners.
                for (int i = 0; i < interstitialPlatforms.size(); i++) {
                    if (interstitialPlatforms.get(i).equalsIgnoreCase("Unity") || interstitialPlatforms.get(i).equalsIgnoreCase("MINTEGRAL") || interstitialPlatforms.get(i).equalsIgnoreCase("FYBER")
                            || interstitialPlatforms.get(i).equalsIgnoreCase("Appnext") || interstitialPlatforms.get(i).equalsIgnoreCase("Facebookaudiencenetwork")) {
                        interstitialPlatforms.remove(i);
                    }
                }

                // Starts with the first platform; an empty list completes the flow immediately.
                if (interstitialPlatforms.size() != 0) {
                    showInterstitialAd(interstitialPlatforms.get(0));
                } else {
                    fireInterstitialCallback();
                }
            } else {
                // On a skipped turn, or when ads are off, the caller continues straight away and
                // the stored callback is cleared.
                callback.onDone();
                AdManager.interstitialCallback = null;
            }
        } else {
            callback.onDone();
            AdManager.interstitialCallback = null;
        }
    }

    /**
     * Completes the current interstitial flow once; a second call finds null and does nothing.
     */
    public void fireInterstitialCallback() {
        if (AdManager.interstitialCallback != null) {
            AdManager.interstitialCallback.onDone();
            AdManager.interstitialCallback = null;
        }
    }

    /**
     * Removes the platform just tried and tries the next one; when the list runs out, the banner
     * request ends with nothing shown.
     */
    public final void nextBannerPlatform(final ViewGroup container, final TextView tvTitle) {
        if (bannerPlatforms.size() != 0) {
            bannerPlatforms.remove(0);
            if (bannerPlatforms.size() != 0) {
                showBanner(bannerPlatforms.get(0), container, tvTitle);
            }
        }
    }

    /**
     * The same chain for interstitials, except that running out of platforms fires the callback,
     * so the chain always ends by completing the caller's flow.
     */
    public final void nextInterstitialPlatform() {
        if (interstitialPlatforms.size() != 0) {
            interstitialPlatforms.remove(0);
            if (interstitialPlatforms.size() != 0) {
                showInterstitialAd(interstitialPlatforms.get(0));
            } else {
                fireInterstitialCallback();
            }
        } else {
            fireInterstitialCallback();
        }
    }

    /**
     * The same chain for native slots; an empty list ends the request without a callback.
     */
    public final void nextNativePlatform(final ViewGroup container, final TextView tvTitle) {
        if (nativePlatforms.size() != 0) {
            nativePlatforms.remove(0);
            if (nativePlatforms.size() != 0) {
                showNative(nativePlatforms.get(0), container, tvTitle);
            }
        }
    }

    /**
     * Preloads one AdMob native ad with video starting muted. Success stores it in unifiedNativeAd
     * and sets the flag; failure leaves the flag false for a later retry.
     */
    public final void loadAdmobNative() {
        if (admobNativeLoaded) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                AdManager.this.unifiedNativeAd = unifiedNativeAd;
                admobNativeLoaded = true;
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Preloads one MoPub native ad rendered through mopub_native_ad_layout. The ViewBinder maps
     * each asset to a view ID in that layout, and only the title, text, main image and
     * call-to-action text are requested.
     */
    public final void loadMopubNative() {
        if (mopubNativeLoaded) {
            return;
        }
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .callToActionId(R.id.native_cta)
                .build();

        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
        );
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        MoPubNative moPubNative = new MoPubNative(activity, mopubNativeId,
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd moPubNativeAd) {
                        AdManager.this.mopubNativeAd = moPubNativeAd;
                        mopubNativeLoaded = true;
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                    }
                });
        moPubNative.registerAdRenderer(adRenderer);
        moPubNative.makeRequest(requestParameters);
    }

    /**
     * Works like loadBanner but has no connectivity check, rotates by nativeCount, and also
     * removes IronSource, so native ads here come only from AdMob or MoPub.
     */
    public void loadNative(final ViewGroup container, final TextView tvTitle, String admobNative, String mopubNative) {
        admobNativeUnit = admobNative;
        mopubNativeUnit = mopubNative;
        if (adShowStatus == 0) {
            return;
        }
        nativeCount++;
        int showType = preferences.getInt("app_howShowAd", 0);
        String sequenceAds = preferences.getString("app_adPlatformSequence", "");
        String alternateAds = preferences.getString("app_alernateAdShow", "");
        nativePlatforms = new ArrayList<>();
        if (showType == 0 && !sequenceAds.isEmpty()) {
            String[] platforms = sequenceAds.split(",");
            for (int i = 0; i < platforms.length; i++) {
                nativePlatforms.add(platforms[i]);
            }
        } else if (showType == 1 && !alternateAds.isEmpty()) {
            String[] platforms = alternateAds.split(",");
            for (int i = 0; i <= 10; i++) {
                if (nativeCount % platforms.length == i) {
                    nativePlatforms.add(platforms[i]);
                }
            }
            String[] sequencePlatforms = sequenceAds.split(",");
            for (int i = 0; i < sequencePlatforms.length; i++) {
                if (nativePlatforms.size() != 0 && !nativePlatforms.get(0).equalsIgnoreCase(sequencePlatforms[i])) {
                    nativePlatforms.add(sequencePlatforms[i]);
                }
            }
        }

        for (int i = 0; i < nativePlatforms.size(); i++) {
            if (nativePlatforms.get(i).equalsIgnoreCase("Unity") || nativePlatforms.get(i).equalsIgnoreCase("MINTEGRAL") || nativePlatforms.get(i).equalsIgnoreCase("FYBER")
                    || nativePlatforms.get(i).equalsIgnoreCase("Appnext") || nativePlatforms.get(i).equalsIgnoreCase("Facebookaudiencenetwork")
                        || nativePlatforms.get(i).equalsIgnoreCase("IronSource")) {
                nativePlatforms.remove(i);
            }
        }

        if (nativePlatforms.size() != 0) {

            showNative(nativePlatforms.get(0), container, tvTitle);
        }
    }

    /**
     * AdMob and MoPub natives each fall back to the other's preload before a fresh request, and
     * NativeAdInflater builds the ad views into container. Any other platform name moves on to
     * nextNativePlatform.
     */
    public final void showNative(String platform_, final ViewGroup container, final TextView tvTitle) {
        if (platform_.equalsIgnoreCase("Admob") && admobShowStatus == 1) {
            if (admobNativeUnit.isEmpty() || admobShowStatus == 0) {
                nextNativePlatform(container, tvTitle);
            } else {
                // The AdMob preload is shown; unifiedNativeAd is not cleared here, and the reload
                // below replaces it once a new ad arrives.
                if (admobNativeLoaded) {
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    NativeAdInflater admobNativeTemplateView = new NativeAdInflater(activity);
                    admobNativeTemplateView.showAdmobNative(unifiedNativeAd, container);
                } else {
                    if (mopubNativeLoaded) {
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        NativeAdInflater mopubNativeTemplateView = new NativeAdInflater(activity);
                        mopubNativeTemplateView.showMopubNative(mopubNativeAd, container);
                        mopubNativeLoaded = false;
                        loadMopubNative();
                        return;
                    }
                    // A fresh request with the caller's unit. AdmobNativeLoadedListener and
                    // AdmobNativeAdListener receive the ad or the error together with the
                    // container and title.
                    AdLoader.Builder builder = new AdLoader.Builder(activity, admobNativeUnit);
                    builder.forUnifiedNativeAd(new AdmobNativeLoadedListener(this, tvTitle, container));
                    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                    NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                    builder.withNativeAdOptions(adOptions);
                    AdLoader adLoader = builder.withAdListener(new AdmobNativeAdListener(this, container, tvTitle)).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
                // Clears the flag so that loadAdmobNative really starts a new preload; after a
                // fresh request, this preload runs at the same time.
                admobNativeLoaded = false;
                loadAdmobNative();
            }
        } else if (platform_.equalsIgnoreCase("MoPub") && mopubShowStatus == 1) {
            if (mopubNativeUnit.isEmpty() || mopubShowStatus == 0) {
                nextNativePlatform(container, tvTitle);
            } else {
                if (mopubNativeLoaded) {
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    NativeAdInflater mopubNativeTemplateView = new NativeAdInflater(activity);
                    mopubNativeTemplateView.showMopubNative(mopubNativeAd, container);
                } else {
                    if (admobNativeLoaded) {
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.GONE);
                        }
                        NativeAdInflater admobNativeTemplateView = new NativeAdInflater(activity);
                        admobNativeTemplateView.showAdmobNative(unifiedNativeAd, container);
                        admobNativeLoaded = false;
                        loadAdmobNative();
                        return;
                    }
                    final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                            .mainImageId(R.id.native_main_image)
                            .iconImageId(R.id.native_icon_image)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                            .callToActionId(R.id.native_cta)
                            .build();

                    MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

                    final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                            RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT,
                            RequestParameters.NativeAdAsset.MAIN_IMAGE,
                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
                    );
                    final RequestParameters requestParameters = new RequestParameters.Builder()
                            .desiredAssets(desiredAssets)
                            .build();

                    // A fresh MoPub request uses the configured mopubNativeId and the same binder
                    // as the preload, and reports to MopubNativeListener.
                    MoPubNative moPubNative = new MoPubNative(activity, mopubNativeId,
                            new MopubNativeListener(this, tvTitle, container));
                    moPubNative.registerAdRenderer(adRenderer);
                    moPubNative.makeRequest(requestParameters);
                }
                // Clears the flag so that loadMopubNative starts a new preload.
                mopubNativeLoaded = false;
                loadMopubNative();
            }
        } else {
            nextNativePlatform(container, tvTitle);
        }
    }

    /**
     * Shows the named network's interstitial if it is ready, optionally after a two-second
     * countdown dialog. If it is not ready, a load is started for a later call and the chain moves
     * to the next platform. When an ad is shown, the method returns without firing
     * interstitialCallback.
     */
    public final void showInterstitialAd(String platform_) {
        // The dialog is built before the platform check even when it is never shown; it cannot be
        // cancelled, so the countdown cannot be skipped.
        progressDialog = new Dialog(activity);
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.ad_progress_dialog, null);
        progressDialog.setContentView(contentView);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (platform_.equalsIgnoreCase("Admob") && admobShowStatus == 1) {
            // A null interstitial object skips AdMob entirely and moves to the next platform.
            if (admobInterstitial != null) {
                if (admobInterstitial.isLoaded()) {
                    if (dialogBeforeAdShow == 1) {
                        progressDialog.show();
                        final CircularProgressIndicator indicator = contentView.findViewById(R.id.circular_progress);
                        indicator.setProgress(0, 100);
                        // A 2000 ms countdown that ticks every 10 ms. The indicator shows the
                        // remaining time on a 0–100 scale: with 1500 ms left, 1500 / 10 / 2 = 75
                        // in integer division.
                        CountDownTimer countDownTimer = new CountDownTimer(2000, 10) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                indicator.setProgress((double) (millisUntilFinished / 10 / 2), 100);
                            }

                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                                admobInterstitial.show();
                            }
                        };
                        countDownTimer.start();
                    } else {
                        admobInterstitial.show();
                    }
                    return;
                } else {
                    // Not ready: a load starts for a later call, and this call continues at
                    // nextInterstitialPlatform.
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                }
            }
        } else if (platform_.equalsIgnoreCase("MoPub") && mopubShowStatus == 1) {
            if (mopubInterstitial != null) {
                if (mopubInterstitial.isReady()) {
                    if (dialogBeforeAdShow == 1) {
                        progressDialog.show();
                        final CircularProgressIndicator indicator = contentView.findViewById(R.id.circular_progress);
                        indicator.setProgress(0, 100);
                        CountDownTimer countDownTimer = new CountDownTimer(2000, 10) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                indicator.setProgress((double) (millisUntilFinished / 10 / 2), 100);
                            }

                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                                mopubInterstitial.show();
                            }
                        };
                        countDownTimer.start();
                    } else {
                        mopubInterstitial.show();
                    }
                    return;
                } else {
                    // Not ready: a MoPub load starts, and this call moves on.
                    mopubInterstitial.load();
                }
            }
        } else if (platform_.equalsIgnoreCase("IronSource") && ironSourceShowStatus == 1
                && IronSource.isInterstitialReady()) {
            // Reached only when an interstitial is ready, because the branch condition already
            // checks it; without one, the branch is skipped and the chain moves on.
            if (IronSource.isInterstitialReady()) {
                if (dialogBeforeAdShow == 1) {
                    progressDialog.show();
                    final CircularProgressIndicator indicator = contentView.findViewById(R.id.circular_progress);
                    indicator.setProgress(0, 100);
                    CountDownTimer countDownTimer = new CountDownTimer(2000, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            indicator.setProgress((double) (millisUntilFinished / 10 / 2), 100);
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                            IronSource.showInterstitial();
                        }
                    };
                    countDownTimer.start();
                } else {
                    IronSource.showInterstitial();
                }
                return;
            } else {
                IronSource.loadInterstitial();
            }
        }
        // Every path that did not show an ad ends here, passing control to the next platform or
        // completing the flow.
        nextInterstitialPlatform();
    }

    /**
     * Completion signal given to showInterstitial; the code here fires it when the turn is
     * skipped, ads are off or no platform shows an ad.
     */
    public interface InterstitialCallback {
        void onDone();
    }

    /**
     * Loads an AdMob rewarded ad and, when showRewardVideo is true, shows it behind a full-screen
     * loading dialog; with false it only preloads. A failed AdMob load falls back to MoPub when
     * MoPub is enabled, otherwise to IronSource.
     */
    public void showRewardedVideo(final boolean showRewardVideo, final RewardCallback callback) {

        if (rewardedAd == null) {
            rewardedAd = new RewardedAd(activity, admobRewardedId);
        }

        // Shared by both show paths: closing the ad reports rewardGranted to the caller and then
        // starts a silent preload.
        final RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
            public void onRewardedAdOpened() {

            }

            public void onRewardedAdClosed() {
                if (callback != null) {
                    callback.onResult(rewardGranted, false);
                }
                // The (false, null) call reloads without a dialog or callback, so the next
                // showRewardedVideo(true, …) finds an ad loaded and shows it at once.
                showRewardedVideo(false, null);
            }

            public void onUserEarnedReward(RewardItem reward) {
                rewardGranted = true;
            }
        };

        // An ad that is not yet loaded is replaced by a new RewardedAd before loading, so each
        // attempt starts from a fresh object.
        if (!rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(activity, admobRewardedId);
            final Dialog loadingDialog;
            if (showRewardVideo) {
                // A translucent, full-screen, non-cancelable dialog, shown only when the user is
                // waiting to watch.
                loadingDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                loadingDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_video_ad_loading, null));
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.show();
            } else {
                loadingDialog = null;
            }
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                public void onRewardedAdLoaded() {
                    super.onRewardedAdLoaded();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Reset before showing, so rewardGranted reflects only this ad's reward event.
                    rewardGranted = false;
                    if (showRewardVideo) {
                        rewardedAd.show(activity, rewardedAdCallback);
                    }
                }

                public void onRewardedAdFailedToLoad(LoadAdError error) {
                    super.onRewardedAdFailedToLoad(error);
                    // MoPub fallback: it shows a ready video when asked or starts loading one,
                    // then installs the matching listener, passing it the dialog, the show flag
                    // and the callback.
                    if (mopubShowStatus == 1) {
                        MoPubRewardedVideoListener listener;
                        if (MoPubRewardedVideos.hasRewardedVideo(mopubRewardedId)) {
                            if (showRewardVideo) {
                                MoPubRewardedVideos.showRewardedVideo(mopubRewardedId);
                            }
                            listener = new RewardedVideoCloseListener(AdManager.this, loadingDialog, showRewardVideo, callback);
                        } else {
                            MoPubRewardedVideos.loadRewardedVideo(mopubRewardedId);
                            listener = new RewardedVideoPlayListener(AdManager.this, loadingDialog, showRewardVideo, callback);
                        }
                        MoPubRewardedVideos.setRewardedVideoListener(listener);
                    } else {
                        // With MoPub disabled, IronSource is the last option and gets the same
                        // dialog and callback.
                        showIronSourceReward(showRewardVideo, callback, loadingDialog);
                    }
                }
            });
        } else if (showRewardVideo) {
            // Already loaded: the ad is shown directly with no dialog, and a preload-only call
            // does nothing.
            rewardedAd.show(activity, rewardedAdCallback);
        }
    }

    /**
     * Last fallback for rewarded video. With IronSource enabled, it installs a listener and shows
     * the video when asked. With IronSource disabled, it dismisses the dialog and reports (false,
     * true) at once.
     */
    public final void showIronSourceReward(boolean showRewardVideo, RewardCallback callback, Dialog loadingDialog) {
        if (ironSourceShowStatus == 1) {
            boolean available = IronSource.isRewardedVideoAvailable();
            // When a video is available, show is called before the listener is installed;
            // otherwise the listener is installed first and show follows.
            if (available) {
                if (showRewardVideo) {
                    IronSource.showRewardedVideo();
                }
                IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                    // A show failure counts as a load failure and reports (false, true), after
                    // which preloadRewarded restores the general listener.
                    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                        rewardLoadPending = false;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onResult(false, true);
                        }
                        preloadRewarded(AdManager.this);
                    }

                    // Only records the placement; the result is reported when the video closes.
                    public void onRewardedVideoAdRewarded(Placement placement) {
                        ironSourcePlacement = placement;
                    }

                    public void onRewardedVideoAdOpened() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    // A recorded placement means the reward was earned, so this reports (true,
                    // false), otherwise (false, false). Either way the dialog closes and the
                    // general listener comes back.
                    public void onRewardedVideoAdClosed() {
                        if (ironSourcePlacement != null) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onResult(true, false);
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onResult(false, false);
                            }
                        }
                        preloadRewarded(AdManager.this);
                    }

                    public void onRewardedVideoAvailabilityChanged(boolean b) {

                    }

                    public void onRewardedVideoAdClicked(Placement placement) {

                    }
                });
                return;
            } else {
                // Handles events the same way as the listener above; it is set before
                // showRewardedVideo so that this show's events reach it.
                IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                        rewardLoadPending = false;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onResult(false, true);
                        }
                        preloadRewarded(AdManager.this);
                    }

                    public void onRewardedVideoAdRewarded(Placement placement) {
                        ironSourcePlacement = placement;
                    }

                    public void onRewardedVideoAdOpened() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    public void onRewardedVideoAdClosed() {
                        if (ironSourcePlacement != null) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onResult(true, false);
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onResult(false, false);
                            }
                        }
                        preloadRewarded(AdManager.this);
                    }

                    public void onRewardedVideoAvailabilityChanged(boolean b) {

                    }

                    public void onRewardedVideoAdClicked(Placement placement) {

                    }
                });
                if (showRewardVideo) {
                    IronSource.showRewardedVideo();
                }
                return;
            }
        }
        // IronSource is disabled, so the chain ends as a load failure.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (callback != null) {
            callback.onResult(false, true);
        }
    }

    /**
     * rewardGranted tells whether the user earned the reward; loadFailed tells that no ad could be
     * loaded or shown, so the caller can tell a video closed early from a missing one.
     */
    public interface RewardCallback {
        void onResult(boolean rewardGranted, boolean loadFailed);
    }
}
