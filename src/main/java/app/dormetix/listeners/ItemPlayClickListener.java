/*
 * Plays this row's file on the static player that every row shares. Any earlier player is released
 * first, so only one file plays at a time; then a new player is created, prepared and started. The
 * row switches to the playing state, and selectedPosition records the row.
 */
package app.dormetix.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

import java.io.File;
import java.io.IOException;

/**
 * Plays one chosen file; all rows share the screen's one static player.
 */
public class ItemPlayClickListener implements View.OnClickListener {

    public final ShowSelectedAudioActivity.SelectedAudioAdapter adapter;
    /**
     * Fixed when the listener is built, so it stays correct only while rows are rebound after each
     * move or delete, as ItemSwapCallback.clearView and ItemDeleteClickListener do.
     */
    public final int position;
    public final File file;
    public final ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder;

    public ItemPlayClickListener(ShowSelectedAudioActivity.SelectedAudioAdapter adapter, int position, File file,
                                 ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Set before loading, so selectedPosition names this row even if the file fails to load.
        adapter.activity.selectedPosition = this.position;
        if (ShowSelectedAudioActivity.mediaPlayer != null) {
            ShowSelectedAudioActivity.mediaPlayer.release();
        }
        ShowSelectedAudioActivity.mediaPlayer = new MediaPlayer();
        try {
            ShowSelectedAudioActivity.mediaPlayer.setDataSource(this.file.getAbsolutePath());
            // prepare runs on the UI thread and blocks until the file is ready. An IOException is
            // only printed, and the row still switches to the playing state below.
            ShowSelectedAudioActivity.mediaPlayer.prepare();
            ShowSelectedAudioActivity.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.holder.playButton.setVisibility(View.GONE);
        this.holder.pauseButton.setVisibility(View.VISIBLE);
        this.holder.playAnimation.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }
}
