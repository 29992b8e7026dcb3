package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramerel.mp3cutter.Activity.MoreAppActivity;

/**
 * Launches the Play Store listing associated with the selected promotion entry.
 */
public final class OpenStoreLinkClickListener implements View.OnClickListener {
    public final MoreAppActivity.MoreAppAdapter adapter;
    public final int position;
    /**
     * Records the adapter and index required to resolve the package link.
     *
     * @param adapter adapter with promotion data
     * @param position index of the item to open
     */
    public OpenStoreLinkClickListener(MoreAppActivity.MoreAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        // Any exception, such as no app able to open the link or a position past the list end, is
        // logged and the click ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The entry is read at click time, not when the listener was built.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + adapter.items.get(position).packageName));
            adapter.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
