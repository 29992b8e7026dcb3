/*
 * Update button handler. It plays the bounce animation on the button, opens this app's Play Store
 * page with a VIEW intent, and then closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dramerel.mp3cutter.Activity.HomeActivity;

import app.media.MediaHelper;

public final class UpdateAppClickListener implements View.OnClickListener {

    public final HomeActivity home;
    public final TextView updateButton;
    public final Dialog dialog;

    public UpdateAppClickListener(HomeActivity home, TextView updateButton,Dialog dialog) {
        this.home = home;
        this.updateButton = updateButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.home;
        TextView textView = this.updateButton;
        Dialog shownDialog = this.dialog;
        MediaHelper.getInstance().animateBounce(textView);
        // The listing is built from getPackageName, so it matches whichever package is installed.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse(url));
        activity.startActivity(intent);
        // Dismissal runs after startActivity. If no app handles the intent, startActivity throws
        // first and the dialog stays open.
        shownDialog.dismiss();
    }

}
