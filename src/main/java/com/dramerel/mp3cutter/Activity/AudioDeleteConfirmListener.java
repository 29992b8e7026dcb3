/*
 * Deletes the audio file picked in the output list once the user taps OK in the confirmation
 * dialog, reading its path from the adapter's items at the option listener's position. On API 30
 * and up it builds a MediaStore delete request for the file's media URI and starts it with request
 * code 1111. Below that it deletes the file directly and reloads the list. The dialog is dismissed
 * last on both paths.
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

public class AudioDeleteConfirmListener implements View.OnClickListener {
    public final OutputFolderAudioMenuListener menuListener;
    public final Dialog dialog;

    public AudioDeleteConfirmListener(OutputFolderAudioMenuListener menuListener, Dialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        OutputFolderAudioOptionClickListener optionListener = menuListener.optionListener;
        File file = new File(optionListener.adapter.items.get(optionListener.position));
        // From API 30 the system shows its own confirmation and reports the outcome to the
        // activity's result callback under code 1111, so the list is not reloaded on this path.
        if (Build.VERSION.SDK_INT >= 30){
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(MediaHelper.getInstance().findAudioUri(file.getAbsolutePath(),optionListener.adapter.activity));
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(optionListener.adapter.activity.getContentResolver(), uriList);
            try {
                optionListener.adapter.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1111, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        else {
            if (file.exists()) {
                file.delete();
            }
            optionListener.adapter.activity.refreshVideoToAudioList();
        }
        dialog.dismiss();
    }
}
