/*
 * Deletes the merged audio file behind the tapped row after the user confirms. The path comes from
 * the merger adapter's item list at the position stored in the row's popup listener. On API 30 and
 * above, a MediaStore delete request is handed to the system for confirmation under request code
 * 2222. On older versions, the file is deleted directly and the merger list is reloaded.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import app.media.MediaHelper;

import java.io.File;
import java.util.ArrayList;

public class MergerDeleteConfirmClick implements View.OnClickListener {

    public final MergerOptionsMenuItemClick optionsMenuItemClick;

    public final Dialog dialog;

    public MergerDeleteConfirmClick(MergerOptionsMenuItemClick optionsMenuItemClick, Dialog dialog) {
        this.optionsMenuItemClick = optionsMenuItemClick;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        File file = new File(optionsMenuItemClick.itemPopupClick.adapter.items.get(optionsMenuItemClick.itemPopupClick.position));
        if (Build.VERSION.SDK_INT >= 30) {
            ArrayList<Uri> list = new ArrayList<Uri>();
            list.add(MediaHelper.getInstance().findAudioUri(file.getAbsolutePath(),optionsMenuItemClick.itemPopupClick.adapter.activity));
            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(optionsMenuItemClick.itemPopupClick.adapter.activity.getContentResolver(), list);
            try {
                optionsMenuItemClick.itemPopupClick.adapter.activity.startIntentSenderForResult(createDeleteRequest.getIntentSender(), 2222, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
            // update the list displayed to the user
            optionsMenuItemClick.itemPopupClick.adapter.activity.refreshAudioMergerList();
        }
        // Runs on both branches, so on newer versions the dialog closes right after the system
        // request is launched, not after it completes.
        dialog.dismiss();
    }
}
