/*
 * Text watcher on the gallery's search field that re-queries videos on every change. Typed text
 * becomes a title LIKE clause, ANDed with the activity's base searchText selection when that is
 * not empty. An empty field falls back to searchText alone. The new cursor is stored in
 * videoCursor and given to the search adapter, which is then notified.
 */
package video.convert.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public class SearchTextWatcher implements TextWatcher {
    public final MergeVideoGalleryActivity activity;

    public SearchTextWatcher(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        StringBuilder stringBuilder;
        String suffix;
        MergeVideoGalleryActivity mergeVideoGalleryActivity;
        // An empty field, as after CloseSearchListener clears it, reloads with the base selection
        // only.
        if (charSequence.length() <= 0) {
            mergeVideoGalleryActivity = this.activity;
            mergeVideoGalleryActivity.videoCursor = mergeVideoGalleryActivity.queryVideos(mergeVideoGalleryActivity, mergeVideoGalleryActivity.searchText);
            this.activity.searchAdapter.setCursor(this.activity.videoCursor);
            mergeVideoGalleryActivity = this.activity;
        } else {
            // Quotes are doubled so the typed text stays inside the SQL string literal
            String escapedText = charSequence.toString().replace("'", "''");
            // For typed abc and an empty searchText the selection is title like '%abc%'; with
            // searchText s it becomes title like '%abc%' AND s.
            if (this.activity.searchText.equals("")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("title like '%");
                stringBuilder.append(escapedText);
                suffix = "%' ";
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("title like '%");
                stringBuilder.append(escapedText);
                stringBuilder.append("%' AND ");
                suffix = this.activity.searchText;
            }
            stringBuilder.append(suffix);
            String selection = stringBuilder.toString();
            this.activity.videoCursor = this.activity.queryVideos(this.activity, selection);
            this.activity.searchAdapter.setCursor(this.activity.videoCursor);
            mergeVideoGalleryActivity = this.activity;
        }
        // Both branches leave the variable pointing to the activity, so the notify runs once after
        // either query.
        mergeVideoGalleryActivity.searchAdapter.notifyDataSetChanged();
    }
}
