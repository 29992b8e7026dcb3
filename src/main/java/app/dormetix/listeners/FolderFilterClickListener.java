/*
 * Handles a tap on a folder row. It replaces the audio list's cursor with either all audio or only
 * the chosen folder's audio, updates the folder-name label, then shows the list and hides the
 * folder chooser.
 */
package app.dormetix.listeners;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

import java.io.File;

/**
 * Outer click listener for a folder row in the folder list.
 */
public class FolderFilterClickListener implements View.OnClickListener {

    public final MergeAudioGalleryActivity.FolderAdapter adapter;
    public final int position;
    public final AudioFolderInfo folder;

    public FolderFilterClickListener(MergeAudioGalleryActivity.FolderAdapter adapter, int position, AudioFolderInfo folder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {

        // The last index of MediaHelper's albumItems is treated as the all-audio entry. With 5
        // albums, position 4 runs the unfiltered queryAudio, while positions 0 to 3 filter by
        // folder.path.
        if (this.position == MediaHelper.getInstance().albumItems.size() - 1) {
            this.adapter.activity.txtAudioFolderName.setText("All Audio");
            this.adapter.activity.audioCursor =
                    MergeAudioGalleryActivity.queryAudio(this.adapter.activity, null);
        } else {
            this.adapter.activity.txtAudioFolderName.setText(this.folder.title);
            File folderFile = new File(this.folder.path);
            this.adapter.activity.audioCursor = MergeAudioGalleryActivity.queryAudioInFolder
                    (this.adapter.activity.getApplicationContext(),
                            folderFile, "");
        }
        // The new cursor is swapped into audioAdapter before the refresh, so the list shows the
        // chosen folder's files.
        this.adapter.activity.audioAdapter.swapCursor(this.adapter.activity.audioCursor);
        this.adapter.activity.audioAdapter.notifyDataSetChanged();
        // Showing the list and hiding layoutAudioFolder takes the user from the folder chooser
        // back to the audio list.
        this.adapter.activity.listAudio.setVisibility(View.VISIBLE);
        this.adapter.activity.layoutAudioFolder.setVisibility(View.GONE);
    }
}
