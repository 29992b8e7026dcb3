/*
 * Plays one list row's file through the static MergeAudioGalleryActivity.player and marks that row
 * as playing. The previous player is released and replaced with a new MediaPlayer, which is given
 * the path, prepared and started. On success the row's icons switch to the playing state and the
 * adapter refreshes. On IOException the selection is cleared instead.
 */
package app.dormetix.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

import java.io.IOException;

/**
 * Outer click listener for the play overlay of a list row.
 */
public class PlayClickListener implements View.OnClickListener {

    public final MergeAudioGalleryActivity.AudioAdapter adapter;
    public final int position;
    public final String path;
    public final MergeAudioGalleryActivity.AudioAdapter.AudioViewHolder holder;

    public PlayClickListener(
            MergeAudioGalleryActivity.AudioAdapter adapter,
            int position,
            String path,
            MergeAudioGalleryActivity.AudioAdapter.AudioViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // selectedPosition is set before playback starts, so the adapter refresh can mark this
        // row. The catch below resets it to -1 if the file cannot be played.
        adapter.activity.selectedPosition = this.position;
        // The earlier player is released before the static field is replaced, so its resources are
        // freed rather than left behind.
        if (com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player != null) {
            com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player.release();
        }
        com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player = new MediaPlayer();
        if (com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player != null) {
            try {
                com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player.setDataSource(this.path);
                // prepare() blocks the calling thread until the file is ready. On IOException the
                // trace is printed and no row is shown playing, since nothing plays.
                com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player.prepare();
                com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.player.start();
            } catch (IOException e) {
                e.printStackTrace();
                // -1 means no row is playing, so the refresh shows every row in its idle state.
                adapter.activity.selectedPosition = -1;
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
        // Shows the pause icon and ivPlay and hides the play icon for this row. This is the
        // reverse of what StopPlaybackClickListener sets.
        this.holder.imgPlay.setVisibility(View.GONE);
        this.holder.imgPause.setVisibility(View.VISIBLE);
        this.holder.ivPlay.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }
}
