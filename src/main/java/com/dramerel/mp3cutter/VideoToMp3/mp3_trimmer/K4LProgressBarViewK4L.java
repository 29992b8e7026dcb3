/*
 * Holds two rectangles across the view. The selected span has its left or right edge moved by each
 * range-bar thumb callback to a percent of the view's full width. The played part runs from the
 * span's left edge to the percent passed to updateProgress and is drawn after the span, so it
 * covers it.
 */
package com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dramerel.mp3cutter.ringtonemaker.R;

import app.convert.listener.ThumbMoveListener;
import app.convert.listener.ValueChangeListener;

/**
 * A line under the timeline: the selected span from the range bar's thumbs and, over it, the
 * played part up to the preview's position.
 */
public class K4LProgressBarViewK4L extends View implements ValueChangeListener, ThumbMoveListener {
    /**
     * Created on first use at the view's full size, so until a thumb moves the whole line counts
     * as selected.
     */
    private Rect span;
    private final Rect progress = new Rect();
    private final Paint spanPaint = new Paint();
    private final Paint progressPaint = new Paint();

    public K4LProgressBarViewK4L(Context context, AttributeSet attrs) {
        super(context, attrs);
        spanPaint.setColor(getResources().getColor(R.color.range_span));
        progressPaint.setColor(getResources().getColor(R.color.range_progress));
    }

    private Rect span() {
        if (span == null) {
            span = new Rect(0, 0, getWidth(), getHeight());
        }
        return span;
    }

    @Override
    public void updateProgress(int positionMs, int durationMs, float percent) {
        // Zero clears the played part. Otherwise it ends at that percent of the full width: 25 on
        // a 400-pixel view gives a right edge of 100. The position and duration arguments are not
        // used.
        if (percent == 0) {
            progress.setEmpty();
        } else {
            progress.set(span().left, 0, (int) (getWidth() * percent / 100), getHeight());
        }
        invalidate();
    }

    private void setThumb(int index, float value) {
        if (index == 0) {
            span().left = (int) (getWidth() * value / 100);
        } else {
            span().right = (int) (getWidth() * value / 100);
        }
        // The span may have been built before layout with height 0, so its bottom is refreshed on
        // every thumb change.
        span().bottom = getHeight();
        invalidate();
    }

    @Override
    public void onRangeStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onRangeMove(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onRangeTouchEnd(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onRangeReleased(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(span(), spanPaint);
        canvas.drawRect(progress, progressPaint);
    }
}
