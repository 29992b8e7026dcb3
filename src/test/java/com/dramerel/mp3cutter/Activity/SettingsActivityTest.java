/*
 * Robolectric checks of the settings screen: it reads the version row, then clicks the gift, rate,
 * share and back rows in turn and inspects the toast shown or the intent each click starts.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import app.ads.MoreAppInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Both are static, so promoted apps or an ad manager left by another test in the same JVM
        // would change what the gift row does.
        SplashActivity.moreApps.clear();
        AdManager.instance = null;
    }

    @Test
    public void rowsOfTheSettingsScreen() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version :1.0", ((TextView) s.findViewById(R.id.textVersion)).getText().toString());

        // With the promoted-app list empty, the gift row only shows a toast and starts no
        // activity.
        s.findViewById(R.id.layoutGift).performClick();
        assertEquals("No More Apps Found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // One promoted app is enough for the same row to open the more-apps screen.
        SplashActivity.moreApps.add(new MoreAppInfo("1", "Alpha", "com.example.alpha", "", "1"));
        s.findViewById(R.id.layoutGift).performClick();
        assertEquals(MoreAppActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s.findViewById(R.id.layoutRateUs).performClick();
        Intent rate = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the store page built from the running package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + s.getPackageName(), rate.getDataString());

        s.findViewById(R.id.layoutShare).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row wraps a plain-text intent in a chooser, and Android's chooser carries that
        // inner intent as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + s.getPackageName()));

        // The back arrow finishes the screen and starts nothing.
        s.findViewById(R.id.ivBack).performClick();
        assertTrue(s.isFinishing());
    }
}
