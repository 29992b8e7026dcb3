package app.format;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The audio encoder of an export: ffmpeg's codec name (after {@code -acodec}) and its extra options. */
public enum ChapterDetails {
    NONE(null),
    MP3("libmp3lame"),
    AAC("aac");

    public final String codecName;
    public final List<String> extraArgs;

    ChapterDetails(String codecName, String... extraArgs) {
        this.codecName = codecName;
        this.extraArgs = Collections.unmodifiableList(Arrays.asList(extraArgs));
    }
}
