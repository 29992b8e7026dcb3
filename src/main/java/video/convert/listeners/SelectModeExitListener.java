/*
 * Click listener that leaves multi-select in the gallery: it restores options and back, hides the
 * close button and selection bar, and drops the whole selection.
 */
package video.convert.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

import java.util.ArrayList;

public class SelectModeExitListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public SelectModeExitListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        this.activity.optionLayout.setVisibility(View.VISIBLE);
        this.activity.backImage.setVisibility(View.VISIBLE);
        this.activity.closeImage.setVisibility(View.GONE);
        this.activity.selectLayout.setVisibility(View.GONE);
        this.activity.selectedCountText.setText("(0/15)");
        // Fresh lists replace the shared selection, so tracks and titles both hold zero entries
        // and match the (0/15) counter.
        MediaHelper.getInstance().tracks = new ArrayList();
        MediaHelper.getInstance().titles = new ArrayList();
        this.activity.videoAdapter.notifyDataSetChanged();
        MergeVideoGalleryActivity.isFromMultiple = Boolean.valueOf(false);
    }
}
