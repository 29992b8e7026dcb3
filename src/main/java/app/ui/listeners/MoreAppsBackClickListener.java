package app.ui.listeners;

import android.view.View;

import com.dramerel.mp3cutter.Activity.MoreAppActivity;

import app.media.MediaHelper;

/**
 * Provides back navigation for the "More Apps" screen with a touch animation.
 */
public final class MoreAppsBackClickListener implements View.OnClickListener {
    public final MoreAppActivity activity;

    /**
     * @param activity the More Apps activity
     */
    public MoreAppsBackClickListener(MoreAppActivity activity) {
        this.activity = activity;
    }

    /**
     * The bounce starts first, then the activity's normal back handling runs.
     */
    @Override
    public final void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        activity.onBackPressed();
    }
}
