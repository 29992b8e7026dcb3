/*
 * Robolectric tests drive HomeActivity through its storage permission flow, its tiles, the
 * more-app card, the update and exit dialogs and native ad reloads. setUp deletes the app's output
 * folders and clears the static singletons (MediaHelper, AdManager, SplashActivity.moreApps), so
 * each test starts from the same disk and memory state. tearDown first waits for any storage scan
 * the test started and only then clears those statics again. Helpers start the activity and drain
 * the main looper, grant both storage permissions, and skip permission-request intents to reach
 * the next real screen. startWithConfig writes a JSON config to shared preferences and creates
 * AdManager before the activity's lifecycle runs, so Home reads that config when it is created.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.AdManager;
import app.ads.AdManagerTest;
import app.ads.MoreAppInfo;
import app.convert.listener.MediaLabels;
import app.dormetix.listeners.AudioFolderInfo;
import app.media.FileUtils;
import app.media.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Both storage permissions, in the order the tests pass them to onRequestPermissionsResult;
     * every grant-results array below follows the same order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Store-page URL prefix; assertions append the expected package name to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Threads alive when the test began, so waitForScan joins only threads started during the
     * test.
     */
    Set<Thread> oldThreads;

    @Before
    public void setUp() {
        // Taken before anything else in setUp, so no thread started by the test can land in the
        // snapshot.
        oldThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // FileUtils keeps the paths of the first test that loaded it: the scan walks the same root.
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.externalStorage.toPath());
        // Removes output files and the Trip folder left by earlier tests, so scans and
        // folder-existence checks see only what this test creates.
        for (File f : new File[]{FileUtils.appDir, FileUtils.musicAppDir, FileUtils.dcimAppDir, new File(FileUtils.externalStorage, "Trip")})
            FileUtils.deleteRecursive(f);
        // standard folders every device has
        FileUtils.dcimDir.mkdirs();
        FileUtils.musicDir.mkdirs();
        // Makes MediaHelper.getInstance build a fresh helper, so folder and album lists from an
        // earlier test are gone.
        MediaHelper.mediaHelperInstance = null;
        SplashActivity.moreApps.clear();
        AdManager.instance = null;
        AdManager.updateAppDialogStatus = 0;
    }

    @After
    public void tearDown() throws InterruptedException {
        // Joins the scan threads before the statics are cleared, so a scan still running cannot
        // write into the next test's fresh state.
        waitForScan();
        SplashActivity.moreApps.clear();
        AdManager.instance = null;
        AdManager.updateAppDialogStatus = 0;
        // Cleared here because startWithConfig sets it through the stored config.
        AdManager.adShowStatus = 0;
    }

    static HomeActivity start() {
        // setup() runs create, start, post-create, resume and visible; the idle then runs every
        // task those steps posted to the main looper.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static void grant() {
        // Grants through the shadow application, so later permission checks by the activity report
        // both permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** Waits for the storage scans that Home started on threads of its own since the test began. */
    void waitForScan() throws InterruptedException {
        // Unnamed threads get names of the form "Thread-N", which is what this filter picks; join
        // blocks until each finishes, so a thread that never ends would hang the test.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!oldThreads.contains(t) && t.getName().startsWith("Thread-")) t.join();
    }

    /** The next screen started, past the permission requests. */
    static Intent next(HomeActivity home) {
        Intent i;
        // Each call removes one intent from the started-activity queue; permission-request intents
        // are dropped, and null comes back once the queue is empty.
        do i = shadowOf(home).getNextStartedActivity();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    static void touch(File f) throws Exception {
        // createNewFile leaves an existing file unchanged, so calling touch twice on the same path
        // is harmless.
        f.getParentFile().mkdirs();
        f.createNewFile();
    }

    @Test
    public void grantAtStartMakesOutputFoldersAndScansStorage() throws Exception {
        // A user folder holding one video and one audio file, which the scan should report both as
        // a video folder and as an album.
        touch(new File(FileUtils.externalStorage, "Trip/clip.mp4"));
        touch(new File(FileUtils.externalStorage, "Trip/song.mp3"));
        HomeActivity home = start();
        // Without the permission, Home asks for it at start under request code 111.
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);

        grant();
        // Zero is PackageManager.PERMISSION_GRANTED, so both entries report a grant.
        home.onRequestPermissionsResult(111, STORAGE, new int[]{0, 0});
        for (File f : new File[]{FileUtils.dcimAppDir, FileUtils.musicVideoToAudioDir, FileUtils.musicDormeTixDir, FileUtils.musicAudioMergerDir})
            assertTrue(f.getPath(), f.isDirectory());
        // The scan runs on its own thread, so the lists are read only after it finishes.
        waitForScan();
        MediaHelper h = MediaHelper.getInstance();
        String trip = new File(FileUtils.externalStorage, "Trip").getPath(), clip = null, album = null;
        // For a video folder the detail field holds the path of the clip found in it, as the next
        // assertions check.
        for (MediaLabels m : h.folderItems) if ("Trip".equals(m.name)) clip = m.detail;
        for (AudioFolderInfo m : h.albumItems) if ("Trip".equals(m.title)) album = m.path;
        assertEquals(trip + "/clip.mp4", clip);
        assertEquals(trip, album);
        // The "All Video" entry is expected last in the folder list.
        assertEquals("All Video", h.folderItems.get(h.folderItems.size() - 1).name);
    }

    @Test
    public void denialLeavesThingsAsTheyAre() throws Exception {
        HomeActivity home = start();
        // After a denial no output folder is created and the scan does not fill the album list.
        home.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(FileUtils.musicAppDir.exists());
        assertTrue(MediaHelper.getInstance().albumItems.isEmpty());

        // a tile asks again with its own code, and opens its screen once granted
        home.findViewById(R.id.layout_video_cutter).performClick();
        // The video-cutter tile asks under its own code 333, not the start-up code 111.
        assertEquals(333, shadowOf(home).getLastRequestedPermission().requestCode);
        // Only the permission request was started, so next finds no screen.
        assertNull(next(home));
        grant();
        home.onRequestPermissionsResult(333, STORAGE, new int[]{0, 0});
        Intent i = next(home);
        assertEquals(MergeVideoGalleryActivity.class.getName(), i.getComponent().getClassName());
        // The video-cutter tile opens the video gallery with isFromTrim set to true.
        assertTrue(i.getBooleanExtra("isFromTrim", false));
        // A grant through a tile also creates the output folders.
        assertTrue(FileUtils.musicAudioMergerDir.isDirectory());
    }

    @Test
    public void heldPermissionMovesOldOutputFolders() throws Exception {
        // Files in the old output folders; with the permission already held, start moves them to
        // the Music and DCIM app folders and removes the old video-to-audio folder.
        touch(new File(FileUtils.videoToAudioDir, "a.mp3"));
        touch(new File(FileUtils.videoCutterDir, "b.mp4"));
        grant();
        start();
        assertTrue(new File(FileUtils.musicVideoToAudioDir, "a.mp3").exists());
        assertTrue(new File(FileUtils.dcimAppDir, "b.mp4").exists());
        assertFalse(FileUtils.videoToAudioDir.exists());
    }

    @Test
    public void tilesOpenTheirScreensThroughTheInterstitial() throws Exception {
        grant();
        // No update dialog, ads on, and app_mainClickCntSwAd set to 0.
        HomeActivity home = startWithConfig(0, 1);
        Object[][] tiles = {
                {R.id.layout_video_to_audio, MergeVideoGalleryActivity.class, "isFromTrim", false},
                {R.id.layout_video_cutter, MergeVideoGalleryActivity.class, "isFromTrim", true},
                {R.id.layout_audio_cutter, MergeAudioGalleryActivity.class, "isFromCutter", true},
                {R.id.layout_audio_merger, MergeAudioGalleryActivity.class, "isFromCutter", false},
                {R.id.layout_output, OutputFolderActivity.class, null, null},
                {R.id.iv_setting, SettingsActivity.class, null, null}};
        // Each row holds a tile id, the screen it should open, and an extra key with its value; a
        // null key skips the extra check.
        for (Object[] t : tiles) {
            home.findViewById((Integer) t[0]).performClick();
            // Lets the interstitial path finish its posted work before the started screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = next(home);
            assertEquals(((Class<?>) t[1]).getName(), i.getComponent().getClassName());
            if (t[2] != null)
                assertEquals(t[3], i.getExtras().get((String) t[2]));
        }
        // a non-empty output folder goes through the interstitial too
        touch(new File(FileUtils.musicVideoToAudioDir, "a.mp3"));
        home.findViewById(R.id.layout_output).performClick();
        assertEquals(OutputFolderActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void moreAppCardAndAdIcon() throws Exception {
        // With an empty moreApps list the card opens a fixed store page, and the ad icon shows a
        // toast and starts nothing.
        HomeActivity home = start();
        home.findViewById(R.id.layout_more_app).performClick();
        assertEquals(STORE + "com.photoslideshowwithmusic.musicvideomaker", next(home).getDataString());
        home.findViewById(R.id.iv_ad).performClick();
        assertEquals("No More Apps Found.", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));

        // Two entries; the card shows one of them, so the assertion reads the name in textApp and
        // expects the matching package.
        SplashActivity.moreApps.addAll(Arrays.asList(new MoreAppInfo("1", "Alpha", "com.example.alpha", "", "1"),
                new MoreAppInfo("2", "Beta", "com.example.beta", "", "1")));
        // Home is started again now that the list has entries.
        home = start();
        String shown = ((android.widget.TextView) home.findViewById(R.id.textApp)).getText().toString();
        home.findViewById(R.id.layout_more_app).performClick();
        assertEquals(STORE + ("Alpha".equals(shown) ? "com.example.alpha" : "com.example.beta"),
                next(home).getDataString());
        home.findViewById(R.id.iv_ad).performClick();
        assertEquals(MoreAppActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /**
     * Kept static so nativeAdReloadedOnResume can pause and resume the controller that
     * startWithConfig built.
     */
    static ActivityController<HomeActivity> ctl;

    /** Stores a config as the splash does and lets AdManager read it, then opens Home (version 1). */
    static HomeActivity startWithConfig(int updateDialog, int adsOn) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        JSONObject json = AdManagerTest.config();
        // put returns the same JSONObject, so the calls chain; the version list "7,1" includes
        // version 1, the version this helper's doc says Home runs as.
        json.getJSONObject("APP_SETTINGS").put("app_updateAppDialogStatus", updateDialog).put("app_versionCode", "7,1")
                .put("app_adShowStatus", adsOn).put("app_mainClickCntSwAd", 0);
        // commit writes synchronously, so the config is stored before AdManager reads it on the
        // next lines.
        c.getSharedPreferences(c.getPackageName(), 0).edit().putString("response", json.toString()).commit();
        ctl = Robolectric.buildActivity(HomeActivity.class);
        // buildActivity only creates the instance without running its lifecycle, so AdManager
        // exists and holds this activity before onCreate runs.
        AdManager.getInstance(ctl.get());
        HomeActivity home = ctl.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void updateDialogWhenTheStoredConfigListsThisVersion() throws Exception {
        HomeActivity home = startWithConfig(1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.txtUpdate).performClick();
        assertEquals(STORE + home.getPackageName(), next(home).getDataString());
        // Tapping update opens the store page for this package and closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void nativeAdReloadedOnResume() throws Exception {
        startWithConfig(0, 1);
        // With update status 0 no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        int before = AdManager.nativeCount;
        // One pause and resume must load exactly one more native ad.
        ctl.pause().resume();
        assertEquals(before + 1, AdManager.nativeCount);
    }

    @Test
    public void backShowsExitDialog() {
        HomeActivity home = start();
        // Back shows the exit dialog instead of finishing.
        home.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(home.isFinishing());
        d.findViewById(R.id.txtCancel).performClick();
        assertFalse(d.isShowing());

        home.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        // Rate-us opens the store page; the next exit dialog then hides the rate-us button.
        d.findViewById(R.id.txtRateUs).performClick();
        assertEquals(STORE + home.getPackageName(), next(home).getDataString());
        home.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.txtRateUs).getVisibility());

        d.findViewById(R.id.txtExit).performClick();
        Intent exit = next(home);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // ExitActivity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).setup().get().isFinishing());
    }
}
