package app.convert.listener;

import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class StartDecrementListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        float start = this.converter.startPercent;
        float min = this.converter.startOffset;
        // The start thumb steps left while it is above startOffset, and stops there: a start of
        // min + 0.5 ends at min.
        if (start > min) {
            this.converter.startPercent = Math.max(start - 1.0f, min);
            this.converter.onRangeChanged(0, this.converter.startPercent);
            this.converter.rangeSeekBar.setThumbValue(0, this.converter.startPercent);
        }
    }

    private final ConvertVideoToAudio converter;

    public StartDecrementListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
