package app.convert.listener;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class PositionChangeListener implements ValueChangeListener {
    public PositionChangeListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }

    @Override
    public void updateProgress(int positionMs, int durationMs, float percent) {
        // Only the position drives seeking. The duration and percent are not used.
        this.converter.onPlaybackTick(positionMs);
    }

    private final ConvertVideoToAudio converter;
}
