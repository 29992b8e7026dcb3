/*
 * Robolectric checks of the splash screen's routes: an offline start that ends on Home, a config
 * response that redirects to another app's install page, a full response that fills the ad
 * settings and promoted-app lists, and a malformed response. The offline test lets the real
 * request fail; the others make the splash wait with internet required and no network, then hand a
 * config JSON straight to a ConfigResponseListener built from the splash's own pieces. Static ad
 * state is reset after each test, since the AdManager fields outlive the activity.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dramerel.mp3cutter.AppOpenManager;
import com.dramerel.mp3cutter.MyApplication;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.ads.AdManager;
import app.ads.AdManagerTest;
import app.ads.NetworkTimeoutTask;
import app.ads.RetryClickListener;
import app.ads.core.ConfigResponseListener;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        AdManager.instance = null;
        AdManager.adShowStatus = AdManager.admobShowStatus = AdManager.mopubShowStatus = AdManager.ironSourceShowStatus = 0;
        AdManager.updateAppDialogStatus = 0;
    }

    /**
     * Runs the main looper's tasks that fall due within the next ms milliseconds of its clock,
     * such as the splash's delayed start of Home.
     */
    static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so a second call sees the
     * one after it, or null.
     */
    static String startedScreen(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void offlineStartEndsOnHome() throws Exception {
        // a device creates the manifest's lifecycle-process provider before the app; Robolectric creates none
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup() takes the splash through create, start and resume before any time passes.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(3000);
        String screen = startedScreen(c.get());
        // until then the config request's error is on Volley's thread: wait for it to reach the main looper
        for (int i = 0; i < 10 && screen == null; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(60_000);
            // poll blocks until a message posted from another thread reaches the main queue, for
            // up to a minute; the clock then moves on so a delayed start can run, and ten rounds
            // bound the whole wait.
            idleFor(3000);
            screen = startedScreen(c.get());
        }
        assertEquals(HomeActivity.class.getName(), screen);
        assertTrue(c.get().isFinishing());
        // the app's AppOpenManager heard the foreground and asked the stand-in, which has no fill
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        AppOpenManager openAds = (AppOpenManager) callbacks.stream().filter(AppOpenManager.class::isInstance).findFirst().get();
        // A set load callback shows a load was requested; a null ad and a false showing flag show
        // nothing was loaded or displayed.
        assertNotNull(openAds.loadCallback);
        assertNull(openAds.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
        System.out.println("Screen reached: " + screen);
        System.out.println("App-open ad asked for, none shown (no fill)");
    }

    /**
     * The splash with internet required and no network: Volley's error then only shows the retry
     * dialog, and the config response below decides where the app goes.
     */
    static SplashActivity startWaitingForConfig() {
        // commit() writes synchronously, so the flag is in place before the activity reads its
        // preferences during setup.
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("ad_pref", 0).edit().putBoolean("need_internet", true).commit();
        // From here Robolectric's connectivity shadow reports no active network.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Hands a config response to the listener the splash made, with the splash's own callback. */
    static void respond(SplashActivity splash, JSONObject json) {
        // The splash's timeout task holds the retry dialog, and that dialog's retry button
        // listener carries the callback the splash passed in, which the listener below needs.
        Dialog retry = ((NetworkTimeoutTask) splash.timeoutRunnable).dialog;
        RetryClickListener retryClick = (RetryClickListener) shadowOf((View) retry.findViewById(R.id.retry_buttton)).getOnClickListener();
        // The listener is built from the splash's own context, an editor on the same ad_pref file,
        // the retry dialog, the callback and the splash's timer, and onResponse runs at once on
        // the test thread without any network round trip.
        new ConfigResponseListener(splash, splash.getSharedPreferences("ad_pref", 0).edit(), retry, retryClick.callback, splash, splash.getTimer())
                .onResponse(json);
    }

    @Test
    public void redirectStatusShowsTheInstallDialog() throws Exception {
        SplashActivity splash = startWaitingForConfig();
        JSONObject json = AdManagerTest.config();
        // A redirect status of 1 with a new package name makes the response show the install
        // dialog instead of moving on.
        json.getJSONObject("APP_SETTINGS").put("app_redirectOtherAppStatus", 1).put("app_newPackageName", "com.example.moved");
        respond(splash, json);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView install = dialog.findViewById(R.id.txtUpdate);
        assertEquals("Install Now", install.getText().toString());
        // Install opens the store page of the new package and finishes the splash.
        install.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.moved", store.getDataString());
        assertTrue(splash.isFinishing());
        // Three more seconds start no Home screen, so the redirect also stops the splash's timed
        // step.
        idleFor(3000);
        assertNull(startedScreen(splash));
    }

    @Test
    public void configResponseEndsInOnReady() throws Exception {
        SplashActivity splash = startWaitingForConfig();
        JSONObject json = AdManagerTest.config();
        // IronSource interstitials stay on: their no-fill reloads must leave the splash's timed step to Home
        respond(splash, json);

        assertEquals(json.toString(), AdManager.preferences.getString("response", ""));
        // Handling the response clears need_internet in the same preferences the test set it in.
        assertFalse(splash.getSharedPreferences("ad_pref", 0).getBoolean("need_internet", true));
        // AdManager read the stored settings
        assertEquals("Admob,MoPub,IronSource", AdManager.preferences.getString("app_adPlatformSequence", ""));
        // These values come from AdManagerTest.config(); the app-open id lands in the
        // application's preferences, not AdManager's.
        assertEquals(1, AdManager.adShowStatus);
        assertEquals("admob-inter", AdManager.admobInterstitialId);
        assertEquals("admob-app", MyApplication.prefs.getString("app_openAd", ""));
        // the eight promoted apps: the first six and the rest
        assertEquals(8, SplashActivity.moreApps.size());
        assertEquals(6, SplashActivity.topApps.size());
        assertEquals(2, SplashActivity.remainingApps.size());
        // remainingApps keeps the response's order: the seventh app first, the eighth second.
        assertEquals("App 7", SplashActivity.remainingApps.get(0).name);
        assertEquals("com.example.app8", SplashActivity.remainingApps.get(1).packageName);

        // After a handled response the timed step still ends on Home.
        idleFor(3000);
        assertEquals(HomeActivity.class.getName(), startedScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void malformedResponseGoesOnToHome() throws Exception {
        SplashActivity splash = startWaitingForConfig();
        // A JSON object without the expected settings still lets the splash's timed step reach
        // Home.
        respond(splash, new JSONObject("{\"error\":\"bad request\"}"));
        idleFor(3000);
        assertEquals(HomeActivity.class.getName(), startedScreen(splash));
    }
}
