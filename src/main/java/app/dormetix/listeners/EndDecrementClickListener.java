/*
 * Click handler that moves the crop end back by one pixel. It then refreshes the end-time label,
 * the selection-length label and the activity display.
 */
package app.dormetix.listeners;

import android.view.View;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Moves the crop end one step back, keeping it past the start.
 */
public final class EndDecrementClickListener implements View.OnClickListener {

    public final AudioCropActivity activity;

    public EndDecrementClickListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Keeps the end more than 20 past the start. With startPos 100, an endPos of 121 steps to
        // 120, and at 120 further clicks do nothing.
        if (activity.endPos > 0
                && activity.endPos > activity.startPos + 20) {

            activity.endPos--;

            activity.endTimeView.setText(activity.formatTime(activity.endPos));

            activity.totalDurationView.setText(
                    activity.formatTime(activity.endPos - activity.startPos)
            );

            activity.updateDisplay();
        }
    }
}
