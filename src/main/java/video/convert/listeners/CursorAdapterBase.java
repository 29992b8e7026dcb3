package video.convert.listeners;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one row per cursor row, bound by bindView.
 */
public abstract class CursorAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;

    public CursorAdapterBase(Context context, Cursor cursor) {
        this.cursor = cursor;
    }

    public abstract void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor, int position);

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        cursor.moveToPosition(position);
        bindView(viewHolder, cursor, position);
    }

    /**
     * Puts the new cursor in place and returns the old one without closing it: a gallery's main
     * and search lists start on the same cursor. Callers call notifyDataSetChanged themselves.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        return old;
    }

    public Cursor setCursor(Cursor newCursor) {
        return swapCursor(newCursor);
    }
}
