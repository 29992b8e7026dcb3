/*
 * Deletes the video file for the chosen row of the video cutter list after confirmation. The path
 * is read from the adapter's items at the position held by the menu listener's optionListener. On
 * API 30 and above, it looks up the video's MediaStore Uri and asks the system to confirm deletion
 * under request code 4444. Older versions delete the file directly and reload the video list.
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

public class VideoDeleteConfirmClick implements View.OnClickListener {

    public final OutputFolderVideoMenuListener menuListener;
    public final Dialog dialog;

    public VideoDeleteConfirmClick(OutputFolderVideoMenuListener menuListener, Dialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        File file = new File(menuListener.optionListener.adapter.items.get(menuListener.optionListener.position));
        if (Build.VERSION.SDK_INT >= 30) {
            ArrayList<Uri> list = new ArrayList<>();
            list.add(MediaHelper.getInstance().findVideoUri(file.getAbsolutePath(),menuListener.optionListener.adapter.activity));
            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(menuListener.optionListener.adapter.activity.getContentResolver(), list);
            try {
                menuListener.optionListener.adapter.activity.startIntentSenderForResult(createDeleteRequest.getIntentSender(), 4444, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
            // update the list displayed to the user
            menuListener.optionListener.adapter.activity.refreshVideoCutterList();
        }
        // Runs on both branches, so on newer versions the dialog closes before the system
        // confirmation has returned a result.
        dialog.dismiss();
    }
}
