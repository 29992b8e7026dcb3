package app.ui.listeners;

import android.view.View;

import com.dramerel.mp3cutter.Activity.PreviewVideoActivity;

import app.ads.AdManager;
import app.media.MediaHelper;

/**
 * Shows an interstitial, then returns to the home screen.
 */
public final class PreviewVideoExitClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;
    /**
     * Creates the listener tied to a specific preview activity.
     *
     * @param activity preview activity
     */
    public PreviewVideoExitClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }
    /**
     * Navigation happens in ReturnHomeAndFinishAction once the interstitial flow ends;
     * innerClickCount is handed to the ad manager unchanged.
     */
    @Override
    public final void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        AdManager.getInstance(activity).showInterstitial(new ReturnHomeAndFinishAction(activity), AdManager.innerClickCount);
    }
}
