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
        // Enters search mode: the search views are shown and the gallery views are hidden.
        MediaHelper.getInstance().animateBounce(view);
        this.activity.searchLayout.setVisibility(0);
        this.activity.searchList.setVisibility(0);
        this.activity.headerLayout.setVisibility(8);
        this.activity.videoList.setVisibility(8);
        this.activity.folderList.setVisibility(8);
        MergeVideoGalleryActivity mergeVideoGalleryActivity = this.activity;
        // The search adapter takes the current video cursor, so the list starts with what the
        // gallery showed before any text is typed.
        mergeVideoGalleryActivity.searchAdapter.setCursor(mergeVideoGalleryActivity.videoCursor);
        this.activity.searchAdapter.notifyDataSetChanged();
    }
}
