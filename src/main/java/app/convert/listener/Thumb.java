package app.convert.listener;

/**
 * One thumb of the range bar: its width in pixels, its left edge in pixels and its value in percent
 * of the video.
 */
public class Thumb {
    public int width;
    public float position;
    public float value;
}
