/*
 * Closes the merger list's delete-confirmation dialog and leaves the file alone; only the dialog
 * from the constructor is kept.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Dialog;
import android.view.View;

public class MergerDeleteCancelClick implements View.OnClickListener {

    public final Dialog dialog;

    public MergerDeleteCancelClick(MergerOptionsMenuItemClick optionsMenuItemClick, Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
