/*
 * Fills a strip with square video thumbnails: loadFrames sizes an array to the view and publishes
 * it as frames, then a background thread fills it slot by slot while onDraw paints whichever slots
 * are ready. Each load replaces frames with a fresh array, so a thread still filling an older
 * array no longer changes what is drawn.
 */
package com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame strip: as many square frames as fit the width, taken at even times through the video
 * on a background thread.
 */
public class TimeLineView extends View {
    private Uri videoUri;
    private Bitmap[] frames = new Bitmap[0];

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
        loadFrames(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            loadFrames(w, h);
        }
    }

    private void loadFrames(final int width, final int size) {
        // Before layout the size is 0, so setVideo does nothing and onSizeChanged starts the load
        // once the view is measured.
        if (videoUri == null || width == 0 || size == 0) {
            return;
        }
        // This is the ceiling of width over height: a view 1000 px wide and 120 px tall gets (1000
        // + 119) / 120 = 9 frames, and the last one is cut off at the edge.
        final Bitmap[] strip = new Bitmap[(width + size - 1) / size];
        frames = strip;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), videoUri);
                    // The duration key is in milliseconds and getFrameAtTime takes microseconds. A
                    // missing value makes parseLong throw, and the catch below absorbs it.
                    long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    for (int i = 0; i < strip.length; i++) {
                        // The times are evenly spaced: 9 slots over a 9 s video ask for 0, 1, ...,
                        // 8 s, and each snaps to the nearest sync frame.
                        Bitmap frame = retriever.getFrameAtTime(i * durationUs / strip.length, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            strip[i] = Bitmap.createScaledBitmap(frame, size, size, false);
                            postInvalidate();
                        }
                    }
                } catch (RuntimeException e) {
                    // A video the retriever cannot read leaves the strip empty.
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The field is read once so that a load swapping the array mid-draw cannot mix two strips.
        Bitmap[] strip = frames;
        for (int i = 0; i < strip.length; i++) {
            if (strip[i] != null) {
                // Each slot is a square as wide as the view is tall, matching the size the load
                // scaled to.
                canvas.drawBitmap(strip[i], i * getHeight(), 0, null);
            }
        }
    }
}
