/*
 * Closes the delete-confirmation dialog and leaves the file alone; of its constructor arguments,
 * only the dialog is kept.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.view.View;

public class DeleteCancelClick implements View.OnClickListener {

    public final Dialog dialog;

    public DeleteCancelClick(OptionsMenuItemClick optionsMenuItemClick, Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
