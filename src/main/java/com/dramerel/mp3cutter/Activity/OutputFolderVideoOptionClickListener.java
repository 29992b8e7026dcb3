/*
 * Shows the video row's popup menu, anchored on the row's more button, when that button is
 * clicked. The adapter, holder and row position captured at bind time stay in the fields. The
 * OutputFolderVideoMenuListener made for each menu reads them.
 */
package com.dramerel.mp3cutter.Activity;

import android.view.View;
import android.widget.PopupMenu;

import com.dramerel.mp3cutter.ringtonemaker.R;

public class OutputFolderVideoOptionClickListener implements View.OnClickListener {
    public final OutputFolderActivity.VideoCutterAdapter adapter;
    public final OutputFolderActivity.VideoCutterAdapter.VideoCutterFileHolder holder;
    public final int position;

    public OutputFolderVideoOptionClickListener(OutputFolderActivity.VideoCutterAdapter adapter, OutputFolderActivity.VideoCutterAdapter.VideoCutterFileHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(adapter.activity.getApplicationContext(), holder.moreButton);
        menu.inflate(R.menu.output_video_option);
        menu.setOnMenuItemClickListener(new OutputFolderVideoMenuListener(this));
        menu.show();
    }
}
