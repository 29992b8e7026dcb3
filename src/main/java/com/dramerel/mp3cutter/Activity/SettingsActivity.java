/*
 * Shows the settings screen: onCreate binds the option rows and back icon, asks AdManager to load
 * a native ad into the banner container with the no-space text view passed alongside, writes the
 * installed version name into the version label, then hands each row and the back icon to its own
 * listener object, each built with this activity.
 */
package com.dramerel.mp3cutter.Activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerel.mp3cutter.ringtonemaker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ui.listeners.SettingsBackClickListener;
import app.ui.listeners.SettingsMoreAppsClickListener;
import app.ui.listeners.SettingsRateClickListener;
import app.ui.listeners.SettingsShareClickListener;

public class SettingsActivity extends AppCompatActivity {

    public LinearLayout layoutGift, layoutRateUs, layoutShare;
    public ImageView ivBack;
    public TextView textVersion;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        layoutGift = findViewById(R.id.layoutGift);
        layoutRateUs = findViewById(R.id.layoutRateUs);
        layoutShare = findViewById(R.id.layoutShare);
        ivBack = findViewById(R.id.ivBack);
        textVersion = (TextView) findViewById(R.id.textVersion);
        PreferenceManager.getDefaultSharedPreferences(this);

        AdManager.getInstance(SettingsActivity.this).loadNative(findViewById(R.id.banner_container), findViewById(R.id.txtNoSpace), AdManager.admobNativeId, AdManager.mopubNativeId);

        try {
            // Flags 0 ask only for basic package data; any failure, including a missing package,
            // is printed and the label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            // No space follows the colon, so a versionName of "2.1" shows as "Version :2.1".
            textVersion.setText("Version :" + version);


        } catch (Exception e) {
            e.printStackTrace();
        }

        layoutGift.setOnClickListener(new SettingsMoreAppsClickListener(this));
        layoutRateUs.setOnClickListener(new SettingsRateClickListener(this));
        layoutShare.setOnClickListener(new SettingsShareClickListener(this));
        ivBack.setOnClickListener(new SettingsBackClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
