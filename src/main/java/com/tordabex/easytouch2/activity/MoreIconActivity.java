/*
 * Shows a portrait grid of bundled theme drawables and lets the user pick one as the floating
 * icon. The adapter reads the activity's mThumbIds array directly, so a tapped cell's grid
 * position is also its index into that array. A tap stores the chosen drawable resource id in
 * MainSettings, starts MainAppService with a refresh-icon action, and closes the screen.
 */
package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;

public class MoreIconActivity extends Activity {

    private static final String TAG = "MoreIconActivity";
    private GridView gridViewIcons;
    private PickUpIconAdater mAdapter;
    private Context mContext;
    /**
     * Grid order follows this array, and getCount, getItem and getView all index it. Reordering or
     * adding entries changes both what is shown and which id a tap saves.
     */
    private Integer[] mThumbIds = {
            R.drawable.theme_white2, R.drawable.theme_white, R.drawable.theme_blue2,
            R.drawable.theme_blue, R.drawable.theme_yellow2, R.drawable.theme_yellow,
            R.drawable.theme_pink, R.drawable.theme_pink2,
            R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3, R.drawable.theme_4,
            R.drawable.theme_5, R.drawable.theme_9, R.drawable.theme_12, R.drawable.theme_13,
            R.drawable.theme_14, R.drawable.theme_15, R.drawable.theme_16, R.drawable.theme_17,
            R.drawable.theme_21, R.drawable.theme_22, R.drawable.theme_26, R.drawable.theme_28,
            R.drawable.theme_29, R.drawable.theme_31, R.drawable.theme_32, R.drawable.theme_35,
            R.drawable.theme_36, R.drawable.theme_39, R.drawable.theme_40, R.drawable.theme_41,
            R.drawable.theme_42, R.drawable.theme_45, R.drawable.theme_46, R.drawable.theme_50
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        setContentView(R.layout.activity_more_icons);
        // init must run before initView, because initView hands mAdapter to the grid. Swapping the
        // calls would set a null adapter.
        init();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen and writes nothing, so the previously saved icon stays in
        // effect.
        finish();
    }

    private void init() {
        mAdapter = new PickUpIconAdater(mContext);
    }

    private void initView() {
        gridViewIcons = (GridView) findViewById(R.id.open_app_grid_view);
        gridViewIcons.setAdapter(mAdapter);
        gridViewIcons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // The grid draws mThumbIds in order, so the position indexes straight into it. For
                // example, tapping the third cell saves R.drawable.theme_blue2.
                Integer drawableIcon = mThumbIds[position];
                // The new id is stored before the service is started, so the setting is already
                // written when the refresh action is sent.
                MainSettings.getInstance().setIconSelected(drawableIcon);
                startService(new Intent(MoreIconActivity.this, MainAppService.class)
                        .setAction("com.tordabex.easytouch2.assistive_refreshicon_action"));
                finish();
            }
        });
    }

    /**
     * doInBackground sets bg to null, so onPostExecute takes the null branch and hides the given
     * ImageView rather than setting a drawable.
     */
    class LoadImage extends AsyncTask<Object, Drawable, Drawable> {

        private Drawable bg;
        private ImageView imv;

        public LoadImage(ImageView imv) {
            this.imv = imv;
        }

        @Override
        protected Drawable doInBackground(Object... params) {
            bg = null;
            publishProgress(bg);
            return bg;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (bg == null) {
                imv.setVisibility(View.GONE);
            } else {
                imv.setImageDrawable(result);
            }
        }
    }

    private class ViewHolder {
        ImageView icon;
    }

    /**
     * getItem returns the boxed drawable id at the position, and getItemId returns the position
     * itself.
     */
    private class PickUpIconAdater extends BaseAdapter {
        private LayoutInflater inflater;

        public PickUpIconAdater(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int arg0) {
            return mThumbIds[arg0];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder tag. Otherwise a fresh
            // item view is inflated and its ImageView looked up.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pick_up_icon, null, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
            }

            // The image is set on every call, recycled view or not, so a reused cell shows the
            // icon for its current position.
            holder.icon.setImageResource(mThumbIds[position]);
            return convertView;
        }

    }

}
