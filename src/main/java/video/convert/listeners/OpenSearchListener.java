/*
 * Click listener that switches the gallery into search mode: it shows the search layout and
 * results, hides the header, video and folder lists, and fills the search adapter from the current
 * video cursor.
 */
package video.convert.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public class OpenSearchListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public OpenSearchListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        this.activity.searchLayout.setVisibility(View.VISIBLE);
        this.activity.searchList.setVisibility(View.VISIBLE);
        this.activity.headerLayout.setVisibility(View.GONE);
        this.activity.videoList.setVisibility(View.GONE);
        this.activity.folderList.setVisibility(View.GONE);
        MergeVideoGalleryActivity mergeVideoGalleryActivity = this.activity;
        // The results start from the cursor the video list already holds, so the current videos
        // show before anything is typed.
        mergeVideoGalleryActivity.searchAdapter.setCursor(mergeVideoGalleryActivity.videoCursor);
        this.activity.searchAdapter.notifyDataSetChanged();
    }
}
