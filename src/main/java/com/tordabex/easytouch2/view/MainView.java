package com.tordabex.easytouch2.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Utils;

/**
 * Holds the floating icon and its panel for the whole process. Both are overlay windows of type
 * TYPE_SYSTEM_ALERT. The icon runs the stored gesture items, and the panel runs its keys.
 */
public class MainView implements FloatIconView.OnTouchDotViewListener, MenuView.OnKeyClickListener {
    private static MainView current = null;

    private Context mContext;
    private WindowManager mWindowManager;
    private MainSettings mSettings;

    private FloatIconView mIconView;
    private WindowManager.LayoutParams mIconParams;
    private MenuView mMenuView;

    private MainView(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mSettings = MainSettings.getInstance(mContext);
    }

    public static synchronized MainView getInstance(Context context) {
        if (current == null) {
            current = new MainView(context);
        }
        return current;
    }

    /**
     * Puts the icon up at the stored place, size, transparency and icon. Does nothing while the
     * icon is already shown.
     */
    public void showView() {
        if (mIconView != null) {
            return;
        }
        mIconView = new FloatIconView(mContext);
        mIconView.setOnTouchDotViewListener(this);
        mIconParams = overlayParams(0, 0);
        mIconParams.gravity = Gravity.TOP | Gravity.LEFT;
        applyIconSettings();
        mWindowManager.addView(mIconView, mIconParams);
    }

    /**
     * Takes the icon and any open panel off the screen.
     */
    public void removeView() {
        closePanel();
        if (mIconView != null) {
            mWindowManager.removeView(mIconView);
            mIconView = null;
        }
    }

    /**
     * Applies the stored icon, size and transparency again to a shown icon.
     */
    public void refreshIcon() {
        if (mIconView != null) {
            applyIconSettings();
            mWindowManager.updateViewLayout(mIconView, mIconParams);
        }
    }

    /**
     * Brings an open panel's favourites up to date.
     */
    public void reloadPanel() {
        if (mMenuView != null) {
            mMenuView.refreshFavorList();
        }
    }

    private void applyIconSettings() {
        int size = Utils.convertDpToPixel(mSettings.getTouchDotSize(), mContext);
        mIconParams.width = size;
        mIconParams.height = size;
        mIconParams.x = mSettings.getTouchPositionX();
        mIconParams.y = mSettings.getTouchPositionY();
        mIconView.setAlpha(mSettings.getTouchDotTransparency() / 255f);
        mIconView.getTouchDotImageView();
    }

    private WindowManager.LayoutParams overlayParams(int width, int height) {
        return new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * Opens a new panel, so that edits made in the settings screens show. A tap outside the keys
     * closes it.
     */
    private void openPanel() {
        if (mMenuView != null) {
            return;
        }
        mMenuView = new MenuView(mContext);
        mMenuView.setOnKeyClickListener(this);
        mMenuView.refreshMainList1st();
        mMenuView.refreshSettingList1st();
        mMenuView.refreshFavorList1st();
        mMenuView.switchView(MenuView.MAIN_VIEW);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mMenuView, params);
    }

    private void closePanel() {
        if (mMenuView != null) {
            mWindowManager.removeView(mMenuView);
            mMenuView = null;
        }
    }

    /**
     * Runs a gesture's item: the open-panel item opens the panel, the hide item hides the icon
     * until the next start action, and any other item runs its setting.
     */
    private void runGestureItem(ItemInfo item) {
        if (String.valueOf(ItemInfo.ITEM_OPEN_PANEL).equals(item.getData())) {
            openPanel();
        } else if (String.valueOf(ItemInfo.ITEM_HIDE_ICON).equals(item.getData())) {
            removeView();
        } else {
            ItemInfo.doChangeSetting(mContext, null, 0, item);
        }
    }

    @Override
    public void onLongPress() {
        runGestureItem(mSettings.getLongPressIcon());
    }

    @Override
    public boolean onDoubleTap() {
        runGestureItem(mSettings.getDoubleTouchIcon());
        return true;
    }

    @Override
    public void onSingleTap(View dot, int newX, int newY) {
        runGestureItem(mSettings.getOneTouchIcon());
    }

    @Override
    public void onScrollTo(View dot, int newX, int newY) {
        mIconParams.x = newX;
        mIconParams.y = newY;
        mWindowManager.updateViewLayout(mIconView, mIconParams);
    }

    @Override
    public void onTouchUp(View dot, int newX, int newY) {
        // Stores where the icon stands now, which a drag has moved.
        mSettings.setTouchPosition(mIconParams.x, mIconParams.y);
    }

    @Override
    public void onTouchDown(View dot) {
    }

    @Override
    public void onClick(View v, int position, ItemInfo info) {
        if (info.getType() == ItemInfo.TYPE_APP) {
            // App data is "package:activity".
            String[] app = info.getData().split(":");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(app[0], app[1]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            closePanel();
            return;
        }
        switch (Integer.parseInt(info.getData())) {
            case ItemInfo.ITEM_DEVICE:
                mMenuView.switchView(MenuView.SETTING_VIEW);
                mMenuView.showSettingFloatMenu(v);
                break;
            case ItemInfo.ITEM_FAVOR:
                mMenuView.switchView(MenuView.FAVOR_VIEW);
                mMenuView.showFavorFloatMenu(v);
                break;
            case ItemInfo.ITEM_ATBACK:
                mMenuView.hideFavorFloatMenu();
                break;
            default:
                ItemInfo.doChangeSetting(mContext, v, position, info);
                closePanel();
                break;
        }
    }

    @Override
    public void onLongClick(int position, ItemInfo info) {
        ItemInfo.doLongClickSetting(mContext, position, info);
    }
}
