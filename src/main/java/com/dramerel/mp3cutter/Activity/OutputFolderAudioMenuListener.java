/*
 * Carries out the item picked from an audio row's popup menu in the output folder screen. It takes
 * everything from the option listener that created it: the adapter's activity and items, the row
 * position and the stored duration. Cut opens the crop screen with the path and a formatted
 * duration. Delete builds a confirmation dialog whose buttons go to AudioDeleteConfirmListener and
 * DialogDismissListener. Info, open-with, rename, set-as and share pass the path, or a File made
 * from it, to the activity's methods.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import java.io.File;

public class OutputFolderAudioMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final OutputFolderAudioOptionClickListener optionListener;

    public OutputFolderAudioMenuListener(OutputFolderAudioOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_cut:
                Intent intent1 = new Intent(optionListener.adapter.activity, AudioCropActivity.class);
                intent1.putExtra("audioPath", optionListener.adapter.items.get(optionListener.position));
                // The duration is the int kept by the option listener; it is turned into a string
                // before OutputFolderActivity.formatDuration formats it.
                intent1.putExtra("tv_duration", OutputFolderActivity.formatDuration(String.valueOf(optionListener.duration)));
                optionListener.adapter.activity.startActivity(intent1);
                break;
            case R.id.item_delete:
                final Dialog dialog = new Dialog(optionListener.adapter.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_audio_delete);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Together with setCancelable(false) below, this means the dialog closes only
                // through its OK or Cancel buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                // Both buttons get this dialog: Cancel only dismisses it, while OK removes the
                // file and then dismisses it.
                TextView cancelTextView = (TextView) dialog.findViewById(R.id.txtCancel);
                ((TextView) dialog.findViewById(R.id.txtOk)).setOnClickListener(new AudioDeleteConfirmListener(this, dialog));
                cancelTextView.setOnClickListener(new DialogDismissListener(this, dialog));
                dialog.show();
                break;
            case R.id.item_info:
                OutputFolderActivity.showAudioInfoDialog(optionListener.adapter.activity, optionListener.adapter.items.get(optionListener.position));
                break;
            case R.id.item_openWith:
                optionListener.adapter.activity.openFile(new File(optionListener.adapter.items.get(optionListener.position)));
                break;
            case R.id.item_rename:
                OutputFolderActivity.showRenameDialog(optionListener.adapter.activity, optionListener.adapter.items.get(optionListener.position));
                break;
            case R.id.item_setAs:
                OutputFolderActivity.showSetAsDialog(optionListener.adapter.activity, optionListener.adapter.items.get(optionListener.position));
                break;
            case R.id.item_share:
                optionListener.adapter.activity.shareFile(new File(optionListener.adapter.items.get(optionListener.position)));
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }
}
