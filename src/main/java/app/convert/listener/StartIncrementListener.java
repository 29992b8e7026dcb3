package app.convert.listener;

import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class StartIncrementListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        float start = this.converter.endPercent;
        float startThumb = this.converter.startPercent;
        // The start thumb advances only while the gap to the end exceeds 6. Start 10 with end 17
        // moves to 11; with end 16 it stays.
        if (start > startThumb + 6.0f) {
            ConvertVideoToAudio convertVideoToAudio = this.converter;
            convertVideoToAudio.startPercent = startThumb + 1.0f;
            // The stored value and the seek bar are updated together so they stay in step.
            convertVideoToAudio.onRangeChanged(0, convertVideoToAudio.startPercent);
            this.converter.rangeSeekBar.setThumbValue(0, this.converter.startPercent);
        }
    }

    private final ConvertVideoToAudio converter;

    public StartIncrementListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
