/*
 * Dismisses the dialog it was built with and does nothing else, so no converter field changes and
 * the advanced dialog's picks are dropped.
 */
package app.convert.listener;

import android.app.Dialog;
import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class CancelDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelDialogListener(ConvertVideoToAudio converter, Dialog dialog){

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
