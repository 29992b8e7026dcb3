/*
 * Connects the range seek bar's thumb events to the converter. While a thumb moves, its index and
 * value go to onRangeChanged, and when it is released startPlayback is called. The start and
 * touch-end events do nothing.
 */
package app.convert.listener;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer.RangeSeekBarView;

public class RangeChangeListener implements ThumbMoveListener {
    @Override
    public void onRangeStart(RangeSeekBarView rangeSeekBarView, int index, float number) {

    }

    @Override
    public void onRangeMove(RangeSeekBarView rangeSeekBarView, int index, float number) {
        // The index picks the thumb: 0 is the start and 1 is the end, as the step buttons also
        // pass.
        this.converter.onRangeChanged(index, number);
    }

    @Override
    public void onRangeTouchEnd(RangeSeekBarView rangeSeekBarView, int index, float number) {

    }

    @Override
    public void onRangeReleased(RangeSeekBarView rangeSeekBarView, int index, float number) {
        this.converter.startPlayback();
    }

    private final ConvertVideoToAudio converter;

    public RangeChangeListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
