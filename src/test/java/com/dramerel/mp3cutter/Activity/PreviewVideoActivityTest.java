/*
 * Robolectric tests cover PreviewVideoActivity, which plays a saved clip in a JZVideoPlayer,
 * shares it, and on back or home finishes the screens held in MergeVideoGalleryActivity.instance
 * and ConvertVideoToAudioActivity.currentActivity. open builds the activity with the clip path, a
 * title and the backpressed flag. play and runUntil step the player's handler thread and the main
 * looper's clock, since Robolectric advances neither by itself. tearDown clears both static screen
 * fields so a plain Activity set in one test does not reach the next.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
        OutputFolderActivityTest.oneStorageRoot();
        // A three-second clip in the DCIM app folder.
        clip = MediaFiles.video(new File(FileUtils.dcimAppDir, "VideoCutter_1.mp4"), 3);
    }

    @After
    public void tearDown() {
        MergeVideoGalleryActivity.instance = null;
        ConvertVideoToAudioActivity.currentActivity = null;
    }

    ActivityController<PreviewVideoActivity> open(boolean backpressed) {
        return Robolectric.buildActivity(PreviewVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class)
                .putExtra("filepath", clip.getAbsolutePath()).putExtra("activitytitle", "Video Saved")
                .putExtra("backpressed", backpressed)).setup();
    }

    @Test
    public void playsTheSavedClipAndSurvivesPauseAfterTheEnd() {
        ActivityController<PreviewVideoActivity> controller = open(false);
        PreviewVideoActivity a = controller.get();
        assertEquals("Video Saved", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The player is given the clip's absolute path as its URL.
        assertEquals(clip.getAbsolutePath(), a.videoPlayer.getCurrentUrl());

        play(a);
        // as on a device, a released player throws when it is told to pause
        shadowOf(((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer)
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        runUntil(a, JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE); // the ended player is released
        controller.pause().resume();
    }

    /** The user taps play; the host draws nothing, so the player's view gets the surface a screen would give. */
    static void play(PreviewVideoActivity a) {
        a.videoPlayer.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A SurfaceTexture of 160x120 handed to the listener, as a drawn screen would hand it.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 120);
        runUntil(a, JZVideoPlayer.CURRENT_STATE_PLAYING);
    }

    /** Runs the player's thread and the main looper's clock, step by step, until the player reaches the state. */
    static void runUntil(PreviewVideoActivity a, int state) {
        Looper player = JZMediaManager.instance().mMediaHandlerThread.getLooper();
        // At most 100 steps of 100 ms, about ten seconds of main-looper clock, before the
        // assertion below fails.
        for (int i = 0; i < 100 && a.videoPlayer.currentState != state; i++) {
            shadowOf(player).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs any message the last main-looper step posted to the player's thread before the
        // state is checked.
        shadowOf(player).idle();
        assertEquals(state, a.videoPlayer.currentState);
    }

    @Test
    public void sharesToAnAppOrSaysItIsMissing() {
        PreviewVideoActivity a = open(false).get();
        a.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/*", sent.getType());
        // The stream is a content URI from the app's own FileProvider authority.
        assertEquals("com.dramerel.mp3cutter.ringtonemaker.fileprovider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        a.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // With activity checking on, a start that no registered activity answers fails, so the
        // Instagram share shows a toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app answers now
        a.findViewById(R.id.iv_instagram).performClick();
        assertEquals("This App is not installed ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backClosesTheCutterScreensUnlessOpenedFromTheFolder() {
        // A plain Activity stands in the gallery field so the test can see whether preview
        // finishes it.
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        MergeVideoGalleryActivity.instance = gallery;
        PreviewVideoActivity fromFolder = open(true).get();
        // Opened from the folder, the home icon is hidden and back finishes only the preview,
        // leaving the gallery open.
        assertEquals(View.GONE, fromFolder.findViewById(R.id.iv_home).getVisibility());
        fromFolder.findViewById(R.id.iv_back).performClick();
        assertTrue(fromFolder.isFinishing());
        assertFalse(gallery.isFinishing());

        ActivityController<PreviewVideoActivity> controller = open(false);
        PreviewVideoActivity a = controller.get();
        play(a);
        a.videoPlayer.fullscreenButton.performClick();
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JZVideoPlayerManager.getCurrentJzvd().currentScreen);
        // turning the device in full screen keeps the screen and its playing player
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height in dp are swapped to model turning the device.
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = a.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The same instance remains, so the change is handled without recreating the activity.
        assertSame(a, controller.get());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, JZVideoPlayerManager.getCurrentJzvd().currentState);
        // Setting the static to 0 lets the first back below leave full screen without waiting out
        // the guard.
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0; // past the player's 300 ms guard after entering full screen
        // The first back only leaves full screen; the second finishes the preview and the gallery.
        a.onBackPressed();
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
        PreviewVideoActivity a = open(false).get();
        // Opened with backpressed false, the back icon is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_back).getVisibility());
        ConvertedAudioPreviewTest.click(a, R.id.iv_home);
        OutputFolderActivityTest.started(a, HomeActivity.class);
        // Home also finishes the converter screen held in the static field.
        assertTrue(converter.isFinishing());
        assertTrue(a.isFinishing());
    }
}
