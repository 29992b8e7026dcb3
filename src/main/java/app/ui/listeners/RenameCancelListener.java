/*
 * Cancel handler for the rename dialog. It only dismisses the dialog, so no file is renamed and
 * the activity is left untouched.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

public class RenameCancelListener implements View.OnClickListener {

    public final Dialog dialog;
    public RenameCancelListener(OutputFolderActivity activity, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
