/*
 * Click handler that releases the static MergeAudioGalleryActivity.player, clears the playing row
 * and returns this row's icons to the idle state.
 */
package app.dormetix.listeners;

import android.view.View;

import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

/**
 * Stops the currently playing audio.
 */
public class StopPlaybackClickListener implements View.OnClickListener {

    public final MergeAudioGalleryActivity.AudioAdapter adapter;
    public final MergeAudioGalleryActivity.AudioAdapter.AudioViewHolder holder;

    public StopPlaybackClickListener(
            MergeAudioGalleryActivity.AudioAdapter adapter,
            MergeAudioGalleryActivity.AudioAdapter.AudioViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (MergeAudioGalleryActivity.player != null) {
            MergeAudioGalleryActivity.player.release();
        }
        // -1 means no row is playing, so the adapter refresh redraws every row as idle.
        adapter.activity.selectedPosition = -1;
        this.holder.imgPause.setVisibility(View.GONE);
        this.holder.ivPlay.setVisibility(View.GONE);
        this.holder.imgPlay.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
