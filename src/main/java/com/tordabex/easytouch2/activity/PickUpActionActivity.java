/*
 * Presents a grid of actions and returns the chosen one to the caller as an activity result. init
 * builds an ItemInfo list whose contents depend on the MAIN_FRAGMENT extra, the SDK level and the
 * root flag in MainSettings. The adapter shows that same list, and the click handler reads it back
 * by position. The result carries TYPE, derived from the position and the MAIN_FRAGMENT flag, and
 * DATA, the item's getData value. A LoadImage task started per cell fills in each icon and title.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PickUpActionActivity extends Activity {
    /**
     * Extra that decides whether ITEM_DEVICE and ITEM_FAVOR are offered; it defaults to true when
     * absent.
     */
    public static final String MAIN_FRAGMENT = "main_fragment";
    /**
     * Result extra keys. TYPE holds an ItemInfo TYPE_ constant, and DATA holds the picked item's
     * data string.
     */
    public static final String TYPE = "type";
    public static final String DATA = "data";

    private PickUpKeyAdapter mAdapter;
    private GridView mGridViewKey;
    private List<ItemInfo> mDataList;

    /**
     * Set once in onCreate and read by both init and the click handler. This keeps the list
     * contents and the position-to-type mapping in agreement.
     */
    private boolean isShowDeviceAndFavorItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pick_up_key);

        // Applies 500 dp, converted with Utils.convertDpToPixel, as the window height. The
        // attributes have to be set back on the window for the new height to apply.
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.height = Utils.convertDpToPixel(500, getApplicationContext());
        getWindow().setAttributes(WMLP);

        // This must be read before init(), which uses it to decide whether ITEM_DEVICE and
        // ITEM_FAVOR join the list.
        isShowDeviceAndFavorItem = getIntent().getBooleanExtra(MAIN_FRAGMENT, true);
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
        // A cancelled result carries no Intent, so the caller receives neither TYPE nor DATA.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void init() {
        mDataList = new ArrayList<>();
        // ITEM_NONE is always at position 0, which the click handler reports as TYPE_NONE.
        mDataList.add(getInfo(ItemInfo.ITEM_NONE));

        // When included, ITEM_DEVICE and ITEM_FAVOR take positions 1 and 2, which the click handler
        // reports as TYPE_SWITCH. When left out, ITEM_HOME and ITEM_BACK fill those positions and
        // are reported as TYPE_SETTING.
        if (isShowDeviceAndFavorItem) {
            mDataList.add(getInfo(ItemInfo.ITEM_DEVICE));
            mDataList.add(getInfo(ItemInfo.ITEM_FAVOR));
        }
        // List order is grid order. Inserting anything before these entries shifts which items
        // receive TYPE_SWITCH.
        mDataList.add(getInfo(ItemInfo.ITEM_HOME));
        mDataList.add(getInfo(ItemInfo.ITEM_BACK));
        mDataList.add(getInfo(ItemInfo.ITEM_NOTIFICATION));
        mDataList.add(getInfo(ItemInfo.ITEM_RECENT));
        mDataList.add(getInfo(ItemInfo.ITEM_LOCK));
        mDataList.add(getInfo(ItemInfo.ITEM_WIFI));
        mDataList.add(getInfo(ItemInfo.ITEM_BLUETOOTH));
        mDataList.add(getInfo(ItemInfo.ITEM_PROFILE));
        mDataList.add(getInfo(ItemInfo.ITEM_ROTATION));
        mDataList.add(getInfo(ItemInfo.ITEM_LOCATION));
        mDataList.add(getInfo(ItemInfo.ITEM_FLASHLIGHT));
        mDataList.add(getInfo(ItemInfo.ITEM_VOLUMEUP));
        mDataList.add(getInfo(ItemInfo.ITEM_VOLUMEDOWN));
        mDataList.add(getInfo(ItemInfo.ITEM_AIRPLANE));
        mDataList.add(getInfo(ItemInfo.ITEM_CLEAN_RAM));
        mDataList.add(getInfo(ItemInfo.ITEM_BRIGHTNESS));
        mDataList.add(getInfo(ItemInfo.ITEM_MOBILE_DATA));

        // ITEM_SCREENSHOT is offered on Lollipop or later, or when MainSettings reports root.
        // ITEM_POWER_DIALOG is offered on Lollipop or later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || MainSettings.getInstance(getApplicationContext()).isRoot()) {
            mDataList.add(getInfo(ItemInfo.ITEM_SCREENSHOT));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDataList.add(getInfo(ItemInfo.ITEM_POWER_DIALOG));
        }
        // The adapter holds this same list object, so grid positions equal mDataList indices,
        // which the click handler relies on.
        mAdapter = new PickUpKeyAdapter(this, mDataList);
    }

    private void initView() {
        mGridViewKey = (GridView) findViewById(R.id.open_key_grid_view);
        mGridViewKey.setAdapter(mAdapter);
        mGridViewKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Worked case: with MAIN_FRAGMENT false, position 1 is ITEM_HOME and returns
                // TYPE_SETTING. With it true, position 1 is ITEM_DEVICE and returns TYPE_SWITCH.
                ItemInfo info = mDataList.get(position);
                Intent data = new Intent();
                if (position == 0) {
                    data.putExtra(TYPE, ItemInfo.TYPE_NONE);
                } else if (position == 1 || position == 2) {
                    if (isShowDeviceAndFavorItem) {
                        data.putExtra(TYPE, ItemInfo.TYPE_SWITCH);
                    } else {
                        data.putExtra(TYPE, ItemInfo.TYPE_SETTING);
                    }
                } else {
                    data.putExtra(TYPE, ItemInfo.TYPE_SETTING);
                }
                // DATA is filled for every position, including 0, so the caller must check TYPE to
                // recognise the "none" choice.
                data.putExtra(DATA, info.getData());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private ItemInfo getInfo(int key) {
        // Every entry is built as TYPE_SETTING with the key as a decimal string, e.g. ITEM_DEVICE
        // becomes "17".
        return ItemInfo.getKeyItemInfoForPickUp(PickUpActionActivity.this, ItemInfo.TYPE_SETTING, String.valueOf(key));
    }

    /**
     * Calls info.getIcon() off the UI thread. When the icon is non-null, it sets both the icon and
     * the title on the UI thread. A null icon leaves the cell's views as they were.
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
            // Views inflated below are tagged with their ViewHolder, so a later recycled view
            // skips inflation and the findViewById lookups.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pick_up_action, null, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.key_icon_image);
                holder.title = (TextView) convertView.findViewById(R.id.key_label_text);
                // A TextView runs marquee scrolling, when its layout enables it, only while
                // selected.
                holder.title.setSelected(true);
                convertView.setTag(holder);
            }
            ItemInfo info = getItem(position);
            // A new task starts on every bind, including when a recycled view is rebound to
            // another position.
            new LoadImage(holder.icon, holder.title, info).execute("");
            return convertView;
        }

    }

}
