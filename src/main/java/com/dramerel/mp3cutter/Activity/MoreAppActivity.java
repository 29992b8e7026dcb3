/*
 * Shows a screen of promoted apps in one or two grids, each backed by an adapter over a list held
 * in static fields of SplashActivity, and loads a banner ad into a container when the screen is
 * created. onCreate inflates the layout, wires the back image, then decides whether to reveal the
 * second grid section before filling the first grid. The adapter recycles rows through a
 * ViewHolder kept in each view's tag, binds name and icon with Glide, and attaches a click
 * listener carrying the row position.
 */
package com.dramerel.mp3cutter.Activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerel.mp3cutter.ringtonemaker.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ads.AdManager;
import app.ads.MoreAppInfo;
import app.ui.listeners.MoreAppsBackClickListener;
import app.ui.listeners.OpenStoreLinkClickListener;

import java.util.List;

public class MoreAppActivity extends AppCompatActivity {

    public Context context;

    public ImageView backButton;

    public LinearLayout layout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_app);
        this.context = this;
        PreferenceManager.getDefaultSharedPreferences(this);
        this.backButton = (ImageView) findViewById(R.id.image_back);
        this.layout = (LinearLayout) findViewById(R.id.layout);
        AdManager.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), (TextView) findViewById(R.id.txtNoSpace), AdManager.admobBannerId,  AdManager.mopubBannerId);
        this.backButton.setOnClickListener(new MoreAppsBackClickListener(this));
        // The second grid is only shown when there are more than six apps
        if (SplashActivity.moreApps.size() > 6) {
            this.layout.setVisibility(View.VISIBLE);
            populateGrid();
            ((GridView) findViewById(R.id.gridview2)).setAdapter(new MoreAppAdapter(getApplicationContext(), SplashActivity.remainingApps));
            // Returning here keeps the GONE call below from hiding the section that was just made
            // visible.
            return;
        }
        this.layout.setVisibility(View.GONE);
        populateGrid();
    }

    public void populateGrid() {
        ((GridView) findViewById(R.id.gridview)).setAdapter(new MoreAppAdapter(getApplicationContext(), SplashActivity.topApps));
    }

    public class MoreAppAdapter extends ArrayAdapter<MoreAppInfo> {
        public List<MoreAppInfo> items;
        public final MoreAppActivity activity = MoreAppActivity.this;

        public class ViewHolder {
            public TextView nameView;
            public ImageView iconView;
            public ImageView progressView;

            public ViewHolder() {
            }
        }

        @Override
        public int getCount() {
            // The super constructor is given no list, so ArrayAdapter's own storage stays empty;
            // without this override the grid would report zero cells.
            return this.items.size();
        }

        public MoreAppAdapter(Context context, List<MoreAppInfo> list) {
            super(context, R.layout.more_app_item);
            this.items = list;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view2;
            // A null view means no recycled row exists, so one is inflated and its child views are
            // stored in the tag to skip repeated lookups on later binds.
            if (view == null) {
                viewHolder = new ViewHolder();
                view2 = LayoutInflater.from(getContext()).inflate(R.layout.more_app_item, viewGroup, false);
                viewHolder.nameView = (TextView) view2.findViewById(R.id.tv_name);
                viewHolder.iconView = (ImageView) view2.findViewById(R.id.iv_icon);
                viewHolder.progressView = (ImageView) view2.findViewById(R.id.progress);
                view2.setTag(viewHolder);
            } else {
                view2 = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Any binding failure is only printed, and the row is still returned so the grid keeps
            // its cell count.
            try {
                viewHolder.nameView.setText((this.items.get(i)).name);
                Glide.with(MoreAppActivity.this.context).load(R.drawable.progree).into(viewHolder.progressView);
                // The icon is never written to Glide's disk cache, so once it leaves the memory
                // cache a later bind fetches the URL again.
                Glide.with(MoreAppActivity.this.getApplicationContext()).load((this.items.get(i)).iconUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The listener receives this adapter and the position, so a tap is tied to the
                // item at that index in items.
                view2.setOnClickListener(new OpenStoreLinkClickListener(this, i));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return view2;
        }
    }
}
