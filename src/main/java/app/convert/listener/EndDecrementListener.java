/*
 * Moves the end thumb of the range bar one unit left on each click. It refuses to bring the end
 * within six units of the start thumb.
 */
package app.convert.listener;

import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class EndDecrementListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        float end = this.converter.endPercent;
        float start = this.converter.startPercent;
        // With a start of 10, an end of 16.5 steps to 15.5, but an end of 16 is not above 16, so
        // the click changes nothing.
        if (end > start + 6.0f) {
            this.converter.endPercent = end - 1.0f;
            // Index 1 is the end thumb. The converter is told of the new value before the bar's
            // thumb is moved to match it.
            this.converter.onRangeChanged(1, this.converter.endPercent);
            this.converter.rangeSeekBar.setThumbValue(1, this.converter.endPercent);
        }
    }

    private final ConvertVideoToAudio converter;

    public EndDecrementListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
