/*
 * Lists the device's videos from MediaStore in a three-column grid, with a second grid for search
 * results, a reversed folder list, and a multiple-selection mode that allows up to fifteen picks.
 * Both grid adapters and the folder adapter read shared state from the MediaHelper singleton:
 * folderItems supplies the folder rows, and titles and tracks hold the current selection, which
 * onCreate resets to empty lists. Binding position 0 of a video grid records firstPath, and the
 * folder list's last "all videos" row uses it as its thumbnail. Each back press closes one UI
 * layer in turn: search, then selection mode, then the folder list, and only then the activity.
 * Picking a single video through the system chooser resolves the video's file path and opens
 * ConvertVideoToAudioActivity with the trim and multiple-selection flags.
 */
package com.dramerel.mp3cutter.VideoToAudio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;

import app.media.FileUtils;
import app.media.MediaHelper;

import app.convert.listener.MediaLabels;

import video.convert.listeners.BackPressListener;
import video.convert.listeners.SelectModeExitListener;
import video.convert.listeners.ConvertSelectedListener;
import video.convert.listeners.CursorAdapterBase;
import video.convert.listeners.PickVideoListener;
import video.convert.listeners.FolderFilterListener;
import video.convert.listeners.OptionsMenuListener;
import video.convert.listeners.OpenSearchListener;
import video.convert.listeners.CloseSearchListener;
import video.convert.listeners.SearchTextWatcher;
import video.convert.listeners.SelectModeEnterListener;
import video.convert.listeners.SelectedVideoItem;
import video.convert.listeners.VisibilityToggleListener;
import video.convert.listeners.VideoSelectionListener;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MergeVideoGalleryActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Read from the "isFromTrim" extra in onCreate; it swaps the select and more icons for the
     * folder icon and is passed on to the converter.
     */
    public static boolean fromTrim = false;
    /**
     * Set to the current activity in onCreate; nothing in this class clears it.
     */
    public static Activity instance = null;
    /**
     * Boxed flag passed to the converter as an extra; onCreate and leaving selection mode through
     * back both reset it to FALSE.
     */
    public static Boolean isFromMultiple = Boolean.FALSE;
    public FolderAdapter folderAdapter;
    public LinearLayout titleLayout;
    /**
     * Item count of the main video adapter, taken once in onCreate; the "all videos" folder row
     * shows it.
     */
    public int totalCount;
    public EditText searchEditText;
    public RelativeLayout searchLayout;
    public RelativeLayout headerLayout;
    public TextView folderNameText;
    public TextView selectedCountText;
    public LinearLayout selectLayout;
    public LinearLayout optionLayout;
    public VideoCursorAdapter videoAdapter;
    public VideoCursorAdapter searchAdapter;
    public ImageView correctImage;
    public ImageView closeImage;
    public ImageView selectImage;
    public ImageView moreImage;
    public ImageView backImage;
    public ImageView folderImage;
    public RecyclerView videoList;
    public RecyclerView searchList;
    public RecyclerView folderList;
    public Cursor videoCursor;
    public Context context;
    public String folderFilter = "";
    public String searchText = "";

    /**
     * One row per MediaHelper folderItems entry; every non-last row runs its own MediaStore count
     * query each time it is bound.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public final MergeVideoGalleryActivity activity = MergeVideoGalleryActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public TextView titleText;
            public ImageView thumbImage;

            public FolderViewHolder(View view) {
                super(view);
                countText = (TextView) view.findViewById(R.id.txtCount);
                titleText = (TextView) view.findViewById(R.id.txtTitle);
                thumbImage = (ImageView) view.findViewById(R.id.imgThumb);
            }
        }

        @Override
        public int getItemCount() {
            return MediaHelper.getInstance().folderItems.size();
        }

        public FolderAdapter() {
        }

        @Override
        public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
            folderViewHolder.countText.setVisibility(View.VISIBLE);
            MediaLabels folderInfo = MediaHelper.getInstance().folderItems.get(i);
            RequestManager requestManager;
            String str;
            // The last entry stands for all videos
            if (i == MediaHelper.getInstance().folderItems.size() - 1) {
                folderViewHolder.countText.setText(String.valueOf(totalCount));
                requestManager = Glide.with(context);
                // firstPath is written only when a video grid binds position 0, so this row shows
                // whatever that bind last stored.
                str = firstPath;
            } else {
                TextView textView = folderViewHolder.countText;
                // folderInfo.type is used as the folder path and the keyword is empty, so the
                // title pattern becomes "%%" and matches every title; the cursor is closed as soon
                // as it has been counted.
                Cursor countCursor = queryVideosInFolder(context, new File(folderInfo.type), "");
                textView.setText("" + countCursor.getCount());
                countCursor.close();
                requestManager = Glide.with(context);
                str = folderInfo.detail;
            }
            // DiskCacheStrategy.DATA caches the fetched source data rather than the resized
            // result, which both adapters reuse for the same paths.
            requestManager.load(str).diskCacheStrategy(DiskCacheStrategy.DATA).into(folderViewHolder.thumbImage);
            folderViewHolder.titleText.setText(folderInfo.name);
            folderViewHolder.itemView.setOnClickListener(new FolderFilterListener(this, i, folderInfo));
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View container = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_video, viewGroup, false);
            return new FolderViewHolder(container);
        }
    }

    /**
     * Serves both the main grid and the search grid and binds each row from the cursor's _data,
     * duration and _id columns.
     */
    public class VideoCursorAdapter extends CursorAdapterBase {
        public final MergeVideoGalleryActivity activity = MergeVideoGalleryActivity.this;

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView durationText;
            public LinearLayout mainLayout;
            public TextView sizeText;
            public ImageView thumbImage;
            public CheckBox checkBox;

            public VideoViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.txtTitle);
                durationText = (TextView) view.findViewById(R.id.txtDuration);
                mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
                sizeText = (TextView) view.findViewById(R.id.txtSize);
                thumbImage = (ImageView) view.findViewById(R.id.imgThumb);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            }
        }

        public VideoCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View container = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_video, viewGroup, false);
            return new VideoViewHolder(container);
        }

        @Override
        public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor, final int i) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            // Columns are looked up by name, so any cursor passed in must include _data and
            // duration; queryVideos' projection supplies both, and queryVideosInFolder returns all
            // columns.
            final String path = cursor.getString(cursor.getColumnIndex("_data"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            cursor.getInt(cursor.getColumnIndex("_id"));
            File file = new File(path);
            String formattedDuration = "";
            // formatDuration throws NumberFormatException on a non-numeric duration; the row then
            // shows an empty duration instead of failing.
            try {
                formattedDuration = formatDuration(duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final SelectedVideoItem selectedVideoItem = new SelectedVideoItem();
            selectedVideoItem.title = file.getName();
            selectedVideoItem.path = path;
            // Either adapter's position 0 overwrites firstPath, so binding the search grid also
            // changes the folder thumbnail.
            if (i == 0) {
                firstPath = path;
            }
            // The counter is refreshed on every bind, from the size of the tracks list against a
            // cap of 15; three picks show "(3/15)".
            selectedCountText.setText("(" + MediaHelper.getInstance().tracks.size() + "/15)");
            // Rows are recycled, so the checked state is set explicitly both ways from whether
            // titles holds this path.
            if (MediaHelper.getInstance().titles.contains(path)) {
                videoViewHolder.checkBox.setChecked(true);
            } else {
                videoViewHolder.checkBox.setChecked(false);
            }
            // Check boxes are only shown while multiple selection is active
            videoViewHolder.checkBox.setVisibility(selectLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            videoViewHolder.titleText.setText(file.getName());
            videoViewHolder.durationText.setText(formattedDuration);
            // Bytes are divided by 1024 twice, so 5,242,880 bytes shows as "5.00 Mb".
            videoViewHolder.sizeText.setText(new DecimalFormat("0.00").format(file.length() / 1024.0f / 1024.0f) + " Mb");
            Glide.with(MergeVideoGalleryActivity.this.context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA).into(videoViewHolder.thumbImage);
            // The listener gets the holder, path and item so it can toggle this row's selection.
            videoViewHolder.mainLayout.setOnClickListener(new VideoSelectionListener(this, videoViewHolder, path, selectedVideoItem));
        }
    }

    public String firstPath;

    @Override
    public void onBackPressed() {
        // Closing search restores the header and the main grid and hides the folder list together
        // with the search views.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.VISIBLE);
            folderList.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            searchList.setVisibility(View.GONE);
            hideKeyboard();
        } else if (selectLayout.getVisibility() == View.VISIBLE) {
            // Redrawing lets bindView hide the check boxes again, because their visibility follows
            // selectLayout.
            optionLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            videoAdapter.notifyDataSetChanged();
            // Only the counter text and the mode flag are reset here.
            selectedCountText.setText("(0/15)");
            // The titles list is left as it is, so entering selection mode again shows the earlier
            // checks.
            isFromMultiple = Boolean.FALSE;
        } else if (folderList.getVisibility() == View.VISIBLE) {
            // The folder list closes on its own, without touching the header or the grids.
            folderList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_merge_video_gallery);

        // context must be set before the adapters are built, because their binds load thumbnails
        // through it.
        context = this;
        instance = this;
        fromTrim = getIntent().getBooleanExtra("isFromTrim", false);
        // Fresh lists drop any selection kept in the singleton from an earlier visit; without
        // this, old picks would show as checked and be counted.
        MediaHelper.getInstance().tracks = new ArrayList<>();
        MediaHelper.getInstance().titles = new ArrayList<>();
        isFromMultiple = Boolean.FALSE;
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setOnClickListener(new BackPressListener(this));
        searchLayout = (RelativeLayout) findViewById(R.id.layoutSearch);
        headerLayout = (RelativeLayout) findViewById(R.id.layoutHeader);
        searchEditText = (EditText) findViewById(R.id.edittext);
        folderNameText = (TextView) findViewById(R.id.txtVideoFolderName);
        selectedCountText = (TextView) findViewById(R.id.textSelected);
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        optionLayout = (LinearLayout) findViewById(R.id.layoutOption);
        selectLayout = (LinearLayout) findViewById(R.id.layoutSelect);
        searchList = (RecyclerView) findViewById(R.id.listSearch);
        videoList = (RecyclerView) findViewById(R.id.listVideo);
        correctImage = (ImageView) findViewById(R.id.ivCorrect);
        closeImage = (ImageView) findViewById(R.id.ivClose);
        selectImage = (ImageView) findViewById(R.id.ivSelect);
        moreImage = (ImageView) findViewById(R.id.ivMore);
        folderImage = (ImageView) findViewById(R.id.ivFolder);
        // Both video grids show three columns and each gets its own manager, because a layout
        // manager cannot be shared between RecyclerViews.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        videoList.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 3);
        searchList.setLayoutManager(gridLayoutManager2);
        folderList = (RecyclerView) findViewById(R.id.listVideoFolder);
        // reverseLayout puts position 0 at the bottom, so the last folderItems entry, the "all
        // videos" row, is drawn at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, true);
        linearLayoutManager.setStackFromEnd(true);
        folderList.setLayoutManager(linearLayoutManager);
        // In trim mode only the folder icon is shown, so selection mode and the popup menu cannot
        // be reached from the header.
        if (fromTrim) {
            folderImage.setVisibility(View.VISIBLE);
            selectImage.setVisibility(View.GONE);
            moreImage.setVisibility(View.GONE);
        } else {
            folderImage.setVisibility(View.GONE);
            selectImage.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imgClose).setOnClickListener(new CloseSearchListener(this));
        findViewById(R.id.ivSearch).setOnClickListener(new OpenSearchListener(this));
        selectImage.setOnClickListener(new SelectModeEnterListener(this));
        closeImage.setOnClickListener(new SelectModeExitListener(this));
        moreImage.setOnClickListener(new OptionsMenuListener(this));
        folderImage.setOnClickListener(new PickVideoListener(this));
        correctImage.setOnClickListener(new ConvertSelectedListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        // A null selection returns every external video; this one cursor backs both adapters at
        // first.
        videoCursor = queryVideos(this, null);
        videoAdapter = new VideoCursorAdapter(this, videoCursor);
        videoList.setAdapter(videoAdapter);
        searchAdapter = new VideoCursorAdapter(this, videoCursor);
        searchList.setAdapter(searchAdapter);
        folderAdapter = new FolderAdapter();
        folderList.setAdapter(folderAdapter);
        // Must run after videoAdapter is created; the count is not refreshed later.
        totalCount = videoAdapter.getItemCount();
        titleLayout.setOnClickListener(new VisibilityToggleListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            // 444 matches the chooser started from the directory menu item; a result with no data
            // URI is ignored.
            if (requestCode == 444 && intent.getData() != null) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this, intent.getData());
                // Reads the duration; media without one opens all the same
                try {
                    // Long.parseLong also throws NumberFormatException for a null duration, so
                    // that case lands in the same catch.
                    Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    // release() is declared to throw IOException, hence the separate catch.
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.getData().toString();
                MediaHelper.getInstance().getPathFromUri(Uri.parse(intent.getData().toString()), context);
                Intent intent2 = new Intent(this, ConvertVideoToAudioActivity.class);
                // The content URI from the chooser is turned back into a file path through
                // MediaHelper, because the converter takes a "path" extra.
                intent2.putExtra("path", MediaHelper.getInstance().getPathFromUri(Uri.parse(intent.getData().toString()), context));
                intent2.putExtra("isFromTrim", fromTrim);
                intent2.putExtra("isFromMultiple", isFromMultiple);
                startActivity(intent2);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.directory_item:
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("video/*");
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 444);
                return true;
            case R.id.multiple_item:
                // These are the same visibility changes that onBackPressed reverses when it leaves
                // selection mode.
                closeImage.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                backImage.setVisibility(View.GONE);
                videoAdapter.notifyDataSetChanged();
                return true;
            default:
                return false;
        }
    }

    /**
     * Each resume reloads the banner and redraws both grids so their checks follow MediaHelper
     * titles after returning from the converter.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(MergeVideoGalleryActivity.this).loadBanner((ViewGroup) findViewById(R.id.banner_container), (TextView)findViewById(R.id.txtNoSpace),AdManager.admobBannerId, AdManager.mopubBannerId);
        MergeVideoGalleryActivity.this.searchAdapter.notifyDataSetChanged();
        MergeVideoGalleryActivity.this.videoAdapter.notifyDataSetChanged();
        // The whole app cache directory is deleted recursively on every resume, not just files
        // this screen made.
        FileUtils.deleteRecursive(new File(MergeVideoGalleryActivity.this.getCacheDir().getAbsolutePath()));
    }

    /**
     * The projection holds exactly the columns bindView reads; str is a raw selection with no
     * arguments and no sort order.
     */
    public Cursor queryVideos(Activity activity, String str) {
        return activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration", "_id"}, str, null, null);
    }

    /**
     * Milliseconds are cut down to whole seconds by string round-trip; "65000" gives 65 s, shown
     * as "01:05", and "3725000" gives 3725 s, which has a nonzero hour and so is shown as
     * "01:02:05". Empty or null input gives "00:00".
     */
    public String formatDuration(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        } else {
            str =  String.valueOf(Long.valueOf(str).longValue() / 1000);
        }
        long longValue = Long.parseLong(str);
        // Minutes come from the remainder after whole hours, so 3725 s gives 125 % 60... via 3725
        // % 3600 = 125 and 125 / 60 = 2, with 5 seconds left.
        str = String.format("%02d:%02d", new Object[]{Long.valueOf(longValue % 3600 / 60), Long.valueOf(longValue % 60)});
        if (longValue / 3600 != 0) {
            return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(longValue / 3600), Long.valueOf(longValue % 3600 / 60), Long.valueOf(longValue % 60)});
        }
        return str;
    }

    /**
     * Filters videos by folder path and by a title that contains keyword; "%" or "_" inside
     * keyword act as LIKE wildcards too.
     */
    public Cursor queryVideosInFolder(Context context, File file, String keyword) {
        Cursor query;
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The storage root is matched case-insensitively; for root "/storage/emulated/0",
        // "/storage/emulated/0/a.mp4" passes, while "/storage/emulated/0/Movies/a.mp4" is removed
        // by the pattern "/storage/emulated/0/%/%". Root results are sorted by display name, and
        // the other branch gives no sort order.
        if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            // Only direct children of the storage root
            query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data LIKE ? AND _data NOT LIKE ? AND title LIKE ?", new String[]{file.getAbsolutePath() + "%", file.getAbsolutePath() + "/%/%", "%" + keyword + "%"}, "_display_name ASC");
        } else {
            // Matches any path under the folder path, so videos in subfolders are included too.
            query = contentResolver.query(contentUri, null, "_data LIKE ?  AND title LIKE ?", new String[]{"%" + file.getAbsolutePath() + "/%", "%" + keyword + "%"}, null);
        }
        // The caller owns the returned cursor and must close it, as onBindViewHolder does after
        // counting.
        return query;
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }
}
