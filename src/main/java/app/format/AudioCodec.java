package app.format;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The output container of an audio export: the file extension, and the audio streams it carries
 * (an empty list means the command gets no audio options).
 */
public enum AudioCodec {
    MP3("mp3", "a"),
    AAC("m4a", "a");

    public final String extension;
    public final List<String> audioStreams;

    AudioCodec(String extension, String... audioStreams) {
        this.extension = extension;
        this.audioStreams = Collections.unmodifiableList(Arrays.asList(audioStreams));
    }
}
