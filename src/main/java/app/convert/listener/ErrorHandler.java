package app.convert.listener;

/**
 * The converter's trim listener (ConvertVideoToAudio.setOnTrimVideoListener). Nothing calls a method
 * on it.
 */
public interface ErrorHandler {
}
