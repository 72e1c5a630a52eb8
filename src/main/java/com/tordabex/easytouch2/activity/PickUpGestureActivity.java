/*
 * Offers gesture actions in a portrait grid and returns the chosen one to the caller as an
 * activity result. The list is fixed except for the screenshot and power-dialog entries, which
 * depend on SDK level and the MainSettings root flag. The click handler reads the shared list back
 * by position and reports TYPE_NONE for position 0 and TYPE_SETTING for every other position,
 * along with the item's data. LoadImage tasks fill each cell's icon and title.
 */
package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;

import java.util.ArrayList;
import java.util.List;

public class PickUpGestureActivity extends Activity {
    /**
     * Result extra keys. TYPE holds an ItemInfo TYPE_ constant, and DATA holds the item's data
     * string.
     */
    public static final String TYPE = "type";
    public static final String DATA = "data";

    private PickUpKeyAdapter mAdapter;
    private GridView mGridViewKey;
    private List<ItemInfo> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pick_up_key);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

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
        // A cancelled result carries no Intent, so the caller gets neither TYPE nor DATA.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void init() {
        mDataList = new ArrayList<>();
        // ITEM_NONE must stay at position 0, the only position reported as TYPE_NONE. Every other
        // position is TYPE_SETTING, so the order of the rest only affects layout.
        mDataList.add(getInfo(ItemInfo.ITEM_NONE));
        mDataList.add(getInfo(ItemInfo.ITEM_OPEN_PANEL));
        mDataList.add(getInfo(ItemInfo.ITEM_HIDE_ICON));
        mDataList.add(getInfo(ItemInfo.ITEM_HOME));
        mDataList.add(getInfo(ItemInfo.ITEM_RECENT));
        mDataList.add(getInfo(ItemInfo.ITEM_BACK));
        mDataList.add(getInfo(ItemInfo.ITEM_NOTIFICATION));
        mDataList.add(getInfo(ItemInfo.ITEM_LOCK));
        mDataList.add(getInfo(ItemInfo.ITEM_FLASHLIGHT));
        mDataList.add(getInfo(ItemInfo.ITEM_CAMERA));

        // ITEM_SCREENSHOT is offered on Lollipop or later, or when MainSettings reports root.
        // ITEM_POWER_DIALOG is offered on Lollipop or later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || MainSettings.getInstance(getApplicationContext()).isRoot()) {
            mDataList.add(getInfo(ItemInfo.ITEM_SCREENSHOT));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDataList.add(getInfo(ItemInfo.ITEM_POWER_DIALOG));
        }

        // The adapter shares this list object, so grid positions match mDataList indices in the
        // click handler.
        mAdapter = new PickUpKeyAdapter(this, mDataList);
    }

    private void initView() {
        mGridViewKey = (GridView) findViewById(R.id.open_key_grid_view);
        mGridViewKey.setAdapter(mAdapter);
        mGridViewKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Worked case: position 1 is always ITEM_OPEN_PANEL and returns TYPE_SETTING.
                // Position 0 is ITEM_NONE and returns TYPE_NONE.
                ItemInfo info = mDataList.get(position);
                Intent data = new Intent();
                if (position == 0) {
                    data.putExtra(TYPE, ItemInfo.TYPE_NONE);
                } else {
                    data.putExtra(TYPE, ItemInfo.TYPE_SETTING);
                }
                // DATA is set for position 0 as well, so the caller tells "none" apart by TYPE
                // alone.
                data.putExtra(DATA, info.getData());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private ItemInfo getInfo(int key) {
        // Every entry is built as TYPE_SETTING with the key as a decimal string, e.g.
        // ITEM_OPEN_PANEL becomes "25".
        return ItemInfo.getKeyItemInfoForPickUp(PickUpGestureActivity.this, ItemInfo.TYPE_SETTING, String.valueOf(key));
    }

    /**
     * Fetches info.getIcon() off the UI thread. When the icon is non-null, it sets the icon and
     * title on the UI thread. Otherwise the views keep their current content.
     */
    class LoadImage extends AsyncTask<Object, Drawable, Drawable> {

        private Drawable bg;
        private ImageView imv;
        private TextView title;
        private ItemInfo info;

        public LoadImage(ImageView imv, TextView title, ItemInfo info) {
            this.imv = imv;
            this.title = title;
            this.info = info;
        }

        @Override
        protected Drawable doInBackground(Object... params) {
            bg = info.getIcon();
            return bg;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (bg != null) {
                imv.setImageDrawable(result);
                title.setText(info.getTitle());
            }
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
    }

    private class PickUpKeyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ItemInfo> mList;

        public PickUpKeyAdapter(Context context, List<ItemInfo> list) {
            inflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ItemInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only views tagged below as ViewHolders are reused, which avoids repeating inflation
            // and the findViewById lookups.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pick_up_action, null, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.key_icon_image);
                holder.title = (TextView) convertView.findViewById(R.id.key_label_text);
                // Selection lets the title marquee when the item layout enables marquee.
                holder.title.setSelected(true);
                convertView.setTag(holder);
            }
            ItemInfo info = getItem(position);
            // A new task starts each time a cell is bound, recycled or not.
            new LoadImage(holder.icon, holder.title, info).execute("");
            return convertView;
        }

    }

}
