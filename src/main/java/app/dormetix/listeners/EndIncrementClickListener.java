/*
 * Click handler that moves the crop end forward by one pixel. It then refreshes the end-time
 * label, the selection-length label and the display.
 */
package app.dormetix.listeners;

import android.view.View;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Moves the crop end one step forward, up to the end of the audio.
 */
public final class EndIncrementClickListener implements View.OnClickListener {

    public final AudioCropActivity activity;

    public EndIncrementClickListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The end stops at maxPosition. With maxPosition 500, an endPos of 499 becomes 500, and
        // further clicks do nothing.
        if (activity.endPos < activity.maxPosition) {

            activity.endPos++;

            activity.endTimeView.setText(activity.formatTime(activity.endPos));

            activity.totalDurationView.setText(
                    activity.formatTime(activity.endPos - activity.startPos)
            );

            activity.updateDisplay();
        }
    }
}
