/*
 * Robolectric tests that drive the video gallery screen through folder filtering, search,
 * trim-mode picking and select mode, then the selected-list screen that batch converts videos with
 * ffmpeg. setUp rebuilds the storage folders, installs a fake media store holding three short
 * videos, and resets the MediaHelper and AdManager singletons, so each test starts from the folder
 * list Home's scan would leave. The helpers follow each click or menu pick with a main-looper
 * idle, so posted work and layout run before any assertion. started() takes the next launched
 * intent and checks which screen it targets. Tests that convert wait on the converter, then probe
 * the written files for title and duration.
 */
package com.dramerel.mp3cutter.VideoToAudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivityTest;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ads.AdManager;
import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.convert.listener.MediaLabels;
import app.media.FileUtils;
import app.media.MediaHelper;
import testutil.FakeMediaStore;
import testutil.MediaFiles;

/** Video gallery, select mode and the batch video-to-audio conversion, on videos made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
// tall enough for every row of the lists to be laid out
@Config(qualifiers = "w400dp-h2400dp", shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class})
public class VideoGalleryTest {
    // The video files are rebuilt by each setUp: beach (3 s) and city (2 s) under Movies, dance (1
    // s) under Camera. danceUri is the content Uri the store handed out for dance, used later as a
    // picker result.
    File movies, camera, beach, city, dance;
    Uri danceUri;
    FakeMediaStore store;

    @Before
    public void setUp() {
        // Points Environment's external storage at the FileUtils root, so code that asks
        // Environment and code that uses FileUtils see the same tree.
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.externalStorage.toPath());
        movies = new File(FileUtils.externalStorage, "Movies");
        camera = new File(FileUtils.externalStorage, "Camera");
        // Clears what earlier tests left, including converted output under musicAppDir, so extra
        // copies or old outputs never change counts or probes here.
        for (File f : new File[]{movies, camera, FileUtils.musicAppDir}) FileUtils.deleteRecursive(f);
        // Home makes the output folders when it starts
        FileUtils.musicVideoToAudioDir.mkdirs();
        // The store must be installed before the videos are added to it.
        store = FakeMediaStore.install();
        beach = MediaFiles.video(new File(movies, "beach.mp4"), 3);
        city = MediaFiles.video(new File(movies, "city.mp4"), 2);
        dance = MediaFiles.video(new File(camera, "dance.mp4"), 1);
        store.add(beach);
        store.add(city);
        danceUri = store.add(dance);
        // The singleton is cleared before folderItems is set, so the folder list is written on a
        // fresh helper instead of one still holding an earlier test's selection.
        MediaHelper.mediaHelperInstance = null;
        // as Home's scan leaves it: one entry per folder, "All Video" last
        MediaHelper.getInstance().folderItems = new ArrayList<>(Arrays.asList(
                folder("Movies", movies, beach), folder("Camera", camera, dance), folder("All Video", movies, beach)));
        AdManager.instance = null;
    }

    // Builds a folder row the way the gallery reads it: name is the label, type the folder path,
    // detail the thumbnail file. "All Video" reuses Movies and beach, yet the tests expect it to
    // count 3 while Movies counts 2.
    static MediaLabels folder(String name, File dir, File thumb) {
        MediaLabels m = new MediaLabels();
        m.name = name;
        m.type = dir.getPath();
        m.detail = thumb.getPath();
        return m;
    }

    /** beach.mp4 copied into an mkv written as a stream, so its container holds no duration, indexed with none. */
    Uri streamUri() throws Exception {
        // ffmpeg writes Matroska to stdout ("-"), redirected into the file; unable to seek back,
        // the muxer leaves no duration. "-c copy" keeps beach's streams, so the content still
        // lasts 3 s.
        File mkv = new File(movies, "stream.mkv");
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", beach.getPath(), "-c", "copy", "-f", "matroska", "-")
                .redirectOutput(mkv).start().waitFor();
        // Only _data is put, so the indexed row carries no duration either.
        ContentValues v = new ContentValues();
        v.put("_data", mkv.getPath());
        return store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    // Idles the main looper for 20 ms of virtual time rather than only running what is due now.
    static void idle() {
        // a frame's time, so pending layout passes run too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // Idling after the click lets listeners' posted work and the next layout finish before the
    // caller asserts.
    static void click(View v) {
        v.performClick();
        idle();
    }

    // Returns null for a row that is not laid out; the tall screen in @Config keeps even the 17
    // rows of the select test bound, so this never sees null there.
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // The isFromTrim extra picks trim mode; setup() takes the activity through create, start and
    // resume.
    static MergeVideoGalleryActivity gallery(boolean fromTrim) {
        Intent intent = new Intent().putExtra("isFromTrim", fromTrim);
        MergeVideoGalleryActivity g = Robolectric.buildActivity(MergeVideoGalleryActivity.class, intent).setup().get();
        idle();
        return g;
    }

    // Calls the listener of the popup shown last with the item found by id, so a click that shows
    // the popup must come first.
    static void menuItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    // getNextStartedActivity consumes the intent, so two calls check two launches in turn; with
    // nothing launched, next is null and the test fails.
    static Intent started(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // The size row is bytes over 1024 twice with two decimals: a 1,048,576-byte file reads "1.00
    // Mb". The search "it" matches only city.mp4, and closing search restores all 3. The boolean
    // extras are read with true as the default, so assertFalse proves each is present and false,
    // not just absent.
    @Test
    public void galleryListsFiltersByFolderSearchesAndOpensTheConverter() {
        MergeVideoGalleryActivity g = gallery(false);
        assertEquals(View.GONE, g.folderImage.getVisibility());
        assertEquals(View.VISIBLE, g.selectImage.getVisibility());
        assertEquals(3, g.videoAdapter.getItemCount());
        View first = row(g.videoList, 0);
        assertEquals("beach.mp4", text(first, R.id.txtTitle));
        assertEquals("00:03", text(first, R.id.txtDuration));
        assertEquals(String.format("%.2f Mb", beach.length() / 1024f / 1024f), text(first, R.id.txtSize));

        click(g.titleLayout);
        assertEquals(View.VISIBLE, g.folderList.getVisibility());
        assertEquals("2", text(row(g.folderList, 0), R.id.txtCount));
        assertEquals("All Video", text(row(g.folderList, 2), R.id.txtTitle));
        assertEquals("3", text(row(g.folderList, 2), R.id.txtCount));
        click(row(g.folderList, 1));
        assertEquals("Camera", g.folderNameText.getText().toString());
        assertEquals(View.GONE, g.folderList.getVisibility());
        assertEquals(1, g.videoAdapter.getItemCount());
        assertEquals("dance.mp4", text(row(g.videoList, 0), R.id.txtTitle));
        click(g.titleLayout);
        click(row(g.folderList, 2));
        assertEquals("All Video", g.folderNameText.getText().toString());
        assertEquals(3, g.videoAdapter.getItemCount());

        click(g.findViewById(R.id.ivSearch));
        assertEquals(View.VISIBLE, g.searchLayout.getVisibility());
        g.searchEditText.setText("it");
        idle();
        assertEquals(1, g.searchAdapter.getItemCount());
        assertEquals("city.mp4", text(row(g.searchList, 0), R.id.txtTitle));
        click(g.findViewById(R.id.imgClose));
        assertEquals(View.GONE, g.searchLayout.getVisibility());
        assertEquals(3, g.searchAdapter.getItemCount());

        click(row(g.videoList, 1));
        Intent convert = started(g, ConvertVideoToAudioActivity.class);
        assertEquals(city.getPath(), convert.getStringExtra("path"));
        assertFalse(convert.getBooleanExtra("isFromTrim", true));
        assertFalse(convert.getBooleanExtra("isFromMultiple", true));
    }

    @Test
    public void trimGalleryShowsTheFolderPickerAndOpensThePickedVideoInTrimMode() {
        MergeVideoGalleryActivity g = gallery(true);
        assertEquals(View.VISIBLE, g.folderImage.getVisibility());
        assertEquals(View.GONE, g.selectImage.getVisibility());
        assertEquals(View.GONE, g.moreImage.getVisibility());
        click(g.folderImage);
        ShadowActivity.IntentForResult pick = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(444, pick.requestCode);
        Intent target = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, target.getAction());
        assertEquals("video/*", target.getType());
        shadowOf(g).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(danceUri));
        Intent convert = started(g, ConvertVideoToAudioActivity.class);
        assertEquals(dance.getPath(), convert.getStringExtra("path"));
        assertTrue(convert.getBooleanExtra("isFromTrim", false));
    }

    // The stream.mkv row has no duration, yet the picked Uri must still resolve to its path and
    // open in the converter.
    @Test
    public void aPickedVideoWithoutADurationOpensInTheCutter() throws Exception {
        Uri stream = streamUri();
        MergeVideoGalleryActivity g = gallery(true);
        click(g.folderImage);
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(stream));
        assertEquals(new File(movies, "stream.mkv").getPath(), started(g, ConvertVideoToAudioActivity.class).getStringExtra("path"));
    }

    // top.mp4 sits directly in the storage root and walk.mp4 in "Movies old", whose path begins
    // with Movies' path. The root row must count only top (1), and Movies only its own two, not
    // walk. handedOut is cleared so only cursors opened by this gallery are checked.
    @Test
    public void folderCountsTakeTheRootsOwnVideosButNotASiblingsAndCloseTheirCursors() {
        File top = MediaFiles.video(new File(FileUtils.externalStorage, "top.mp4"), 1);
        File walk = MediaFiles.video(new File(movies.getPath() + " old", "walk.mp4"), 1);
        store.add(top);
        store.add(walk);
        MediaHelper.getInstance().folderItems.add(0, folder("0", FileUtils.externalStorage, top));
        store.handedOut.clear();
        try {
            MergeVideoGalleryActivity g = gallery(false);
            click(g.titleLayout);
            assertEquals("1", text(row(g.folderList, 0), R.id.txtCount));
            assertEquals("2", text(row(g.folderList, 1), R.id.txtCount));
            // rows bound again, as in scrolling, leave only the list's cursor open
            g.folderAdapter.notifyDataSetChanged();
            idle();
            // Each cursor the store handed out must be closed unless it is the gallery's list
            // cursor, which must still be open.
            for (Cursor c : store.handedOut) assertEquals(c == g.videoCursor, !c.isClosed());
        } finally {
            top.delete();
            FileUtils.deleteRecursive(walk.getParentFile());
        }
    }

    @Test
    public void aSelectedVideoWithoutADurationIsListedAndConvertedWhole() throws Exception {
        streamUri();
        MergeVideoGalleryActivity g = gallery(false);
        click(g.selectImage);
        click(row(g.videoList, 3));
        click(g.correctImage);
        ShowSelectedVideoActivity s = Robolectric.buildActivity(ShowSelectedVideoActivity.class, started(g, ShowSelectedVideoActivity.class)).setup().get();
        idle();
        assertEquals("00:00", text(row(s.rvSelectedVideo, 0), R.id.tvDuration));
        ConvertVideoToAudioActivityTest.clickAndWait(s.tvConvert);
        assertEquals(3.0, Double.parseDouble(MediaFiles.probe(new File(FileUtils.musicVideoToAudioDir, "stream.m4a")).get("duration")), 0.15);
    }

    @Test
    public void selectModeTakesAtMostFifteenAndBackLeavesMultipleMode() throws Exception {
        for (int i = 0; i < 14; i++) {
            File copy = new File(camera, "clip" + (char) ('a' + i) + ".mp4");
            Files.copy(dance.toPath(), copy.toPath());
            store.add(copy);
        }
        MergeVideoGalleryActivity g = gallery(false);
        assertEquals(17, g.videoAdapter.getItemCount());
        click(g.moreImage);
        menuItem(R.id.multiple_item);
        assertEquals(View.VISIBLE, g.selectLayout.getVisibility());
        assertEquals(View.VISIBLE, row(g.videoList, 0).findViewById(R.id.checkBox).getVisibility());
        click(g.correctImage);
        assertEquals("Select at least one video...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());

        for (int i = 0; i < 16; i++) click(row(g.videoList, i));
        assertEquals("You can select at most 15 video...", ShadowToast.getTextOfLatestToast());
        assertEquals("(15/15)", g.selectedCountText.getText().toString());
        assertEquals(15, MediaHelper.getInstance().tracks.size());
        click(row(g.videoList, 0));
        assertEquals("(14/15)", g.selectedCountText.getText().toString());
        assertFalse(MediaHelper.getInstance().titles.contains(beach.getPath()));

        click(g.correctImage);
        started(g, ShowSelectedVideoActivity.class);
        // back from the selected list, then back out of select mode: a tap converts one video again
        g.onBackPressed();
        idle();
        assertEquals(View.GONE, g.selectLayout.getVisibility());
        click(row(g.videoList, 0));
        assertFalse(started(g, ConvertVideoToAudioActivity.class).getBooleanExtra("isFromMultiple", true));
    }

    @Test
    public void batchConvertsEachQueuedVideoButNotARemovedOne() throws Exception {
        MergeVideoGalleryActivity g = gallery(false);
        click(g.selectImage);
        for (int i = 0; i < 3; i++) click(row(g.videoList, i));
        click(g.correctImage);
        Intent open = started(g, ShowSelectedVideoActivity.class);
        ShowSelectedVideoActivity s = Robolectric.buildActivity(ShowSelectedVideoActivity.class, open).setup().get();
        idle();
        assertEquals("3 File to Convert", s.tvTitle.getText().toString());
        assertEquals("AAC (Fast)", text(row(s.rvSelectedVideo, 0), R.id.tvFormat));

        click(s.tvSet);
        Dialog formats = ShadowDialog.getLatestDialog();
        ((RadioButton) formats.findViewById(R.id.rbMp3)).setChecked(true);
        click(formats.findViewById(R.id.txtOk));
        assertEquals("Conversion format : MP3", s.tvFormat.getText().toString());
        // one -af: ffmpeg keeps only the last
        List<?> args = s.buildCommandArgs(beach.getPath(), 0, 3, 3, AudioCodec.MP3, ChapterDetails.MP3, 44100, "1", 128, "o.mp3", "t", "a", "b", "g", "MP3");
        assertEquals("volume=1.0", args.get(args.lastIndexOf("-af") + 1));

        // remove the last row: it leaves the list and the queue
        click(row(s.rvSelectedVideo, 2).findViewById(R.id.ivMore));
        // Removing dance drops both the list row and its audioItems entry, leaving 2.
        menuItem(R.id.remove_item);
        assertEquals("2 File to Convert", s.tvTitle.getText().toString());
        assertEquals(2, MediaHelper.getInstance().audioItems.size());

        // edit opens the converter for that video in batch mode
        click(row(s.rvSelectedVideo, 1).findViewById(R.id.ivMore));
        menuItem(R.id.edit_item);
        Intent edit = started(s, ConvertVideoToAudioActivity.class);
        assertEquals(city.getPath(), edit.getStringExtra("path"));
        assertTrue(edit.getBooleanExtra("isFromMultiple", false));

        // Converting must open the output folder and finish both screens. Each output must carry
        // its base name as title and its source's duration (3 s beach, 2 s city, within 0.15 s),
        // and no dance.mp3 may exist.
        ConvertVideoToAudioActivityTest.clickAndWait(s.tvConvert);
        started(s, OutputFolderActivity.class);
        assertTrue(s.isFinishing());
        assertTrue(g.isFinishing());
        File dir = FileUtils.musicVideoToAudioDir;
        for (String name : new String[]{"beach", "city"}) {
            File out = new File(dir, name + ".mp3");
            Map<String, String> p = MediaFiles.probe(out);
            assertEquals(name, p.get("TAG:title"));
            assertEquals(name.equals("beach") ? 3.0 : 2.0, Double.parseDouble(p.get("duration")), 0.15);
        }
        assertFalse(new File(dir, "dance.mp3").exists());
        // after the batch, a new gallery converts one video again
        g = gallery(false);
        click(row(g.videoList, 0));
        assertFalse(started(g, ConvertVideoToAudioActivity.class).getBooleanExtra("isFromMultiple", true));
    }
}
