/*
 * Robolectric tests of the audio cut screen on real media written by MediaFiles and by ffmpeg run
 * as a process: loading and cancelling, conversion of a non-MP3 to a cached MP3, moving the
 * selection by marker drags, step buttons, typed seconds and waveform scrolls, playback inside the
 * selection, the fade and save dialogs, and the ffmpeg argument list. Loading runs off the main
 * thread, so tests poll with await, which idles the main looper between short sleeps. Robolectric
 * draws nothing, so frames() draws the waveform by hand to drive the screen's frame loop.
 * Positions are waveform pixels, one MP3 frame of 1152 samples each, about 38.28 a second at 44100
 * Hz.
 */
package com.dramerel.mp3cutter.DormeTix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;
import com.dramerel.mp3cutter.AudioHalper.WaveformView;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.media.FileUtils;
import testutil.MediaFiles;

/**
 * The audio cutter on real files: open, convert, choose the range, play, fade, save, back.
 * AudioCropActivity is instrumented, so its tap rule's System.currentTimeMillis reads Robolectric's clock, as
 * the player's position does. That clock moves when a test moves it, and by 15 ms for each frame asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class},
        instrumentedPackages = "com.dramerel.mp3cutter.DormeTix.AudioCropActivity")
public class AudioCropActivityTest {
    // The folder each test's inputs live in, and the 20-second MP3 most tests open.
    File dir, song;

    @Before
    public void setUp() {
        // External storage points at FileUtils.externalStorage, and the input and output folders
        // are emptied so no file from an earlier test is seen.
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.externalStorage.toPath());
        dir = new File(FileUtils.externalStorage, "Cut");
        FileUtils.deleteRecursive(dir);
        FileUtils.deleteRecursive(FileUtils.musicDormeTixDir);
        song = MediaFiles.audio(new File(dir, "song.mp3"), 20);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Polls done up to 1500 times, idling the main looper and sleeping 20 ms each round, which
    // gives a background load about 30 s to post its results; the last idle runs whatever the
    // final round posted. A timeout does not fail here: the caller's own asserts do.
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    // The screen takes the file from audioPath and the shown length from tv_duration; setup()
    // brings it to resumed while the load carries on in the background.
    static ActivityController<AudioCropActivity> controller(File f) {
        Intent intent = new Intent().putExtra("audioPath", f.getAbsolutePath()).putExtra("tv_duration", "00:20");
        return Robolectric.buildActivity(AudioCropActivity.class, intent).setup();
    }

    static AudioCropActivity start(File f) {
        return controller(f).get();
    }

    // Ready means the waveform holds its frames and the player exists, both set by the background
    // load.
    static AudioCropActivity open(File f) throws InterruptedException {
        AudioCropActivity a = start(f);
        await(() -> a.waveformView != null && a.waveformView.initialized && a.mediaPlayer != null);
        return a;
    }

    /** Robolectric draws no frames: this draws the waveform every 20 ms, as the display does; each
     *  drawn frame runs the screen's frame loop (playhead, fling, easing). */
    static void frames(AudioCropActivity a, int ms) {
        // A 1×1 bitmap is enough, since only the drawing's effects on the screen's state matter.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 20) {
            // Each step first moves the main looper's clock by 20 ms, so posted work and the
            // player's position advance before the frame is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.waveformView.draw(canvas);
        }
    }

    // Down time and event time are both now, so a DOWN and an UP sent without moving the clock
    // look like a quick tap; y is fixed at 10 and no meta state is set.
    static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    static String text(AudioCropActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The field takes focus before its text changes, as when a user types into it.
    static void type(AudioCropActivity a, int id, String seconds) {
        a.findViewById(id).requestFocus();
        ((EditText) a.findViewById(id)).setText(seconds);
    }

    @Test
    public void opensAnMp3WithTheWholeFileSelected() throws Exception {
        AudioCropActivity a = open(song);
        assertFalse(a.loadingProgressDialog.isShowing());
        // 20 s at 44100 Hz, 1152 samples a frame, one pixel a frame
        assertEquals(766, a.maxPosition, 3);
        // maxPosition equals the decoded frame count exactly, and a newly opened file is selected
        // from 0 to its end.
        assertEquals(a.soundFile.getFrameCount(), a.maxPosition);
        assertEquals(0, a.startPos);
        assertEquals(a.maxPosition, a.endPos);
        assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(a.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(a.mediaPlayer).getState());
        // The title is the file name without its extension.
        assertEquals("song", a.getTitle().toString());
        // The time fields are filled by a posted refresh, so 200 ms pass before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:00", text(a, R.id.starttext));
        assertEquals("00:20", text(a, R.id.endtext));
        assertEquals("00:20", text(a, R.id.tv_totle_duration));
    }

    @Test
    public void cancellingTheLoadingClosesTheScreen() throws Exception {
        // a long file (28,000 frames) and the main queue's lock held: the loader waits at its first
        // progress report, so the cancel comes while the frames are read
        File clip = new File(dir, "clip.mp3"), big = new File(dir, "big.mp3");
        // A 10-second 32 kHz sine encoded at 32 kbit/s, then copied into one file with 100 extra
        // loops, 101 times as long.
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=sample_rate=32000:duration=10",
                "-b:a", "32k", clip.getPath()).inheritIO().start().waitFor();
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-stream_loop", "100", "-i", clip.getPath(),
                "-c", "copy", big.getPath()).inheritIO().start().waitFor();
        AudioCropActivity a;
        synchronized (Looper.getMainLooper().getQueue()) {
            a = start(big);
            a.loadingProgressDialog.cancel();
            idle();
        }
        await(a::isFinishing);
        assertTrue(a.isFinishing());
        assertFalse(a.waveformView.initialized);
        // Fewer than 27,000 frames read shows the loader stopped early instead of finishing the
        // file, and the waveform was never initialized.
        assertTrue(a.soundFile.getFrameCount() < 27000);
    }

    @Test
    public void convertsAnotherFormatToMp3InTheCacheFirst() throws Exception {
        // A 4-second m4a: not MP3, so the screen converts it first.
        File m4a = MediaFiles.audio(new File(dir, "tune.m4a"), 4);
        ActivityController<AudioCropActivity> c = controller(m4a);
        AudioCropActivity a = c.get();
        // A progress dialog covers the conversion before any waveform loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        await(() -> a.waveformView != null && a.waveformView.initialized);
        // The converted copy sits in the cache dir under the same base name with .mp3, and loading
        // continues from it.
        File mp3 = new File(a.getCacheDir(), "tune.mp3");
        assertEquals(mp3.getAbsolutePath(), a.sourcePath);
        assertEquals(4000, MediaFiles.durationMs(mp3), 100);
        // 4 s × 44100 / 1152 ≈ 153.1 frames.
        assertEquals(153, a.maxPosition, 3);
        // Destroying the screen deletes its cached conversion.
        c.destroy();
        assertFalse(mp3.exists());

        // a cancel of the conversion closes the screen (the conversion's posts wait for the main
        // queue's lock), and the finished conversion opens nothing
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        AudioCropActivity b;
        synchronized (Looper.getMainLooper().getQueue()) {
            b = start(m4a);
            ((Dialog) ShadowDialog.getLatestDialog()).cancel();
            idle();
        }
        // The cancel finishes the screen at once while the conversion thread keeps running.
        assertTrue(b.isFinishing());
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!old.contains(t) && t.getName().startsWith("Thread-")) t.join(); // the conversion
        }
        // The finished conversion's posts run now; a still-null waveformView shows they opened
        // nothing on the finished screen.
        idle();
        assertNull(b.waveformView);
    }

    @Test
    public void theRangeFollowsMarkersButtonsTypedSecondsAndTheWaveform() throws Exception {
        AudioCropActivity a = open(song);
        int max = a.maxPosition;
        // The start marker moves by the drag's x delta: 140 − 100 = 40 px, from 0 to 40.
        touch(a.startMarker, MotionEvent.ACTION_DOWN, 100);
        touch(a.startMarker, MotionEvent.ACTION_MOVE, 140);
        touch(a.startMarker, MotionEvent.ACTION_UP, 140);
        assertEquals(40, a.startPos);
        // The end marker dragged 50 px left lands at max − 50.
        touch(a.endMarker, MotionEvent.ACTION_DOWN, 300);
        touch(a.endMarker, MotionEvent.ACTION_MOVE, 250);
        touch(a.endMarker, MotionEvent.ACTION_UP, 250);
        assertEquals(max - 50, a.endPos);
        // Each plus or minus button steps its marker by one pixel, one frame: 40 → 41 → 39, and
        // max − 50 → max − 49 → max − 50.
        a.findViewById(R.id.txtPlusStart).performClick();
        assertEquals(41, a.startPos);
        a.findViewById(R.id.txtMinusStart).performClick();
        a.findViewById(R.id.txtMinusStart).performClick();
        assertEquals(39, a.startPos);
        a.findViewById(R.id.txtPlusEnd).performClick();
        assertEquals(max - 49, a.endPos);
        a.findViewById(R.id.txtMinusEnd).performClick();
        assertEquals(max - 50, a.endPos);

        // Typed seconds become the first pixel at or after that time: 2.5 s × 38.28 ≈ 95.7 → 96,
        // and 6 s ≈ 229.7 → 230.
        type(a, R.id.starttext, "2.5");
        type(a, R.id.endtext, "6");
        assertEquals(96, a.startPos);
        assertEquals(230, a.endPos);
        // After the posted refresh the fields show whole seconds: the start as 00:02, and the
        // length, 134 px ≈ 3.5 s, as 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:02", text(a, R.id.starttext));
        assertEquals("00:03", text(a, R.id.tv_totle_duration));

        // the view has scrolled towards the end marker last moved; a drag to the right moves it
        // 120 px back (a drag, not a tap: it lasts 300 ms or more)
        frames(a, 2000);
        // Two seconds of frames ease the scroll towards the end marker, past 400 px.
        int before = a.scrollOffset;
        assertTrue(before > 400);
        // Scrolling follows the finger: a 120 px move right lowers both the screen's scrollOffset
        // and the view's own offset by 120.
        touch(a.waveformView, MotionEvent.ACTION_DOWN, 80);
        touch(a.waveformView, MotionEvent.ACTION_MOVE, 200);
        assertEquals(before - 120, a.scrollOffset);
        assertEquals(before - 120, a.waveformView.offset);
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        touch(a.waveformView, MotionEvent.ACTION_UP, 200);
        // A drag leaves playback off, where a tap on the waveform would start it.
        assertFalse(a.isPlaying);
        // a fling to the right scrolls on to the start of the waveform
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, i * 80, 10, 0);
            a.waveformView.dispatchTouchEvent(e);
        }
        // A rightward fling gives a negative velocity, which lowers the offset frame by frame.
        assertTrue(a.scrollVelocity < 0);
        frames(a, 2000);
        // The fling stops at the waveform's start: the offset is held at 0, not below.
        assertEquals(0, a.scrollOffset);
    }

    @Test
    public void playsTheSelectionAndStopsAtTheEndMarker() throws Exception {
        AudioCropActivity a = open(song);
        // Start at 2 s is pixel 77 and end at 10 s is pixel 383.
        type(a, R.id.starttext, "2");
        type(a, R.id.endtext, "10");
        ShadowMediaPlayer player = shadowOf(a.mediaPlayer);
        // a tap on the waveform plays from there (the seek's target: the position moves on with
        // each frame); a second tap pauses
        touch(a.waveformView, MotionEvent.ACTION_DOWN, 120);
        touch(a.waveformView, MotionEvent.ACTION_UP, 120);
        // A tap seeks to the time under the finger, converted from its pixel.
        assertEquals(a.waveformView.pixelsToMillisecs(120), player.getPendingSeek());
        idle();
        assertTrue(a.isPlaying);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        touch(a.waveformView, MotionEvent.ACTION_DOWN, 120);
        touch(a.waveformView, MotionEvent.ACTION_UP, 120);
        assertFalse(a.isPlaying);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        // Play starts from the start marker: pixel 77 is 77 × 1152 / 44100 s ≈ 2011 ms.
        a.findViewById(R.id.play).performClick();
        assertEquals(2011, player.getPendingSeek());
        idle();
        // A second of frames moves the shadow player past 2900 ms, and the drawn playhead follows
        // its position within 2 px.
        frames(a, 1000);
        int position = a.mediaPlayer.getCurrentPosition();
        assertTrue(position > 2900);
        assertEquals(a.waveformView.millisecsToPixels(position), a.waveformView.playback, 2);
        // Forward seeks 5 s ahead of the current position.
        a.forwardButton.performClick();
        assertEquals(position + 5000, player.getPendingSeek());
        idle();
        a.rewindButton.performClick();
        idle();
        // Two rewinds from position + 5000 end at the start marker's 2011 ms rather than before
        // it.
        a.rewindButton.performClick();
        assertEquals(2011, player.getPendingSeek());
        idle();
        // 8.2 s of frames reach the end marker, about 10 s; playback pauses there and the playhead
        // is hidden as −1.
        frames(a, 8200);
        assertFalse(a.isPlaying);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(a.endMs, a.mediaPlayer.getCurrentPosition(), 60);
        assertEquals(-1, a.waveformView.playback);
    }

    @Test
    public void theFadeDialogKeepsTheChosenSeconds() throws Exception {
        AudioCropActivity a = open(song);
        // Spinner position n means n seconds here: positions 3 and 5 give fades of 3 and 5 s.
        a.findViewById(R.id.layoutAdvanced).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinnerFadein)).setSelection(3);
        ((Spinner) d.findViewById(R.id.spinnerFadeout)).setSelection(5);
        idle();
        assertEquals("3s(Recommend)", ((TextView) d.findViewById(R.id.txtFadein)).getText().toString());
        d.findViewById(R.id.txtOk).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, a.fadeInDuration);
        assertEquals(5, a.fadeOutDuration);
        // Reopening shows the kept choice, and a change then cancelled leaves the fade-out at 5.
        a.findViewById(R.id.layoutAdvanced).performClick();
        idle();
        d = ShadowDialog.getLatestDialog();
        assertEquals(5, ((Spinner) d.findViewById(R.id.spinnerFadeout)).getSelectedItemPosition());
        ((Spinner) d.findViewById(R.id.spinnerFadeout)).setSelection(0);
        d.findViewById(R.id.txtCancel).performClick();
        assertEquals(5, a.fadeOutDuration);
    }

    @Test
    public void savesTheCutWithFfmpegAndOpensThePreview() throws Exception {
        AudioCropActivity a = open(song);
        // typed whole seconds stay those seconds in the cut
        type(a, R.id.starttext, "3");
        type(a, R.id.endtext, "12");
        // Set directly; the 1 s fade-in is checked in the output's first fifth of a second below.
        a.fadeInDuration = 1;
        a.findViewById(R.id.tv_next).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.editTitle);
        assertTrue(name.getText().toString().startsWith("DormeTix_"));
        // An empty name and one with an extension are both rejected with a toast, and the dialog
        // stays open.
        for (String bad : new String[]{"", "ring.mp3"}) {
            name.setText(bad);
            d.findViewById(R.id.txtOk).performClick();
            assertEquals("Please enter a valid file name.", ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
        }
        name.setText("ring");
        ((Spinner) d.findViewById(R.id.spinnerFormat)).setSelection(0);
        ((Spinner) d.findViewById(R.id.spinnerBitrate)).setSelection(3);
        ((SeekBar) d.findViewById(R.id.seekVolume)).setProgress(50);
        // Format 0, bitrate position 3 and 50% volume are read when OK is pressed; the bitrate
        // reaches the preview extra as 192kb/s CBR.
        idle();
        d.findViewById(R.id.txtOk).performClick();
        // A loading dialog covers the ffmpeg run until the preview starts.
        assertTrue(a.loadingDialog.isShowing());
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent preview = shadowOf(a).getNextStartedActivity();
        File out = new File(FileUtils.musicDormeTixDir, "ring.mp3");
        assertEquals(ConvertedAudioPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), preview.getStringExtra("path"));
        assertEquals("192kb/s CBR", preview.getStringExtra("bit"));
        assertFalse(preview.getBooleanExtra("isBack", true));
        assertTrue(a.isFinishing());
        // 12 s − 3 s = 9 s of output, within 150 ms.
        assertEquals(9000, MediaFiles.durationMs(out), 150);
        // the volume (half the tone's level) and the fade-in reach the file
        // (ffmpeg's mono mix of the cut is a little louder than of the song: without the volume the
        // ratio is about 1.2, with 50% about 0.6)
        double middle = rms(out, 1, 3), ratio = middle / rms(song, 1, 3);
        assertTrue(ratio > 0.45 && ratio < 0.75);
        // The first 0.2 s lies inside the 1 s fade-in, so its level is under a quarter of the
        // middle's.
        assertTrue(rms(out, 0, 0.2) < middle / 4);
    }

    /** Root mean square level of the decoded audio between two times. */
    static double rms(File f, double from, double to) throws Exception {
        // ffmpeg decodes to mono signed 16-bit little-endian PCM on stdout; -ss and -t after the
        // input cut the decoded audio to the window.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", f.getPath(), "-ss", "" + from, "-t", "" + (to - from),
                "-ac", "1", "-f", "s16le", "-").start();
        // readAllBytes returns once ffmpeg closes its output, and the ShortBuffer reads the bytes
        // as signed samples.
        ShortBuffer samples = ByteBuffer.wrap(p.getInputStream().readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double sum = 0;
        // The count is taken before the loop drains the buffer; with no samples the result is 0 /
        // 0, which is NaN.
        int n = samples.remaining();
        while (samples.hasRemaining()) {
            double s = samples.get();
            sum += s * s;
        }
        return Math.sqrt(sum / n);
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        // Both the system back and the on-screen arrow finish the screen.
        AudioCropActivity a = open(song);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        AudioCropActivity b = open(song);
        b.findViewById(R.id.iv_back).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void aClosedScreenStopsRefreshingItsTimes() throws Exception {
        ActivityController<AudioCropActivity> c = controller(song);
        AudioCropActivity a = c.get();
        await(() -> a.waveformView.initialized);
        // Taking the lifecycle down to destroy must leave no updateRunnable queued on uiHandler.
        c.pause().stop().destroy();
        assertFalse(a.uiHandler.hasCallbacks(a.updateRunnable));
    }

    @Test
    public void aFileThatCannotBeReadShowsAnErrorThenCloses() throws Exception {
        // A path with no file behind it: the background load fails and the screen shows an alert
        // instead of a waveform.
        AudioCropActivity a = start(new File(dir, "missing.mp3"));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(a.loadingProgressDialog.isShowing());
        assertEquals("The file could not be read.", shadowOf(alert).getMessage().toString());
        // The alert's OK finishes the screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theCutCommandChainsVolumeAndFadesInOneFilter() {
        // The activity is built but not created; buildFfmpegArgs works from its fields and
        // arguments alone.
        AudioCropActivity a = Robolectric.buildActivity(AudioCropActivity.class).get();
        a.volumeScale = 0.5f;
        a.fadeInDuration = 2;
        a.fadeOutDuration = 3;
        // With start 10, end 20 and length 10, the fade-out begins at 20 − 3 = 17; volume and both
        // fades share one -af chain ahead of the cut and codec options.
        assertEquals(Arrays.asList("-y", "-i", "in.mp3", "-af", "volume=0.5,afade=t=in:st=10:d=2,afade=t=out:st=17:d=3",
                        "-ss", "10", "-t", "10", "-vn", "-acodec", "libmp3lame", "-ar", "44100", "-ac", "1", "-b:a", "128k",
                        "-preset", "veryfast", "out.mp3"),
                a.buildFfmpegArgs("in.mp3", 10, 20, 10, AudioCodec.MP3, ChapterDetails.MP3, 44100, "1", 128, "out.mp3"));
        // fades "Off" add no afade, which would fade for its default second
        a.fadeInDuration = 0;
        a.fadeOutDuration = 0;
        // Index 4 is the -af value, after -y, -i, the input and -af; only the volume remains.
        assertEquals("volume=0.5", a.buildFfmpegArgs("in.mp3", 10, 20, 10, AudioCodec.MP3, ChapterDetails.MP3, 44100, "1", 128, "out.mp3").get(4));
        assertTrue(a.buildFfmpegArgs("in.mp3", 10, 20, 10, AudioCodec.AAC, ChapterDetails.NONE, 44100, "1", 128, "out.m4a").contains("-an"));
    }

    @Test
    public void theWaveformConvertsBetweenPixelsAndTime() throws Exception {
        // With no file loaded every conversion gives 0.
        WaveformView empty = new WaveformView(Robolectric.buildActivity(AudioCropActivity.class).get(), null);
        assertEquals(0, empty.pixelsToMillisecs(100));
        assertEquals(0, empty.secondsToPixels(3), 0);
        AudioCropActivity a = open(song);
        WaveformView w = a.waveformView;
        // 44100 / 1152 = 38.28 frames (pixels) a second
        // a time maps to the first pixel at or after it
        assertEquals(39, w.secondsToPixels(1.0));
        assertEquals(383, w.secondsToPixels(10.0));
        // 383 × 1152 / 44100 ≈ 10.0049 s.
        assertEquals(10.004, w.pixelsToSeconds(383), 0.001);
        // 2000 ms ≈ 76.6 px rounds up to 77; the other way, 76 px ≈ 1985.3 ms gives 1985.
        assertEquals(77, w.millisecsToPixels(2000));
        assertEquals(1985, w.pixelsToMillisecs(76));
        // 20 s ≈ 765.6 frames gives 766, the same as maxPosition.
        assertEquals(766, w.secondsToFrames(20.0));
    }
}
