package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dramerel.mp3cutter.Activity.SplashActivity;

import app.media.MediaHelper;

/**
 * Opens the given URL, dismisses the dialog and closes the splash screen.
 */
public final class InstallNewAppClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final TextView linkView;
    public final String url;
    public final Dialog dialog;
    /**
     * @param activity splash activity used to launch the external URL intent
     * @param linkView text view to animate on click
     * @param url URL to open
     * @param dialog the dialog to dismiss once handled
     */
    public InstallNewAppClickListener(SplashActivity activity, TextView linkView, String url, Dialog dialog) {
        this.activity = activity;
        this.linkView = linkView;
        this.url = url;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        // The bounce runs on linkView, which need not be the clicked view.
        MediaHelper.getInstance().animateBounce(linkView);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
        // Dismissed before finishing so the dialog window is not left attached to a finished
        // activity; the opened URL then sits above a closed splash.
        dialog.dismiss();
        activity.finish();
    }
}
