/*
 * Opens the audio row's popup menu, anchored on the row's more button, when that button is
 * clicked. The fields hold the adapter, holder, row position and duration captured at bind time.
 * The OutputFolderAudioMenuListener made for each menu reads these fields to act on the chosen
 * file.
 */
package com.dramerel.mp3cutter.Activity;

import android.view.View;
import android.widget.PopupMenu;

import com.dramerel.mp3cutter.ringtonemaker.R;

public class OutputFolderAudioOptionClickListener implements View.OnClickListener {
    public final int duration;
    public final OutputFolderActivity.VideoToAudioAdapter adapter;
    public final OutputFolderActivity.VideoToAudioAdapter.VideoToAudioFileHolder holder;
    public final int position;

    public OutputFolderAudioOptionClickListener(OutputFolderActivity.VideoToAudioAdapter adapter, OutputFolderActivity.VideoToAudioAdapter.VideoToAudioFileHolder holder, int position, int duration) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(adapter.activity.getApplicationContext(), holder.moreButton);
        menu.inflate(R.menu.output_audio_option);
        menu.setOnMenuItemClickListener(new OutputFolderAudioMenuListener(this));
        menu.show();
    }
}
