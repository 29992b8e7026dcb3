package app.dormetix.listeners;

import android.view.MotionEvent;
import android.view.VelocityTracker;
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
     * actions return false. The helper's state is reset only when the row's parent is helper.r.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            d.t.c.n helper = adapter.activity.itemTouchHelper;

            if ((helper.m_2.d(helper.r, holder) & 16711680) != 0) {

                handled = true;
            }

            if (handled && holder.itemView.getParent() == helper.r) {

                // Any earlier VelocityTracker is recycled before a fresh one is obtained, so only
                // one is held at a time.
                VelocityTracker tracker = helper.t;
                if (tracker != null) {
                    tracker.recycle();
                }

                helper.t = VelocityTracker.obtain();

                helper.i = 0;

                helper.h = 0;

                helper.r(holder, 2);
            }

            handled = true;
        }

        return handled;
    }
}
