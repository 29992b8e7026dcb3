/*
 * Plays the bounce animation on the clicked view, then calls the activity's onBackPressed, so the
 * button acts like the system Back key.
 */
package app.convert.listener;

import android.view.View;

import app.media.MediaHelper;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

public final class BackButtonListener implements View.OnClickListener {

    public final ConvertVideoToAudioActivity activity;

    public BackButtonListener(ConvertVideoToAudioActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        MediaHelper.getInstance().animateBounce(v);

        activity.onBackPressed();
    }
}
