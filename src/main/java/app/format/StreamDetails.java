package app.format;

/** The video stream settings of an export; the audio exports leave it null. */
public class StreamDetails {
}
