/*
 * Opens the package-named private preferences before creating the ad manager, which reads them and
 * registers its own lifecycle callbacks.
 */
package com.dramerel.mp3cutter;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    public static SharedPreferences prefs;
    @Override
    public void onCreate() {
        super.onCreate();
        prefs=getSharedPreferences(getPackageName(),MODE_PRIVATE);
        AppOpenManager appOpenManager = new AppOpenManager(this);
    }
}
