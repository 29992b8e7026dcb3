/*
 * Click handler that moves the crop start back by one pixel. It then refreshes the start-time
 * label, the selection-length label and the display.
 */
package app.dormetix.listeners;

import android.view.View;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Moves the crop start one step back.
 */
public final class StartDecrementClickListener implements View.OnClickListener {

    public final AudioCropActivity activity;

    public StartDecrementClickListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The start stops at 0: from 1 it steps to 0, and further clicks do nothing. Moving the
        // start back only widens the selection, so endPos needs no check.
        if (activity.startPos > 0) {

            activity.startPos--;

            activity.startTimeView.setText(activity.formatTime(activity.startPos));

            activity.totalDurationView.setText(
                    activity.formatTime(activity.endPos - activity.startPos)
            );

            activity.updateDisplay();
        }
    }
}
