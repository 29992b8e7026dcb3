/*
 * Click listener that turns on multi-select in the gallery: it shows the close button and
 * selection bar, hides options and back, resets the counter to zero of 15 and sets the static
 * isFromMultiple flag.
 */
package video.convert.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public class SelectModeEnterListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public SelectModeEnterListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        this.activity.closeImage.setVisibility(View.VISIBLE);
        this.activity.selectLayout.setVisibility(View.VISIBLE);
        this.activity.optionLayout.setVisibility(View.GONE);
        this.activity.backImage.setVisibility(View.GONE);
        this.activity.selectedCountText.setText("(0/15)");
        // Rebinding the rows lets them reflect the new select-mode state.
        this.activity.videoAdapter.notifyDataSetChanged();
        MergeVideoGalleryActivity.isFromMultiple = Boolean.valueOf(true);
    }
}
