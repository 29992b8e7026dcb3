/*
 * Shows an app-open ad whenever the whole app returns to the foreground. The constructor registers
 * the object for activity callbacks, which keep the latest started or resumed activity, and for
 * process lifecycle events. On ON_START it either shows a cached ad on that activity or starts a
 * new load. A load stores the returned ad and its load time, and an ad counts as available only
 * within four hours of loading. The ad unit id is read from the shared preferences that
 * MyApplication opens, so those must exist first.
 */
package com.dramerel.mp3cutter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.appopen.AppOpenAdCallback;

public class AppOpenManager  implements  LifecycleObserver,Application.ActivityLifecycleCallbacks{
    /**
     * Checked before an ad is shown; this class only reads it.
     */
    public static boolean isShowingAd=false;
    public AppOpenAd appOpenAd=null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    public final MyApplication application;
    public long loadTime = 0;
    public AppOpenManager(MyApplication myApplication){
        this.application=myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    public void loadAd(){
        if(isAdAvailable()){
            return;
        }
        loadCallback=new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(Object o) {
              AppOpenAd object = (AppOpenAd) o;
                appOpenAd=object;
                loadTime = new Date().getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = (AdRequest)(new AdRequest.Builder()).build();
        MyApplication.prefs.getString("app_openAd","");
        AppOpenAd.load(this.application, MyApplication.prefs.getString("app_openAd",""), request, 1, this.loadCallback);
    }
    public boolean isAdAvailable() {
        boolean available;
        if (this.appOpenAd != null) {
            // 14,400,000 ms is 4 × 60 × 60 × 1000, so an ad loaded 3.9 hours ago is still shown
            // and one loaded 4 hours ago is not.
            long now = (new Date()).getTime();
            // a loaded ad is only used for four hours
            if (now - loadTime < 14400000L) {
                available = true;
                return available;
            }
        }
        available = false;
        return available;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && isAdAvailable()) {
            AppOpenAdCallback  fullScreenContentCallback1 = new  AppOpenAdCallback (this);
            appOpenAd.show(this.currentActivity,  fullScreenContentCallback1);
        } else {
            loadAd();
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Keeps the latest started or resumed activity as the one onStart shows the ad on.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even if another one is in front, until the
        // next start or resume sets it again.
        this.currentActivity = null;
    }
}
