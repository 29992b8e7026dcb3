/*
 * Checks the name typed in the rename dialog and renames the activity's selected file to path +
 * "/" + name + extension, recording the target in renamedFile. On Android 11 and later it sends a
 * MediaStore write request, and the result comes back to the activity under request code 10000. On
 * earlier versions it renames at once and refreshes whichever list layout is visible.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaHelper;

public class AudioRenameConfirmListener implements View.OnClickListener {
    public final OutputFolderActivity folderActivity;
    public final EditText fileName;
    public final String name, extension;
    public final Dialog dialog;
    public final String path;

    public AudioRenameConfirmListener(OutputFolderActivity folderactivity, EditText fileName, String name, Dialog dialog, String path, String extension)
    {
        this.folderActivity = folderactivity;
        this.fileName = fileName;
        this.name = name;
        this.dialog = dialog;
        this.path = path;
        this.extension = extension;
    }

    @Override
    public void onClick(View view) {
        // Names must be non-empty and must not start with a space. For example, "song" passes,
        // while "" and " song" raise a toast and leave the dialog open.
        if (fileName.getText().toString().length() > 0 && !fileName.getText().toString().startsWith(" ")) {
            // An unchanged name skips the rename but still closes the dialog.
            if (!fileName.getText().toString().equals(name)) {
                String newFilePath = path + "/" + fileName.getText().toString() + extension;
                folderActivity.renamedFile = new File(newFilePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List<Uri> filesUris = new ArrayList<>();
                    // The write request covers the single MediaStore entry found for the selected
                    // file's path.
                    filesUris.add(MediaHelper.getInstance().findAudioUri(folderActivity.selectedFile.getAbsolutePath(),folderActivity));
                    PendingIntent pendingIntent = MediaStore.createWriteRequest(folderActivity.getContentResolver(), filesUris);
                        try {
                            // A SendIntentException is only printed, and the dialog is still
                            // dismissed below.
                            folderActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10000,
                                    null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                } else {
                    // The rename runs only if the selected file still exists; the refresh below
                    // runs either way.
                    if (folderActivity.selectedFile.exists()) {
                        folderActivity.renameSelectedFile();
                    }
                    // Only the first visible layout, checked in this order, is refreshed.
                    if (folderActivity.videoToAudioLayout.getVisibility() == View.VISIBLE)
                        folderActivity.refreshVideoToAudioList();
                    else if (folderActivity.dormeTixLayout.getVisibility() == View.VISIBLE)
                        folderActivity.refreshDormeTixList();
                    else if (folderActivity.audioMergerLayout.getVisibility() == View.VISIBLE)
                        folderActivity.refreshAudioMergerList();
                }
            }
            dialog.dismiss();
        } else {
            if (fileName.getText().toString().startsWith(" "))
                Toast.makeText(folderActivity.getApplicationContext(), "Please add valid name...", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(folderActivity.getApplicationContext(), "Please add name...", Toast.LENGTH_LONG).show();
        }
    }
}
