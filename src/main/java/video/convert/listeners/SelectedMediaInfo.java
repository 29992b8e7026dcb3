package video.convert.listeners;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.format.StreamDetails;

/**
 * One queued video-to-audio conversion. artist, album, genre and year start as "Unknown", and the
 * other strings start null. language holds the output file path; times and duration are seconds.
 */
public class SelectedMediaInfo {
    public ChapterDetails chapterInfo;
    public StreamDetails streamInfo;
    public String title, artist = "Unknown", album = "Unknown", genre = "Unknown";
    public String year = "Unknown", language, inputPath, videoSize, frameRate, channels, formatLabel;
    public int duration, sourceId;
    public Integer startTime, endTime, sampleRate, bitrate;
    public AudioCodec audioCodec;
}
