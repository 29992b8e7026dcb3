/*
 * Turns a choice from a merger row's popup into an action on that row's file: crop, delete, info,
 * open, rename, set as, or share. Each case resolves the file path as adapter.items.get(position)
 * through the stored row listener. Delete builds a confirmation dialog whose two buttons carry out
 * the follow-up. The other cases hand off at once to the activity or its static dialog helpers.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.util.StringHelper;

import java.io.File;

/**
 * Handles the overflow menu of an audio merger row. It shares the menu and dialog layout with the
 * cutter list but routes deletes to MergerDeleteConfirmClick.
 */
public class MergerOptionsMenuItemClick implements PopupMenu.OnMenuItemClickListener{

    public final MergerItemPopupClick itemPopupClick;

    public MergerOptionsMenuItemClick(MergerItemPopupClick itemPopupClick) {
        this.itemPopupClick = itemPopupClick;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.item_cut:
                // The crop screen receives the path under "audioPath" and the formatted duration
                // under "tv_duration"; for a stored duration of 5000, formatDuration receives the
                // string "5000".
                Intent intent = new Intent(itemPopupClick.adapter.activity, AudioCropActivity.class);
                intent.putExtra("audioPath", itemPopupClick.adapter.items.get(itemPopupClick.position));
                intent.putExtra("tv_duration", OutputFolderActivity.formatDuration(String.valueOf(itemPopupClick.duration)));
                itemPopupClick.adapter.activity.startActivity(intent);
                break;
            case R.id.item_delete:
                final Dialog dialog = new Dialog(itemPopupClick.adapter.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_audio_delete);
                // The value returned by setupDialogWindow is then sized to full width, with its
                // height wrapping the content.
                StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog.getWindow(), dialog, false)
                        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not cancelable, so the dialog closes only through the OK or Cancel listeners,
                // each of which dismisses it.
                dialog.setCancelable(false);
                TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);
                ((TextView) dialog.findViewById(R.id.txtOk))
                        .setOnClickListener(new MergerDeleteConfirmClick(this, dialog));
                // Both buttons receive this handler, so the confirm listener can reach the row's
                // path and activity through itemPopupClick.
                cancel.setOnClickListener(new MergerDeleteCancelClick(this, dialog));
                dialog.show();
                break;
            case R.id.item_info:
                OutputFolderActivity.showAudioInfoDialog(itemPopupClick.adapter.activity, itemPopupClick.adapter.items.get(itemPopupClick.position));
                break;
            case R.id.item_openWith:
                itemPopupClick.adapter.activity.openFile(new File(itemPopupClick.adapter.items.get(itemPopupClick.position)));
                break;

            case R.id.item_rename:
                OutputFolderActivity.showRenameDialog(itemPopupClick.adapter.activity, itemPopupClick.adapter.items.get(itemPopupClick.position));
                break;
            case R.id.item_setAs:
                OutputFolderActivity.showSetAsDialog(itemPopupClick.adapter.activity, itemPopupClick.adapter.items.get(itemPopupClick.position));
                break;

            case R.id.item_share:
                itemPopupClick.adapter.activity.shareFile(new File(itemPopupClick.adapter.items.get(itemPopupClick.position)));
                break;

        }
        // Returns false whatever item was chosen, reporting the click to the PopupMenu as not
        // consumed.
        return false;
    }
}
