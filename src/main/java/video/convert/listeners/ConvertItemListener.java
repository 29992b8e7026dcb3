/*
 * Click listener for a row of the selected-video list that opens the single-video conversion
 * screen for the row's path, passing the gallery's static trim and multiple-selection flags as
 * intent extras.
 */
package video.convert.listeners;

import android.content.Intent;
import android.view.View;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

public class ConvertItemListener implements View.OnClickListener {
    public final ShowSelectedVideoActivity.VideoAdapter adapterHolder;
    public final SelectedVideoItem selectedVideo;

    public ConvertItemListener(ShowSelectedVideoActivity.VideoAdapter videoAdapter, SelectedVideoItem selectedVideo) {
        this.adapterHolder = videoAdapter;
        this.selectedVideo = selectedVideo;
    }

    @Override
    public void onClick(View view) {
        // The adapter's activity serves as both the intent context and the launcher, so the
        // adapter must hold a live activity.
        Intent intent = new Intent(this.adapterHolder.activity, ConvertVideoToAudioActivity.class);
        intent.putExtra("path", this.selectedVideo.path);
        intent.putExtra("isFromTrim", MergeVideoGalleryActivity.fromTrim);
        intent.putExtra("isFromMultiple", MergeVideoGalleryActivity.isFromMultiple);
        this.adapterHolder.activity.startActivity(intent);
    }
}
