/*
 * Checks AudioReader.open on generated audio. For each format it compares the format name, sample
 * rate, frame count against the length in time, gains and byte offsets, then checks a cancelling
 * listener. Other tests cover a steady mono tone, the refusal of unknown or missing files, and
 * that no descriptor to the file stays open. Files come from MediaFiles.audio or a direct ffmpeg
 * call, so ffmpeg must be on the path, and isOpen reads /proc, so that test needs Linux.
 */
package app.audio;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import testutil.MediaFiles;

/** AudioReader.open for each format its factory list names, on real 2-second files made by ffmpeg. */
public class AudioReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachReaderReadsItsFormatsFrames() throws Exception {
        // Each pair is a file extension and the name that getFrameName must report for it.
        String[][] formats = {{"mp3", "MP3"}, {"aac", "AAC"}, {"m4a", "M4A"}, {"wav", "WAV"}};
        for (String[] format : formats) {
            File f = MediaFiles.audio(new File(tmp.getRoot(), "tone." + format[0]), 2);
            AudioReader reader = AudioReader.open(f.getPath(), null);
            String name = format[1];
            assertEquals(name, reader.getFormatName());
            assertEquals(name, 44100, reader.getSampleRate());
            int frames = reader.getFrameCount();
            // the frames cover the 2 seconds (give or take the encoder's padding frames)
            assertEquals(name, 2.0, frames * (double) reader.getSamplesPerFrame() / reader.getSampleRate(), 0.1);
            int[] gains = reader.getFrameGains();
            // At the middle frame, where the tone is sounding, the gain must fall within 1..255.
            assertTrue(name, gains[frames / 2] > 0 && gains[frames / 2] <= 255);
            assertTrue(name, reader.getFrameOffset(frames / 2) < reader.getFrameOffset(frames / 2 + 1));
            // Offsets run one past the last frame, so getFrameOffset(frames) is the end of the
            // file.
            assertEquals(name, f.length(), reader.getFrameOffset(frames));

            // a listener that answers false (a cancelled load) stops the reading at once
            assertEquals(name, 0, AudioReader.open(f.getPath(), fraction -> false).getFrameCount());
        }
    }

    @Test
    public void aSteadyToneGivesSteadyGainsInAMonoMp3() throws Exception {
        // mono, as the cutter saves: its side information sits elsewhere than in stereo
        File mono = new File(tmp.getRoot(), "mono.mp3");
        // lavfi's sine source makes a 2-second tone, and -ac 1 forces a single channel.
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "sine=duration=2", "-ac", "1", mono.getPath())
                .inheritIO().start().waitFor();
        AudioReader reader = AudioReader.open(mono.getPath(), null);
        int[] gains = reader.getFrameGains();
        // Five frames are skipped at each end, where encoder delay and padding change the level;
        // every other frame must stay within 20 of frame 5.
        for (int i = 5; i < reader.getFrameCount() - 5; i++) {
            assertEquals(gains[5], gains[i], 20);
        }
    }

    @Test
    public void openRefusesMissingFilesAndUnknownExtensions() throws Exception {
        // An unknown or absent extension returns null; only a supported extension on a missing
        // file throws.
        assertNull(AudioReader.open(tmp.newFile("notes.ogg").getPath(), null));
        assertNull(AudioReader.open(tmp.newFile("noextension").getPath(), null));
        try {
            AudioReader.open(new File(tmp.getRoot(), "missing.mp3").getPath(), null);
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void readingAnMp3LeavesTheFileClosed() throws Exception {
        File f = MediaFiles.audio(new File(tmp.getRoot(), "tone.mp3"), 2);
        AudioReader.open(f.getPath(), null);
        // The cancelled read is opened as well, so both the full path and the stopped path must
        // close the file.
        AudioReader.open(f.getPath(), fraction -> false);
        assertFalse(isOpen(f));
    }

    /** Whether this process holds the file open (its descriptors in /proc/self/fd). */
    static boolean isOpen(File f) throws IOException {
        // The real path is needed because descriptor links in /proc point at resolved paths, and
        // the temp path may pass through a symlink.
        Path real = f.toPath().toRealPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor closed between listing and reading throws here; it is skipped as
                // not open.
                if (Files.readSymbolicLink(fd.toPath()).equals(real)) return true;
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }
}
