/*
 * Shows the options popup for one row of the audio merger list. It reuses the cutter list's menu
 * resource but attaches a MergerOptionsMenuItemClick, so each choice acts on the merger adapter's
 * items. Position and duration are fixed when the listener is built for the row.
 */
package com.dramerel.mp3cutter.Activity;

import android.view.View;
import android.widget.PopupMenu;

import com.dramerel.mp3cutter.ringtonemaker.R;

public class MergerItemPopupClick implements View.OnClickListener {
    public final OutputFolderActivity.AudioMergerAdapter adapter;
    public final OutputFolderActivity.AudioMergerAdapter.AudioMergerFileHolder holder;
    public final int duration;
    /**
     * Index into adapter.items that every menu action, including the delete confirmation, uses to
     * find this row's path.
     */
    public final int position;

    public MergerItemPopupClick(OutputFolderActivity.AudioMergerAdapter audioMergerAdapter, OutputFolderActivity.AudioMergerAdapter.AudioMergerFileHolder audioMergerFileHolder, int position, int duration) {
        this.adapter = audioMergerAdapter;
        this.holder = audioMergerFileHolder;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void onClick(View view)
    {
        PopupMenu popupMenu = new PopupMenu(adapter.activity.getApplicationContext(), holder.moreButton);
        popupMenu.inflate(R.menu.output_audio_option);
        popupMenu.setOnMenuItemClickListener(new MergerOptionsMenuItemClick(this));
        popupMenu.show();
    }
}
