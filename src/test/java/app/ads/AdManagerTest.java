package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** A config response as the server sends it: ads on for every platform, 8 more-apps. */
    public static JSONObject config() throws Exception {
        try (InputStream in = AdManagerTest.class.getResourceAsStream("/app/ads/config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    Activity activity;
    int released;
    final AdManager.InterstitialCallback callback = () -> released++;

    /** The manager as the app makes it: from the config stored under "response". */
    AdManager manager(JSONObject json) {
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("response", json.toString()).commit();
        return AdManager.getInstance(activity);
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        reset();
    }

    @After
    public void reset() {
        AdManager.instance = null;
        AdManager.interstitialCallback = null;
        AdManager.bannerCount = AdManager.nativeCount = AdManager.interstitialCount = AdManager.interstitialRotation = -1;
        AdManager.adShowStatus = AdManager.admobShowStatus = AdManager.mopubShowStatus = AdManager.ironSourceShowStatus = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerAndNativeRunTheirPlatformOrderAgainstStandIns() throws Exception {
        JSONObject json = config();
        json.getJSONObject("APP_SETTINGS").put("app_howShowAd", 1);
        AdManager manager = manager(json);
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);

        // the rotating alternate first, then the sequence without it
        manager.loadBanner(container, title, AdManager.admobBannerId, AdManager.mopubBannerId);
        assertEquals(Arrays.asList("MoPub", "Admob", "IronSource"), manager.bannerPlatforms);
        idle();
        // each platform's no-fill handed the request on to the next one
        assertTrue(manager.bannerPlatforms.isEmpty());
        assertEquals(0, container.getChildCount());

        // natives have no IronSource branch; the alternate rotates on its own count
        manager.loadNative(container, title, AdManager.admobNativeId, AdManager.mopubNativeId);
        assertEquals(Arrays.asList("MoPub", "Admob"), manager.nativePlatforms);
        idle();
        assertTrue(manager.nativePlatforms.isEmpty());
        manager.loadBanner(container, title, AdManager.admobBannerId, AdManager.mopubBannerId);
        assertEquals(Arrays.asList("Admob", "MoPub", "IronSource"), manager.bannerPlatforms);
    }

    @Test
    public void clickCountRuleTriesEveryCntThCallAndReleasesEachCall() throws Exception {
        AdManager manager = manager(config());
        for (int i = 0; i < 4; i++) {
            manager.showInterstitial(callback, 3);
        }
        // calls 1 and 4 tried an ad (rotation from -1 to 1), all four were released
        assertEquals(1, AdManager.interstitialRotation);
        assertEquals(4, released);
    }

    @Test
    public void everyInterstitialRequestEndsInItsCallback() throws Exception {
        AdManager manager = manager(config());
        // the splash's interstitials, none of them ready: each platform hands on to the next
        manager.admobInterstitial = new InterstitialAd(activity);
        manager.mopubInterstitial = new MoPubInterstitial(activity, AdManager.mopubInterstitialId);
        manager.showInterstitial(callback, 0);
        assertEquals(1, released);

        // only unsupported networks: the list is empty after filtering
        AdManager.preferences.edit().putString("app_adPlatformSequence", "Unity").commit();
        manager.showInterstitial(callback, 0);
        assertEquals(2, released);

        AdManager.adShowStatus = 0;
        manager.showInterstitial(callback, 0);
        assertEquals(3, released);
        idle();
        assertEquals(3, released);
    }

    @Test
    public void isVersionListedNeedsTheDialogStatusAndAListedVersion() throws Exception {
        manager(config());
        assertTrue(AdManager.isVersionListed(13));
        assertFalse(AdManager.isVersionListed(14));
        AdManager.preferences.edit().putInt("app_updateAppDialogStatus", 0).commit();
        assertFalse(AdManager.isVersionListed(13));
    }
}
