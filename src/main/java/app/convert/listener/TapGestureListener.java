/*
 * A gesture callback that toggles the converter's playback on a single tap. GestureDetector
 * confirms a single tap only after ruling out a double tap.
 */
package app.convert.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public TapGestureListener(ConvertVideoToAudio convertVideoToAudio) {
        super();
        this.trimmer = convertVideoToAudio;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.trimmer.togglePlayback();
        // Returning true marks the confirmed tap as consumed.
        return true;
    }

    private final ConvertVideoToAudio trimmer;
}
