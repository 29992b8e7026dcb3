/*
 * Media-scan completion listener for the output folder screen. The constructor and onScanCompleted
 * have empty bodies, so a finished scan triggers nothing.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

public class OutputFolderScanListener implements MediaScannerConnection.OnScanCompletedListener {


    public OutputFolderScanListener(OutputFolderActivity folderActivity) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
