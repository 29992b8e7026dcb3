/*
 * Handles a successful config response: it cancels the splash timeout, marks the splash as
 * connected and closes the retry dialog. It then stores the whole response and the chosen settings
 * and reports to the callback. A response without an APP_SETTINGS object ends in onContinue, as a
 * request error does.
 */
package app.ads.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.pesonal.adsdk.ADS_SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdManager;
import app.ads.SplashAdCallback;

/**
 * Keeps the config JSON (whole under "response", need_internet and MORE_APP in ad_pref) and tells
 * the splash how to go on: the new app's store page, ready, or on without a config.
 */
public class ConfigResponseListener implements Response.Listener<JSONObject> {

    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final SplashAdCallback callback;
    public final ADS_SplashActivity splash;
    public ConfigResponseListener(Activity activity, SharedPreferences.Editor editor, Dialog dialog, SplashAdCallback callback, ADS_SplashActivity splash, int timer)
    {
        this.editor = editor;
        this.dialog = dialog;
        this.callback = callback;
        this.splash = splash;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Removes the pending timeout task so it cannot show the retry dialog after a reply has
        // arrived.
        splash.handler.removeCallbacks(splash.timeoutRunnable);
        splash.isConnected = true;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            JSONObject appSettings = response.getJSONObject("APP_SETTINGS");
            // The full JSON goes into AdManager.preferences under "response", which is a different
            // store from the ad_pref editor below. This write runs only after APP_SETTINGS has
            // been found.
            AdManager.preferences.edit().putString("response", response.toString()).apply();
            JSONArray moreApps = response.optJSONArray("MORE_APP");
            // need_internet is true only when app_needInternet is exactly 1; a missing key reads
            // as 0, which gives false.
            editor.putBoolean("need_internet", appSettings.optInt("app_needInternet") == 1);
            // A missing MORE_APP array is stored as "[]", so readers always find a JSON array.
            editor.putString("MORE_APP", moreApps != null ? moreApps.toString() : "[]");
            editor.apply();
            String newPackageName = appSettings.optString("app_newPackageName");
            // Redirect happens only when the status is 1 and a package name is present; for
            // example, package com.example.app gives the store URL for id com.example.app.
            if (appSettings.optInt("app_redirectOtherAppStatus") == 1 && !newPackageName.isEmpty()) {
                callback.onNewAppAvailable("https://play.google.com/store/apps/details?id=" + newPackageName);
            } else {
                callback.onReady();
            }
        } catch (JSONException e) {
            callback.onContinue();
        }
    }
}
