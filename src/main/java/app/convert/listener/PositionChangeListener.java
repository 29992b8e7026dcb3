package app.convert.listener;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class PositionChangeListener implements ValueChangeListener {
    public PositionChangeListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }

    @Override
    public void updateProgress(int left, int right, float number) {
        // Only the left value drives seeking. The right value and number are not used.
        this.converter.onPlaybackTick(left);
    }

    private final ConvertVideoToAudio converter;
}
