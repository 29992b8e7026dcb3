/*
 * Robolectric tests check that MoreAppActivity shows the first six apps in one grid and any
 * remaining apps in a second grid whose layout is hidden when none remain, that a cell opens its
 * app's store page, and that back finishes the screen. apps(n) fills the three static lists in
 * SplashActivity before the activity is built, and setUp clears AdManager.instance first.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.MoreAppInfo;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    @Before
    public void setUp() {
        AdManager.instance = null;
    }

    /** The lists as the splash splits them: the first six, then the rest. */
    static void apps(int n) {
        List<MoreAppInfo> all = new ArrayList<>();
        for (int i = 0; i < n; i++)
            all.add(new MoreAppInfo("" + i, "App " + i, "com.example.app" + i, "", "1"));
        SplashActivity.moreApps = all;
        // Math.min keeps both ranges valid when n is six or fewer: for n = 8 top gets apps 0 to 5
        // and the rest gets 6 and 7; for n = 6 the rest is subList(6, 6), which is empty.
        SplashActivity.topApps = new ArrayList<>(all.subList(0, Math.min(6, n)));
        SplashActivity.remainingApps = new ArrayList<>(all.subList(Math.min(6, n), n));
    }

    @Test
    public void twoGridsWhenMoreThanSixApps() {
        apps(8);
        MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        GridView top = a.findViewById(R.id.gridview), rest = a.findViewById(R.id.gridview2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout).getVisibility());
        assertEquals(6, top.getAdapter().getCount());
        assertEquals(2, rest.getAdapter().getCount());

        ListAdapter ad = rest.getAdapter();
        // Position 1 of the second grid is overall app 7, because the first six sit in the top
        // grid.
        View cell = ad.getView(1, null, rest);
        assertEquals("App 7", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        cell.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app7",
                shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.image_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneGridForSixApps() {
        apps(6);
        MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // With six apps the second grid's layout is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout).getVisibility());
        assertEquals(6, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
