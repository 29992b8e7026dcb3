package app.dormetix.core.ffmpeg;

import java.util.ArrayList;
import java.util.List;

/**
 * ffmpeg argument list built option by option, without the program name.
 */
public class FfmpegCommand {

    public List<String> arguments = new ArrayList<>();

    /** Appends an option and its value. */
    public FfmpegCommand add(String option, String value) {
        arguments.add(option);
        arguments.add(value);
        return this;
    }
}
