package video.convert.listeners;

import android.view.View;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public final class VisibilityToggleListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public VisibilityToggleListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MergeVideoGalleryActivity activity = this.activity;
        int visibility = activity.folderList.getVisibility();
        // Toggles the folder list: visible becomes gone, and any other state, including invisible,
        // becomes visible.
        activity.folderList.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
