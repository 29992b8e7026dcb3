/*
 * A touch listener that feeds every event to the given GestureDetector and always reports the
 * touch as consumed, whatever the detector does with it.
 */
package app.convert.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class TouchGestureListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view so the detector can recognize taps.
        return true;
    }

    private final GestureDetector gestureDetector;

    public TouchGestureListener(ConvertVideoToAudio convertVideoToAudio, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
