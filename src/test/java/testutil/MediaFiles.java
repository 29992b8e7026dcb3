package testutil;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Real media files made by Debian's ffmpeg and read by ffprobe. With
 * {@code @Config(shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class})} on a test class, the app's
 * MediaPlayer and MediaMetadataRetriever see the real duration and metadata of any real file they are given.
 */
public final class MediaFiles {
    private static final Map<String, Map<String, String>> PROBED = new HashMap<>();

    private MediaFiles() {
    }

    /** A sine tone of the given length; the codec follows the extension: mp3, m4a/aac, wav. */
    public static File audio(File out, double seconds) {
        String name = out.getName().toLowerCase();
        String codec = name.endsWith(".mp3") ? "libmp3lame" : name.endsWith(".wav") ? "pcm_s16le" : "aac";
        return ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + seconds,
                "-ac", "2", "-c:a", codec, "-b:a", "128k");
    }

    /** A 160x120 test picture with a sine-tone audio track (mpeg4 + aac), e.g. an .mp4. */
    public static File video(File out, double seconds) {
        return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + seconds,
                "-c:v", "mpeg4", "-pix_fmt", "yuv420p", "-c:a", "aac", "-b:a", "128k", "-shortest");
    }

    /** The file's duration in ms as ffprobe reads it. */
    public static long durationMs(File f) {
        return ms(probe(f));
    }

    private static long ms(Map<String, String> probe) {
        return Math.round(Double.parseDouble(probe.get("duration")) * 1000);
    }

    /** ffprobe's duration, bit_rate, width, height, codec_name, channels (first stream's) and TAG:title/artist/album. */
    public static Map<String, String> probe(File f) {
        String key = f.getAbsolutePath() + ":" + f.lastModified() + ":" + f.length();
        Map<String, String> values = PROBED.get(key);
        if (values != null) {
            return values;
        }
        values = new HashMap<>();
        for (String line : run("ffprobe", "-v", "error", "-show_entries",
                "format=duration,bit_rate:format_tags=title,artist,album:stream=width,height,codec_name,channels",
                "-of", "default=nw=1", f.getAbsolutePath()).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.endsWith("=N/A")) {
                values.putIfAbsent(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        if (!values.containsKey("duration")) {
            throw new IllegalArgumentException("not a media file: " + f);
        }
        PROBED.put(key, values);
        return values;
    }

    /** MediaPlayer shadow that knows the real duration of any real file it is given (see the class note). */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void setDataSource(DataSource source) throws IOException {
            Map<String, String> p = probeOf(source);
            if (p != null) {
                addMediaInfo(source, new MediaInfo((int) ms(p), 0));
            }
            super.setDataSource(source);
        }
    }

    /** MediaMetadataRetriever shadow that reads the metadata of any real file it is given. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        public void setDataSource(DataSource source) {
            Map<String, String> p = probeOf(source);
            if (p != null) {
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms(p)));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, p.get("bit_rate"));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, p.get("width"));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, p.get("height"));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, p.get("TAG:title"));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, p.get("TAG:artist"));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, p.get("TAG:album"));
            }
            super.setDataSource(source);
        }
    }

    /** ffprobe's answer for a path, file:// uri or content://media/... uri of a FakeMediaStore row; else null. */
    private static Map<String, String> probeOf(DataSource source) {
        String s = ReflectionHelpers.getField(source, "dataSource");
        if (s != null && s.startsWith("content://")) {
            s = FakeMediaStore.pathOf(Uri.parse(s));
        } else if (s != null && s.startsWith("file:")) {
            s = Uri.parse(s).getPath();
        }
        File f = s == null ? null : new File(s);
        try {
            return f != null && f.isFile() ? probe(f) : null;
        } catch (RuntimeException notMedia) {
            return null;
        }
    }

    private static File ffmpeg(File out, String... args) {
        out.getAbsoluteFile().getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        return out;
    }

    private static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + output);
            }
            return output;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
