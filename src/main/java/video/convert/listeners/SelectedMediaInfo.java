package video.convert.listeners;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.appopen.metadata.StreamDetails;

/**
 * Media metadata holder. artist, album, genre and year start as "Unknown", and the other strings
 * start null.
 */
public class SelectedMediaInfo {
    public ChapterDetails chapterInfo;
    public StreamDetails streamInfo;
    public String title, artist = "Unknown", album = "Unknown", genre = "Unknown";
    public String year = "Unknown", codec, format, language, sampleRate, outputPath;
    public int duration, frameRate , width , height;
    public Integer channels, bitrate;
    public AudioCodec resolution;
}
