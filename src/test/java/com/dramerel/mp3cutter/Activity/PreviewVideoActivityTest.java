package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.media.FileUtils;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import testutil.MediaFiles;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class})
public class PreviewVideoActivityTest {
    File clip;

    @Before
    public void setUp() {
        // one storage root, as on a device: the file provider's external root holds Music/ and DCIM/
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.musicDir.getParentFile().toPath());
        clip = MediaFiles.video(new File(FileUtils.dcimAppDir, "VideoCutter_1.mp4"), 3);
    }

    @After
    public void tearDown() {
        MergeVideoGalleryActivity.instance = null;
        ConvertVideoToAudioActivity.currentActivity = null;
    }

    static ActivityController<PreviewVideoActivity> open(File file, boolean backpressed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class)
                .putExtra("filepath", file.getAbsolutePath()).putExtra("activitytitle", "Video Saved")
                .putExtra("backpressed", backpressed);
        return Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheSavedClipAndSurvivesPauseAfterTheEnd() throws Exception {
        ActivityController<PreviewVideoActivity> controller = open(clip, false);
        PreviewVideoActivity a = controller.get();
        assertEquals("Video Saved", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(clip.getAbsolutePath(), a.videoPlayer.getCurrentUrl());

        play(a);
        // as on a device, a released player throws when it is told to pause
        shadowOf(((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer)
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        waitFor(a, JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
        Thread.sleep(200); // the player thread releases the ended player
        controller.pause().resume();
    }

    /** The user taps play. */
    static void play(PreviewVideoActivity a) throws InterruptedException {
        a.videoPlayer.startButton.performClick();
        idle();
        // the host draws nothing: hand the player's texture view the surface a screen would give it
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 120);
        waitFor(a, JZVideoPlayer.CURRENT_STATE_PLAYING);
    }

    /** Lets the player thread and the clock run until the player reaches the state. */
    static void waitFor(PreviewVideoActivity a, int state) throws InterruptedException {
        for (int i = 0; i < 100 && a.videoPlayer.currentState != state; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(state, a.videoPlayer.currentState);
    }

    @Test
    public void sharesToAnInstalledAppOrSaysItIsMissing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        PreviewVideoActivity a = open(clip, false).get();

        a.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/*", sent.getType());
        assertEquals("com.dramerel.mp3cutter.ringtonemaker.fileprovider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        a.findViewById(R.id.iv_instagram).performClick();
        assertEquals("This App is not installed ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the system chooser is always there
        a.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void backClosesTheCutterScreensUnlessOpenedFromTheFolder() throws Exception {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        MergeVideoGalleryActivity.instance = gallery;
        PreviewVideoActivity fromFolder = open(clip, true).get();
        assertEquals(View.GONE, fromFolder.findViewById(R.id.iv_home).getVisibility());
        fromFolder.findViewById(R.id.iv_back).performClick();
        assertTrue(fromFolder.isFinishing());
        assertFalse(gallery.isFinishing());

        PreviewVideoActivity a = open(clip, false).get();
        play(a);
        a.videoPlayer.fullscreenButton.performClick();
        idle();
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JZVideoPlayerManager.getCurrentJzvd().currentScreen);
        // the player ignores back for 300 ms after entering full screen (by the wall clock)
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertNotEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JZVideoPlayerManager.getCurrentJzvd().currentScreen);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void homeClosesTheFlowAndOpensHome() {
        Activity converter = Robolectric.buildActivity(Activity.class).setup().get();
        ConvertVideoToAudioActivity.currentActivity = converter;
        PreviewVideoActivity a = open(clip, false).get();
        assertEquals(View.GONE, a.findViewById(R.id.iv_back).getVisibility());
        a.findViewById(R.id.iv_home).performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(converter.isFinishing());
        assertTrue(a.isFinishing());
    }
}
