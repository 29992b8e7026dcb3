package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

/**
 * Scan listener that ignores the scan result.
 */
public class MediaScanNoOpListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * @param activity unused
     */
    public MediaScanNoOpListener(OutputFolderActivity activity) {
    }
    /**
     * Nothing uses the scanned path or content uri; callers only need the scan to be started.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // no-op
    }
}
