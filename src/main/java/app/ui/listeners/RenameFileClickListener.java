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

import app.media.MediaHelper;

/**
 * Listens for rename requests triggered from a dialog button and executes the rename operation.
 */
public class RenameFileClickListener implements View.OnClickListener {
    /** The modal dialog hosting the rename controls. */
    public final Dialog dialog;
    /** Text input that holds the proposed filename. */
    public final EditText nameInput;
    /** The parent activity reference used to trigger rename actions. */
    public final OutputFolderActivity activity;
    /** The original filename used for comparison. */
    public final String originalName;
    /** The folder path for the renamed file. */
    public final String folderPath;
    /** The suffix appended to the new name. */
    public final String extension;
    /**
     * Constructs the rename listener with required context.
     *
     * @param activity rename activity driving the operation
     * @param nameInput text field containing the new name
     * @param originalName the original filename for comparison
     * @param dialog rename dialog to dismiss once processing completes
     * @param folderPath folder path for the renamed file
     * @param extension suffix appended to the new name
     */
    public RenameFileClickListener(OutputFolderActivity activity, EditText nameInput, String originalName,
                            Dialog dialog, String folderPath, String extension) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.originalName = originalName;
        this.dialog = dialog;
        this.folderPath = folderPath;
        this.extension = extension;
    }
    @Override
    public void onClick(View v) {
        // Rejects an empty name or one with a leading space; trailing spaces and other characters
        // are not checked.
        if (nameInput.getText().toString().length() <= 0 || nameInput.getText().toString().startsWith(" ")) {
            // The leading-space case gets its own message, and in both cases the dialog stays open
            // so the name can be edited.
            if (nameInput.getText().toString().startsWith(" ")) {
                Toast.makeText(activity.getApplicationContext(), "Please add valid name...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Please add name...", Toast.LENGTH_LONG).show();
            }
        } else {
            // An unchanged name skips the rename but still closes the dialog.
            if (!nameInput.getText().toString().equals(originalName)) {
                // For example, folder "/out", name "clip" and extension ".mp3" give
                // "/out/clip.mp3".
                final String newPath = folderPath + "/" + nameInput.getText().toString() + extension;
                activity.renamedFile = new File(newPath);
                // From Android 11 a write request asks the user's consent for the media item
                // instead of renaming directly; the outcome comes back through the activity's
                // result callback with request code 20000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ArrayList<Uri> arrayList = new ArrayList<>();
                    arrayList.add(MediaHelper.getInstance().findVideoUri(activity.selectedFile.getAbsolutePath(), activity));
                    PendingIntent createWriteRequest = MediaStore.createWriteRequest(activity.getContentResolver(), arrayList);
                    try {
                        activity.startIntentSenderForResult(createWriteRequest.getIntentSender(), 20000, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Older versions rename on disk, and the list is refreshed even when the file
                    // was missing.
                    if (activity.selectedFile.exists()) {
                        activity.renameSelectedFile();
                    }
                    activity.refreshVideoCutterList();
                }
            }
            dialog.dismiss();
        }
    }
}
