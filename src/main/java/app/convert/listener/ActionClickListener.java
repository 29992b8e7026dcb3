/*
 * Click handler for the action button. It plays the shared bounce animation on the tapped view and
 * then asks the converter to open its title dialog.
 */
package app.convert.listener;

import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

public class ActionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The bounce call is made before showTitleDialog, within the same click.
        MediaHelper.getInstance().animateBounce(v);
        this.converter.showTitleDialog();
    }

    private final ConvertVideoToAudio converter;

    public ActionClickListener(ConvertVideoToAudioActivity convertVideoToAudioActivity, ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
