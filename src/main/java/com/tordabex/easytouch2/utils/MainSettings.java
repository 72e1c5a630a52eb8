package com.tordabex.easytouch2.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.DeviceAdministratorActivity;
import com.tordabex.easytouch2.activity.NotifyScreenshotCompletedActivity;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.service.MyAccessibilityService;
import com.tordabex.easytouch2.utils.preferences.MySharedPreferences;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide settings store plus screenshot-notification and view helpers. Values live in
 * MySharedPreferences under fixed string keys, and the singleton keeps only the application
 * context.
 */
public class MainSettings implements Properties {
    private static final String TAG = MainSettings.class.getSimpleName();
    private static MainSettings current = null;
    private static Object mLock = new Object();

    private MySharedPreferences mSpref = null;
    private Context mContext;

    private NotificationManager mNotificationManager = null;
    private WindowManager mWindowManager = null;

    private Point szWindow = new Point();

    private Dialog tipsDialog;

    /**
     * MainSetting constructor
     * @param context the application context
     */
    private MainSettings(Context context) {
        // Keeping the application context rather than the caller's avoids holding on to an
        // activity for as long as the singleton lives.
        mContext = context.getApplicationContext();
        mSpref = MySharedPreferences.getInstance(mContext);

        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The screen size is measured once here, and getTouchPositionY uses it for its default.
        mWindowManager.getDefaultDisplay().getSize(szWindow);
        // isFirstLaunchDone() is true once the defaults have been written, so this block runs only
        // while "first_launch_app" is unset or false. Setting it to true afterwards keeps later
        // constructions from overwriting the user's panel choices.
        if (!isFirstLaunchDone()) {
            init();
            setupMainItemMap();
            setUpSettingItemMap();
            setUpFavorItemMap();
            setFirstLaunchDone(true);
        }
    }

    /**
     * Initialize the MainSetting singleton instance.
     * @param context the application context.
     */

    public static void init(Context context) {
        // init(Context) and getInstance(Context) both create the instance under mLock, so only the
        // first caller's context is used. Later calls with another context return the same object.
        synchronized (mLock) {
            if (current == null) {
                current = new MainSettings(context);
            }
        }
    }

    /**
     * Get the MainSetting singleton instance.
     * @return the MainSetting singleton instance.
     * @throws NullPointerException if {@link #init(Context) init} was not called before using
     */

    public static MainSettings getInstance() {
        // Throws unless init(Context) or getInstance(Context) has already run in this process.
        synchronized (mLock) {
            if (current == null) {
                throw new NullPointerException("Setting is not int");
            }
            return current;
        }
    }

    /*
     * Get the singleton, creating it if needed
     *
     * @param context The application context
     *
     * @return the MainSetting singleton instance
     */

    public static MainSettings getInstance(Context context) {
        synchronized (mLock) {
            if (current == null) {
                current = new MainSettings(context);
            }
            return current;
        }
    }


    /**
     * Write the default items of the main panel, the setting panel and the favorites
     */
    private void init() {
        setupDefaultMainItems();
        setupDefaultSettingItems();
        setupDefaultFavorItems();
    }

    /**
     * Setup default items in the main panel.
     */
    public void setupDefaultMainItems() {
        mSpref.putInt("main_item_type1", ItemInfo.TYPE_SETTING);
        mSpref.putInt("main_item_type2", ItemInfo.TYPE_SWITCH);
        mSpref.putInt("main_item_type3", ItemInfo.TYPE_SETTING);
        mSpref.putInt("main_item_type4", ItemInfo.TYPE_SETTING);
        mSpref.putInt("main_item_type5", ItemInfo.TYPE_SETTING);
        mSpref.putInt("main_item_type6", ItemInfo.TYPE_SWITCH);

        // Item data is stored as a string because the map loaders read it with getString and pass
        // it to ItemInfo.getKeyItemInfo unchanged.
        mSpref.putString("main_item_data1", String.valueOf(ItemInfo.ITEM_NOTIFICATION));
        mSpref.putString("main_item_data2", String.valueOf(ItemInfo.ITEM_FAVOR));
        mSpref.putString("main_item_data3", String.valueOf(ItemInfo.ITEM_PROFILE));
        mSpref.putString("main_item_data4", String.valueOf(ItemInfo.ITEM_HOME));
        mSpref.putString("main_item_data5", String.valueOf(ItemInfo.ITEM_LOCK));
        mSpref.putString("main_item_data6", String.valueOf(ItemInfo.ITEM_DEVICE));
    }

    /**
     * Setup default items in the setting panel.
     */
    public void setupDefaultSettingItems() {
        mSpref.putInt("setting_item_type1", ItemInfo.TYPE_SETTING);
        mSpref.putInt("setting_item_type2", ItemInfo.TYPE_SETTING);
        mSpref.putInt("setting_item_type3", ItemInfo.TYPE_SETTING);
        mSpref.putInt("setting_item_type4", ItemInfo.TYPE_SETTING);
        mSpref.putInt("setting_item_type5", ItemInfo.TYPE_SETTING);
        mSpref.putInt("setting_item_type6", ItemInfo.TYPE_SETTING);

        mSpref.putString("setting_item_data1", String.valueOf(ItemInfo.ITEM_VOLUMEUP));
        mSpref.putString("setting_item_data2", String.valueOf(ItemInfo.ITEM_VOLUMEDOWN));
        mSpref.putString("setting_item_data3", String.valueOf(ItemInfo.ITEM_FLASHLIGHT));
        mSpref.putString("setting_item_data4", String.valueOf(ItemInfo.ITEM_BRIGHTNESS));
        mSpref.putString("setting_item_data5", String.valueOf(ItemInfo.ITEM_ROTATION));
        mSpref.putString("setting_item_data6", String.valueOf(ItemInfo.ITEM_WIFI));
    }

    /**
     * Setup data and type for favor Item
     */
    private void setupDefaultFavorItems() {
        // Only favorite position 5 is seeded, and the rest fall back to the filler item in
        // setUpFavorItemMap.
        mSpref.putInt("favor_item_type5", ItemInfo.TYPE_SWITCH);
        mSpref.putString("favor_item_data5", String.valueOf(ItemInfo.ITEM_ATBACK));
    }

    /**
     * Set up data items in the main panel.
     * @return a main Item map which key is position and value is the item info
     */

    public Map<Integer, ItemInfo> setupMainItemMap() {
        Map<Integer, ItemInfo> mMainItemMap = new LinkedHashMap<>();
        // Keys are 1-based positions, e.g. i = 3 reads "main_item_type3" and "main_item_data3".
        // The LinkedHashMap keeps position order. Slots beyond the six seeded by default read
        // TYPE_NONE, and a size of 0 gives an empty map.
        for (int i = 1; i <= getMainPanelItemSize(); i++) {
            int type = mSpref.getInt("main_item_type" + i, ItemInfo.TYPE_NONE);
            String data = mSpref.getString("main_item_data" + i, "");
            // TYPE_NONE marks an empty slot, which is stored as a null value so every position
            // 1..size still has a key.
            if (type == ItemInfo.TYPE_NONE){
                mMainItemMap.put(i, null);
            } else {
                mMainItemMap.put(i, ItemInfo.getKeyItemInfo(mContext, type, data));
            }
        }
        return mMainItemMap;
    }

    /**
     * Setup data items in the setting panel.
     * @return a setting Item map which key is position and value is the item info
     */

    public Map<Integer, ItemInfo> setUpSettingItemMap() {
        Map<Integer, ItemInfo> mSettingItemMap = new LinkedHashMap<>();
        for (int i = 1; i <= getSettingPanelItemSize(); i++) {
            int type = mSpref.getInt("setting_item_type" + i, ItemInfo.TYPE_NONE);
            String data = mSpref.getString("setting_item_data" + i, "");
            if (type == ItemInfo.TYPE_NONE){
                mSettingItemMap.put(i, null);
            } else {
                mSettingItemMap.put(i, ItemInfo.getKeyItemInfo(mContext, type, data));
            }
        }
        return mSettingItemMap;
    }

    /**
     * Set up favorite items
     * @return a favor Item map which key is position and value is the item info
     */

    public Map<Integer, ItemInfo> setUpFavorItemMap() {
        Map<Integer, ItemInfo> mFavorItemMap = new LinkedHashMap<>();
        // The favorites always have nine positions. Unlike the panel maps, an empty slot is filled
        // with the ITEM_NEW item instead of null.
        for (int i = 1; i <= DEFAULT_PANEL_GRID_VIEW_ITEM_SIZE; i++) {
            int type = mSpref.getInt("favor_item_type" + i, ItemInfo.TYPE_NONE);
            String data = mSpref.getString("favor_item_data" + i, "");
            if (type == ItemInfo.TYPE_NONE) {
                mFavorItemMap.put(i, ItemInfo.getKeyItemInfo(mContext, ItemInfo.TYPE_SETTING, String.valueOf(ItemInfo.ITEM_NEW)));
            } else {
                mFavorItemMap.put(i, ItemInfo.getKeyItemInfo(mContext, type, data));
            }
        }
        return mFavorItemMap;
    }

    /**
     * Function of SharedPreferences in user device
     * Setting itemType and itemData for item in the main panel
     * @param pos is position of panel item
     * @param type is type of panel item
     * @param data is information of item such as item handling or launch application
     */
    public void setPanelMainItemData(int pos, int type, String data) {
        // Null data clears the slot: TYPE_NONE and empty data are written whatever type was passed,
        // and the loader then yields null for this position.
        if (data == null){
            mSpref.putInt("main_item_type" + pos, ItemInfo.TYPE_NONE);
            mSpref.putString("main_item_data" + pos, "");
        } else {
            mSpref.putInt("main_item_type" + pos, type);
            mSpref.putString("main_item_data" + pos, data);
        }
    }

    /**
     * Function of SharedPreferences in user device
     * Setting itemType and itemData for item in the setting panel
     * @param pos is position of panel item
     * @param type is type of panel item
     * @param data is information of item such as item handling or launch application
     */
    public void setPanelSettingItemData(int pos, int type, String data) {
        // Same clearing rule as setPanelMainItemData, under the setting_ keys.
        if (data == null){
            mSpref.putInt("setting_item_type" + pos, ItemInfo.TYPE_NONE);
            mSpref.putString("setting_item_data" + pos, "");
        } else {
            mSpref.putInt("setting_item_type" + pos, type);
            mSpref.putString("setting_item_data" + pos, data);
        }
    }

    /**
     * Function of SharedPreferences in user device
     * Setting type and data for One Touch icon
     * @param type is type of one touch panel item
     * @param data is information of item such as item handling or launch application
     */
    public void setDefaultOneTouchIcon(int type, String data) {
        mSpref.putInt("one_touch_type", type);
        mSpref.putString("one_touch_data", data);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting type and data for Double Touch icon
     * @param type is type of double touch panel item
     * @param data is information of item such as item handling or launch application
     */
    public void setDefaultDoubleTouchIcon(int type, String data) {
        mSpref.putInt("double_touch_type", type);
        mSpref.putString("double_touch_data", data);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting type and data for Long Press icon
     * @param type is type of long press panel item
     * @param data is information of item such as item handling or launch application
     */
    public void setDefaultLongPressIcon(int type, String data) {
        mSpref.putInt("long_press_type", type);
        mSpref.putString("long_press_data", data);
    }

    /**
     * Function of SharedPreferences in user device
     * Get iconType and iconData of One Touch icon, with defaults when not stored
     * @return One Touch object
     */
    public ItemInfo getOneTouchIcon() {
        // With nothing stored, TYPE_NONE and ITEM_OPEN_PANEL are still passed to
        // ItemInfo.getKeyItemInfo, unlike the panel loaders, which skip TYPE_NONE.
        int type = mSpref.getInt("one_touch_type", ItemInfo.TYPE_NONE);
        String data = mSpref.getString("one_touch_data", String.valueOf(ItemInfo.ITEM_OPEN_PANEL));
        return ItemInfo.getKeyItemInfo(mContext, type, data);
    }

    /**
     * Function of SharedPreferences in user device
     * Get iconType and iconData of Double Touch icon, with defaults when not stored
     * @return DoubleTouch object
     */
    public ItemInfo getDoubleTouchIcon() {
        int type = mSpref.getInt("double_touch_type", ItemInfo.TYPE_SETTING);
        String data = mSpref.getString("double_touch_data", String.valueOf(ItemInfo.ITEM_RECENT));
        return ItemInfo.getKeyItemInfo(mContext, type, data);
    }

    /**
     * Function of SharedPreferences in user device
     * Get iconType and iconData of Long Press icon, with defaults when not stored
     * @return LongPress object
     */
    public ItemInfo getLongPressIcon() {
        int type = mSpref.getInt("long_press_type", ItemInfo.TYPE_NONE);
        String data = mSpref.getString("long_press_data", String.valueOf(ItemInfo.ITEM_HIDE_ICON));
        return ItemInfo.getKeyItemInfo(mContext, type, data);
    }

    /**
     * a boolean value which is true once the default items have been set up on the first launch
     * @return true if the application has been launched before and false otherwise
     */
    public boolean isFirstLaunchDone(){
        return mSpref.getBoolean("first_launch_app", false);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting value isFirstLaunchDone
     * @param firstLaunchDone is value of boolean
     */
    public void setFirstLaunchDone(boolean firstLaunchDone) {
        mSpref.putBoolean("first_launch_app", firstLaunchDone);
    }

    /**
     * Function of SharedPreferences in user device
     * get state of CheckBox dont Show Again
     * @return the state of checkBox dont Show Again
     */
    public boolean isDontShowAgainChecked(){
        return mSpref.getBoolean("dont_show_again", false);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting value isDontShowAgainChecked
     * @param isChecked is value of boolean
     */
    public void setDontShowAgain(boolean isChecked){
        mSpref.putBoolean("dont_show_again", isChecked);
    }

    /**
     * Function of SharedPreferences in user device
     * get state enable_root
     * @return the state enable_root
     */
    public boolean isRoot() {
        return mSpref.getBoolean("enable_root", false);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting value isRoot
     * @param root is value of boolean
     */
    public void setRoot(boolean root) {
        mSpref.putBoolean("enable_root", root);
    }

    /**
     * Function of SharedPreferences in user device
     * get state of the assistive touch
     * @return the state of the assistive touch
     */
    public boolean isEnableAssistiveTouch() {
        return mSpref.getBoolean("enable_assisitive", true);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting value of the assistive touch
     * @param enable is value of boolean
     */
    public void setEnableAssistiveTouch(boolean enable){
        mSpref.putBoolean("enable_assisitive", enable);
    }

    /**
     * Function of SharedPreferences in user device
     * get state Boot_start
     * @return the state Boot_start
     */
    public boolean isEnableBootStart() {
        return mSpref.getBoolean("enable_boot_start", false);
    }

    /**
     * Function of SharedPreferences in user device
     * Setting value isBoot_start
     * @param enable is value of boolean
     */
    public void setEnableBootStart(boolean enable){
        mSpref.putBoolean("enable_boot_start", enable);
    }

    /**
     * Function of SharedPreferences in user device
     * get position of TouchDot
     * @return position x of TouchDot in screen phone
     */
    public int getTouchPositionX(){
        return mSpref.getInt("touch_dot_pos_x", 0);
    }

    /**
     * Function of SharedPreferences in user device
     * get position of TouchDot
     * @return position y of TouchDot in screen phone
     */
    public int getTouchPositionY(){
        // With no stored position the dot starts halfway down the screen measured at construction,
        // e.g. a 1920-pixel-tall display gives 960.
        return mSpref.getInt("touch_dot_pos_y", szWindow.y/2);
    }

    /**
     * Function of SharedPreferences in user device
     * get number of item Panel
     * @return size of Panel
     */
    public int getMainPanelItemSize() {
        return mSpref.getInt("panel_item_size", DEFAULT_TOUCH_PANEL_ITEM_SIZE);
    }

    /**
     * Function of SharedPreferences in user device
     * set value of item Panel
     * @param size of Panel
     */
    public void setMainPanelItemSize(int size){
        mSpref.putInt("panel_item_size", size);
    }

    /**
     * Function of SharedPreferences in user device
     * get number of item Setting Panel
     * @return size of Setting Panel
     */
    public int getSettingPanelItemSize() {
        return mSpref.getInt("setting_item_size", DEFAULT_TOUCH_PANEL_ITEM_SIZE);
    }

    /**
     * Function of SharedPreferences in user device
     * set value of item Setting Panel
     * @param size of Setting Panel
     */
    public void setSettingPanelItemSize(int size){
        mSpref.putInt("setting_item_size", size);
    }

    /**
     * Function of SharedPreferences in user device
     * get size of Touch Dot
     * @return size of Touch Dot
     */
    public int getTouchDotSize(){
        return mSpref.getInt("touch_dot_size", DEFAULT_TOUCH_DOT_SIZE);
    }

    /**
     * Function of SharedPreferences in user device
     * set size of Touch Dot
     * @param size of Touch Dot
     */
    public void setTouchDotSize(int size){
        mSpref.putInt("touch_dot_size", size);
    }

    /**
     * Function of SharedPreferences in user device
     * get TouchDot Transparency
     * @return the TouchDot transparency
     */
    public int getTouchDotTransparency(){
       return mSpref.getInt("touch_dot_transparency", 220);
    }

    /**
     * Function of SharedPreferences in user device
     * set TouchDot Transparency
     * @param transparency is value of Transparency
     */
    public void setTouchDotTransparency(int transparency){
        mSpref.putInt("touch_dot_transparency", transparency);
    }

    /**
     * Function of SharedPreferences in user device
     * set position x and y of TouchDot
     * @param  x is position x of TouchDot
     * @param  y is position y of TouchDot
     */
    public void setTouchPosition(int x, int y){
        mSpref.putInt("touch_dot_pos_x", x);
        mSpref.putInt("touch_dot_pos_y", y);
    }

    /**
     * Function of SharedPreferences in user device
     * get state long press
     * @return true or false
     */
    public boolean isEnableLongPress(){
        return mSpref.getBoolean("enable_long_press", true);
    }

    /**
     * Function of SharedPreferences in user device
     * set long press
     * @param enable is value of long press
     */
    public void setEnableLongPress(boolean enable){
        mSpref.putBoolean("enable_long_press", enable);
    }

    public boolean isEnableClickEvent(){
        return mSpref.getBoolean("enable_click_event", true);
    }
    public void setEnableClickEvent(boolean enable){
        mSpref.putBoolean("enable_click_event", enable);
    }

    public boolean isRate(){
        return mSpref.getBoolean("rate", false);
    }

    public void setRate(boolean isRate){
        mSpref.putBoolean("rate", isRate);
    }

    public boolean isVip(){
        return mSpref.getBoolean("premium_value", false);
    }
    public void setVip(boolean isVip){
        mSpref.putBoolean("premium_value", isVip);
    }

    public int getColorPanel(){
        // The default is the resource color, resolved each time no color has been saved.
        return mSpref.getInt("touch_panel_color", mContext.getResources().getColor(R.color.color_panel_default));
    }

    public void setColorPanel(int color){
        mSpref.putInt("touch_panel_color", color);
    }

    public Integer getIconSelected(){
        // Stores a drawable resource id rather than an index, with theme_white2 as the default.
        return mSpref.getInt("touch_dot_icon_selected", R.drawable.theme_white2);
    }

    public void setIconSelected(Integer iconSelected){
        mSpref.putInt("touch_dot_icon_selected", iconSelected);
    }

    /**
     * ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of "package/class" names. This
     * looks for packageName + "/" + the full class name, for example
     * "com.tordabex.easytouch2/com.tordabex.easytouch2.service.MyAccessibilityService", ignoring
     * case.
     */
    public boolean isAccessibilityServiceEnable(){
        int accessibilityEnabled = 0;
        final String ACCESSIBILITY_SERVICE_NAME = mContext.getPackageName() + "/"
                + MyAccessibilityService.class.getName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // setting missing: accessibility is treated as disabled
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The service list is read only when the global accessibility switch is 1. A missing
        // switch leaves the value at 0, and a null list also yields false.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(ACCESSIBILITY_SERVICE_NAME)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Clean RAM
     * Kill background process
     * @param context
     */

    public void clearMemory(final Context context) {
        // This local shadows the field. The timer callback uses the application context of the
        // argument.
        final Context mContext = context.getApplicationContext();
        // Both RAM figures are divided by RATIO_1MB to give MiB. availableRam is taken before any
        // process is killed, so the timer below can report the difference.
        long availableRam = Utils.calculateAvailableRAM(context) / RATIO_1MB;
        long totalRam = Utils.calculateTotalRAM() / RATIO_1MB;
        ActivityManager activityManger = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
                String[] pkgList = apinfo.pkgList;
                // A larger importance value means a less important process, so only packages of
                // processes ranked below perceptible are killed. Every package sharing such a
                // process is killed. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
                // permission.
                if (apinfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
                    for (int j = 0; j < pkgList.length; j++) {
                        activityManger.killBackgroundProcesses(pkgList[j]);
                    }
                }
            }
        // The 400 ms countdown only delays the second RAM reading, and its 5 ms ticks do nothing.
        // A gain under 50 MiB shows the plain message. Otherwise the gain is shown, e.g. 812 - 700
        // gives "112 Mb".
        new CountDownTimer(400, 5) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                long availableRamAfterClean = Utils.calculateAvailableRAM(mContext) / RATIO_1MB;
                if ((availableRamAfterClean - availableRam) < 50)
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.str_released), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.str_release_ram) + " " + (int) (availableRamAfterClean - availableRam)  + " Mb", Toast.LENGTH_SHORT).show();
            }
        }.start();
    }

    public int getCountOpenApp(){
        return mSpref.getInt("count_open_app", 0);
    }
    public void setCountOpenApp(int countOpenApp) {
         mSpref.putInt("count_open_app", countOpenApp);
    }

    /**
     * Shows a notification while a screenshot is being saved
     * @param context context of Application
     */

    public void showNotificationSavingScreenshot(Context context){
        String title = context.getString(R.string.str_saving_screenshot);
        Bitmap mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        Notification notify = new NotificationCompat.Builder(context)
                .setTicker(title)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_crop_original_white_24dp)
                .setLargeIcon(Bitmap.createScaledBitmap(mLargeIcon,
                        (int) context.getResources().getDimension(R.dimen.size_notification),
                        (int) context.getResources().getDimension(R.dimen.size_notification), true))
                .setAutoCancel(true)
                .build();

        // The "saving" and "captured" notifications share one id, so the second replaces the first
        // and cancelNotifyScreenshot removes whichever is showing.
        mNotificationManager.notify(NOTIFICATION_SCREENSHOT, notify);
    }

    /**
     * Shows a notification for a saved screenshot with view, share and delete actions
     * @param context context of Application
     * @param path is the file path of the screenshot
     */

    public void showNotificationScreenshot(Context context, String path){
        // The file at path must already exist and decode as an image, because the bitmap is scaled
        // for the large icon and reused for the big picture.
        Bitmap remote_picture = BitmapFactory.decodeFile(path);
        String title = context.getString(R.string.str_captured);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setDataAndType(Uri.parse("file://"+ path), "image/*");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // All three PendingIntents use request code 0 but differ in action or target component, so
        // they stay distinct. ONE_SHOT lets the view action fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // share
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_SUBJECT, "Share screen captured");
        Uri screenshotUri = Uri.fromFile(new File(path));
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // FLAG_UPDATE_CURRENT replaces the stream extra, so the share action always carries the
        // newest path.
        PendingIntent piShare = PendingIntent.getActivity(context, 0, share, PendingIntent.FLAG_UPDATE_CURRENT);
        // delete
        Intent delete = new Intent(context, NotifyScreenshotCompletedActivity.class);
        delete.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        delete.putExtra("path", path);
        // FLAG_CANCEL_CURRENT cancels the previous delete PendingIntent, so only the latest
        // notification's delete action works.
        PendingIntent piDel = PendingIntent.getActivity(context, 0, delete,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.str_view_screenshot))
                .setSmallIcon(R.drawable.ic_crop_original_white_24dp)
                .setLargeIcon(Bitmap.createScaledBitmap(remote_picture,
                        (int) context.getResources().getDimension(R.dimen.size_notification),
                        (int) context.getResources().getDimension(R.dimen.size_notification), true))
                .setContentIntent(contentIntent)
                .addAction(R.drawable.transparent, context.getString(R.string.str_share), piShare)
                .addAction(R.drawable.transparent, context.getString(R.string.str_delete_notifi), piDel)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(remote_picture))
                .setAutoCancel(true)
                .build();

        mNotificationManager.notify(NOTIFICATION_SCREENSHOT, notification);
    }

    /**
     * Nofitication cancel when capture screen Completed
     */
    public void cancelNotifyScreenshot(){
        mNotificationManager.cancel(NOTIFICATION_SCREENSHOT);
    }

    /**
     * Scanning updates the media store for path, whether the file was just written or just
     * deleted. A notification is posted only in the write case.
     */
    public void notifyMediaScannerService(final Context context, final String path, final boolean isDelete) {
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        if (!isDelete) {
                            // Runs after the scan has completed, and is skipped for deletions.
                            SystemClock.sleep(1000);// show thumbnail in nofitication
                            showNotificationScreenshot(context, path);
                        }
                    }
                });
    }

    /**
     * Reflects only the current checked state, so it has to be called again after every toggle.
     * MULTIPLY tints the existing thumb and track drawables rather than replacing them.
     */
    public void setSwitchChangeColor(SwitchCompat sw) {
        if (sw.isChecked()) {
            sw.getThumbDrawable().setColorFilter(mContext.getResources().getColor(R.color.switch_on_thumb), PorterDuff.Mode.MULTIPLY);
            sw.getTrackDrawable().setColorFilter(mContext.getResources().getColor(R.color.switch_on_track), PorterDuff.Mode.MULTIPLY);
        } else {
            sw.getThumbDrawable().setColorFilter(mContext.getResources().getColor(R.color.switch_off_thumb), PorterDuff.Mode.MULTIPLY);
            sw.getTrackDrawable().setColorFilter(mContext.getResources().getColor(R.color.switch_off_track), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Recurses through the whole subtree, one level of recursion per level of nesting. ImageViews
     * also get alpha 0.2 when disabled and 1 when enabled, while other views keep their alpha.
     */
    public void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ImageView) {
            if (!enabled)
                view.setAlpha(0.2f);
            else
                view.setAlpha(1f);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                View child = viewGroup.getChildAt(idx);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    public void showTipsDialog(final Context context) {
        // Only one tips dialog is shown at a time. A new one is built only after the previous one
        // has been dismissed.
        if (tipsDialog == null || !tipsDialog.isShowing()) {
            // The dialog is built on the application context, so it has no activity window. The
            // TYPE_SYSTEM_ALERT window type set below must be applied before show(), and it
            // requires the SYSTEM_ALERT_WINDOW permission.
            tipsDialog = new Dialog(mContext.getApplicationContext());
            tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tipsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            tipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setContentView(R.layout.dialog_tip);
            tipsDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            final TextView btnCancel = (TextView) tipsDialog.findViewById(R.id.btn_cancel);
            final TextView btnKnow = (TextView) tipsDialog.findViewById(R.id.btn_know);
            final TextView txtTips = (TextView) tipsDialog.findViewById(R.id.txt_tips);
            // The two-argument Html.fromHtml exists from API 24 on. Older releases only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtTips.setText(Html.fromHtml(mContext.getResources().getString(R.string.str_tip_uninstall_2), Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtTips.setText(Html.fromHtml(mContext.getResources().getString(R.string.str_tip_uninstall_2)));
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });

            btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context.getApplicationContext(), DeviceAdministratorActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    tipsDialog.dismiss();
                }
            });
            tipsDialog.show();
        }
    }
}
