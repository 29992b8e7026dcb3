package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.dramerel.mp3cutter.Activity.SettingsActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

/**
 * Surfaces the share intent with a pre-filled message.
 */
public final class SettingsShareClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Assigns the activity that provides the resources for sharing.
     *
     * @param activity activity launching the intent
     */
    public SettingsShareClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // The link uses the running package name, so it follows the installed application id
        // without a hard-coded value.
        String shareBody = "I'm using amazing Video to MP3 Converter App, Get the app free only on\nhttps://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // A chooser is always shown, even if a default app for plain text is set.
        activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
}
