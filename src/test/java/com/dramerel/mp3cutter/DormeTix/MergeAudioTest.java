/*
 * Robolectric tests of the audio gallery in its two modes, the chosen-audio list and the merge, on
 * real files listed through FakeMediaStore. In cutter mode a row or a picked file opens the crop
 * screen; in merger mode ticked rows go into MediaHelper's shared paths and videoItems lists,
 * which the chosen-audio screen reorders, trims and merges with ffmpeg into one MP3 before opening
 * its preview. MediaHelper is a singleton that outlives activities, so each test resets it and
 * fills its folder list as Home's scan would. Idling and polling come from AudioCropActivityTest's
 * helpers.
 */
package com.dramerel.mp3cutter.DormeTix;

import static com.dramerel.mp3cutter.DormeTix.AudioCropActivityTest.await;
import static com.dramerel.mp3cutter.DormeTix.AudioCropActivityTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;
import com.dramerel.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdManager;
import app.dormetix.listeners.AudioFileInfo;
import app.dormetix.listeners.AudioFolderInfo;
import app.media.FileUtils;
import app.media.MediaHelper;
import testutil.FakeMediaStore;
import testutil.MediaFiles;

/** Audio gallery (cutter and merger modes), the chosen-audio screen and the merge, on real files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaFiles.Player.class, MediaFiles.Retriever.class})
public class MergeAudioTest {
    // The inputs: alpha (3 s) and beta (2 s, m4a) in Band, gamma (1 s) in Ring.
    File band, ring, alpha, beta, gamma;
    // gamma's content URI, later handed back as a picked file's result.
    Uri gammaUri;
    // Serves query cursors for the files added to it and keeps each cursor it hands out in
    // handedOut.
    FakeMediaStore store;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.externalStorage.toPath());
        band = new File(FileUtils.externalStorage, "Band");
        ring = new File(FileUtils.externalStorage, "Ring");
        File bandit = new File(FileUtils.externalStorage, "Bandit"), top = new File(FileUtils.externalStorage, "top.mp3");
        // Folders and files other tests create are removed first, so each test starts from the
        // three files below plus its own.
        for (File f : new File[]{band, ring, bandit, top, FileUtils.musicAppDir}) FileUtils.deleteRecursive(f);
        store = FakeMediaStore.install();
        alpha = MediaFiles.audio(new File(band, "alpha.mp3"), 3);
        beta = MediaFiles.audio(new File(band, "beta.m4a"), 2);
        gamma = MediaFiles.audio(new File(ring, "gamma.mp3"), 1);
        store.add(alpha);
        store.add(beta);
        gammaUri = store.add(gamma);
        // With the singleton cleared, the next getInstance() call starts from a new MediaHelper.
        MediaHelper.mediaHelperInstance = null;
        // as Home's scan leaves it: one entry per folder, "All Audio" last
        MediaHelper.getInstance().albumItems = new ArrayList<>(Arrays.asList(
                folder("Band", band), folder("Ring", ring), folder("All Audio", new File("All Audio"))));
        AdManager.instance = null;
        // The gallery's and chosen-audio screen's players are static, so they are cleared for each
        // test to start with none.
        MergeAudioGalleryActivity.player = null;
        ShowSelectedAudioActivity.mediaPlayer = null;
    }

    static AudioFolderInfo folder(String title, File path) {
        AudioFolderInfo f = new AudioFolderInfo();
        f.title = title;
        f.path = path.getPath();
        return f;
    }

    // isFromCutter picks the mode: true opens the crop screen on a tap, false ticks rows for a
    // merge.
    static MergeAudioGalleryActivity gallery(boolean fromCutter) {
        Intent intent = new Intent().putExtra("isFromCutter", fromCutter);
        MergeAudioGalleryActivity a = Robolectric.buildActivity(MergeAudioGalleryActivity.class, intent).setup().get();
        // The idle lets the lists bind their rows before the test reads them.
        idle();
        return a;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    // Names of the selected files, from the videoItems list kept in step with paths.
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (AudioFileInfo info : MediaHelper.getInstance().videoItems) names.add(info.name);
        return names;
    }

    @Test
    public void galleryListsAudioFiltersByFolderSearchesAndPreviews() {
        MergeAudioGalleryActivity g = gallery(false);
        // The gallery starts with all three files listed.
        assertEquals(3, g.listAudio.getAdapter().getItemCount());
        View first = row(g.listAudio, 0);
        assertEquals("alpha.mp3", text(first, R.id.txtTitle));
        assertEquals("00:03", text(first, R.id.txtDuration));
        // Size is bytes divided by 1024 twice, shown with two decimals in the default locale.
        assertEquals(String.format("%.2f Mb", alpha.length() / 1024f / 1024f), text(first, R.id.txtSize));

        click(g.llTitle);
        assertEquals(View.VISIBLE, g.layoutAudioFolder.getVisibility());
        // Band holds two files, and All Audio, last, all three.
        assertEquals("2", text(row(g.listAudioFolder, 0), R.id.txtCount));
        assertEquals("All Audio", text(row(g.listAudioFolder, 2), R.id.txtTitle));
        assertEquals("3", text(row(g.listAudioFolder, 2), R.id.txtCount));
        // Choosing Ring names the header after it, closes the panel and lists its one file.
        click(row(g.listAudioFolder, 1));
        assertEquals("Ring", g.txtAudioFolderName.getText().toString());
        assertEquals(View.GONE, g.layoutAudioFolder.getVisibility());
        assertEquals(1, g.listAudio.getAdapter().getItemCount());
        assertEquals("gamma.mp3", text(row(g.listAudio, 0), R.id.txtTitle));
        click(g.llTitle);
        // Choosing All Audio lists all three again.
        click(row(g.listAudioFolder, 2));
        assertEquals(3, g.listAudio.getAdapter().getItemCount());

        click(g.ivSearch);
        // Search matches part of a name and fills its own list.
        g.searchEdit.setText("bet");
        idle();
        assertEquals(1, g.listSearch.getAdapter().getItemCount());
        assertEquals("beta.m4a", text(row(g.listSearch, 0), R.id.txtTitle));
        // the main list still has its own cursor
        assertEquals(3, g.listAudio.getAdapter().getItemCount());
        click(g.imgClose);
        assertEquals(View.GONE, g.layoutSearch.getVisibility());

        // Row 1 is beta; its play button starts the shared player on that file and shows the pause
        // button.
        click(row(g.listAudio, 1).findViewById(R.id.imgPlay));
        ShadowMediaPlayer player = shadowOf(MergeAudioGalleryActivity.player);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(beta.getAbsolutePath()), player.getDataSource());
        assertEquals(View.VISIBLE, row(g.listAudio, 1).findViewById(R.id.imgPause).getVisibility());
        click(row(g.listAudio, 1).findViewById(R.id.imgPause));
        // END is Robolectric's state after release(), so the pause button releases the player
        // rather than pausing it.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.VISIBLE, row(g.listAudio, 1).findViewById(R.id.imgPlay).getVisibility());
    }

    @Test
    public void backClosesSearchThenFolderPanelThenGallery() {
        MergeAudioGalleryActivity g = gallery(false);
        click(g.ivSearch);
        click(g.llTitle);
        // With search and the folder panel both open, back closes the search and shows the list
        // again instead of leaving.
        g.onBackPressed();
        assertEquals(View.GONE, g.layoutSearch.getVisibility());
        assertEquals(View.VISIBLE, g.listAudio.getVisibility());
        assertFalse(g.isFinishing());
        click(g.llTitle);
        // The next back closes the folder panel; only the back arrow then finishes the screen.
        g.onBackPressed();
        assertEquals(View.GONE, g.layoutAudioFolder.getVisibility());
        assertFalse(g.isFinishing());
        click(g.ivBack);
        assertTrue(g.isFinishing());
    }

    @Test
    public void cutterModeOpensTheCropScreenForARowOrAPickedFile() {
        MergeAudioGalleryActivity g = gallery(true);
        // The selection bar is hidden in cutter mode.
        assertEquals(View.GONE, g.layoutSelect.getVisibility());
        // A tap on a row opens the crop screen with the file's path and its formatted duration.
        click(row(g.listAudio, 0));
        Intent crop = shadowOf(g).getNextStartedActivity();
        assertEquals(AudioCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(alpha.getAbsolutePath(), crop.getStringExtra("audioPath"));
        assertEquals("00:03", crop.getStringExtra("tv_duration"));

        // The folder button asks for a file through a chooser, with request code 444.
        click(g.ivFolder);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(444, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The picked URI is resolved through the media store to gamma's path and its 1 s length.
        shadowOf(g).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gammaUri));
        crop = shadowOf(g).getNextStartedActivity();
        assertEquals(AudioCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(gamma.getAbsolutePath(), crop.getStringExtra("audioPath"));
        assertEquals("00:01", crop.getStringExtra("tv_duration"));
    }

    @Test
    public void mergerModeTicksRowsAndNeedsTwoForNext() throws Exception {
        MergeAudioGalleryActivity g = gallery(false);
        // The first tap ticks alpha, and one file is not enough to go on.
        click(row(g.listAudio, 0));
        assertTrue(((CheckBox) row(g.listAudio, 0).findViewById(R.id.checkBox)).isChecked());
        assertEquals("1 FILES", g.tvSelect.getText().toString());
        click(g.tvNext);
        assertEquals("Select at least two file.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());

        // beta, then alpha off and on again: the re-tick appends alpha after beta instead of
        // restoring its first place.
        click(row(g.listAudio, 1));
        click(row(g.listAudio, 0));
        assertFalse(((CheckBox) row(g.listAudio, 0).findViewById(R.id.checkBox)).isChecked());
        click(row(g.listAudio, 0));
        assertEquals("2 FILES", g.tvSelect.getText().toString());
        // picked order is the merge order, the same in both lists
        assertEquals(Arrays.asList(beta.getAbsolutePath(), alpha.getAbsolutePath()), MediaHelper.getInstance().paths);
        assertEquals(Arrays.asList("beta.m4a", "alpha.mp3"), names());

        // An MP3 already in the cache dir is deleted when Next is pressed.
        File cached = new File(g.getCacheDir(), "old.mp3");
        assertTrue(cached.createNewFile());
        click(g.tvNext);
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(ShowSelectedAudioActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(cached.exists());
    }

    /** Picks gallery rows in this order, then Next: the chosen-audio screen. */
    ShowSelectedAudioActivity pick(int... positions) {
        MergeAudioGalleryActivity g = gallery(false);
        for (int p : positions) click(row(g.listAudio, p));
        click(g.tvNext);
        Intent next = shadowOf(g).getNextStartedActivity();
        // The intent Next started builds the chosen-audio screen.
        ShowSelectedAudioActivity s = Robolectric.buildActivity(ShowSelectedAudioActivity.class, next).setup().get();
        idle();
        return s;
    }

    // Both times are now, and the looper is idled after each event so work the list posts runs
    // between moves.
    static void touch(View target, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    @Test
    public void chosenAudioReordersByDragDeletesPlaysAndGoesBack() {
        ShowSelectedAudioActivity s = pick(0, 1, 2);
        RecyclerView rv = s.recyclerView;
        assertEquals("3 File to Merge", s.titleText.getText().toString());
        View first = row(rv, 0);
        assertEquals("alpha.mp3", text(first, R.id.txtTitle));
        assertEquals("00:03", text(first, R.id.txtDuration));
        assertEquals(String.format("%.2f Mb", alpha.length() / 1024f / 1024f), text(first, R.id.txtSize));

        // drag the first row by its handle below the second one
        View handle = first.findViewById(R.id.imgSwap);
        // The touch starts at the handle's centre x and the row's centre y, in the list's
        // coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each carry the finger 1.5 rows down in small steps before it
        // lifts.
        for (int i = 1; i <= 6; i++) touch(rv, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 0.25f * i);
        touch(rv, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        // A second of looper time lets the list settle after the drop.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Dropping the first row below the second swaps them in both shared lists, not only on
        // screen.
        assertEquals(Arrays.asList(beta.getAbsolutePath(), alpha.getAbsolutePath(), gamma.getAbsolutePath()),
                MediaHelper.getInstance().paths);
        assertEquals(Arrays.asList("beta.m4a", "alpha.mp3", "gamma.mp3"), names());
        assertEquals("alpha.mp3", text(row(rv, 1), R.id.txtTitle));

        // Row 1 is now alpha.
        click(row(rv, 1).findViewById(R.id.imgPlay));
        ShadowMediaPlayer player = shadowOf(ShowSelectedAudioActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(alpha.getAbsolutePath()), player.getDataSource());
        // While playing, the row shows its ivPlay indicator; the pause releases the player (END)
        // and hides it.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ivPlay).getVisibility());
        click(row(rv, 1).findViewById(R.id.imgPause));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.ivPlay).getVisibility());

        // Deleting row 0 (beta) moves gamma to row 1, which is deleted next, leaving alpha alone.
        click(row(rv, 0).findViewById(R.id.imgdelete));
        click(row(rv, 1).findViewById(R.id.imgdelete));
        assertEquals("1 File to Merge", s.titleText.getText().toString());
        assertEquals(Arrays.asList(alpha.getAbsolutePath()), MediaHelper.getInstance().paths);
        assertEquals(Arrays.asList("alpha.mp3"), names());
        click(s.mergeButton);
        // Merge checks the count first, and one file only shows a toast.
        assertEquals("Select at least two file", ShadowToast.getTextOfLatestToast());

        // Add Audio closes this screen and keeps the one remaining path.
        click(s.addAudioButton);
        assertTrue(s.isFinishing());
        assertEquals(1, MediaHelper.getInstance().paths.size());
    }

    // Fills the latest dialog's name field and presses OK, idling after.
    static void enterTitle(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText(title);
        click(dialog.findViewById(R.id.txtOk));
    }

    @Test
    public void mergeConvertsNonMp3AndJoinsAllIntoOneMp3ThenOpensItsPreview() throws Exception {
        // Picks gamma, beta, alpha: the merge order.
        ShowSelectedAudioActivity s = pick(2, 1, 0);
        click(s.mergeButton);
        enterTitle("");
        assertEquals("Please enter a valid file name.", ShadowToast.getTextOfLatestToast());
        // A name with a dot is rejected like an empty one, and no progress shows.
        enterTitle("my.mix");
        assertEquals("Please enter a valid file name.", ShadowToast.getTextOfLatestToast());
        assertFalse(s.progressDialog.isShowing());
        enterTitle("Mix");
        // A valid name starts the merge behind a progress dialog.
        assertTrue(s.progressDialog.isShowing());
        await(() -> shadowOf(s).peekNextStartedActivity() != null);

        Intent preview = shadowOf(s).getNextStartedActivity();
        File out = new File(FileUtils.musicAudioMergerDir, "Mix.mp3");
        assertEquals(ConvertedAudioPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), preview.getStringExtra("path"));
        assertFalse(preview.getBooleanExtra("isBack", true));
        assertEquals("128 kb/s", preview.getStringExtra("bit"));
        assertTrue(s.isFinishing());
        // the m4a went through an mp3 copy in the cache, in its place in the order
        assertEquals(Arrays.asList(gamma.getAbsolutePath(), new File(s.getCacheDir(), "beta.mp3").getAbsolutePath(),
                alpha.getAbsolutePath()), s.selectedFiles);
        // 1 + 2 + 3 s of input give about 6 s of output.
        assertEquals(6000, MediaFiles.durationMs(out), 150);
    }

    @Test
    public void aFailedMergeClosesTheProgressOpensNothingAndCanBeRetried() throws Exception {
        // alpha and gamma, 3 s and 1 s.
        ShowSelectedAudioActivity s = pick(0, 2);
        // a plain file where the output folder should be: ffmpeg cannot write the merge
        FileUtils.musicAppDir.mkdirs();
        assertTrue(FileUtils.musicAudioMergerDir.createNewFile());
        click(s.mergeButton);
        enterTitle("Mix");
        // The failure comes from the background; the wait ends when the progress dialog closes.
        await(() -> !s.progressDialog.isShowing());
        assertFalse(s.progressDialog.isShowing());
        assertEquals("Audio merge failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());

        // the screen stays open: a retry merges the same two files once each
        assertTrue(FileUtils.musicAudioMergerDir.delete());
        click(s.mergeButton);
        enterTitle("Mix");
        await(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList(alpha.getAbsolutePath(), gamma.getAbsolutePath()), s.selectedFiles);
        // 3 s + 1 s of input.
        assertEquals(4000, MediaFiles.durationMs(new File(FileUtils.musicAudioMergerDir, "Mix.mp3")), 150);
    }

    @Test
    public void aFolderCountsOnlyItsOwnFiles() {
        // a file at the storage root, and a sibling folder whose name begins with "Band"
        store.add(MediaFiles.audio(new File(FileUtils.externalStorage, "top.mp3"), 1));
        store.add(MediaFiles.audio(new File(FileUtils.externalStorage, "Bandit/delta.mp3"), 1));
        // A folder entry for the storage root itself goes first in the list.
        MediaHelper.getInstance().albumItems.add(0, folder("0", FileUtils.externalStorage));
        MergeAudioGalleryActivity g = gallery(false);
        click(g.llTitle);
        // The root counts only top.mp3, not files in folders below it, and Band still counts 2
        // without Bandit's file.
        assertEquals("1", text(row(g.listAudioFolder, 0), R.id.txtCount));
        assertEquals("2", text(row(g.listAudioFolder, 1), R.id.txtCount));
        click(row(g.listAudioFolder, 0));
        assertEquals(1, g.listAudio.getAdapter().getItemCount());
        assertEquals("top.mp3", text(row(g.listAudio, 0), R.id.txtTitle));
    }

    @Test
    public void folderRowsCloseTheCursorsTheyCount() {
        // Only cursors handed out from here on are checked.
        store.handedOut.clear();
        MergeAudioGalleryActivity g = gallery(false);
        click(g.llTitle);
        assertEquals("2", text(row(g.listAudioFolder, 0), R.id.txtCount));
        // Counting the folders opens more cursors than the list's own.
        assertTrue(store.handedOut.size() > 1);
        // Every cursor except the gallery's live audioCursor has been closed.
        for (Cursor c : store.handedOut) assertTrue(c == g.audioCursor || c.isClosed());
    }

    @Test
    public void filesWithoutDurationMetadataStillMerge() throws Exception {
        // matroska written as a stream holds no duration: the retriever gives none
        for (String name : new String[]{"live1.mka", "live2.mka"}) {
            File f = new File(band, name);
            // ffmpeg writes to stdout, which is redirected into the file.
            new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac",
                    "-f", "matroska", "pipe:1").redirectOutput(f).start().waitFor();
            // The files go straight into MediaHelper's lists, without the media store.
            AudioFileInfo info = new AudioFileInfo();
            info.name = name;
            info.path = f.getAbsolutePath();
            MediaHelper.getInstance().videoItems.add(info);
            MediaHelper.getInstance().paths.add(info.path);
        }
        // Built with no intent: the screen takes its files from MediaHelper.
        ShowSelectedAudioActivity s = Robolectric.buildActivity(ShowSelectedAudioActivity.class).setup().get();
        click(s.mergeButton);
        enterTitle("Live");
        await(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertTrue(s.isFinishing());
        // Two 1 s inputs give about 2 s of output.
        assertEquals(2000, MediaFiles.durationMs(new File(FileUtils.musicAudioMergerDir, "Live.mp3")), 150);
    }
}
