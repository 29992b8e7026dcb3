package app.convert.listener;

/**
 * Receives the preview's position: milliseconds, the video's duration in milliseconds and the
 * position in percent.
 */
public interface ValueChangeListener {
    void updateProgress(int positionMs, int durationMs, float percent);
}
