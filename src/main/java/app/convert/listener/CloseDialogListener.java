/*
 * Dismisses the tag dialog and does nothing else, so the converter's title, artist, album and
 * genre keep their earlier values.
 */
package app.convert.listener;

import android.app.Dialog;
import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class CloseDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public CloseDialogListener(ConvertVideoToAudio converter, Dialog dialog){

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
