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

import d.b.c.h_2;

import g.d.a.b;
import g.d.a.g_2;
import g.d.a.l.u.k;
import app.ads.AdManager;
import app.ads.core.MoreApp;
import app.ui.view.listener.BackClickListener;
import app.ui.view.listener.MoreAppClickListener;

import java.util.List;

/**
 * Lists the app entries prepared by SplashActivity in one or two grids.
 */
public class MoreAppActivity extends h_2 {

    public Context context;

    public ImageView backButton;

    public LinearLayout layout;

    @Override
    public void onBackPressed() {
        BackPressHelper.handleBackPress();
        // The screen is closed with finish() rather than super.onBackPressed().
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
        AdManager.getInstance(this).showBanner((ViewGroup) findViewById(R.id.banner_container), (TextView) findViewById(R.id.txtNoSpace), AdManager.primaryBannerId,  AdManager.secondaryBannerId);
        this.backButton.setOnClickListener(new BackClickListener(this));
        // The second grid is only shown when there are more than six apps
        if (SplashActivity.moreApps.size() > 6) {
            this.layout.setVisibility(View.VISIBLE);
            populateGrid();
            ((GridView) findViewById(R.id.gridview2)).setAdapter(new MoreAppAdapter(getApplicationContext(), SplashActivity.remainingApps));
            return;
        }
        this.layout.setVisibility(View.GONE);
        populateGrid();
    }

    public void populateGrid() {
        ((GridView) findViewById(R.id.gridview)).setAdapter(new MoreAppAdapter(getApplicationContext(), SplashActivity.topApps));
    }

    public class MoreAppAdapter extends ArrayAdapter<MoreApp> {
        public List<MoreApp> items;

        public class ViewHolder {
            public TextView nameView;
            public ImageView iconView;
            public ImageView progressView;

            public ViewHolder() {
            }
        }

        @Override
        public int getCount() {
            // The list is never handed to super, so the ArrayAdapter's own data stays empty;
            // without this override the grid would show no cells, and getItem() from the base
            // class cannot be used.
            return this.items.size();
        }

        public MoreAppAdapter(Context context, List<MoreApp> list) {
            // Only the row layout is passed up; rows are read from items instead.
            super(context, R.layout.more_app_item);
            this.items = list;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view2;
            // A new row is inflated only when there is none to reuse; its holder travels in the
            // tag so recycled rows skip the lookups.
            if (view == null) {
                viewHolder = new ViewHolder();
                view2 = LayoutInflater.from(getContext()).inflate(R.layout.more_app_item, viewGroup, false);
                viewHolder.nameView = (TextView) view2.findViewById(R.id.tv_name);
                viewHolder.iconView = (ImageView) view2.findViewById(R.id.iv_icon);
                viewHolder.progressView = (ImageView) view2.findViewById(com.mopub.mobileads.R.id.progress);
                view2.setTag(viewHolder);
            } else {
                view2 = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            // A failure while binding is printed and the row is still returned, so one bad entry
            // does not stop the rest of the grid.
            try {
                viewHolder.nameView.setText((this.items.get(i)).name);
                b.d(MoreAppActivity.this.context).j(R.drawable.progree).t(viewHolder.progressView);
                ((g_2) b.d(MoreAppActivity.this.getApplicationContext()).k((this.items.get(i)).iconUrl).d(k.b)).t(viewHolder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The listener is set on every bind because a recycled view would otherwise keep
                // the position it was first bound to.
                view2.setOnClickListener(new MoreAppClickListener(this, i));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return view2;
        }
    }
}
