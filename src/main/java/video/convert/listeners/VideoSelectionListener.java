/*
 * Click listener for a gallery video row. In select mode it toggles the row's checkbox and keeps
 * MediaHelper's tracks (items) and titles (paths) in step. It caps the selection at 15 and shows
 * the count as (n/15). Outside select mode it opens the single-video conversion screen for the
 * row's path.
 */
package video.convert.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

public class VideoSelectionListener implements View.OnClickListener {
    public final String path;
    public final SelectedVideoItem selectedVideo;
    public final MergeVideoGalleryActivity.VideoCursorAdapter.VideoViewHolder viewHolder;
    public final MergeVideoGalleryActivity.VideoCursorAdapter adapter;

    public VideoSelectionListener(MergeVideoGalleryActivity.VideoCursorAdapter videoAdapter, MergeVideoGalleryActivity.VideoCursorAdapter.VideoViewHolder videoViewHolder, String path, SelectedVideoItem selectedVideo) {
        this.adapter = videoAdapter;
        this.viewHolder = videoViewHolder;
        this.path = path;
        this.selectedVideo = selectedVideo;
    }

    @Override
    public void onClick(View view) {
        TextView countText;
        StringBuilder stringBuilder;
        // Select mode is read from selectLayout's visibility, not from isFromMultiple.
        if (this.adapter.activity.selectLayout.getVisibility() == View.VISIBLE) {
            if (this.viewHolder.checkBox.isChecked()) {
                this.viewHolder.checkBox.setChecked(false);
                // Tracks are matched by path here, while titles below is matched by the path
                // string itself.
                for (int i = 0; i < MediaHelper.getInstance().tracks.size(); i++) {
                    if (this.path.equals(MediaHelper.getInstance().tracks.get(i).path)) {
                        MediaHelper.getInstance().tracks.remove(i);
                    }
                }
                MediaHelper.getInstance().titles.remove(this.path);
                MediaHelper.getInstance().tracks.size();
                MediaHelper.getInstance().titles.size();
                countText = this.adapter.activity.selectedCountText;
                stringBuilder = new StringBuilder();
            } else if (MediaHelper.getInstance().tracks.size() >= 15) {
                Toast.makeText(this.adapter.activity.getApplicationContext(), "You can select at most 15 video...", Toast.LENGTH_LONG).show();
                return;
            } else {
                this.viewHolder.checkBox.setChecked(true);
                // The item and its path are added together so tracks and titles keep the same
                // count.
                MediaHelper.getInstance().tracks.add(this.selectedVideo);
                MediaHelper.getInstance().titles.add(this.path);
                MediaHelper.getInstance().tracks.size();
                MediaHelper.getInstance().titles.size();
                countText = this.adapter.activity.selectedCountText;
                stringBuilder = new StringBuilder();
            }
            // Example: adding a third video shows (3/15).
            countText.setText(stringBuilder.append("(").append(MediaHelper.getInstance().tracks.size()).append("/15)").toString());
        } else {
            // Outside select mode a tap converts just this video, with the same extras as the
            // selected-video list uses.
            Intent intent = new Intent(this.adapter.activity, ConvertVideoToAudioActivity.class);
            intent.putExtra("path", this.path);
            intent.putExtra("isFromTrim", MergeVideoGalleryActivity.fromTrim);
            intent.putExtra("isFromMultiple", MergeVideoGalleryActivity.isFromMultiple);
            this.adapter.activity.startActivity(intent);
        }
    }
}
