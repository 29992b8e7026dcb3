package app.dormetix.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

import java.io.File;

/**
 * Outer click listener for a folder row in the folder list.
 */
public class FolderFilterClickListener implements View.OnClickListener {

    public final MergeAudioGalleryActivity.FolderAdapter activity;
    public final int position;
    public final AudioFolderInfo folder;

    public FolderFilterClickListener(MergeAudioGalleryActivity.FolderAdapter activity, int position, AudioFolderInfo folder) {
        this.activity = activity;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {

        // The last folder row is the "All Audio" entry and queries with a null folder. Positions
        // must follow the albumItems order.
        if (this.position == MediaHelper.getInstance().albumItems.size() - 1) {
            this.activity.activity.txtAudioFolderName.setText("All Audio");
            this.activity.activity.audioCursor =
                    MergeAudioGalleryActivity.queryAudio(this.activity.activity, null);
        } else {
            this.activity.activity.txtAudioFolderName.setText(this.folder.title);
            // A null folder path would make new File throw NullPointerException.
            File folderFile = new File(this.folder.path);
            this.activity.activity.audioCursor = com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity.queryAudioInFolder
                    (this.activity.activity.getApplicationContext(),
                            folderFile, "");
        }
        // The new cursor goes into the adapter before the list is shown and the folder chooser
        // hidden.
        this.activity.activity.audioAdapter.swapCursor(this.activity.activity.audioCursor);
        this.activity.activity.audioAdapter.notifyDataSetChanged();
        this.activity.activity.listAudio.setVisibility(View.VISIBLE);
        this.activity.activity.layoutAudioFolder.setVisibility(View.GONE);
    }
}
