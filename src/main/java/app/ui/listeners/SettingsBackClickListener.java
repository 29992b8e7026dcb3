package app.ui.listeners;

import android.view.View;

import com.dramerel.mp3cutter.Activity.SettingsActivity;

import app.media.MediaHelper;

/**
 * Animates the back button before closing the settings screen.
 */
public final class SettingsBackClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Creates the listener for a specific settings activity instance.
     *
     * @param activity activity hosting the settings layout
     */
    public SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    /**
     * Bounces the button, then runs the activity's back handling, the same pattern as the preview
     * and More Apps back buttons.
     */
    @Override
    public final void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        activity.onBackPressed();
    }
}
