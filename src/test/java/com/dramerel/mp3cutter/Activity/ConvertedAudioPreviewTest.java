/*
 * Runs ConvertedAudioPreview under Robolectric on a 3-second mp3 placed in the app's music folder
 * and registered in a fake media store, with MediaPlayer and the metadata retriever shadowed. The
 * tests check the labels, and playback through the shared AudioPlayer across pause and resume.
 * They also check the size label's units, setting the file as ringtone, alarm or notification with
 * and without the write-settings permission, and that the cursors this opens end up closed. The
 * rest cover sharing and opening through the file provider, and the back and home buttons.
 * tearDown clears the static player, gallery and more-apps list so that state does not carry into
 * the next test.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import app.ads.MoreAppInfo;
import app.media.FileUtils;
import player.audio.core.AudioPlayer;
import testutil.FakeMediaStore;
import testutil.MediaFiles;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class})
public class ConvertedAudioPreviewTest {
    Context ctx = RuntimeEnvironment.getApplication();
    File song;
    Uri songUri;
    FakeMediaStore store;

    @Before
    public void setUp() {
        OutputFolderActivityTest.oneStorageRoot();
        song = MediaFiles.audio(new File(FileUtils.musicDormeTixDir, "song.mp3"), 3);
        // Registering the file lets the media store answer with a content Uri; songUri is what the
        // ringtone settings must end up holding.
        store = FakeMediaStore.install();
        songUri = store.add(song);
    }

    @After
    public void tearDown() {
        AudioPlayer.instance = null;
        MergeAudioGalleryActivity.activity = null;
        SplashActivity.moreApps.clear();
    }

    /** The "Modify system settings" switch of the app. */
    static void allowWriteSettings(boolean allowed) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sets the app-op behind the system "Modify system settings" switch: allowed, or errored
        // so that a check reports it as not granted.
        ctx.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                ctx.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static ActivityController<ConvertedAudioPreview> open(File file, boolean isBack) {
        // setup() drives create, start and resume, so the screen is already playing when this
        // returns; isBack chooses which of the back and home icons is shown.
        return Robolectric.buildActivity(ConvertedAudioPreview.class, new Intent(RuntimeEnvironment.getApplication(), ConvertedAudioPreview.class)
                .putExtra("path", file.getAbsolutePath()).putExtra("bit", "128kb/s CBR").putExtra("isBack", isBack)).setup();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as dialogs or player
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFileAndPlaysAndPauses() {
        // The first more-apps entry fills the ad row, and tapping it opens that app's Play Store
        // page by package name.
        SplashActivity.moreApps.add(new MoreAppInfo("1", "Slideshow", "com.example.slideshow", "", "1"));
        ActivityController<ConvertedAudioPreview> controller = open(song, false);
        ConvertedAudioPreview a = controller.get();
        assertEquals("Slideshow", text(a, R.id.textApp));
        click(a, R.id.llAd);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.slideshow",
                shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("song.mp3", text(a, R.id.tv_filename));
        assertEquals("128kb/s CBR", text(a, R.id.tv_bit));
        // This matches the 3 seconds given to MediaFiles.audio: 3000 ms formats as 00:03.
        assertEquals("00:03", text(a, R.id.tv_Duration));
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.ic_play).getVisibility());

        // Advancing the clock by 1500 ms lets the 200 ms progress task run. A position of 1500 ms
        // truncates to 1 s, so the elapsed label reads 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", text(a, R.id.tv_size));
        click(a, R.id.ic_pause);
        assertFalse(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ic_play).getVisibility());
        click(a, R.id.ic_play);
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());

        controller.pause();
        // Pausing the screen releases the shared player, which clears the static instance;
        // resuming builds a new player and plays again.
        assertNull(AudioPlayer.instance);
        controller.resume();
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void sizeLabelStepsUnitsBy1024() throws Exception {
        // Units step by 1024: 512 stays in bytes, 1024 becomes 1.0KB, and 5242880 = 5 x 1024 x
        // 1024 becomes 5.0MB.
        for (String[] size : new String[][]{{"512", "512.0Bytes"}, {"1024", "1.0KB"}, {"5242880", "5.0MB"}}) {
            File f = new File(FileUtils.musicDormeTixDir, size[0] + ".mp3");
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // setLength gives the file the wanted size without writing any content.
                raf.setLength(Long.parseLong(size[0]));
            }
            assertEquals(size[1], text(open(f, false).get(), R.id.tv_mb));
        }
    }

    @Test
    public void setAsAfterThePermissionRoundTripOrAtOnce() {
        allowWriteSettings(false);
        ConvertedAudioPreview a = open(song, false).get();
        chooseSetAs(a, R.id.rbRingtone);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings page must open in this task, without FLAG_ACTIVITY_NEW_TASK, so that its
        // result comes back to this activity.
        assertEquals(0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing is set while the permission is missing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE));

        // the user turns the switch on and comes back: the settings page gives no result code
        allowWriteSettings(true);
        // Coming back with RESULT_CANCELED must still complete the pending set-as once the
        // permission is on.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(songUri, RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set as Ringtone", ShadowToast.getTextOfLatestToast());

        // With the permission already held, the alarm is set without another trip to settings.
        chooseSetAs(a, R.id.rbAlarm);
        assertEquals(songUri, RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void setAsClosesItsMediaQuery() {
        // The list is cleared so that only cursors from this set-as are checked.
        store.handedOut.clear();
        allowWriteSettings(true);
        chooseSetAs(open(song, false).get(), R.id.rbNotification);
        assertEquals(songUri, RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION));
        // At least one query must have run, so the loop below has something to check.
        assertFalse(store.handedOut.isEmpty());
        for (Cursor c : store.handedOut) {
            assertTrue(c.isClosed());
        }
    }

    static void chooseSetAs(Activity a, int radio) {
        // Opens the set-as dialog, picks a target and confirms; after the looper runs, the dialog
        // must be dismissed.
        click(a, R.id.llSetas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.txtOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharesAndOpensThroughTheFileProvider() {
        ConvertedAudioPreview a = open(song, false).get();
        click(a, R.id.llShare);
        // The started intent wraps the ACTION_SEND in EXTRA_INTENT, as a chooser does, and the
        // file rides in EXTRA_STREAM.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dramerel.mp3cutter.ringtonemaker.fileprovider", shared.getAuthority());

        click(a, R.id.llOpenwith);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open with uses the same file-provider Uri as share.
        assertEquals(shared, view.getData());
        assertEquals("audio/*", view.getType());
    }

    @Test
    public void backClosesTheScreenAndHomeClosesTheFlow() {
        ConvertedAudioPreview back = open(song, true).get();
        // With isBack set, home is hidden and back only finishes this screen.
        assertEquals(View.GONE, back.findViewById(R.id.iv_home).getVisibility());
        click(back, R.id.iv_back);
        assertTrue(back.isFinishing());

        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // The gallery is reached through this static field; home must finish the gallery as well
        // as this screen and start HomeActivity.
        MergeAudioGalleryActivity.activity = gallery;
        ConvertedAudioPreview a = open(song, false).get();
        assertEquals(View.GONE, a.findViewById(R.id.iv_back).getVisibility());
        click(a, R.id.iv_home);
        OutputFolderActivityTest.started(a, HomeActivity.class);
        assertTrue(gallery.isFinishing());
        assertTrue(a.isFinishing());
    }
}
