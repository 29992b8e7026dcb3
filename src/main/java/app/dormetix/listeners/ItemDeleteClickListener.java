package app.dormetix.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

import java.io.File;

/**
 * Removes one chosen file from the merge: from both shared lists, so they stay in step.
 */
public class ItemDeleteClickListener implements View.OnClickListener {

    public final ShowSelectedAudioActivity.SelectedAudioAdapter adapter;
    public final ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder;
    public final File file;

    public ItemDeleteClickListener(ShowSelectedAudioActivity.SelectedAudioAdapter adapter,
                                   ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder, File file) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
    }

    /** Playback stops too, since the rows after this one move up. */
    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (ShowSelectedAudioActivity.mediaPlayer != null) {
            ShowSelectedAudioActivity.mediaPlayer.release();
        }
        adapter.activity.selectedPosition = -1;
        MediaHelper.getInstance().videoItems.remove(position);
        MediaHelper.getInstance().paths.remove(position);
        adapter.activity.titleText.setText(MediaHelper.getInstance().videoItems.size() + " File to Merge");
        adapter.notifyDataSetChanged();
    }
}
