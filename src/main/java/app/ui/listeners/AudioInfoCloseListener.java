package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

/**
 * Closes the dialog. The activity argument is accepted but not kept.
 */
public class AudioInfoCloseListener implements View.OnClickListener {

    public final Dialog volumeDialog;
    public AudioInfoCloseListener(OutputFolderActivity folderactivity, Dialog volumeDialog)
    {
        this.volumeDialog = volumeDialog;
    }

    @Override
    public void onClick(View view) {
        volumeDialog.dismiss();
    }
}
