package app.convert.listener;

import com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer.RangeSeekBarView;

/**
 * Receives the range bar's thumb events: index 0 is the start thumb, 1 the end thumb, and the value
 * is in percent of the video.
 */
public interface ThumbMoveListener {
    void onRangeStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onRangeMove(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onRangeTouchEnd(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onRangeReleased(RangeSeekBarView rangeSeekBarView, int index, float value);
}
