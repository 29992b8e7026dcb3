package app.dormetix.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

import java.util.Collections;

/**
 * Drag to reorder the chosen audio: a move swaps the row in both shared lists, since paths is the
 * merge order.
 */
public final class ItemSwapCallback extends ItemTouchHelper.Callback {

    public final ShowSelectedAudioActivity.SelectedAudioAdapter adapter;

    public ItemSwapCallback(ShowSelectedAudioActivity.SelectedAudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(MediaHelper.getInstance().videoItems, from, to);
        Collections.swap(MediaHelper.getInstance().paths, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /** After the drop every row is bound again, so its listeners hold its new position. */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.notifyDataSetChanged();
    }
}
