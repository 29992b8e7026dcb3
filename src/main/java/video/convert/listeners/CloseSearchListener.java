/*
 * Click listener that leaves search mode in the gallery: it bounces the tapped view, brings back
 * the header and video list, and hides the folder list and search views.
 */
package video.convert.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public class CloseSearchListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public CloseSearchListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        this.activity.headerLayout.setVisibility(View.VISIBLE);
        this.activity.videoList.setVisibility(View.VISIBLE);
        this.activity.folderList.setVisibility(View.GONE);
        this.activity.searchLayout.setVisibility(View.GONE);
        this.activity.searchList.setVisibility(View.GONE);
        // If a SearchTextWatcher is attached to this field, clearing it runs that watcher's
        // empty-text branch.
        this.activity.searchEditText.setText("");
        this.activity.hideKeyboard();
    }
}
