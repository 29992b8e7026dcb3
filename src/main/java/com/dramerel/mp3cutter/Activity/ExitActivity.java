package com.dramerel.mp3cutter.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the home exit dialog (ExitAppAction) after the interstitial. Home is still open
 * underneath, so this screen closes every screen of the app's task, itself included.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
