/*
 * Click listener for a row of the folder list. It reloads the gallery's video cursor for the
 * chosen folder, or for all videos when the last row is tapped. It then swaps the folder list out
 * for the video list. The new cursor is stored in the activity and handed to the video adapter,
 * and the list shows the new query once notified.
 */
package video.convert.listeners;

import android.database.Cursor;
import android.view.View;

import app.convert.listener.MediaLabels;
import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

import java.io.File;

public class FolderFilterListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity.FolderAdapter folderHolder;
    public final MediaLabels folderEntry;
    public final int position;

    public FolderFilterListener(MergeVideoGalleryActivity.FolderAdapter folderAdapter, int position, MediaLabels folderEntry) {
        this.folderHolder = folderAdapter;
        this.position = position;
        this.folderEntry = folderEntry;
    }

    @Override
    public void onClick(View view) {
        MergeVideoGalleryActivity fileAccess = this.folderHolder.activity;
        Cursor queryVideos = null;
        // The last folder entry stands for all videos
        if (this.position == MediaHelper.getInstance().folderItems.size() - 1) {
            fileAccess.folderNameText.setText("All Video");
            queryVideos = fileAccess.queryVideos(fileAccess, null);
        } else {
            fileAccess.folderNameText.setText(this.folderEntry.name);
            // folderFilter keeps the entry's type, which is also the directory path for the query;
            // the all-videos branch leaves the previous filter untouched.
            fileAccess.folderFilter = this.folderEntry.type;
            queryVideos = fileAccess.queryVideosInFolder(fileAccess.context, new File(this.folderEntry.type), "");
        }
        fileAccess.videoCursor = queryVideos;
        fileAccess.videoAdapter.setCursor(fileAccess.videoCursor);
        fileAccess.videoAdapter.notifyDataSetChanged();
        fileAccess.videoList.setVisibility(View.VISIBLE);
        fileAccess.folderList.setVisibility(View.GONE);
        fileAccess.searchLayout.setVisibility(View.GONE);
    }
}
