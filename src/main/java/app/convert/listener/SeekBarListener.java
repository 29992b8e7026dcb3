/*
 * Connects a playback seek bar to the converter. Progress changes are passed on together with
 * whether the user made them. A touch pauses the video and shows the play icon, and letting go
 * seeks to the bar's progress.
 */
package app.convert.listener;

import android.view.View;
import android.widget.SeekBar;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
        this.converter.onSeekProgress(progress, isUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pending messages with what 2 are dropped before the pause, so none is handled while the
        // user drags.
        this.converter.handler.removeMessages(2);
        this.converter.videoView.pause();
        this.converter.playIcon.setVisibility(View.VISIBLE);
        this.converter.updateTimeline(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is made only once the drag ends, using the bar's final progress.
        this.converter.seekToProgress(seekBar);
    }

    private final ConvertVideoToAudio converter;

    public SeekBarListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
