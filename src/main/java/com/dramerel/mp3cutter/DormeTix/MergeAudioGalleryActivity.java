/*
 * Lists the device's audio files from MediaStore in a main list, a search list and a folder list,
 * and switches between a cutter mode and a merge mode from the "isFromCutter" extra. In cutter
 * mode the folder button opens a system audio picker, and the picked file's path and formatted
 * duration are passed to AudioCropActivity. In merge mode rows show checkboxes and play/pause
 * controls. Checked state and the "N FILES" count are read from the lists held by the MediaHelper
 * singleton, which onCreate resets. The audioCursor field is shared: search queries replace it,
 * and the search adapter is swapped onto it, while the static activity and player fields are
 * reached by the row listeners.
 */
package com.dramerel.mp3cutter.DormeTix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.util.StringHelper;
import video.convert.listeners.CursorAdapterBase;
import app.dormetix.listeners.AudioFileInfo;
import app.dormetix.listeners.AudioFolderInfo;
import app.dormetix.listeners.CacheClearAction;
import app.dormetix.listeners.FolderFilterClickListener;
import app.dormetix.listeners.PlayClickListener;
import app.dormetix.listeners.RowClickListener;
import app.dormetix.listeners.StopPlaybackClickListener;
import app.dormetix.listeners.ToggleVisibilityClickListener;
import app.media.FileUtils;
import app.media.MediaHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MergeAudioGalleryActivity extends AppCompatActivity {
    /**
     * Set to the current instance in onCreate, so a later instance overwrites it.
     */
    public static Activity activity;
    /**
     * Released by the back button and by Next when non-null; this class never assigns it.
     */
    public static MediaPlayer player;
    public AudioAdapter audioAdapter;
    /**
     * Latest MediaStore result: all audio after onCreate, then each search query's result, which
     * ivSearch later swaps back into the search adapter.
     */
    public Cursor audioCursor;
    public RelativeLayout layoutAudioFolder;
    public RelativeLayout layoutSearch;
    public LinearLayout llTitle;
    public RelativeLayout layoutHeader;
    public RecyclerView listAudio;
    public RecyclerView listAudioFolder;
    public RecyclerView listSearch;
    public ImageView imgClose;
    public ImageView ivBack;
    public ImageView ivFolder;
    public ImageView ivSearch;
    public EditText searchEdit;
    public AudioAdapter searchAdapter;
    public TextView tvNext;
    public TextView tvSelect;
    public FolderAdapter folderAdapter;
    /**
     * True unless the launching intent passes isFromCutter=false, which selects merge mode with
     * checkboxes and the Next bar.
     */
    public Boolean fromCutter = true;
    /**
     * Extra SQL condition ANDed onto title searches; the empty string means no extra condition,
     * and it is used alone as the selection when the search box is empty.
     */
    public String selectionFilter = "";
    public LinearLayout layoutSelect;
    /**
     * Row count of the unfiltered main list at creation, shown on the last folder row instead of a
     * per-folder query.
     */
    public int totalAudioCount;
    public TextView txtAudioFolderName;
    /**
     * Adapter position whose row shows the pause icon and highlight; -1 means none, and Next
     * resets it to -1.
     */
    public int selectedPosition = -1;

    /**
     * The projection is exactly the three columns bindView reads; str is a raw SQL selection, null
     * returns every audio row, and no sort order is given.
     */
    public static Cursor queryAudio(Activity activity, String str) {
        return activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration", "_id"}, str, null, null);
    }

    /**
     * Counts or lists audio under a folder whose title contains str, so the empty string passed by
     * FolderAdapter matches every title; the projection is null, so all columns come back, and the
     * caller owns and must close the cursor.
     */
    public static Cursor queryAudioInFolder(Context context, File file, String str) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor query;
        // At the storage root, the second pattern drops every path that has another slash after
        // the root's own one. Elsewhere the folder path followed by a slash may appear anywhere in
        // _data, so files in subfolders are counted too, but not those of a sibling such as
        // "Band2" for "Band".
        if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            // Example at root "/storage/emulated/0": "/storage/emulated/0/a.mp3" is kept, while
            // "/storage/emulated/0/Music/b.mp3" matches "/%/%" and is dropped; only this branch
            // sorts by display name.
            query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data LIKE ? AND _data NOT LIKE ? AND title LIKE ?", new String[]{file.getAbsolutePath() + "%", file.getAbsolutePath() + "/%/%", StringHelper.concat("%", str, "%")}, "_display_name ASC");
        } else {
            query = contentResolver.query(uri, null, "_data LIKE ?  AND title LIKE ?", new String[]{StringHelper.newBuilder("%").append(file.getAbsolutePath()).append("/%").toString(), StringHelper.concat("%", str, "%")}, null);
        }
        return query;
    }

    /**
     * Back closes one layer at a time: the search view first, restoring header and main list and
     * hiding the keyboard, then the folder panel, and only when neither is open does it call
     * AppExit.exit().
     */
    public void onBackPressed() {
        if (this.layoutSearch.getVisibility() == View.VISIBLE) {
            this.layoutHeader.setVisibility(View.VISIBLE);
            this.listAudio.setVisibility(View.VISIBLE);
            this.layoutAudioFolder.setVisibility(View.GONE);
            this.layoutSearch.setVisibility(View.GONE);
            this.listSearch.setVisibility(View.GONE);
            hideKeyboard();
        } else if (this.layoutAudioFolder.getVisibility() == View.VISIBLE) {
            this.layoutAudioFolder.setVisibility(View.GONE);
        } else {
            AppExit.exit();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // 444 is the request code used by the folder button's chooser.
            // Results from anything else are ignored.
            if (resultCode == RESULT_OK && requestCode == 444 && intent.getData() != null) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this, intent.getData());
                // The duration is in milliseconds, which is the unit
                // formatDuration expects. The retriever is released right after this single read.
                String durationMs = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mediaMetadataRetriever.release();
                intent.getData().toString();
                MediaHelper.getInstance().getPathFromUri(Uri.parse(intent.getData().toString()), getApplicationContext());
                // The crop screen receives the path MediaHelper resolves from the picked content
                // URI and the duration as mm:ss or hh:mm:ss; if the retriever finds no duration,
                // formatDuration gets null and yields "00:00".
                Intent intent2 = new Intent(this, AudioCropActivity.class);
                intent2.putExtra("audioPath", MediaHelper.getInstance().getPathFromUri(Uri.parse(intent.getData().toString()), getApplicationContext()));
                intent2.putExtra("tv_duration", formatDuration(durationMs));
                startActivity(intent2);
            }
        } catch (Throwable th) {
            // rethrow passes the caught Throwable on unchanged, checked or not, without wrapping
            // it.
            throw rethrow(th);
        }
    }


    /**
     * Order matters here: MediaHelper's selection lists are cleared before any adapter binds, so
     * every checkbox starts unchecked, and the cursor is queried before both audio adapters are
     * built on it.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audio_gallery_cutter);
        activity = this;
        MediaHelper.getInstance().videoItems = new ArrayList();
        MediaHelper.getInstance().paths = new ArrayList();
        this.audioCursor = queryAudio(activity, null);
        this.fromCutter = Boolean.valueOf(getIntent().getBooleanExtra("isFromCutter", true));
        AdManager instance = AdManager.getInstance(this);
        ViewGroup viewGroup = findViewById(R.id.banner_container);
        TextView textView = findViewById(R.id.txtNoSpace);
        instance.loadBanner(viewGroup, textView, AdManager.admobBannerId, AdManager.mopubBannerId);
        this.layoutHeader = findViewById(R.id.layoutHeader);
        this.ivBack = findViewById(R.id.ivBack);
        this.ivSearch = findViewById(R.id.ivSearch);
        this.ivFolder = findViewById(R.id.ivFolder);
        this.llTitle = findViewById(R.id.llTitle);
        this.txtAudioFolderName = findViewById(R.id.txtAudioFolderName);
        this.tvSelect = findViewById(R.id.tvSelect);
        this.listAudio = findViewById(R.id.listAudio);
        this.listAudioFolder = findViewById(R.id.listAudioFolder);
        this.listSearch = findViewById(R.id.listSearch);
        this.layoutAudioFolder = findViewById(R.id.layoutAudioFolder);
        this.layoutSelect = findViewById(R.id.layoutSelect);
        this.layoutSearch = findViewById(R.id.layoutSearch);
        this.searchEdit = findViewById(R.id.edittext);
        this.imgClose = findViewById(R.id.imgClose);
        this.tvNext = findViewById(R.id.tvNext);
        TextView textView2 = this.tvSelect;
        textView2.setText("0 FILES");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        this.listAudio.setLayoutManager(linearLayoutManager);
        // A reversed layout puts adapter position 0 at the bottom, so the last album entry, the
        // one showing the total count, is drawn at the top.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, true);
        linearLayoutManager2.setStackFromEnd(true);
        this.listAudioFolder.setLayoutManager(linearLayoutManager2);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        this.listSearch.setLayoutManager(linearLayoutManager3);
        // Merge mode hides the folder picker and shows the selection bar with Next; cutter mode
        // does the opposite.
        if (!this.fromCutter.booleanValue()) {
            this.ivFolder.setVisibility(View.GONE);
            this.layoutSelect.setVisibility(View.VISIBLE);
        } else {
            this.ivFolder.setVisibility(View.VISIBLE);
            this.layoutSelect.setVisibility(View.GONE);
        }
        this.audioAdapter = new AudioAdapter(this, this.audioCursor);
        this.listAudio.setAdapter(this.audioAdapter);
        this.folderAdapter = new FolderAdapter();
        this.listAudioFolder.setAdapter(this.folderAdapter);
        // The search adapter starts on the same cursor as the main list, so before any typing it
        // shows every file.
        this.searchAdapter = new AudioAdapter(this, this.audioCursor);
        this.listSearch.setAdapter(this.searchAdapter);
        // Read after the adapter is built on the unfiltered cursor, so it is the total number of
        // audio rows at creation.
        this.totalAudioCount = this.audioAdapter.getItemCount();
        this.llTitle.setOnClickListener(new ToggleVisibilityClickListener(this));
        // Opening search hides the main list and folder panel and rebinds the search list to
        // audioCursor, which still holds the last search result if one was typed.
        this.ivSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                MergeAudioGalleryActivity.this.layoutSearch.setVisibility(View.VISIBLE);
                MergeAudioGalleryActivity.this.listSearch.setVisibility(View.VISIBLE);
                MergeAudioGalleryActivity.this.layoutHeader.setVisibility(View.GONE);
                MergeAudioGalleryActivity.this.listAudio.setVisibility(View.GONE);
                MergeAudioGalleryActivity.this.layoutAudioFolder.setVisibility(View.GONE);
                MergeAudioGalleryActivity.this.searchAdapter.swapCursor(MergeAudioGalleryActivity.this.audioCursor);
                MergeAudioGalleryActivity.this.searchAdapter.notifyDataSetChanged();
            }
        });
        // Runs the layered back logic first, then releases the shared player if one exists.
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                MergeAudioGalleryActivity.this.onBackPressed();
                if (MergeAudioGalleryActivity.player != null) {
                    MergeAudioGalleryActivity.player.release();
                }
            }
        });
        // Closes search without touching the query or audioCursor, so reopening search shows the
        // previous results.
        this.imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                MergeAudioGalleryActivity.this.layoutHeader.setVisibility(View.VISIBLE);
                MergeAudioGalleryActivity.this.listAudio.setVisibility(View.VISIBLE);
                MergeAudioGalleryActivity.this.layoutAudioFolder.setVisibility(View.GONE);
                MergeAudioGalleryActivity.this.layoutSearch.setVisibility(View.GONE);
                MergeAudioGalleryActivity.this.listSearch.setVisibility(View.GONE);
                MergeAudioGalleryActivity.this.hideKeyboard();
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Each keystroke runs a fresh MediaStore query and makes it the new audioCursor. For
            // input it's with no filter the selection becomes title like '%it''s%'; with a filter
            // F it becomes that clause plus AND F.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String selection;
                if (charSequence.length() > 0) {
                    // single quotes are doubled so the text stays inside the SQL string literal
                    String searchText = charSequence.toString().replace("'", "''");
                    if (MergeAudioGalleryActivity.this.selectionFilter.equals("")) {
                        selection = "title like '%" + searchText + "%' ";
                    } else {
                        selection = "title like '%" + searchText + "%' AND " + MergeAudioGalleryActivity.this.selectionFilter;
                    }
                    MergeAudioGalleryActivity mergeAudioGalleryActivity = MergeAudioGalleryActivity.this;
                    mergeAudioGalleryActivity.audioCursor = MergeAudioGalleryActivity.queryAudio(mergeAudioGalleryActivity, selection);
                    MergeAudioGalleryActivity.this.searchAdapter.swapCursor(MergeAudioGalleryActivity.this.audioCursor);
                    MergeAudioGalleryActivity.this.searchAdapter.notifyDataSetChanged();
                    return;
                }
                // With the box emptied, the selection is selectionFilter alone, so the list falls
                // back to the unsearched set.
                MergeAudioGalleryActivity mergeAudioGalleryActivity2 = MergeAudioGalleryActivity.this;
                mergeAudioGalleryActivity2.audioCursor = MergeAudioGalleryActivity.queryAudio(mergeAudioGalleryActivity2, mergeAudioGalleryActivity2.selectionFilter);
                MergeAudioGalleryActivity.this.searchAdapter.swapCursor(MergeAudioGalleryActivity.this.audioCursor);
                MergeAudioGalleryActivity.this.searchAdapter.notifyDataSetChanged();
            }
        });
        this.tvNext.setOnClickListener(new NextButtonListener());
        this.ivFolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("audio/*");
                MergeAudioGalleryActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Audio"), 444);
            }
        });
    }

    /**
     * Notifying both adapters rebinds visible rows, so checkbox states and the FILES count are
     * re-read from MediaHelper when returning to this screen; the app cache directory is then
     * cleared on each resume.
     */
    public void onResume() {
        super.onResume();
        this.searchAdapter.notifyDataSetChanged();
        this.audioAdapter.notifyDataSetChanged();
        FileUtils.deleteRecursive(new File(getCacheDir().getAbsolutePath()));
    }

    /** Formats a duration given in milliseconds as mm:ss, or hh:mm:ss when it reaches an hour. */
    public String formatDuration(String str) {
        // Milliseconds are divided down to whole seconds, so fractions are dropped. For example
        // "3725000" gives 3725 s, which is 1 h, 2 min, 5 s, so "01:02:05", while "125000" gives
        // "02:05" and "999" gives "00:00"; null or empty gives "00:00", and non-numeric text
        // throws NumberFormatException.
        long totalSeconds = Long.parseLong(TextUtils.isEmpty(str) ? "0" : String.valueOf(Long.valueOf(str).longValue() / 1000L));
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        return hours != 0L ? String.format("%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds))
                : String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds));
    }

    /**
     * The decor view's window token hides the keyboard whichever view holds focus.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
     * declared RuntimeException return lets callers write throw rethrow(th) and satisfy the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /** Next: with two or more picked files, clears the cache and opens the merge screen. */
    public class NextButtonListener implements View.OnClickListener {
        public final MergeAudioGalleryActivity activity = MergeAudioGalleryActivity.this;

        public void onClick(View view) {
            MediaHelper.getInstance().animateBounce(view);
            // More than one entry is needed: with exactly one picked file the toast is shown and
            // nothing else happens.
            if (MediaHelper.getInstance().videoItems.size() > 1) {
                if (MergeAudioGalleryActivity.player != null) {
                    MergeAudioGalleryActivity.player.release();
                }
                // Clearing the playing row and rebinding both lists removes any pause icon and
                // highlight before leaving.
                MergeAudioGalleryActivity.this.selectedPosition = -1;
                MergeAudioGalleryActivity.this.searchAdapter.notifyDataSetChanged();
                MergeAudioGalleryActivity.this.audioAdapter.notifyDataSetChanged();
                // What follows the interstitial is left to CacheClearAction, which receives this
                // listener.
                AdManager.getInstance(MergeAudioGalleryActivity.this).showInterstitial(new CacheClearAction(this), AdManager.innerClickCount);
                return;
            }
            Toast.makeText(MergeAudioGalleryActivity.this.getApplicationContext(), "Select at least two file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds MediaStore rows from the cursor handed in by the activity; both the main and search
     * lists use this class, and every row's look depends on fromCutter, selectedPosition and
     * MediaHelper's selection lists.
     */
    public class AudioAdapter extends CursorAdapterBase {
        public final MergeAudioGalleryActivity activity = MergeAudioGalleryActivity.this;

        public AudioAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        public int getItemViewType(int i) {
            // Positions 3, 6, 9 and so on get type 1 and all others type 0, for example 0→0, 3→1,
            // 4→0, but onCreateViewHolder ignores the type and inflates the same row layout for
            // both.
            return (i <= 0 || i % 3 != 0) ? 0 : 1;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AudioViewHolder(StringHelper.inflate(viewGroup, R.layout.item_all_audio, viewGroup, false));
        }

        /**
         * Reads path and duration from the current row, fills an AudioFileInfo for the row click
         * listener, and sets every view state in both branches because recycled holders keep old
         * visibility.
         */
        public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor, int position) {
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            AudioFileInfo audioFileInfo = new AudioFileInfo();
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            String durationMillis = cursor.getString(cursor.getColumnIndex("duration"));
            cursor.getInt(cursor.getColumnIndex("_id"));
            File file = new File(path);
            String duration;
            // A malformed duration leaves the duration text blank instead of failing the bind.
            try {
                duration = MergeAudioGalleryActivity.this.formatDuration(durationMillis);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                duration = "";
            }
            audioFileInfo.name = file.getName();
            audioFileInfo.path = path;
            audioFileInfo.duration = duration;
            // In merge mode only the row at selectedPosition shows pause, ivPlay and the
            // colorBackground highlight; every other row is reset to the play icon on white.
            if (!MergeAudioGalleryActivity.this.fromCutter) {
                holder.imgThumb.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                if (MergeAudioGalleryActivity.this.selectedPosition == position) {
                    holder.imgPause.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.llMain.setBackgroundColor(MergeAudioGalleryActivity.this.getResources().getColor(R.color.colorBackground));
                } else {
                    holder.imgPause.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.llMain.setBackgroundColor(MergeAudioGalleryActivity.this.getResources().getColor(R.color.colorWhite));
                }
            } else {
                holder.imgThumb.setVisibility(View.VISIBLE);
                holder.imgPause.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            }
            // Refreshed on every bind, so the FILES count follows videoItems as rows scroll or are
            // notified.
            MergeAudioGalleryActivity.this.tvSelect.setText(MediaHelper.getInstance().videoItems.size() + " FILES");
            // Checked state is matched by full path, so the same file shows the same state in the
            // main and search lists.
            if (MediaHelper.getInstance().paths.contains(path)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.txtTitle.setText(file.getName());
            holder.txtDuration.setText(duration);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Bytes are divided by 1024 twice. For example, 2097152 bytes shows "2.00 Mb". If the file is missing, File.length() returns 0, and the row shows "0.00 Mb".
            holder.txtSize.setText(decimalFormat.format(file.length() / 1024.0F / 1024.0F) + " Mb");
            // Listeners are rebuilt on each bind so they carry this row's current position, path
            // and holder rather than those of a recycled one.
            holder.imgPlay.setOnClickListener(new PlayClickListener(this, position, path, holder));
            holder.imgPause.setOnClickListener(new StopPlaybackClickListener(this, holder));
            holder.llMain.setOnClickListener(new RowClickListener(this, holder, path, audioFileInfo, duration));
        }

        /**
         * Caches the views of item_all_audio so bindView does no lookups.
         */
        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public TextView txtDuration;
            public LinearLayout llMain;
            public TextView txtSize;
            public ImageView imgThumb;
            public ImageView imgPlay;
            public ImageView imgPause;
            public ImageView ivPlay;
            public CheckBox checkBox;

            public AudioViewHolder(View view) {
                super(view);
                this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                this.txtDuration = (TextView) view.findViewById(R.id.txtDuration);
                this.llMain = (LinearLayout) view.findViewById(R.id.llMain);
                this.txtSize = (TextView) view.findViewById(R.id.txtSize);
                this.imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
                this.imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
                this.imgPause = (ImageView) view.findViewById(R.id.imgPause);
                this.ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
                this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            }
        }
    }

    /**
     * Rows come from MediaHelper.albumItems, which this class reads but never fills; onCreate does
     * not reset that list.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        public final MergeAudioGalleryActivity activity = MergeAudioGalleryActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView txtCount;
            public TextView txtTitle;

            public FolderViewHolder(View view) {
                super(view);
                this.txtCount = (TextView) view.findViewById(R.id.txtCount);
                this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                ImageView imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            }
        }

        public FolderAdapter() {
        }

        /**
         * Read live from the singleton, so the count changes whenever albumItems does and the
         * adapter is notified.
         */
        public int getItemCount() {
            return MediaHelper.getInstance().albumItems.size();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(StringHelper.inflate(viewGroup, R.layout.item_choose_audio, viewGroup, false));
        }

        /**
         * For example, with four album entries, positions 0 to 2 each run a folder query on every
         * bind and close the cursor after counting, while position 3 shows totalAudioCount without
         * querying.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            AudioFolderInfo audioFolderInfo = MediaHelper.getInstance().albumItems.get(i);
            TextView textView = folderViewHolder.txtCount;
            String count;
            // the last entry shows the count of all audio files
            if (i == MediaHelper.getInstance().albumItems.size() - 1) {
                count = String.valueOf(MergeAudioGalleryActivity.this.totalAudioCount);
            } else {
                Cursor folderCursor = MergeAudioGalleryActivity.queryAudioInFolder(MergeAudioGalleryActivity.this.getApplicationContext(), new File(audioFolderInfo.path), "");
                count = "" + folderCursor.getCount();
                folderCursor.close();
            }
            textView.setText(count);
            folderViewHolder.txtTitle.setText(audioFolderInfo.title);
            // The click listener receives this adapter, the index and the folder entry, so the
            // filtering it does can tell whether the last, all-files entry was chosen.
            folderViewHolder.itemView.setOnClickListener(new FolderFilterClickListener(this, i, audioFolderInfo));
        }
    }
}
