/*
 * Robolectric tests cover OutputFolderActivity, which lists the app's four output folders in tabs
 * and offers preview, cut, share, open-with, info, delete, rename and set-as on each row. setUp
 * roots external storage at the parent of the Music folder, installs FakeMediaStore, and recreates
 * the output folders with generated media files, each registered in the fake store. The MediaFiles
 * shadows let the player and retriever read lengths and sizes from those files. Helpers lay out a
 * RecyclerView to reach its rows, drive popup menus and dialog buttons, and answer the system's
 * intent-sender requests with RESULT_OK, so each test steps through calls in the order a user and
 * the system make them.
 */
package com.dramerel.mp3cutter.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.media.FileUtils;
import testutil.FakeMediaStore;
import testutil.MediaFiles;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class})
public class OutputFolderActivityTest {
    // Two files in the video-to-audio folder, one in the DormeTix folder, and one clip in the DCIM
    // app folder.
    File older, newer, cut, clip;
    FakeMediaStore store;
    // Kept because the set-as test compares the default notification sound with this URI.
    Uri newerUri;

    /** One storage root, as on a device: the file provider's external root holds Music/ and DCIM/. */
    static void oneStorageRoot() {
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.musicDir.getParentFile().toPath());
    }

    @Before
    public void setUp() {
        oneStorageRoot();
        store = FakeMediaStore.install();
        // Clears earlier output so each tab lists only the files made below.
        for (File dir : new File[]{FileUtils.musicAppDir, FileUtils.dcimAppDir}) FileUtils.deleteRecursive(dir);
        // The last argument sets the media length in seconds: 3 gives the "00:03" the tests read
        // back for newer.
        older = MediaFiles.audio(new File(FileUtils.musicVideoToAudioDir, "first.mp3"), 2);
        newer = MediaFiles.audio(new File(FileUtils.musicVideoToAudioDir, "second.mp3"), 3);
        // Makes older a minute older than newer, so the newest-first order is fixed: newer, then
        // older.
        older.setLastModified(newer.lastModified() - 60000);
        cut = MediaFiles.audio(new File(FileUtils.musicDormeTixDir, "cut.mp3"), 2);
        clip = MediaFiles.video(new File(FileUtils.dcimAppDir, "clip.mp4"), 2);
        for (File f : new File[]{older, cut, clip}) store.add(f);
        newerUri = store.add(newer);
    }

    @After
    public void tearDown() {
        // fromTrim is static and one test sets it, so it is cleared to keep it from reaching later
        // tests.
        MergeVideoGalleryActivity.fromTrim = false;
    }

    static OutputFolderActivity open() {
        OutputFolderActivity a = Robolectric.buildActivity(OutputFolderActivity.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // A RecyclerView creates its row views only when laid out; the measure and layout to a
        // 1080x1920 area create them, and getChildAt then works by position while all rows fit.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }

    /** The user opens a row's menu and picks an item. */
    static void menu(Activity a, int list, int position, int item) {
        row(a, list, position).findViewById(R.id.moreButton).performClick();
        // The popup's item listener is called directly with the item found by its id, as a tap on
        // that item would do.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    static Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, checked to be c. */
    static Intent started(Activity a, Class<?> c) {
        // Fails with a NullPointerException if no screen was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The system asked the user under the request code; the user allows it. */
    static void allow(Activity a, int requestCode) {
        // Checks the code the activity used for its intent-sender request, then delivers RESULT_OK
        // with no data under that code.
        assertEquals(requestCode, shadowOf(a).getLastIntentSenderRequest().requestCode);
        shadowOf(a).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void tabsListTheirFoldersNewestFirst() {
        OutputFolderActivity a = open();
        // Newest first: newer before older.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), a.videoToAudioAdapter.items);
        assertEquals("00:03", ((TextView) row(a, R.id.rvVideoToAudio, 0).findViewById(R.id.txtDuration)).getText().toString());
        assertEquals(Arrays.asList(clip.getAbsolutePath()), a.videoCutterAdapter.items);
        assertEquals(Arrays.asList(cut.getAbsolutePath()), a.dormeTixAdapter.items);
        assertTrue(a.audioMergerAdapter.items.isEmpty());

        a.findViewById(R.id.tabAudioMerger).performClick();
        assertEquals(View.VISIBLE, a.audioMergerLayout.getVisibility());
        assertEquals(View.GONE, a.videoToAudioLayout.getVisibility());
        // The merger folder is empty, so its empty-list text shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtEmptyAudioMerger).getVisibility());

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowsOpenTheirPreviewInBackMode() {
        OutputFolderActivity a = open();
        row(a, R.id.rvVideoToAudio, 0).performClick();
        Intent audio = started(a, ConvertedAudioPreview.class);
        assertEquals(newer.getAbsolutePath(), audio.getStringExtra("path"));
        // isBack set to true marks a preview opened from this folder list.
        assertTrue(audio.getBooleanExtra("isBack", false));

        a.findViewById(R.id.tabVideoCutter).performClick();
        row(a, R.id.rvVideoCutter, 0).performClick();
        Intent video = started(a, PreviewVideoActivity.class);
        assertEquals(clip.getAbsolutePath(), video.getStringExtra("filepath"));
        assertTrue(video.getBooleanExtra("backpressed", false));
    }

    @Test
    public void audioMenuCutsSharesOpensAndShowsInfo() {
        OutputFolderActivity a = open();
        a.findViewById(R.id.tabDormeTix).performClick();
        menu(a, R.id.rvDormeTix, 0, R.id.item_cut);
        Intent crop = started(a, AudioCropActivity.class);
        assertEquals(cut.getAbsolutePath(), crop.getStringExtra("audioPath"));
        // The length is passed as formatted text, not as a number.
        assertEquals("00:02", crop.getStringExtra("tv_duration"));

        a.findViewById(R.id.tabVideoToAudio).performClick();
        menu(a, R.id.rvVideoToAudio, 0, R.id.item_share);
        // Share starts a chooser; the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        menu(a, R.id.rvVideoToAudio, 0, R.id.item_openWith);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open-with views the same URI that share streams.
        assertEquals(send.getParcelableExtra(Intent.EXTRA_STREAM), view.getData());

        menu(a, R.id.rvVideoToAudio, 0, R.id.item_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("second.mp3", text(info, R.id.tvFileName));
        assertEquals("mp3", text(info, R.id.tvFileFormat));
        assertEquals("00:03", text(info, R.id.tvFileLength));
        assertFalse(clickInDialog(R.id.txtOk).isShowing());
    }

    @Test
    public void deleteAsksTheSystemThenRefreshesTheTab() {
        OutputFolderActivity a = open();
        // Row 1 is older, the second in newest-first order.
        menu(a, R.id.rvVideoToAudio, 1, R.id.item_delete);
        clickInDialog(R.id.txtOk);
        // The fake store deletes the file as the system would once the user allows it; only then
        // is the result delivered under 1111 and the tab refreshed.
        store.confirmRequest(); // the system deletes the file the user allows it to
        allow(a, 1111);
        assertEquals(Arrays.asList(newer.getAbsolutePath()), a.videoToAudioAdapter.items);

        a.findViewById(R.id.tabVideoCutter).performClick();
        menu(a, R.id.rvVideoCutter, 0, R.id.item_delete);
        clickInDialog(R.id.txtOk);
        // Deleting from the video-cutter tab asks under 4444.
        assertEquals(4444, shadowOf(a).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void renameWritesTheNewNameOnceAllowed() {
        OutputFolderActivity a = open();
        a.findViewById(R.id.tabDormeTix).performClick();
        menu(a, R.id.rvDormeTix, 0, R.id.item_rename);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editName);
        assertEquals("cut", name.getText().toString());
        // An empty name is refused with a toast before any system request.
        name.setText("");
        clickInDialog(R.id.txtOk);
        assertEquals("Please add name...", ShadowToast.getTextOfLatestToast());
        name.setText("ringtone");
        clickInDialog(R.id.txtOk);
        // Audio renames ask under 10000; the video rename below uses 20000.
        allow(a, 10000);
        File renamed = new File(FileUtils.musicDormeTixDir, "ringtone.mp3");
        assertTrue(renamed.exists());
        assertFalse(cut.exists());
        assertEquals(Arrays.asList(renamed.getAbsolutePath()), a.dormeTixAdapter.items);
    }

    @Test
    public void renameToATakenNameKeepsBothFiles() {
        long size = older.length();
        OutputFolderActivity a = open();
        // Row 0 is newer, renamed to the name older already has.
        menu(a, R.id.rvVideoToAudio, 0, R.id.item_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText("first");
        clickInDialog(R.id.txtOk);
        allow(a, 10000);
        assertEquals("Could not rename the file", ShadowToast.getTextOfLatestToast());
        assertTrue(newer.exists());
        // older keeps its length, so it was not overwritten.
        assertEquals(size, older.length());
    }

    @Test
    public void setAsNotificationAfterThePermissionRoundTrip() {
        // Write-settings is denied at first, so set-as must send the user to the settings screen.
        ConvertedAudioPreviewTest.allowWriteSettings(false);
        OutputFolderActivity a = open();
        menu(a, R.id.rvVideoToAudio, 0, R.id.item_setAs);
        clickInDialog(R.id.rbNotification);
        clickInDialog(R.id.txtOk);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        // Started for a result, so it carries no NEW_TASK flag.
        assertEquals(0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        ConvertedAudioPreviewTest.allowWriteSettings(true);
        // The result is RESULT_CANCELED, yet the permission is now allowed, so the activity sets
        // the sound after checking again.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(newerUri, RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void videoMenuConvertsRenamesAndShowsInfo() {
        // Left set as a cutter visit would leave it; the convert intent below must still carry
        // isFromTrim false.
        MergeVideoGalleryActivity.fromTrim = true; // left by an earlier cutter visit
        OutputFolderActivity a = open();
        a.findViewById(R.id.tabVideoCutter).performClick();
        menu(a, R.id.rvVideoCutter, 0, R.id.item_convertToAudio);
        Intent convert = started(a, ConvertVideoToAudioActivity.class);
        assertEquals(clip.getAbsolutePath(), convert.getStringExtra("path"));
        assertFalse(convert.getBooleanExtra("isFromTrim", true));

        menu(a, R.id.rvVideoCutter, 0, R.id.item_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("00:02", text(info, R.id.tvFileLength));
        // MediaFiles.video makes 160x120 clips.
        assertEquals("160x120", text(info, R.id.tvResolution));
        clickInDialog(R.id.txtOk);

        menu(a, R.id.rvVideoCutter, 0, R.id.item_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText("holiday");
        clickInDialog(R.id.txtOk);
        allow(a, 20000);
        assertEquals(Arrays.asList(new File(FileUtils.dcimAppDir, "holiday.mp4").getAbsolutePath()), a.videoCutterAdapter.items);

        menu(a, R.id.rvVideoCutter, 0, R.id.item_share);
        assertEquals("video/*", ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void formatDurationTakesSecondsAndShowsHours() {
        // The input is seconds: 3725 is 1 h, 2 min and 5 s, shown as "01:02:05".
        assertEquals("01:02:05", OutputFolderActivity.formatDuration("3725"));
    }
}
