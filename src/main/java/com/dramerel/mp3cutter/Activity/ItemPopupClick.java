/*
 * Opens the options popup for one row of the cutter output list, anchored on that row's more
 * button. It captures the adapter, holder, row position and duration when it is built, so the menu
 * handler it creates can look up the row's path and pass the duration on to the crop screen.
 */
package com.dramerel.mp3cutter.Activity;

import android.view.View;
import android.widget.PopupMenu;

import com.dramerel.mp3cutter.ringtonemaker.R;

public class ItemPopupClick implements View.OnClickListener {
    public final OutputFolderActivity.DormeTixAdapter adapter;
    public final OutputFolderActivity.DormeTixAdapter.DormeTixFileHolder holder;
    public final int duration;
    public final int position;

    public ItemPopupClick(OutputFolderActivity.DormeTixAdapter dormeTixAdapter, OutputFolderActivity.DormeTixAdapter.DormeTixFileHolder dormeTixFileHolder, int position, int duration) {
        this.adapter = dormeTixAdapter;
        this.holder = dormeTixFileHolder;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void onClick(View view)
    {
        PopupMenu popupMenu = new PopupMenu(adapter.activity.getApplicationContext(), holder.moreButton);
        popupMenu.inflate(R.menu.output_audio_option);
        popupMenu.setOnMenuItemClickListener(new OptionsMenuItemClick(this));
        popupMenu.show();
    }
}
