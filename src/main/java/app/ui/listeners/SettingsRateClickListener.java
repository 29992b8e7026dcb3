/*
 * Opens this app's store listing through a VIEW intent after a bounce on the tapped row.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramerel.mp3cutter.Activity.SettingsActivity;

import app.media.MediaHelper;

/**
 * Opens this package's store listing from the settings "Rate us" row.
 */
public final class SettingsRateClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsRateClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        // The id comes from getPackageName, so each build opens its own listing.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // No handler check is made; if nothing handles the VIEW intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
    }
}
