/*
 * Handles a tap on a whole audio row in one of two modes, chosen by fromCutter. When fromCutter is
 * false, the tap toggles the row's checkbox and adds or removes the file in MediaHelper's
 * videoItems and paths lists. The tvSelect label then shows the count as "N FILES". When
 * fromCutter is true, playback is stopped and AudioCropActivity opens for the file.
 */
package app.dormetix.listeners;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

/**
 * Outer click listener for a whole audio row.
 */
public class RowClickListener implements View.OnClickListener {

    public final MergeAudioGalleryActivity.AudioAdapter adapter;
    public final MergeAudioGalleryActivity.AudioAdapter.AudioViewHolder holder;
    public final String path;
    public final AudioFileInfo info;
    public final String duration;

    public RowClickListener(MergeAudioGalleryActivity.AudioAdapter adapter,
                            MergeAudioGalleryActivity.AudioAdapter.AudioViewHolder holder,
                            String path,
                            AudioFileInfo info,
                            String duration) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
        this.info = info;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        // Selection mode: each tap flips the checkbox, and both branches return before the
        // crop-screen code below.
        if (!this.adapter.activity.fromCutter) {
            if (this.holder.checkBox.isChecked()) {
                this.holder.checkBox.setChecked(false);
                // Entries are matched by their path string. The same path is then removed from
                // paths, so both lists shrink together.
                for (int j = 0; j < MediaHelper.getInstance().videoItems.size(); j++) {
                    if (this.path.equals(MediaHelper.getInstance().videoItems.get(j).path)) {
                        MediaHelper.getInstance().videoItems.remove(j);
                    }
                }
                MediaHelper.getInstance().paths.remove(this.path);
                MediaHelper.getInstance().videoItems.size();
                MediaHelper.getInstance().paths.size();
                // The label shows videoItems' size. After removing one of 4 selected files, it
                // reads "3 FILES".
                TextView textView = this.adapter.activity.tvSelect;
                StringBuilder sb = new StringBuilder();
                sb.append(MediaHelper.getInstance().videoItems.size());
                sb.append(" FILES");
                textView.setText(sb.toString());
                return;
            }
            // A newly checked row appends its info and path to the two lists in the same order.
            this.holder.checkBox.setChecked(true);
            MediaHelper.getInstance().videoItems.add(this.info);
            MediaHelper.getInstance().paths.add(this.path);
            MediaHelper.getInstance().videoItems.size();
            MediaHelper.getInstance().paths.size();
            TextView textView2 = this.adapter.activity.tvSelect;
            StringBuilder sb2 = new StringBuilder();
            // The count comes from videoItems; with 2 files already selected, this tap makes it "3
            // FILES".
            sb2.append(MediaHelper.getInstance().videoItems.size());
            sb2.append(" FILES");
            textView2.setText(sb2.toString());
            return;
        }
        // Crop mode: any playing audio is released before leaving the gallery.
        MediaPlayer mediaPlayer = MergeAudioGalleryActivity.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Clears the playing row and resets this row's icons before the crop screen opens.
        this.adapter.activity.selectedPosition = -1;
        // The same states the play and stop listeners set.
        this.holder.imgPause.setVisibility(View.GONE);
        this.holder.ivPlay.setVisibility(View.GONE);
        this.holder.imgPlay.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
        // AudioCropActivity receives the file as "audioPath" and the row's duration text as
        // "tv_duration".
        Intent intent = new Intent(this.adapter.activity, AudioCropActivity.class);
        intent.putExtra("audioPath", this.path);
        intent.putExtra("tv_duration", this.duration);
        this.adapter.activity.startActivity(intent);
    }
}
