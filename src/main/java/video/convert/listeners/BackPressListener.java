/*
 * Click listener that hands a tap to the gallery activity's own back handling, so the view acts
 * like the system back button.
 */
package video.convert.listeners;

import android.view.View;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public final class BackPressListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public BackPressListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
