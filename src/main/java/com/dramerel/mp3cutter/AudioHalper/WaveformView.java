package com.dramerel.mp3cutter.AudioHalper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.audio.AudioReader;

/**
 * Draws the frame levels of an AudioReader, one pixel per frame, with the selection
 * (selectionStart..selectionEnd), the scroll offset and the playhead that its listener sets.
 * Touches, flings and every finished frame are reported to the listener.
 */
public class WaveformView extends View {
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    public int playback = -1;
    public boolean initialized;
    /**
     * Width in pixels of the whole audio at each zoom level. There is one level.
     */
    public int[] levelLengths = {0};
    public int zoomLevel;
    /**
     * Bar height of each pixel, 0..1.
     */
    public double[] heights;
    public AudioReader soundFile;
    public WaveformListener listener;
    public GestureDetector gestureDetector;
    public Paint selectedPaint = new Paint();
    public Paint unselectedPaint = new Paint();
    public Paint borderPaint = new Paint();
    public Paint playbackPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xFFF28C28);
        unselectedPaint.setColor(0xFFB0B0B0);
        borderPaint.setColor(0xFF1E5AA8);
        playbackPaint.setColor(0xFFD32F2F);
        applyDensity(getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.waveformFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void applyDensity(float density) {
        borderPaint.setStrokeWidth(2 * density);
        playbackPaint.setStrokeWidth(2 * density);
    }

    /**
     * Levels are the frame gains averaged with their neighbours and scaled by the largest.
     */
    public void setSoundFile(AudioReader soundFile) {
        this.soundFile = soundFile;
        int count = soundFile.getFrameCount();
        int[] gains = soundFile.getFrameGains();
        heights = new double[count];
        double max = 1;
        for (int i = 0; i < count; i++) {
            heights[i] = (gains[Math.max(0, i - 1)] + gains[i] + gains[Math.min(count - 1, i + 1)]) / 3.0;
            max = Math.max(max, heights[i]);
        }
        for (int i = 0; i < count; i++) {
            heights[i] /= max;
        }
        levelLengths = new int[]{count};
        zoomLevel = 0;
        initialized = true;
        invalidate();
    }

    public void setPlayback(int pixel) {
        playback = pixel;
    }

    /**
     * Frames per second; 0 until a sound file is set, so every conversion gives 0.
     */
    public double framesPerSecond() {
        return soundFile == null ? 0 : soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    /**
     * The first pixel at or after the time, so a typed whole second stays that second.
     */
    public int secondsToPixels(double seconds) {
        return (int) Math.ceil(seconds * framesPerSecond());
    }

    public double pixelsToSeconds(int pixels) {
        return soundFile == null ? 0 : pixels / framesPerSecond();
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * framesPerSecond() / 1000.0 + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    /**
     * Frame index for AudioReader.getFrameOffset.
     */
    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (initialized) {
            int height = getMeasuredHeight();
            int center = height / 2;
            for (int x = 0; x < getMeasuredWidth() && offset + x < levelLengths[zoomLevel]; x++) {
                int pos = offset + x;
                int half = (int) (heights[pos] * (center - 1));
                boolean selected = pos >= selectionStart && pos < selectionEnd;
                canvas.drawLine(x, center - half, x, center + half + 1, selected ? selectedPaint : unselectedPaint);
            }
            canvas.drawLine(selectionStart - offset, 0, selectionStart - offset, height, borderPaint);
            canvas.drawLine(selectionEnd - offset, 0, selectionEnd - offset, height, borderPaint);
            if (playback != -1) {
                canvas.drawLine(playback - offset, 0, playback - offset, height, playbackPaint);
            }
        }
        // The listener moves the playhead, the fling and the easing one step per drawn frame.
        if (listener != null) {
            listener.waveformDraw();
        }
    }

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float velocityX);

        void waveformDraw();
    }
}
