/*
 * Robolectric tests that drive the video-to-audio converter through its UI and check what it
 * writes. setUp points external storage at FileUtils.externalStorage, empties the app's output
 * folders, clears the MediaHelper instance and makes a 12 s test video with ffmpeg. open starts
 * the activity with the gallery's extras, gives the VideoView shadow a 12000 ms duration and fires
 * its prepared listener. The helpers then drag range thumbs, tap buttons, read the latest dialog
 * and wait out worker threads. Each test checks the built command, the output file probed with
 * ffprobe, or the extras of the next started activity.
 */
package com.dramerel.mp3cutter.VideoToMp3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;
import com.dramerel.mp3cutter.Activity.PreviewVideoActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.media.FileUtils;
import app.media.MediaHelper;
import testutil.MediaFiles;
import video.convert.listeners.SelectedMediaInfo;

@RunWith(RobolectricTestRunner.class)
public class ConvertVideoToAudioActivityTest {
    File video;

    @Before
    public void setUp() throws Exception {
        // The app's storage paths resolve under this folder, so outputs of every test land in one
        // known place.
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.externalStorage.toPath());
        // Outputs of earlier tests are removed so that expected names such as "trip.m4a" or
        // "clip1.mp4" are not already taken.
        FileUtils.deleteRecursive(FileUtils.musicAppDir);
        FileUtils.deleteRecursive(FileUtils.dcimAppDir);
        FileUtils.dcimDir.mkdirs();
        // Static state outlives a test in the same JVM, and the batch test adds to MediaHelper's
        // audioItems, so the instance is cleared here.
        MediaHelper.mediaHelperInstance = null;
        video = new File(FileUtils.externalStorage, "Movies/trip.mp4");
        // The source video is kept between tests, so ffmpeg makes it only once per storage folder.
        if (!video.exists()) MediaFiles.video(video, 12);
    }

    /** Opens the converter as the gallery does and lets its video be prepared (12 s). */
    ConvertVideoToAudio open(File file, boolean trim, boolean multiple) {
        // Boolean.valueOf makes Java pick putExtra(String, Serializable), since that overload
        // needs no unboxing; the stored value is still a Boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertVideoToAudioActivity.class)
                .putExtra("path", file.getPath()).putExtra("isFromTrim", trim).putExtra("isFromMultiple", Boolean.valueOf(multiple));
        // setup() runs the activity through create, start, resume and visible before the test
        // touches it.
        ConvertVideoToAudioActivity activity = Robolectric.buildActivity(ConvertVideoToAudioActivity.class, intent).setup().get();
        idle();
        // The shadow VideoView plays no real media, so its duration is set to match the 12 s file
        // before the prepare callback reads it.
        shadowOf(activity.converterView.videoView).setDuration(12000);
        return prepare(activity.converterView);
    }

    static ConvertVideoToAudio prepare(ConvertVideoToAudio cva) {
        // The shadow never prepares by itself, so the listener the view registered is called by
        // hand; the new MediaPlayer is only the argument it needs.
        shadowOf(cva.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        idle();
        return cva;
    }

    static void idle() {
        // Robolectric's main looper is paused, so posted runnables run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // One down, one move and one up at y 10, ten ms apart, make a single drag from x "from" to
        // x "to".
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    static void tap(View root, int id, int times) {
        // performClick returns false when the view has no click listener, so the assert also
        // catches a button that is not wired.
        for (int i = 0; i < times; i++) assertTrue(root.findViewById(id).performClick());
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks and runs the main looper until the worker threads the click starts (and theirs) have ended. */
    public static void clickAndWait(View v) throws InterruptedException {
        // Threads alive before the click are marked seen; only new ones named "Thread-", the
        // default name of an unnamed Thread, are waited for.
        Set<Thread> seen = new HashSet<>(Thread.getAllStackTraces().keySet());
        assertTrue(v.performClick());
        // The outer loop repeats while a pass found a new thread, so threads started by the
        // workers, or by callbacks they posted, are waited for too.
        for (boolean more = true; more; ) {
            more = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (seen.add(t) && t.getName().startsWith("Thread-")) {
                    // Joining for 10 ms at a time and idling between joins lets runnables the
                    // worker posts to the main looper run while it is still alive.
                    for (more = true; t.isAlive(); t.join(10)) idle();
                }
            }
        }
        // A last idle runs what the final thread posted just before it ended.
        idle();
    }

    static Intent started() {
        // Each call takes the next started activity off Robolectric's queue, or gives null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void convertWritesTheRangeOfTheThumbsWithFormatChannelsAndTags() throws Exception {
        ConvertVideoToAudio cva = open(video, false, false);
        assertEquals(View.VISIBLE, cva.findViewById(R.id.btnConvert).getVisibility());
        assertEquals("trip", cva.titleInput.getText().toString());
        // thumbs to 25 % and 75 % of the 12 s video
        View bar = cva.rangeSeekBar;
        // span is the track the thumbs move over; a quarter of it from each end puts the thumbs at
        // 25 % and 75 % of 12000 ms, so 3000 and 9000 ms.
        int thumb = cva.rangeSeekBar.getThumbs().get(0).width;
        float span = bar.getWidth() - 2 * thumb;
        drag(bar, thumb / 2f, thumb / 2f + span / 4);
        drag(bar, bar.getWidth() - thumb / 2f, bar.getWidth() - thumb / 2f - span / 4);
        idle();
        assertEquals(3000, ConvertVideoToAudio.startTime, 1);
        assertEquals(9000, ConvertVideoToAudio.endTime, 1);
        // The running time is the selection length: 9000 minus 3000 ms shows as 00:06.
        assertEquals("00:06 ", text(cva, R.id.txtrunningTime));

        ((Spinner) cva.findViewById(R.id.spinnerFormat)).setSelection(0);
        idle();
        assertTrue(cva.findViewById(R.id.txtAdvanced).isEnabled());
        tap(cva, R.id.txtAdvanced, 1);
        Dialog advanced = dialog();
        assertEquals("44100Hz", ((TextView) advanced.findViewById(R.id.txtFrequency)).getText().toString());
        ((Spinner) advanced.findViewById(R.id.spinnerChannel)).setSelection(0); // Stereo
        idle();
        // The channel choice is confirmed here and checked in the output below, where ffprobe must
        // report 2 channels.
        advanced.findViewById(R.id.txtOk).performClick();

        tap(cva, R.id.txtEditTag, 1);
        Dialog tags = dialog();
        ((EditText) tags.findViewById(R.id.editTitle)).setText("Road Song");
        ((EditText) tags.findViewById(R.id.editArtist)).setText("Band");
        tags.findViewById(R.id.txtOk).performClick();
        // The title set in the tag dialog is copied into the title field, and that field names the
        // output file.
        assertEquals("Road Song", cva.titleInput.getText().toString());

        // The conversion runs on a worker thread, so the test waits for it before it reads the
        // started activity.
        clickAndWait(cva.findViewById(R.id.btnConvert));
        Intent preview = started();
        File out = new File(FileUtils.musicVideoToAudioDir, "Road Song.mp3");
        assertEquals(ConvertedAudioPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), preview.getStringExtra("path"));
        assertEquals("128kb/s CBR", preview.getStringExtra("bit"));
        assertFalse(preview.getBooleanExtra("isBack", true));
        Map<String, String> p = MediaFiles.probe(out);
        // ffprobe's duration of the output must be the selection length, 6 s, within 0.1 s.
        assertEquals(6.0, Double.parseDouble(p.get("duration")), 0.1);
        assertEquals("mp3", p.get("codec_name"));
        assertEquals("2", p.get("channels"));
        assertEquals("Road Song", p.get("TAG:title"));
        assertEquals("Band", p.get("TAG:artist"));
    }

    @Test
    public void theDefaultAacFastCopiesTheAudioOfTheWholeVideo() throws Exception {
        ConvertVideoToAudio cva = open(video, false, false);
        // With no change to the format or the thumbs, the output covers all 12 s and takes the
        // video's name with the .m4a extension.
        clickAndWait(cva.findViewById(R.id.btnConvert));
        Intent preview = started();
        File out = new File(FileUtils.musicVideoToAudioDir, "trip.m4a");
        assertEquals(out.getAbsolutePath(), preview.getStringExtra("path"));
        Map<String, String> p = MediaFiles.probe(out);
        assertEquals(12.0, Double.parseDouble(p.get("duration")), 0.1);
        assertEquals("aac", p.get("codec_name"));
    }

    @Test
    public void volumeAndBothFadesGoIntoOneFilterThatStartsAtTheSelection() {
        ConvertVideoToAudio cva = open(video, false, false);
        cva.formatSpinner.setSelection(0);
        cva.volume = 1.5f;
        cva.fadeIn = 2;
        cva.fadeOut = 3;
        // Start 3, end 9 and duration 6 s: the fade-in starts at the selection start (3) and the
        // fade-out at the end minus its length, 9 minus 3 = 6.
        List<?> args = cva.buildCommand(video.getPath(), 3, 9, 6, AudioCodec.MP3, ChapterDetails.MP3, 44100, "2", 128, "out.mp3");
        // The first and last index of "-af" are equal only when the command holds a single audio
        // filter.
        assertEquals(args.indexOf("-af"), args.lastIndexOf("-af"));
        assertEquals("volume=1.5,afade=t=in:st=3:d=2,afade=t=out:st=6:d=3", args.get(args.indexOf("-af") + 1));
        // fades "Off": afade without a duration would still fade for a second
        cva.fadeIn = cva.fadeOut = 0;
        List<?> off = cva.buildCommand(video.getPath(), 3, 9, 6, AudioCodec.MP3, ChapterDetails.MP3, 44100, "2", 128, "out.mp3");
        assertEquals("volume=1.5", off.get(off.indexOf("-af") + 1));
    }

    @Test
    public void previewLoopsTheSelectionAndTheSeekBarStaysInside() {
        ConvertVideoToAudio cva = open(video, false, false);
        // Each tap moves the start by 1 % of the 12 s video, 120 ms.
        tap(cva, R.id.txtPlusStart, 10); // start at 10 %: 1.2 s
        assertEquals(1200, ConvertVideoToAudio.startTime, 1);
        // a tap on the video plays from the start of the selection
        long t = SystemClock.uptimeMillis();
        cva.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cva.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The clock moves 400 ms so that delayed work posted by the touch has run before playback
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(cva.videoView.isPlaying());
        assertEquals(1200, cva.videoView.getCurrentPosition());
        // the end of the selection loops back to its start
        cva.videoView.seekTo(12000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(1200, cva.videoView.getCurrentPosition());
        assertTrue(cva.videoView.isPlaying());
        // scrubbing before the selection snaps to its start
        SeekBar.OnSeekBarChangeListener scrub = shadowOf(cva.seekBar).getOnSeekBarChangeListener();
        // Starting to scrub pauses playback.
        scrub.onStartTrackingTouch(cva.seekBar);
        assertFalse(cva.videoView.isPlaying());
        // Progress 50 lies before the selection start, which is progress 100 here, so on release
        // the bar and the video snap to the start.
        scrub.onProgressChanged(cva.seekBar, 50, true);
        scrub.onStopTrackingTouch(cva.seekBar);
        assertEquals(100, cva.seekBar.getProgress());
        assertEquals(1200, cva.videoView.getCurrentPosition());
    }

    @Test
    public void aVideoLongerThanTheLongestSelectionStartsWithItsMiddleSelected() {
        ConvertVideoToAudio cva = open(video, true, false);
        // Resetting this field makes the next prepare run as a first one, which picks the initial
        // selection for the new 4 s limit.
        cva.initialized = 0; // a first prepare again, with a 4 s limit
        cva.setMaxDuration(4);
        prepare(cva);
        // The middle 4 s of 12 s: (12 minus 4) / 2 = 4 s to 8 s.
        assertEquals(4000, ConvertVideoToAudio.startTime, 1);
        assertEquals(8000, ConvertVideoToAudio.endTime, 1);
        assertEquals("00:04 ", text(cva, R.id.txtrunningTime));
    }

    @Test
    public void trimSavesTheRangeUnderAFreeNameAndOpensThePreview() throws Exception {
        ConvertVideoToAudio cva = open(video, true, false);
        // In trim mode the cut controls show and the audio settings hide.
        assertEquals(View.VISIBLE, cva.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals(View.GONE, cva.findViewById(R.id.llAudioSettings).getVisibility());
        tap(cva, R.id.txtPlusStart, 10);
        // 84 taps of 120 ms move the end from 12 s to 12 minus 10.08 = 1.92 s, so 0.72 s are cut.
        tap(cva, R.id.txtMinusEnd, 84); // 1.2 s to 1.92 s: under a second
        File taken = new File(FileUtils.dcimAppDir, "clip.mp4");
        taken.getParentFile().mkdirs();
        // A one-byte clip.mp4 takes the chosen name, so the cut must be saved as clip1.mp4.
        Files.write(taken.toPath(), new byte[1]);

        tap(cva, R.id.btnSaveCut, 1);
        Dialog title = dialog();
        assertTrue(((EditText) title.findViewById(R.id.editTitle)).getText().toString().startsWith("VideoCutter_"));
        ((EditText) title.findViewById(R.id.editTitle)).setText("clip");
        // The cut runs on a worker thread started by OK in the title dialog.
        clickAndWait(title.findViewById(R.id.txtOk));
        Intent preview = started();
        File out = new File(FileUtils.dcimAppDir, "clip1.mp4");
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), preview.getStringExtra("filepath"));
        assertEquals("Video Saved", preview.getStringExtra("activitytitle"));
        assertFalse(preview.getBooleanExtra("backpressed", true));
        assertEquals(0.72, Double.parseDouble(MediaFiles.probe(out).get("duration")), 0.15);

        // cancelling the cut closes the cutter
        tap(cva, R.id.imgCloseCut, 1);
        // The close button finishes the activity, reached through its static currentActivity
        // field.
        assertTrue(ConvertVideoToAudioActivity.currentActivity.isFinishing());
    }

    @Test
    public void aFailedConversionOrCutShowsItsMessageAndLeavesNoFile() throws Exception {
        File broken = new File(FileUtils.externalStorage, "Movies/broken.mp4");
        // The text bytes are not a video, so both the conversion and the cut must fail.
        Files.write(broken.toPath(), "not a video".getBytes());
        // The same check runs once for conversion and once for the cut.
        for (boolean trim : new boolean[]{false, true}) {
            ConvertVideoToAudio cva = open(broken, trim, false);
            // Toasts of the earlier pass are cleared, so the message checked below comes from this
            // attempt.
            ShadowToast.reset();
            if (trim) {
                tap(cva, R.id.btnSaveCut, 1);
                clickAndWait(dialog().findViewById(R.id.txtOk));
            } else {
                clickAndWait(cva.findViewById(R.id.btnConvert));
            }
            assertEquals("Select Valid Video File", ShadowToast.getTextOfLatestToast());
            assertFalse(cva.progressDialog.isShowing());
            // outputPath is set by the attempt; the file it names must not be left behind.
            assertFalse(new File(cva.outputPath).exists());
        }
    }

    @Test
    public void okInBatchModeSavesTheSettingsIntoTheQueueAndCloses() {
        SelectedMediaInfo queued = new SelectedMediaInfo();
        queued.inputPath = video.getPath();
        // A queued item with the same input path is where OK in batch mode writes the settings.
        MediaHelper.getInstance().audioItems.add(queued);
        ConvertVideoToAudio cva = open(video, false, true);
        // In batch mode the convert button hides and OK stores the settings instead of converting.
        assertEquals(View.GONE, cva.findViewById(R.id.btnConvert).getVisibility());
        cva.formatSpinner.setSelection(0);
        // 25 taps of 1 % move the start to 3 s; the end stays at 12 s, so the duration is 9 s.
        tap(cva, R.id.txtPlusStart, 25); // 3 s
        tap(cva, R.id.btnOk, 1);
        assertEquals(Integer.valueOf(3), queued.startTime);
        assertEquals(Integer.valueOf(12), queued.endTime);
        assertEquals(9, queued.duration);
        assertEquals(AudioCodec.MP3, queued.audioCodec);
        assertEquals(ChapterDetails.MP3, queued.chapterInfo);
        assertEquals("MP3", queued.formatLabel);
        // Channels stay at "1" because this test does not change the channel choice.
        assertEquals("1", queued.channels);
        // The output path of the queued item is kept in its language field.
        assertEquals(new File(FileUtils.musicVideoToAudioDir, "trip.mp3").getAbsolutePath(), queued.language);
        assertTrue(ConvertVideoToAudioActivity.currentActivity.isFinishing());
    }
}
