/*
 * Dismisses the dialog given at construction when the attached view, such as the delete dialog's
 * Cancel button, is clicked.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(OutputFolderAudioMenuListener menuListener, Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
