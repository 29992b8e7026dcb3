package app.dormetix.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

/**
 * Starts a drag of the selected audio row on touch down.
 */
public final class DragTouchListener implements View.OnTouchListener {

    public final ShowSelectedAudioActivity.SelectedAudioAdapter adapter;
    public final ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder;

    public DragTouchListener(
            ShowSelectedAudioActivity.SelectedAudioAdapter adapter,
            ShowSelectedAudioActivity.SelectedAudioAdapter.SelectedAudioViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * ACTION_DOWN always returns true so the row receives the rest of the gesture, and other
     * actions return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            adapter.activity.itemTouchHelper.startDrag(holder);

            handled = true;
        }

        return handled;
    }
}
