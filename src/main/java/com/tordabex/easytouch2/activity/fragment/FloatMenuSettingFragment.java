/*
 * Lets the user edit the slots of the floating menu's settings panel. Stored setting items are
 * loaded from MainSettings into an in-memory list, shown in a MenuView switched to its setting
 * view and written back after each edit. A tap on a slot opens PickUpActionActivity with the slot
 * position as request code, and onActivityResult puts the picked item into that slot. A long press
 * blanks the slot, and the add and remove buttons move the stored settings panel size between 0
 * and 6. savePref stores only the slots that differ from storage.
 */
package com.tordabex.easytouch2.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.PickUpActionActivity;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Properties;
import com.tordabex.easytouch2.view.MenuView;
import com.tordabex.easytouch2.view.MenuView.OnKeyClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FloatMenuSettingFragment extends Fragment implements OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = FloatMenuSettingFragment.class.getSimpleName();

	private Activity activity;
	private Context mContext;
	private MenuView mTouchMainView;
	private MainSettings mSetting;
	/**
	 * Slot items in display order; list index i holds stored slot i+1, because storage keys start
	 * at 1.
	 */
	private List<ItemInfo> mSettingslist;
	private boolean isPanelChange;
	private Button btnAdd, btnSub;
	private TextView txtCount;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// init runs before setItemDisplay and getData, which both need mSetting and the list.
		init();
		View view = inflater.inflate(R.layout.fragment_float_menu_setting,
				container, false);
		btnAdd = (Button) view.findViewById(R.id.btn_add);
		btnSub = (Button) view.findViewById(R.id.btn_sub);
		txtCount = (TextView) view.findViewById(R.id.txt_count_item);
		setItemDisplay(mSetting.getSettingPanelItemSize());
		btnAdd.setOnClickListener(this);
		btnSub.setOnClickListener(this);
		mTouchMainView = (MenuView) view.findViewById(R.id.setting_touch_devices_view);
		mTouchMainView.getChildAt(0).setBackgroundResource(R.drawable.transparent);
		// The shared MenuView is switched to its setting view, and its back panel item is hidden,
		// before the items are loaded.
		mTouchMainView.switchView(MenuView.SETTING_VIEW);
		mTouchMainView.hideItemBackPanel();
		mTouchMainView.setOnKeyClickListener(mItemClickListener);
		// getData pushes the list into mTouchMainView, so it must run after the view is set up.
		getData();
		return view;
	}

	private void init() {
		mSetting = MainSettings.getInstance(mContext);
		mSettingslist = new ArrayList<ItemInfo>();
	}

	public void reset(){
		// The list is cleared first because getData only appends to it.
		mSettingslist.clear();
		mSetting.setupDefaultSettingItems();
		mSetting.setSettingPanelItemSize(Properties.DEFAULT_TOUCH_PANEL_ITEM_SIZE);
		setItemDisplay(Properties.DEFAULT_TOUCH_PANEL_ITEM_SIZE);
		getData();
	}


	/**
	 * Uses the singular label for 0 or 1 and the plural otherwise, so 5 gives "5 items"; both
	 * buttons are re-enabled first, then add is dimmed to 0.2 and disabled at 6, or remove at 0.
	 */
	private void setItemDisplay(int total) {
		if (total <= 1) {
			txtCount.setText(total + " "
					+ mContext.getResources().getString(R.string.str_item));
		} else {
			txtCount.setText(total + " "
					+ mContext.getResources().getString(R.string.str_items));
		}
		btnSub.setAlpha(1.0f);
		btnAdd.setAlpha(1.0f);
		btnAdd.setEnabled(true);
		btnSub.setEnabled(true);
		if (total == 6) {
			btnAdd.setAlpha(0.2f);
			btnAdd.setEnabled(false);
		} else if (total == 0) {
			btnSub.setAlpha(0.2f);
			btnSub.setEnabled(false);
		}

	}

	private void getData() {
		Map<Integer, ItemInfo> map = mSetting.setUpSettingItemMap();
		// Keys are read from 1 to map.size(), and a key with no entry becomes a blank TYPE_NONE
		// item, so list index i-1 still lines up with slot i.
		for (int i = 1; i <= map.size(); i++) {
			ItemInfo info = map.get(i);
			if (info == null) {
				info = new ItemInfo(mContext, "",R.drawable.ic_action_new_black,ItemInfo.TYPE_NONE,null);
			} else {
				// Each stored item is rebuilt from its type and data rather than added as stored.
				info = ItemInfo.getKeyItemInfoForPickUp(mContext, info.getType(),info.getData());
			}
			mSettingslist.add(info);
		}
		mTouchMainView.setKeySettingsList(mSettingslist);

	}
	private OnKeyClickListener mItemClickListener = new OnKeyClickListener() {
		@Override
		public void onClick(View v, int position, ItemInfo info) {
			Intent ii = new Intent(mContext, PickUpActionActivity.class);
			ii.putExtra("main_fragment", false);
			// The slot position is the request code, and onActivityResult uses it as the list
			// index; the extra set to false marks the request as coming from the settings panel.
			startActivityForResult(ii, position);

		}

		@Override
		public void onLongClick(int position, ItemInfo info) {
			ItemInfo infor = new ItemInfo(mContext, "",R.drawable.ic_action_new_black,ItemInfo.TYPE_NONE,null);
			// Blanks the slot in place, which keeps the list length and slot numbering, then
			// saves.
			mSettingslist.set(position, infor);
			mTouchMainView.setKeySettingsList(mSettingslist);
			savePref();
		}
	};


	/**
	 * The request code here is the slot position set in onClick. A returned TYPE_NONE means no
	 * action was picked, so the slot is blanked.
	 */
	@Override
	public void onActivityResult(int position, int resultCode, Intent intent) {
		super.onActivityResult(position, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			isPanelChange = true;
			// A missing type extra reads as TYPE_NONE, which gives a blank slot.
			int type = intent.getIntExtra("type", ItemInfo.TYPE_NONE);
			String data = intent.getStringExtra("data");
			ItemInfo info = null;
			if (type != ItemInfo.TYPE_NONE) {
				info = ItemInfo.getKeyItemInfoForPickUp(mContext, type,data);
			} else {
				info = new ItemInfo(mContext,"",R.drawable.ic_action_new_black,ItemInfo.TYPE_NONE,null);
			}
			mSettingslist.set(position, info);
			mTouchMainView.setKeySettingsList(mSettingslist);
			savePref();
		}
	}

	private void savePref() {
		Map<Integer, ItemInfo> map = mSetting.setUpSettingItemMap();
		// Walks the stored map's keys 1 to map.size() against list entries 0 to size-1, and writes
		// only the slots whose items differ; the list must hold at least map.size() entries, or
		// get(i-1) throws IndexOutOfBoundsException.
		for (int i = 1; i <= map.size() ; i++) {
			ItemInfo info1 = map.get(i);
			ItemInfo info2 = mSettingslist.get(i-1);
			if (!ItemInfo.isEquals(info1, info2)) {
				mSetting.setPanelSettingItemData(i, info2.getType(), info2.getData());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub:
			subPanelItem();
			break;
		case R.id.btn_add:
			addPanelItem();
			break;
		}
	}

	private void addPanelItem(){
		int settingPanelSize = mSetting.getSettingPanelItemSize();
		if(settingPanelSize < 6){
			// The count text and stored size go up by one, and a blank slot is appended, so the
			// new slot starts empty.
			setItemDisplay(settingPanelSize +1);
			mSetting.setSettingPanelItemSize(settingPanelSize +1);
			ItemInfo info = new ItemInfo(mContext, "",R.drawable.ic_action_new_black,ItemInfo.TYPE_NONE,null);
			mSettingslist.add(info);
			mTouchMainView.setKeySettingsList(mSettingslist);
			savePref();
		}
	}

	private void subPanelItem(){
		int settingPanelSize = mSetting.getSettingPanelItemSize();
		if(settingPanelSize >=1){
			setItemDisplay(settingPanelSize -1);
			mSetting.setSettingPanelItemSize(settingPanelSize-1);
			ItemInfo info = new ItemInfo(mContext, "",R.drawable.ic_action_new_black,ItemInfo.TYPE_NONE,null);
			// The last slot is blanked, not removed, so the list keeps its length; with size 4,
			// index 3 is blanked and the stored size becomes 3.
			mSettingslist.set(settingPanelSize -1, info);
			mTouchMainView.setKeySettingsList(mSettingslist);
			savePref();
		}
	}
}
