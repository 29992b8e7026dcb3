package app.ui.listeners;

import android.view.View;

import com.dramerel.mp3cutter.Activity.PreviewVideoActivity;

import app.media.MediaHelper;

/**
 * Wires the back button in the preview screen with an animated bounce.
 */
public final class PreviewVideoBackClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;
    /**
     * Builds the listener tied to a preview activity instance.
     *
     * @param activity preview activity
     */
    public PreviewVideoBackClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }
    /**
     * Unlike the exit button, back shows no interstitial; it only bounces the view and runs the
     * activity's back handling.
     */
    @Override
    public final void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        activity.onBackPressed();
    }
}
