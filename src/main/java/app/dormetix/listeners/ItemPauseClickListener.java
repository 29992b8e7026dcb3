/*
 * Releases the shared static player, sets selectedPosition to -1, switches this row's buttons back
 * to the play state, and then asks the adapter to rebind its rows.
 */
package app.dormetix.listeners;

import android.view.View;

import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

/**
 * Stops the chosen file that is playing.
 */
public class ItemPauseClickListener implements View.OnClickListener {

    public final ShowSelectedAudioActivity.SelectedAudioAdapter adapter;
    public final ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder;

    public ItemPauseClickListener(ShowSelectedAudioActivity.SelectedAudioAdapter adapter,
                                  ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The player is released, not paused, so it cannot resume; ItemPlayClickListener creates a
        // new player on the next play.
        if (ShowSelectedAudioActivity.mediaPlayer != null) {
            ShowSelectedAudioActivity.mediaPlayer.release();
        }
        adapter.activity.selectedPosition = -1;
        // These visibility changes show at once; the rebind below then redraws every row through
        // the adapter's own binding.
        this.holder.pauseButton.setVisibility(View.GONE);
        this.holder.playAnimation.setVisibility(View.GONE);
        this.holder.playButton.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
