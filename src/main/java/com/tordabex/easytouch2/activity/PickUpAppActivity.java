/*
 * Lists the apps returned by Utils.getAllApps in a full-screen grid and saves the tapped one into
 * a favourite slot. The slot index arrives in the "position" extra. A tap writes TYPE_APP and a
 * "package:activity" string to MySharedPreferences under keys suffixed with that index, then
 * closes. LoadImage tasks load each cell's icon and label, and the first one to publish progress
 * hides the progress bar. Every pause asks MainAppService to reload its panel, whether or not a
 * pick was saved.
 */
package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.Utils;
import com.tordabex.easytouch2.utils.preferences.MySharedPreferences;

import java.util.List;

public class PickUpAppActivity extends Activity {
    private static final String TAG = PickUpAppActivity.class.getSimpleName();

    private PackageManager mPackageManager;
    private PickUpAppAdapter mAdapter;
    private ProgressBar mProgressBar;
    private GridView mGridViewApps;
    private Context mContext;
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_DISMISS_KEYGUARD lets this screen show over a keyguard that does not require
        // credentials.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        mContext = this;
        // -1 is the value used when no slot index was passed. finish() only requests closing, so
        // onCreate still continues into the view setup below.
        mPos = getIntent().getIntExtra("position", -1);
        if (mPos == -1) {
            finish();
        }
        setContentView(R.layout.activity_pick_up_app);
        init();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startService(new Intent(PickUpAppActivity.this, MainAppService.class)
                .setAction("com.tordabex.easytouch2.assistive_reloadpanel_action"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        mPackageManager = getPackageManager();
        mAdapter = new PickUpAppAdapter(mContext);
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.open_app_progressbar);
        mGridViewApps = (GridView) findViewById(R.id.open_app_grid_view);
        // The bar stays visible until the first LoadImage task reports a loaded icon through
        // onProgressUpdate.
        mProgressBar.setVisibility(View.VISIBLE);

        mGridViewApps.setAdapter(mAdapter);
        mGridViewApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                ResolveInfo info = mAdapter.getItem(position);
                // Class name is joined to package with a colon. For example, package
                // com.example.app with activity com.example.app.Main gives
                // "com.example.app:com.example.app.Main".
                String data = info.activityInfo.packageName + ":" + info.activityInfo.name;
                // Keys carry the slot index. With mPos 3 they are "favor_item_type3" and
                // "favor_item_data3".
                MySharedPreferences.getInstance(mContext).putInt("favor_item_type" + mPos, ItemInfo.TYPE_APP);
                MySharedPreferences.getInstance(mContext).putString("favor_item_data" + mPos, data);
                finish();
            }
        });
    }

    class LoadImage extends AsyncTask<Object, Drawable, Drawable> {

        private Drawable bg;
        private TextView title;
        private ImageView imv;
        private ResolveInfo info;

        public LoadImage(ImageView imv, TextView title, ResolveInfo info) {
            this.imv = imv;
            this.title = title;
            this.info = info;
        }

        @Override
        protected Drawable doInBackground(Object... params) {
            // publishProgress hands the icon to the UI thread, where onProgressUpdate hides the
            // activity's shared progress bar.
            bg = info.loadIcon(mPackageManager);
            publishProgress(bg);
            return bg;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A null icon hides the ImageView and leaves the label unset.
            if (bg == null) {
                imv.setVisibility(View.GONE);
            } else {
                imv.setImageDrawable(result);
                title.setText(info.loadLabel(mPackageManager));
            }
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
    }

    private class PickUpAppAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ResolveInfo> mList = null;

        public PickUpAppAdapter(Context context) {
            // The app list is queried once, when init creates the adapter, and backs getCount and
            // getItem from then on.
            mList = Utils.getAllApps(getPackageManager());
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ResolveInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResolveInfo info = getItem(position);
            ViewHolder holder;
            // Only a view carrying a ViewHolder tag is reused. Any other view leads to a fresh
            // inflate and lookups.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pick_up_app, null, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.application_icon_image);
                holder.title = (TextView) convertView.findViewById(R.id.application_label_text);
            }
            // A task is started on each bind, so icons and labels are reloaded whenever a cell
            // scrolls back into view.
            new LoadImage(holder.icon, holder.title, info).execute("");
            return convertView;
        }

    }

}
