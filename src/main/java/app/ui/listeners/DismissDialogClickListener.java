package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

/**
 * Dismisses the attached dialog when the bound control is clicked.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    /** The dialog to be dismissed. */
    public final Dialog dialog;
    /**
     * @param activity unused
     * @param dialog dialog to dismiss
     */
    public DismissDialogClickListener(OutputFolderActivity activity, Dialog dialog) {
        // The activity argument is dropped and only the dialog is kept, so a click affects nothing
        // else.
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
