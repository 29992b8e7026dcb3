package com.dramerel.mp3cutter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void foregroundAsksForAnAppOpenAdAndShowsNone() {
        // the manifest provider that starts ProcessLifecycleOwner (Robolectric creates none)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppOpenManager manager = new AppOpenManager(app);
        assertNull(manager.loadCallback);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ON_START asked the stand-in for an ad
        assertNotNull(manager.loadCallback);
        assertSame(activity, manager.currentActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // no fill: nothing held, nothing shown
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
    }
}
