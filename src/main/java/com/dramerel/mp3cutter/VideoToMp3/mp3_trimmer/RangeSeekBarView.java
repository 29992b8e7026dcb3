/*
 * Keeps each thumb both as a value and as a left-edge position in pixels. The value is a percent
 * of the inner span, which is the view width less two thumb widths, and the thumb's index adds an
 * offset when converting. A drag moves the nearer thumb by the finger's change and keeps the
 * thumbs at least a thumb width apart and inside the view. Start, moves, touch end and release are
 * reported to every listener.
 */
package com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerel.mp3cutter.ringtonemaker.R;

import java.util.ArrayList;
import java.util.List;

import app.convert.listener.Thumb;
import app.convert.listener.ThumbMoveListener;

/**
 * The range bar over the frame strip: two thumbs, start (index 0) and end (index 1), whose values
 * are percents of the span between the thumb insets, the span the other timeline views use.
 */
public class RangeSeekBarView extends View {
    /**
     * Index 0 starts at value 0 and index 1 at 100, so the whole strip begins selected.
     */
    public List<Thumb> thumbs = new ArrayList<>();
    /**
     * The largest distance in pixels between the two thumbs' positions; dragging one thumb past it
     * pulls the other along.
     */
    public float rangeWidth;
    private final List<ThumbMoveListener> listeners = new ArrayList<>();
    private final Paint shadowPaint = new Paint();
    private final Paint thumbPaint = new Paint();
    /**
     * Thumb being dragged, or -1 between gestures so a stray move does nothing.
     */
    private int currentThumb = -1;
    /**
     * Previous touch x. Moves are applied as the change from it, so a thumb never jumps to the
     * finger.
     */
    private float lastX;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int thumbWidth = getResources().getDimensionPixelSize(R.dimen.range_thumb_width);
        for (int i = 0; i < 2; i++) {
            Thumb thumb = new Thumb();
            thumb.width = thumbWidth;
            thumb.value = i * 100f;
            thumbs.add(thumb);
        }
        shadowPaint.setColor(getResources().getColor(R.color.range_shadow));
        thumbPaint.setColor(getResources().getColor(R.color.range_thumb));
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public void addListener(ThumbMoveListener listener) {
        listeners.add(listener);
    }

    private float span() {
        return getWidth() - 2 * thumbs.get(0).width;
    }

    public void setThumbValue(int index, float value) {
        Thumb thumb = thumbs.get(index);
        thumb.value = value;
        // The end thumb sits one thumb width further right, so its right edge can reach the view's
        // edge. With width 500 and thumb 20 the span is 460, and value 100 gives position 480.
        thumb.position = value * span() / 100f + index * thumb.width;
        invalidate();
    }

    /**
     * Sends a release to every listener without changing any thumb; the caller supplies the bar,
     * index and value.
     */
    public void notifySeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        for (ThumbMoveListener listener : listeners) {
            listener.onRangeReleased(rangeSeekBarView, index, value);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend on the width, so they are recomputed from the kept values whenever the
        // size changes.
        setThumbValue(0, thumbs.get(0).value);
        setThumbValue(1, thumbs.get(1).value);
        // With width 500 and thumb 20 this is 480, the distance from a start at 0 to an end at its
        // rightmost position.
        rangeWidth = w - thumbs.get(0).width;
    }

    private void moveThumb(int index, float position) {
        Thumb thumb = thumbs.get(index);
        thumb.position = position;
        // Inverse of setThumbValue; listeners hear every intermediate value during a drag.
        thumb.value = (position - index * thumb.width) * 100f / span();
        for (ThumbMoveListener listener : listeners) {
            listener.onRangeMove(this, index, thumb.value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Thumb start = thumbs.get(0);
        Thumb end = thumbs.get(1);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb whose centre is nearer the finger is dragged.
                currentThumb = Math.abs(x - start.position - start.width / 2f) <= Math.abs(x - end.position - end.width / 2f) ? 0 : 1;
                lastX = x;
                for (ThumbMoveListener listener : listeners) {
                    listener.onRangeStart(this, currentThumb, thumbs.get(currentThumb).value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb == 0) {
                    // Start is clamped between 0 and one thumb width left of the end. If the end
                    // is nearer 0 than that, the start stays at 0.
                    moveThumb(0, Math.max(0, Math.min(start.position + x - lastX, end.position - start.width)));
                    if (end.position - start.position > rangeWidth) {
                        // The pull-along is reported as a move of thumb 1 even though thumb 0 is
                        // the one dragged.
                        moveThumb(1, start.position + rangeWidth);
                    }
                } else if (currentThumb == 1) {
                    // End is clamped between one thumb width right of the start and its rightmost
                    // position, the width minus its own width.
                    moveThumb(1, Math.min(getWidth() - end.width, Math.max(end.position + x - lastX, start.position + start.width)));
                    if (end.position - start.position > rangeWidth) {
                        moveThumb(0, end.position - rangeWidth);
                    }
                }
                lastX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb != -1) {
                    for (ThumbMoveListener listener : listeners) {
                        listener.onRangeTouchEnd(this, currentThumb, thumbs.get(currentThumb).value);
                        // Each listener gets touch end and then release before the next listener
                        // is called.
                        listener.onRangeReleased(this, currentThumb, thumbs.get(currentThumb).value);
                    }
                }
                currentThumb = -1;
                return true;
        }
        // Other actions, such as a second finger going down, are not consumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Thumb start = thumbs.get(0);
        Thumb end = thumbs.get(1);
        // The parts of the strip outside the selection are shaded; the thumbs are solid bars.
        canvas.drawRect(start.width, 0, start.position + start.width, getHeight(), shadowPaint);
        canvas.drawRect(end.position, 0, getWidth() - end.width, getHeight(), shadowPaint);
        canvas.drawRect(start.position, 0, start.position + start.width, getHeight(), thumbPaint);
        canvas.drawRect(end.position, 0, end.position + end.width, getHeight(), thumbPaint);
    }
}
