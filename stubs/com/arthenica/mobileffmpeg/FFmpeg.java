// Stand-in for mobile-ffmpeg's FFmpeg: runs Debian's ffmpeg program and reports its progress lines.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Mobile-ffmpeg runs its native library in-process; this starts an external ffmpeg, blocks
     * until it exits, and returns 1 if it cannot start.
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            Log.e("mobile-ffmpeg", "cannot start ffmpeg", e);
            return 1;
        }
        try (BufferedReader err = new BufferedReader(
                new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = err.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                } else if (line.length() > 0) {
                    report(line.toString());
                    line.setLength(0);
                }
            }
            if (line.length() > 0) {
                report(line.toString());
            }
            return process.waitFor();
        } catch (IOException e) {
            process.destroy();
            return 1;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    /**
     * Progress comes from parsing ffmpeg's stderr, e.g. time=00:01:02.50 gives 62500 ms, not from
     * a native callback as in mobile-ffmpeg.
     */
    private static void report(String line) {
        Matcher m = TIME.matcher(line);
        if (m.find()) {
            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Double.parseDouble(m.group(3));
            Config.statistics((int) Math.round(seconds * 1000));
        } else {
            Log.d("mobile-ffmpeg", line);
        }
    }
}
