/*
 * Shows the files of four output folders as tabbed lists, one RecyclerView and adapter per folder,
 * and hosts the per-file info, rename and set-as dialogs. onCreate wires the lists and tabs and
 * asks the media scanner to index every file in those folders. onResume refills all four lists
 * from disk, sorted by FileDateComparator, with durations read through MediaMetadataRetriever. The
 * menu listeners and dialogs leave their target in selectedFile, renamedFile or currentFile.
 * onActivityResult reads those fields when a write-settings, consent or delete screen returns,
 * then refreshes the tab it touched.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.media.FileUtils;
import app.media.MediaHelper;
import app.ui.listeners.AudioInfoCloseListener;
import app.ui.listeners.AudioRenameConfirmListener;
import app.ui.listeners.FileDateComparator;
import app.ui.listeners.MediaScanNoOpListener;
import app.ui.listeners.OutputFolderScanListener;
import app.ui.listeners.RenameCancelListener;
import app.ui.listeners.SetAsCancelListener;
import app.ui.listeners.SetAsChoiceListener;
import app.util.StringHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The four output folders as tabs (video to audio, video cutter, audio cutter, audio merger), each
 * listing its files newest first with a menu per file.
 */
public class OutputFolderActivity extends AppCompatActivity {
    /**
     * The four tab bodies; after a tab click exactly one is VISIBLE, and onActivityResult reads
     * their visibility to pick which list a 10000 rename refreshes.
     */
    public View videoToAudioLayout, videoCutterLayout, dormeTixLayout, audioMergerLayout;
    /**
     * Tab labels whose selected state marks the active tab; TabClickListener keeps exactly one
     * selected after a click.
     */
    public TextView tabVideoToAudio, tabVideoCutter, tabDormeTix, tabAudioMerger;
    /**
     * Each adapter is filled only by fillList from its own folder.
     */
    public VideoToAudioAdapter videoToAudioAdapter;
    public VideoCutterAdapter videoCutterAdapter;
    public DormeTixAdapter dormeTixAdapter;
    public AudioMergerAdapter audioMergerAdapter;
    /** The file a rename works on, the name it gets, and the file a set-as works on. */
    public File selectedFile;
    /**
     * renameSelectedFile and onActivityResult dereference it without a null check, so it has to be
     * set before request 10000 or 20000 returns.
     */
    public File renamedFile;
    /**
     * Set by SetAsChoiceListener before it opens the write-settings page, and read back in
     * onActivityResult for 10023 to 10025.
     */
    public File currentFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those calls return null.
        setContentView(R.layout.activity_output_folder);
        videoToAudioLayout = findViewById(R.id.videoToAudioLayout);
        videoCutterLayout = findViewById(R.id.videoCutterLayout);
        dormeTixLayout = findViewById(R.id.dormeTixLayout);
        audioMergerLayout = findViewById(R.id.audioMergerLayout);
        tabVideoToAudio = (TextView) findViewById(R.id.tabVideoToAudio);
        tabVideoCutter = (TextView) findViewById(R.id.tabVideoCutter);
        tabDormeTix = (TextView) findViewById(R.id.tabDormeTix);
        tabAudioMerger = (TextView) findViewById(R.id.tabAudioMerger);
        // Adapters are built before setupList so each RecyclerView receives a non-null adapter.
        videoToAudioAdapter = new VideoToAudioAdapter();
        videoCutterAdapter = new VideoCutterAdapter();
        dormeTixAdapter = new DormeTixAdapter();
        audioMergerAdapter = new AudioMergerAdapter();
        setupList(R.id.rvVideoToAudio, videoToAudioAdapter);
        setupList(R.id.rvVideoCutter, videoCutterAdapter);
        setupList(R.id.rvDormeTix, dormeTixAdapter);
        setupList(R.id.rvAudioMerger, audioMergerAdapter);
        // Each tab gets its own listener pairing its body with its label.
        tabVideoToAudio.setOnClickListener(new TabClickListener(videoToAudioLayout, tabVideoToAudio));
        tabVideoCutter.setOnClickListener(new TabClickListener(videoCutterLayout, tabVideoCutter));
        tabDormeTix.setOnClickListener(new TabClickListener(dormeTixLayout, tabDormeTix));
        tabAudioMerger.setOnClickListener(new TabClickListener(audioMergerLayout, tabAudioMerger));
        // Only the selection state is set here; which body shows first depends on the visibilities
        // in the layout.
        tabVideoToAudio.setSelected(true);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                onBackPressed();
            }
        });
        // The media index learns the files, so set-as, delete and rename find their ids.
        List<String> paths = new ArrayList<>();
        // The same four folders fillList reads; listFiles yields an empty list for a missing
        // folder, so an absent folder adds no paths.
        for (File dir : new File[]{FileUtils.musicVideoToAudioDir, FileUtils.dcimAppDir, FileUtils.musicDormeTixDir, FileUtils.musicAudioMergerDir}) {
            for (File file : listFiles(dir)) {
                paths.add(file.getAbsolutePath());
            }
        }
        // A null mime-type array lets the scanner infer types from the file extensions;
        // OutputFolderScanListener is called back once per scanned path.
        MediaScannerConnection.scanFile(getApplicationContext(), paths.toArray(new String[0]), null, new OutputFolderScanListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Files made or changed on the screens opened from here show up on return.
        refreshVideoToAudioList();
        refreshVideoCutterList();
        refreshDormeTixList();
        // onResume also runs right after onCreate, so these calls give the lists their first fill.
        refreshAudioMergerList();
    }

    /**
     * Gives the RecyclerView at id a vertical LinearLayoutManager and attaches the adapter; id
     * must name a RecyclerView in the layout, or the cast fails.
     */
    public void setupList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The four refreshes differ only in the adapter, folder and empty-label id passed to fillList.
     */
    public void refreshVideoToAudioList() {
        fillList(videoToAudioAdapter, FileUtils.musicVideoToAudioDir, R.id.txtEmptyVideoToAudio);
    }

    public void refreshVideoCutterList() {
        fillList(videoCutterAdapter, FileUtils.dcimAppDir, R.id.txtEmptyVideoCutter);
    }

    public void refreshDormeTixList() {
        fillList(dormeTixAdapter, FileUtils.musicDormeTixDir, R.id.txtEmptyDormeTix);
    }

    public void refreshAudioMergerList() {
        fillList(audioMergerAdapter, FileUtils.musicAudioMergerDir, R.id.txtEmptyAudioMerger);
    }

    /** Lists the folder's files newest first, each with its duration in seconds. */
    public void fillList(FileAdapter<?> adapter, File dir, int emptyViewId) {
        List<File> files = listFiles(dir);
        Collections.sort(files, FileDateComparator.INSTANCE);
        // items and durations are cleared and refilled together, so index i in both lists refers
        // to the same file.
        adapter.items.clear();
        adapter.durations.clear();
        for (File file : files) {
            adapter.items.add(file.getAbsolutePath());
            // The duration comes back in milliseconds, or "0"; integer division truncates, e.g.
            // "125900" gives 125 seconds.
            adapter.durations.add(Integer.parseInt(readMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        }
        // Rebinds every row, which also rebuilds each row's more listener with its current
        // position.
        adapter.notifyDataSetChanged();
        // The empty label shows only when the folder holds no regular files.
        findViewById(emptyViewId).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Regular files directly inside dir, in the order the file system lists them; subfolders are
     * skipped, not descended.
     */
    public static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        // File.listFiles returns null when dir is missing, is not a directory or can't be read;
        // that case gives an empty list.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /** One metadata value, "0" when the file gives none. */
    public static String readMetadata(String path, int key) {
        // A new retriever for each call; the finally block releases it on every path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for unreadable or unsupported files, and the catch turns that
            // into "0".
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            return value == null ? "0" : value;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        } finally {
            try {
                // Guarded on its own, so a failure while releasing can't replace the value already
                // returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Formats a duration given in seconds as mm:ss, or hh:mm:ss when it reaches an hour. */
    public static String formatDuration(String seconds) {
        // Null or empty input counts as zero seconds.
        long totalSeconds = TextUtils.isEmpty(seconds) ? 0L : Long.parseLong(seconds);
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long secs = totalSeconds % 60L;
        // E.g. "3725" gives 1 h, 2 min, 5 s, shown as "01:02:05"; "125" gives "02:05".
        return hours != 0L ? String.format("%02d:%02d:%02d", hours, minutes, secs)
                : String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Fills the video-info layout with the file's name, folder, size in Mb, last-modified time,
     * extension and length; only OK closes it.
     */
    public static void showAudioInfoDialog(OutputFolderActivity activity, String path) {
        File file = new File(path);
        String name = file.getName();
        // The text after the last dot, without the dot; no dot, or a single dot at index 0 as in
        // ".mp3", gives an empty extension.
        String ext = name.lastIndexOf(".") > 0 ? name.substring(name.lastIndexOf(".") + 1) : "";
        // Milliseconds as text, "0" when unreadable; it is divided by 1000 before formatting
        // below.
        String duration = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_info);
        // Transparent window background, no cancel on outside touch, full width and content
        // height.
        StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog.getWindow(), dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The video info dialog without its resolution row.
        dialog.findViewById(R.id.rowResolution).setVisibility(View.GONE);
        // Also ignores the back key, so the OK button is the only way out.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tvFileName)).setText(name);
        ((TextView) dialog.findViewById(R.id.tvFilePath)).setText(file.getParent());
        ((TextView) dialog.findViewById(R.id.tvFileSize)).setText(new DecimalFormat("0.00").format(((float) file.length()) / 1024.0f / 1024.0f) + " Mb");
        ((TextView) dialog.findViewById(R.id.tvFileModificationTime)).setText(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(file.lastModified())));
        ((TextView) dialog.findViewById(R.id.tvFileFormat)).setText(ext);
        ((TextView) dialog.findViewById(R.id.tvFileLength)).setText(formatDuration(String.valueOf(Integer.parseInt(duration) / 1000)));
        // The activity is passed but not needed for closing; the listener dismisses this dialog.
        dialog.findViewById(R.id.txtOk).setOnClickListener(new AudioInfoCloseListener(activity, dialog));
        dialog.show();
    }

    public static void showRenameDialog(OutputFolderActivity activity, String path) {
        // selectedFile stays set after the dialog closes, and renameSelectedFile reads it when a
        // write request returns.
        activity.selectedFile = new File(path);
        String fileName = activity.selectedFile.getName();
        // Name and extension are split at the last dot, e.g. "song.mp3" gives "song" and ".mp3".
        String name = fileName;
        String ext = "";
        // The test is > 0, so a name like ".nomedia" stays whole as the name with no extension.
        if (fileName.lastIndexOf(".") > 0) {
            name = fileName.substring(0, fileName.lastIndexOf("."));
            // Unlike showAudioInfoDialog, this extension keeps its dot.
            ext = fileName.substring(fileName.lastIndexOf("."));
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_audio_rename);
        StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog.getWindow(), dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        EditText editName = (EditText) dialog.findViewById(R.id.editName);
        editName.setText(name);
        // Puts the cursor at the end of the prefilled name.
        editName.setSelection(editName.getText().length());
        dialog.findViewById(R.id.txtCancel).setOnClickListener(new RenameCancelListener(activity, dialog));
        // The listener receives the old name, the parent folder and the extension, so the user
        // edits only the base name.
        dialog.findViewById(R.id.txtOk).setOnClickListener(new AudioRenameConfirmListener(activity, editName, name, dialog, activity.selectedFile.getParent(), ext));
        dialog.show();
    }

    /**
     * The radio buttons go to SetAsChoiceListener in ringtone, path, alarm, notification order,
     * which matches its first, second and third checks and request codes 10023, 10024 and 10025.
     */
    public static void showSetAsDialog(OutputFolderActivity activity, String path) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_as);
        StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog.getWindow(), dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses are ignored too; only OK or Cancel ends the dialog.
        dialog.setCancelable(false);
        RadioButton rbRingtone = dialog.findViewById(R.id.rbRingtone);
        RadioButton rbAlarm = dialog.findViewById(R.id.rbAlarm);
        RadioButton rbNotification = dialog.findViewById(R.id.rbNotification);
        dialog.findViewById(R.id.txtCancel).setOnClickListener(new SetAsCancelListener(activity, dialog));
        dialog.findViewById(R.id.txtOk).setOnClickListener(new SetAsChoiceListener(activity, rbRingtone, path, rbAlarm, rbNotification, dialog));
        dialog.show();
    }

    /**
     * Thin delegate to ConvertedAudioPreview, reached by the menu listeners through
     * adapter.activity.
     */
    public void openFile(File file) {
        ConvertedAudioPreview.openFile(this, file);
    }

    public void shareFile(File file) {
        ConvertedAudioPreview.shareAudioFile(this, file);
    }

    /** A row opens its file's preview in back mode, so back returns here. */
    public void openPreview(String path, boolean video) {
        Intent intent;
        // Video rows open PreviewVideoActivity and audio rows open ConvertedAudioPreview; the two
        // screens read different extra keys.
        if (video) {
            intent = new Intent(this, PreviewVideoActivity.class);
            intent.putExtra("filepath", path);
            intent.putExtra("activitytitle", new File(path).getName());
            intent.putExtra("backpressed", true);
        } else {
            intent = new Intent(this, ConvertedAudioPreview.class);
            intent.putExtra("path", path);
            // Bitrate in bits per second becomes kb/s by integer division, e.g. "128000" gives
            // "128kb/s"; a file with no bitrate shows "0kb/s".
            intent.putExtra("bit", Integer.parseInt(readMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000 + "kb/s");
            intent.putExtra("isBack", true);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10023-10025: the write-settings page, which gives no result code; the choice is applied
        // when the permission is now held.
        if (requestCode == 10023 || requestCode == 10024 || requestCode == 10025) {
            // The grant is checked again here, since the user may have left the page without
            // granting it.
            if (Settings.System.canWrite(this)) {
                // The long id from the media index is narrowed to int for the three setters.
                int id = (int) MediaHelper.getInstance().findAudioId(currentFile.getAbsolutePath(), getApplicationContext());
                if (requestCode == 10023) {
                    MediaHelper.getInstance().setAsRingtone(getApplicationContext(), id);
                } else if (requestCode == 10024) {
                    MediaHelper.getInstance().setAsAlarm(getApplicationContext(), id);
                } else {
                    MediaHelper.getInstance().setAsNotification(getApplicationContext(), id);
                }
            }
            // Returns before the resultCode test and the refreshes, since a set-as changes no
            // list.
            return;
        }
        // Everything below needs RESULT_OK; a declined delete or write consent leaves the files
        // and the lists as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 10000 and 20000: the user let the app write the audio or video file it renames.
        if (requestCode == 10000 || requestCode == 20000) {
            // Both old and new paths are rescanned so the index drops the old entry and learns the
            // new one.
            if (renameSelectedFile()) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{selectedFile.getAbsolutePath(), renamedFile.getAbsolutePath()}, null, new MediaScanNoOpListener(this));
            }
        }
        // The delete requests (1111, 2222, 3333, 4444) and the renames refresh their tab.
        if (requestCode == 1111 || (requestCode == 10000 && videoToAudioLayout.getVisibility() == View.VISIBLE)) {
            refreshVideoToAudioList();
        } else if (requestCode == 3333 || (requestCode == 10000 && dormeTixLayout.getVisibility() == View.VISIBLE)) {
            refreshDormeTixList();
        } else if (requestCode == 2222 || (requestCode == 10000 && audioMergerLayout.getVisibility() == View.VISIBLE)) {
            refreshAudioMergerList();
        } else if (requestCode == 4444 || requestCode == 20000) {
            refreshVideoCutterList();
        }
    }

    /**
     * Renames selectedFile to renamedFile and says so when it can't. A file already under the new
     * name is kept, since renameTo would replace it; a change of case alone names the same file on
     * storage that ignores case.
     */
    public boolean renameSelectedFile() {
        // E.g. renaming "Song.mp3" to "song.mp3": exists() may be true, but the paths match when
        // case is ignored, so renameTo still runs.
        if ((!renamedFile.exists() || renamedFile.getPath().equalsIgnoreCase(selectedFile.getPath())) && selectedFile.renameTo(renamedFile)) {
            return true;
        }
        // A false return from renameTo also lands here.
        Toast.makeText(getApplicationContext(), "Could not rename the file", Toast.LENGTH_LONG).show();
        return false;
    }

    /** Shows one tab's list and hides the others. */
    public class TabClickListener implements View.OnClickListener {
        /**
         * The body this tab shows.
         */
        public final View layout;
        /**
         * The label this tab marks as selected.
         */
        public final TextView tab;

        public TabClickListener(View layout, TextView tab) {
            this.layout = layout;
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            // Compared by reference, so only the body passed in becomes VISIBLE; GONE keeps the
            // hidden lists from taking space.
            for (View each : new View[]{videoToAudioLayout, videoCutterLayout, dormeTixLayout, audioMergerLayout}) {
                each.setVisibility(each == layout ? View.VISIBLE : View.GONE);
            }
            for (TextView each : new TextView[]{tabVideoToAudio, tabVideoCutter, tabDormeTix, tabAudioMerger}) {
                each.setSelected(each == tab);
            }
        }
    }

    /** A row: thumbnail, name, duration, size and the more button. */
    public static class FileHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final TextView titleView, durationView, sizeView;
        public final ImageView moreButton;

        public FileHolder(View view) {
            super(view);
            // The ids come from item_output_file, which every adapter inflates.
            thumbView = (ImageView) view.findViewById(R.id.imgThumb);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            durationView = (TextView) view.findViewById(R.id.txtDuration);
            sizeView = (TextView) view.findViewById(R.id.txtSize);
            // MergerItemPopupClick anchors its popup menu on this view.
            moreButton = (ImageView) view.findViewById(R.id.moreButton);
        }
    }

    /** What the four tabs' adapters share: the paths, their durations in seconds, the row. */
    public abstract class FileAdapter<H extends FileHolder> extends RecyclerView.Adapter<H> {
        /**
         * The outer activity is exposed as a field so listeners built from an adapter can reach
         * it.
         */
        public final OutputFolderActivity activity = OutputFolderActivity.this;
        /**
         * items and durations run in parallel: fillList keeps durations.get(i) as the length in
         * seconds of items.get(i).
         */
        public final List<String> items = new ArrayList<>();
        public final List<Integer> durations = new ArrayList<>();
        /**
         * True only for the video cutter adapter; it turns on Glide thumbnails and sends row taps
         * to the video preview.
         */
        public final boolean video;

        public FileAdapter(boolean video) {
            this.video = video;
        }

        /**
         * Subclasses return their own holder type around the shared row layout.
         */
        public abstract H newHolder(View view);

        /**
         * Each tab supplies its own menu listener for the more button.
         */
        public abstract View.OnClickListener moreListener(H holder, int position);

        @Override
        public H onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return newHolder(StringHelper.inflate(parent, R.layout.item_output_file, parent, false));
        }

        @Override
        public void onBindViewHolder(H holder, int position) {
            // Final so the anonymous row listener can capture it.
            final String path = items.get(position);
            File file = new File(path);
            holder.titleView.setText(file.getName());
            // E.g. a stored 65 seconds shows as "01:05".
            holder.durationView.setText(formatDuration(String.valueOf(durations.get(position))));
            holder.sizeView.setText(new DecimalFormat("0.00").format(file.length() / 1024.0F / 1024.0F) + " Mb");
            // Audio rows never load an image, so thumbView keeps the layout's own drawable.
            if (video) {
                Glide.with(activity).load(path).into(holder.thumbView);
            }
            // A new listener is made at each bind and captures path, so a recycled row opens the
            // file now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(path, video);
                }
            });
            // The position is fixed at bind time; fillList's notifyDataSetChanged rebinds every
            // row, so the positions match the refilled lists.
            holder.moreButton.setOnClickListener(moreListener(holder, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Video-to-audio tab: audio rows with OutputFolderAudioOptionClickListener as their menu.
     */
    public class VideoToAudioAdapter extends FileAdapter<VideoToAudioAdapter.VideoToAudioFileHolder> {
        public VideoToAudioAdapter() {
            super(false);
        }

        @Override
        public VideoToAudioFileHolder newHolder(View view) {
            return new VideoToAudioFileHolder(view);
        }

        @Override
        public View.OnClickListener moreListener(VideoToAudioFileHolder holder, int position) {
            // The duration is read at bind time and handed over together with the position.
            return new OutputFolderAudioOptionClickListener(this, holder, position, durations.get(position));
        }

        /**
         * Adds nothing to FileHolder; it only gives this adapter its own holder type.
         */
        public class VideoToAudioFileHolder extends FileHolder {
            public VideoToAudioFileHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Video cutter tab: the only adapter with video true, and its menu listener receives no
     * duration.
     */
    public class VideoCutterAdapter extends FileAdapter<VideoCutterAdapter.VideoCutterFileHolder> {
        public VideoCutterAdapter() {
            super(true);
        }

        @Override
        public VideoCutterFileHolder newHolder(View view) {
            return new VideoCutterFileHolder(view);
        }

        @Override
        public View.OnClickListener moreListener(VideoCutterFileHolder holder, int position) {
            return new OutputFolderVideoOptionClickListener(this, holder, position);
        }

        public class VideoCutterFileHolder extends FileHolder {
            public VideoCutterFileHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * DormeTix tab, whose menu is ItemPopupClick.
     */
    public class DormeTixAdapter extends FileAdapter<DormeTixAdapter.DormeTixFileHolder> {
        public DormeTixAdapter() {
            super(false);
        }

        @Override
        public DormeTixFileHolder newHolder(View view) {
            return new DormeTixFileHolder(view);
        }

        @Override
        public View.OnClickListener moreListener(DormeTixFileHolder holder, int position) {
            return new ItemPopupClick(this, holder, position, durations.get(position));
        }

        public class DormeTixFileHolder extends FileHolder {
            public DormeTixFileHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Audio merger tab; deleting through MergerItemPopupClick refreshes this list directly below
     * API 30 and through request 2222 from API 30.
     */
    public class AudioMergerAdapter extends FileAdapter<AudioMergerAdapter.AudioMergerFileHolder> {
        public AudioMergerAdapter() {
            super(false);
        }

        @Override
        public AudioMergerFileHolder newHolder(View view) {
            return new AudioMergerFileHolder(view);
        }

        @Override
        public View.OnClickListener moreListener(AudioMergerFileHolder holder, int position) {
            return new MergerItemPopupClick(this, holder, position, durations.get(position));
        }

        /**
         * MergerItemPopupClick takes this type and anchors its popup on the moreButton inherited
         * from FileHolder.
         */
        public class AudioMergerFileHolder extends FileHolder {
            public AudioMergerFileHolder(View view) {
                super(view);
            }
        }
    }
}
