/*
 * Click listener for a row's more button in the selected-video list, showing a popup with edit and
 * remove actions. Edit opens the single-video conversion screen for the row's path with the
 * gallery's static flags. Remove takes the video out of MediaHelper's queued conversions, titles
 * and tracks. It then either closes the screen when this was the last track or refreshes the list
 * and its count title.
 */
package video.convert.listeners;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

public class VideoItemMenuListener implements View.OnClickListener {
    public final ShowSelectedVideoActivity.VideoAdapter adapterHolder;
    public final ShowSelectedVideoActivity.VideoAdapter.VideoViewHolder viewHolder;
    public final SelectedVideoItem selectedVideo;

    public VideoItemMenuListener(ShowSelectedVideoActivity.VideoAdapter videoAdapter, ShowSelectedVideoActivity.VideoAdapter.VideoViewHolder videoViewHolder, SelectedVideoItem selectedVideo) {
        this.adapterHolder = videoAdapter;
        this.viewHolder = videoViewHolder;
        this.selectedVideo = selectedVideo;
    }

    @Override
    public void onClick(View view) {
        // The popup uses the application context and is anchored to the row's more button rather
        // than the clicked view.
        PopupMenu popupMenu = new PopupMenu(this.adapterHolder.activity.getApplicationContext(), this.viewHolder.moreButton);
        popupMenu.inflate(R.menu.video_option);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // Items other than edit and remove fall through, and every path returns false.
                if (itemId != R.id.edit_item) {
                    if (itemId == R.id.remove_item) {
                        // The queued conversion of this video goes too, so it is not converted.
                        for (int i = MediaHelper.getInstance().audioItems.size() - 1; i >= 0; i--) {
                            if (MediaHelper.getInstance().audioItems.get(i).inputPath.equals(VideoItemMenuListener.this.selectedVideo.path)) {
                                MediaHelper.getInstance().audioItems.remove(i);
                            }
                        }
                        // Removing the last selected video closes the screen
                        if (MediaHelper.getInstance().tracks.size() == 1) {
                            // titles holds paths and tracks holds items, so each list is removed
                            // from by its own key.
                            MediaHelper.getInstance().titles.remove(VideoItemMenuListener.this.selectedVideo.path);
                            MediaHelper.getInstance().tracks.remove(VideoItemMenuListener.this.selectedVideo);
                            VideoItemMenuListener.this.adapterHolder.activity.finish();
                        } else {
                            MediaHelper.getInstance().titles.remove(VideoItemMenuListener.this.selectedVideo.path);
                            MediaHelper.getInstance().tracks.remove(VideoItemMenuListener.this.selectedVideo);
                            VideoItemMenuListener.this.adapterHolder.notifyDataSetChanged();
                            // Example: removing one of three tracks sets the title to 2 File to
                            // Convert.
                            VideoItemMenuListener.this.adapterHolder.activity.tvTitle.setText(MediaHelper.getInstance().tracks.size() + " File to Convert");
                        }
                    }
                } else {
                    Intent intent = new Intent(VideoItemMenuListener.this.adapterHolder.activity, ConvertVideoToAudioActivity.class);
                    intent.putExtra("path", VideoItemMenuListener.this.selectedVideo.path);
                    intent.putExtra("isFromTrim", MergeVideoGalleryActivity.fromTrim);
                    intent.putExtra("isFromMultiple", MergeVideoGalleryActivity.isFromMultiple);
                    VideoItemMenuListener.this.adapterHolder.activity.startActivity(intent);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }
}
