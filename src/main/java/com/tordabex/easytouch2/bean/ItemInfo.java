/*
 * Models one action slot and runs its action. Each instance holds a title, icon, type and data
 * string. For TYPE_APP the data is two colon-joined parts, the second an activity name. For any
 * other type it is the decimal text of an ITEM_ key. getKeyItemInfo builds slots whose icons
 * follow live device state, and getKeyItemInfoForPickUp builds the same keys with fixed icons.
 * doChangeSetting and doLongClickSetting run a key's tap and long-press actions. The static mCam
 * carries the open torch camera between calls, and getKeyItemInfo reads it to pick the flashlight
 * icon.
 */
package com.tordabex.easytouch2.bean;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.BrightnessConfigActivity;
import com.tordabex.easytouch2.activity.PickUpAppActivity;
import com.tordabex.easytouch2.activity.ScreenCaptureActivity;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.service.MyAccessibilityService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.RootShell;
import com.tordabex.easytouch2.utils.Utils;
import com.tordabex.easytouch2.view.MainView;

import java.io.File;

/**
 * Instances are plain mutable holders, and all behaviour sits in the static methods. Those methods
 * take a Context and read an instance only through its data and type.
 */
public class ItemInfo {

    /**
     * Kind of slot, kept in _type. The shown code tests only TYPE_APP. Both factories read the
     * data of every other type as a numeric ITEM_ key, and isEquals treats slots of different
     * types as unequal even when their data match.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_SETTING = 2;
    public static final int TYPE_SWITCH = 3;

    /**
     * Action keys held as decimal text in _data for non-app slots, for example "4" for ITEM_WIFI.
     * The tap, long-press and both factory switches all dispatch on these numbers, so renumbering
     * one changes what any data string holding the old number does.
     */
    public static final int ITEM_NONE = 0;
    public static final int ITEM_HOME = 1;
    public static final int ITEM_BACK = 2;
    public static final int ITEM_RECENT = 3;
    public static final int ITEM_WIFI = 4;
    public static final int ITEM_PROFILE = 5;
    public static final int ITEM_LOCK = 6;
    public static final int ITEM_BLUETOOTH = 7;
    public static final int ITEM_LOCATION = 8;
    public static final int ITEM_ROTATION = 9;
    public static final int ITEM_FLASHLIGHT = 10;
    public static final int ITEM_AIRPLANE = 11;
    public static final int ITEM_VOLUMEUP = 12;
    public static final int ITEM_VOLUMEDOWN = 13;
    public static final int ITEM_NEW = 14;
    public static final int ITEM_BRIGHTNESS = 15;
    public static final int ITEM_NOTIFICATION = 16;
    public static final int ITEM_DEVICE = 17;
    public static final int ITEM_FAVOR = 18;
    public static final int ITEM_ATBACK = 19;
    public static final int ITEM_CLEAN_RAM = 20;
    public static final int ITEM_SCREENSHOT = 21;
    public static final int ITEM_POWER_DIALOG = 22;
    public static final int ITEM_MOBILE_DATA = 23;
    public static final int ITEM_CAMERA = 24;
    public static final int ITEM_OPEN_PANEL = 25;
    public static final int ITEM_HIDE_ICON = 26;
    private static final String TAG = ItemInfo.class.getSimpleName();
    private static Context mContext;
    /**
     * Camera held open while the torch is lit, so non-null means on. It is static, so the state
     * spans every slot and every call. doChangeSetting opens and releases it, and getKeyItemInfo
     * reads it only to choose the on or off icon.
     */
    private static Camera mCam = null;
    /**
     * Target folder for screenshots taken through the root shell on releases before Lollipop. It
     * is built once, when the class is loaded, from the external storage path.
     */
    private static String STORE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots/";
    /**
     * Action payload. App slots hold two parts split on ':' with the activity name second, and
     * other slots hold an ITEM_ number. doChangeSetting, isEquals and both factories read it
     * directly, so it must be set before they are used.
     */
    private String _data;
    private int _type;
    private Drawable _icon;
    private String _title, _summary;

    /**
     * Leaves every field at null or 0. A caller must fill at least the data and type through the
     * setters before passing the instance to doChangeSetting or isEquals, because both read the
     * data without a null check.
     */
    public ItemInfo() {
        super();
    }

    /**
     * Loads the icon from a drawable resource id through the context's resources, then delegates
     * to the four-argument constructor. An id that names no resource makes getDrawable throw
     * Resources.NotFoundException before any field is set.
     */
    public ItemInfo(final Context context, final String title, final int resiconid, final int type, final String data) {
        this(title, context.getResources().getDrawable(resiconid), type, data);
    }

    /**
     * Stores the four values as given. The summary stays null until setSummary is called.
     */
    public ItemInfo(final String title, final Drawable icon, final int type, final String data) {
        super();
        this._title = title;
        this._icon = icon;
        this._type = type;
        this._data = data;
    }

    /**
     * Runs the tap action for a non-app slot by parsing the data as an ITEM_ key and switching on
     * it. When v is not null it must be a ViewGroup whose child 0 is an ImageView, and for
     * rotation child 1 must be a TextView; those children are updated to show the new state. A
     * null v skips every icon update. position is read only by ITEM_NEW. Keys with no case, such
     * as ITEM_DEVICE or ITEM_FAVOR, reach default and do nothing.
     */
    public static void doChangeSetting(final Context context, final View v, final int position, final ItemInfo info) {
        // Unlike in doLongClickSetting, this parse is not guarded. Data that is not a decimal
        // number, such as an app slot's colon-joined text, throws NumberFormatException to the
        // caller before anything runs.
        final int key = Integer.parseInt(info.getData());
        switch (key) {
            case ItemInfo.ITEM_HOME: {
                // Home is launched through the application context. FLAG_ACTIVITY_NEW_TASK is
                // required because that context is not an Activity.
                final Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(startMain);
                break;
            }
            case ItemInfo.ITEM_BACK: {
                // The back press is delegated to the accessibility service by starting it with an
                // action string. When the service is not enabled, the user gets a toast and is
                // sent to the system accessibility settings instead. The notification and power
                // keys below follow the same pattern with their own action strings.
                if (MainSettings.getInstance(context).isAccessibilityServiceEnable()) {
                    final Intent intentBack = new Intent(context, MyAccessibilityService.class);
                    intentBack.setAction("com.tordabex.easytouch2_ACTION_BACK");
                    intentBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intentBack);
                } else {
                    // The same string resource is shown for the back, notification and power
                    // fallbacks.
                    Toast.makeText(context, context.getResources().getString(R.string.str_find_active_back_key), Toast.LENGTH_LONG).show();
                    final Intent startAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startAccessibility.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAccessibility);
                }
                break;
            }
            case ItemInfo.ITEM_RECENT: {
                // Recent apps is handled entirely by Utils.doRecentAction, which receives no
                // context.
                Utils.doRecentAction();
                break;
            }
            case ItemInfo.ITEM_WIFI: {
                final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Toggles from the current Wi-Fi state. The icon shows the requested state at
                // once, without waiting for the radio to finish switching.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_signal_wifi_off));
                    }
                } else {
                    wifiManager.setWifiEnabled(true);
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_signal_wifi_on));
                    }
                }
                break;
            }
            case ItemInfo.ITEM_PROFILE: {
                final AudioManager amProfile = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Cycles the ringer mode normal to vibrate to silent and back to normal; for
                // example, a tap in vibrate mode sets silent. A mode outside these three matches
                // no case and is left as is.
                switch (amProfile.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        amProfile.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        amProfile.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        amProfile.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        break;
                }
                break;
            }
            case ItemInfo.ITEM_LOCK: {
                // Locking works only while MyDeviceAdminReceiver is an active device admin.
                // Otherwise the tips dialog from MainSettings is shown and the screen stays
                // unlocked.
                final DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                final ComponentName compName = new ComponentName(context.getApplicationContext(), MyDeviceAdminReceiver.class);
                if (mDPM.isAdminActive(compName)) {
                    mDPM.lockNow();
                } else {
                    MainSettings.getInstance(context).showTipsDialog(context);
                }
                break;
            }
            case ItemInfo.ITEM_BLUETOOTH: {
                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on a device without Bluetooth, and the key then
                // does nothing. The icon is set to the requested state before the adapter finishes
                // switching.
                if (mBluetoothAdapter == null) {
                    break;
                }
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.set_bluetooth));
                    }
                } else {
                    mBluetoothAdapter.enable();
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bluetooth_enabled));
                    }
                }
                break;
            }
            case ItemInfo.ITEM_LOCATION: {
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case ItemInfo.ITEM_ROTATION: {
                // Auto-rotate counts as on when ACCELEROMETER_ROTATION reads 1, with 0 assumed
                // when the setting is absent. Turning it off writes 0 and labels the cell
                // portrait, and turning it on writes 1. Writing system settings requires the app
                // to hold the permission to modify them.
                if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_screen_lock_portrait_white_18dp));
                        ((TextView) ((ViewGroup) v).getChildAt(1)).setText(context.getString(R.string.item_potrait));
                    }
                } else {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rotation_enable));
                        ((TextView) ((ViewGroup) v).getChildAt(1)).setText(context.getString(R.string.item_autorotate));
                    }
                }
                break;
            }
            case ItemInfo.ITEM_FLASHLIGHT: {
                // A null mCam means the torch is off. On a device reporting a camera flash, the
                // camera is opened, its flash mode is set to torch and a preview is started, which
                // keeps the flash lit for as long as mCam holds the camera.
                if (mCam == null) {
                    if (context.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)) {
                        // Camera.open takes the first back-facing camera and throws a
                        // RuntimeException if the camera is held elsewhere; nothing here catches
                        // it.
                        mCam = Camera.open();
                        final Parameters p = mCam.getParameters();
                        p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        mCam.setParameters(p);
                        mCam.startPreview();
                        if (v != null) {
                            ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flashlight_72_white));
                        }
                    } else {
                        Toast.makeText(context, "Cannot turn on flashlight", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Turns the torch off by stopping the preview and releasing the camera.
                    // Clearing mCam afterwards lets the next tap open it again and makes
                    // getKeyItemInfo show the off icon.
                    mCam.stopPreview();
                    mCam.release();
                    mCam = null;
                    if (v != null) {
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flashlight_72_grey));
                    }
                }
                break;
            }
            case ItemInfo.ITEM_AIRPLANE: {
                final Intent it = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                break;
            }
            case ItemInfo.ITEM_VOLUMEUP: {
                final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Steps the music stream one unit up. The flags show the system volume panel and
                // play the feedback sound.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            }
            case ItemInfo.ITEM_VOLUMEDOWN: {
                final AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Same as volume up, one step down on the music stream.
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            }
            case ItemInfo.ITEM_NEW: {
                // Opens the app picker. The extra carries position plus one, so a tap at position
                // 3 sends 4.
                final Intent i = new Intent(context, PickUpAppActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("position", position + 1);
                context.startActivity(i);
                break;
            }
            case ItemInfo.ITEM_BRIGHTNESS: {
                // Cycles brightness through four steps. From automatic mode, a tap sets manual
                // level 10. A manual level below 120 goes to 120, a level from 120 to 254 goes to
                // 255, and exactly 255 goes back to automatic. For example, a manual level of 50
                // gives 120, 255, automatic and then 10 over four taps. The current level is read
                // through BrightnessConfigActivity.getBrightness, not from the setting written
                // here.
                int brightnessMode;
                int brightness = 0;
                try {
                    // getInt without a default throws SettingNotFoundException when the mode has
                    // never been stored.
                    brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (final SettingNotFoundException e) {
                    e.printStackTrace();
                    // A missing mode is treated as automatic, the value of
                    // SCREEN_BRIGHTNESS_MODE_AUTOMATIC, so this tap sets level 10.
                    brightnessMode = 1;
                }
                // The mode is forced to manual before any level is written, so each branch below
                // starts from manual. Only the 255 branch writes automatic again.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
                    brightness = 10;
                } else {
                    // The branches test exactly 255, then 120 to 254, then below 120, so every
                    // level from 0 to 255 lands in exactly one of them.
                    if (BrightnessConfigActivity.getBrightness(context) == 255) {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        // Returns instead of breaking, so when switching to automatic no level is
                        // written and BrightnessConfigActivity is not started.
                        return;
                    } else if (BrightnessConfigActivity.getBrightness(context) < 255 && BrightnessConfigActivity.getBrightness(context) >= 120) {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                        brightness = 255;
                    } else if (BrightnessConfigActivity.getBrightness(context) < 120) {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
                        brightness = 120;
                    }
                }
                // For the three manual steps, the chosen level is handed to
                // BrightnessConfigActivity, started from the application context.
                final Intent intentDummy = new Intent(context, BrightnessConfigActivity.class);
                intentDummy.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra key, space included, must match the key BrightnessConfigActivity
                // reads. The value is 10, 120 or 255.
                intentDummy.putExtra("brightness value", brightness);
                context.getApplicationContext().startActivity(intentDummy);
                break;
            }
            case ItemInfo.ITEM_NOTIFICATION: {
                if (MainSettings.getInstance(context).isAccessibilityServiceEnable()) {
                    final Intent intentNotification = new Intent(context, MyAccessibilityService.class);
                    intentNotification.setAction("com.tordabex.easytouch2_ACTION_NOTIFICATION");
                    intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intentNotification);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.str_find_active_back_key), Toast.LENGTH_LONG).show();
                    final Intent startAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startAccessibility.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAccessibility);
                }
                break;
            }
            case ItemInfo.ITEM_CLEAN_RAM: {
                MainSettings.getInstance(context).clearMemory(context);
                break;
            }
            case ItemInfo.ITEM_SCREENSHOT: {
                // From Lollipop on, the floating view is removed and capture is handed to
                // ScreenCaptureActivity; this method does not show the view again on that path. On
                // earlier releases capture needs root and runs screencap through the root shell.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainView.getInstance(context).removeView();
                    final Intent intentScreenshotActivity = new Intent(context, ScreenCaptureActivity.class);
                    intentScreenshotActivity.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentScreenshotActivity);
                } else {
                    // path and isScreenshot feed the closing block. isScreenshot becomes true only
                    // on a root path. If the folder cannot be created, the break leaves the switch
                    // first, so the closing block runs only after a capture command was sent.
                    String path = "";
                    boolean isScreenshot = false;
                    // The cached root flag is checked first. Only when it is false is root probed
                    // below, and that result is stored with setRoot so a later tap on a rooted
                    // device takes this branch directly.
                    if (MainSettings.getInstance(context).isRoot()) {
                        isScreenshot = true;
                        // Blocks the calling thread for 350 ms before the view is removed and the
                        // saving notification is shown.
                        SystemClock.sleep(350);
                        MainView.getInstance(context).removeView();
                        MainSettings.getInstance(context).showNotificationSavingScreenshot(context);
                        // mkdirs runs only when the folder is missing; an existing folder goes
                        // straight to the capture.
                        final File storeDirectory = new File(STORE_DIRECTORY);
                        if (!storeDirectory.exists()) {
                            final boolean success = storeDirectory.mkdirs();
                            // If the directory cannot be created, the icon comes back, the saving
                            // notification goes and the switch is left at once. No capture is run
                            // and the media scanner is not notified.
                            if (!success) {
                                Log.e(TAG, "Failed to create file storage directory.");
                                MainView.getInstance(context).showView();
                                MainSettings.getInstance(context).cancelNotifyScreenshot();
                                break;
                            }
                        }
                        // creating the screenshot file
                        path = STORE_DIRECTORY + "/Screenshot_" + Utils.getCurrentTime() + ".png";
                        // The file name is built from Utils.getCurrentTime(), and screencap -p
                        // writes a PNG to that full path through the root shell.
                        RootShell.getInstance().runCommand("/system/bin/screencap -p " + path);
                    } else {
                        // With no cached root, root access is probed now and the answer is cached
                        // for the next tap.
                        boolean isRoot = RootShell.hasRootAccess(context);
                        MainSettings.getInstance(context).setRoot(isRoot);
                        if (!isRoot) {
                            // Without root only this toast appears. isScreenshot stays false, so
                            // the closing block is skipped.
                            Toast.makeText(context, R.string.no_root_tip, Toast.LENGTH_LONG).show();

                        } else {
                            //yes, device is root
                            RootShell.getInstance();
                            // Same steps as the cached-root branch above: sleep, hide the view,
                            // show the saving notification, make sure the folder exists, then
                            // capture.
                            isScreenshot = true;
                            SystemClock.sleep(350);
                            MainView.getInstance(context).removeView();
                            MainSettings.getInstance(context).showNotificationSavingScreenshot(context);
                            final File storeDirectory = new File(STORE_DIRECTORY);
                            if (!storeDirectory.exists()) {
                                final boolean success = storeDirectory.mkdirs();
                                if (!success) {
                                    Log.e(TAG, "Failed to create file storage directory.");
                                    MainView.getInstance(context).showView();
                                    MainSettings.getInstance(context).cancelNotifyScreenshot();
                                    break;
                                }
                            }
                            // creating the screenshot file
                            path = STORE_DIRECTORY + "/Screenshot_" + Utils.getCurrentTime() + ".png";

                            RootShell.getInstance().runCommand("/system/bin/screencap -p " + path);
                        }
                    }

                    // After a capture command, the floating view comes back and the file path is
                    // passed to the media scanner helper in MainSettings.
                    if (isScreenshot) {
                        MainView.getInstance(context).showView();
                        MainSettings.getInstance(context).notifyMediaScannerService(context, path, false);
                    }
                }

                break;
            }
            case ItemInfo.ITEM_POWER_DIALOG: {
                // The power dialog uses the same accessibility-service pattern as back, with the
                // power action string.
                if (MainSettings.getInstance(context).isAccessibilityServiceEnable()) {
                    final Intent intentBack = new Intent(context, MyAccessibilityService.class);
                    intentBack.setAction("com.tordabex.easytouch2_ACTION_POWER");
                    intentBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intentBack);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.str_find_active_back_key), Toast.LENGTH_LONG).show();
                    final Intent startAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startAccessibility.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAccessibility);
                }
                break;
            }
            case ItemInfo.ITEM_MOBILE_DATA: {
                // Opens the data usage screen of the system Settings app by explicit component
                // name. On a device without that activity, startActivity throws
                // ActivityNotFoundException, which is not caught here.
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                // CLEAR_TOP removes any activities above an existing instance of the target in its
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                break;
            }
            case ItemInfo.ITEM_CAMERA: {
                // Opens an app that handles image capture. No output location is supplied, and
                // because it is started without asking for a result, nothing comes back here.
                final Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentCamera);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Runs the long-press action for a key. Unlike the tap, a parse failure is caught: the key
     * stays -1, matches no case, and the long press does nothing. Several cases open a related
     * system settings screen. Home runs the recent-apps action, while lock (Lollipop and later),
     * notification and power start the accessibility service. position is not read.
     */
    public static void doLongClickSetting(final Context context, final int position, final ItemInfo info) {
        int intData = -1;
        try {
            intData = Integer.parseInt(info.getData());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
        // The cases with a bare break do nothing on a long press, and since the switch has no
        // default, neither does any key without a case.
        switch (intData) {
            case ItemInfo.ITEM_HOME: {
                // A long press on home opens recent apps, the same action a tap on ITEM_RECENT
                // runs.
                Utils.doRecentAction();
                break;
            }
            case ItemInfo.ITEM_BACK:
                break;
            case ItemInfo.ITEM_RECENT:
                break;
            case ItemInfo.ITEM_WIFI: {
                // A long press on Wi-Fi opens the system network picker instead of toggling.
                final Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case ItemInfo.ITEM_PROFILE: {
                // A long press on the ringer profile opens sound settings instead of cycling the
                // mode.
                final Intent soundSetting = new Intent(
                        android.provider.Settings.ACTION_SOUND_SETTINGS);
                soundSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(soundSetting);
                break;
            }
            case ItemInfo.ITEM_LOCK:
                // On Lollipop and later, a long press on lock asks the accessibility service for
                // the power action. Before Lollipop it does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (MainSettings.getInstance(context).isAccessibilityServiceEnable()) {
                        final Intent intentBack = new Intent(context, MyAccessibilityService.class);
                        intentBack.setAction("com.tordabex.easytouch2_ACTION_POWER");
                        intentBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(intentBack);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.str_find_active_back_key), Toast.LENGTH_LONG).show();
                        final Intent startAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startAccessibility.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startAccessibility);
                    }
                }
                break;
            case ItemInfo.ITEM_BLUETOOTH: {
                final Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case ItemInfo.ITEM_LOCATION: {
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case ItemInfo.ITEM_ROTATION:
                break;
            case ItemInfo.ITEM_FLASHLIGHT:
                break;
            case ItemInfo.ITEM_AIRPLANE: {
                final Intent it = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                break;
            }
            case ItemInfo.ITEM_VOLUMEUP:
                break;
            case ItemInfo.ITEM_VOLUMEDOWN:
                break;
            case ItemInfo.ITEM_BRIGHTNESS: {
                // A long press on brightness opens display settings instead of stepping the level.
                final Intent brightnessSetting = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                brightnessSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(brightnessSetting);
                break;
            }
            case ItemInfo.ITEM_NOTIFICATION: {
                // A long press on notification sends the quick-setting action instead of the
                // notification action used by a tap.
                if (MainSettings.getInstance(context).isAccessibilityServiceEnable()) {
                    final Intent intentNotification = new Intent(context, MyAccessibilityService.class);
                    intentNotification.setAction("com.tordabex.easytouch2_ACTION_QUICK_SETTING");
                    intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intentNotification);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.str_find_active_back_key), Toast.LENGTH_LONG).show();
                    final Intent startAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startAccessibility.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAccessibility);
                }
                break;
            }
            case ItemInfo.ITEM_DEVICE: {
                // ITEM_DEVICE has no tap action; its long press opens the main system settings
                // screen.
                final Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
                break;
            }
            case ItemInfo.ITEM_FAVOR:
                break;
            case ItemInfo.ITEM_CLEAN_RAM:
                break;
            case ItemInfo.ITEM_SCREENSHOT:
                break;
            case ItemInfo.ITEM_POWER_DIALOG:
                // A long press on power repeats the tap action, with the same action string and
                // the same fallback.
                if (MainSettings.getInstance(context).isAccessibilityServiceEnable()) {
                    final Intent intentBack = new Intent(context, MyAccessibilityService.class);
                    intentBack.setAction("com.tordabex.easytouch2_ACTION_POWER");
                    intentBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intentBack);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.str_find_active_back_key), Toast.LENGTH_LONG).show();
                    final Intent startAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startAccessibility.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAccessibility);
                }
                break;
            // A long press on mobile data opens the same data usage screen as a tap.
            case ItemInfo.ITEM_MOBILE_DATA: {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Compares two slots by type and data only; title, icon and summary are ignored. So two app
     * slots with the same data but different labels are equal. Two nulls are equal, and a null
     * against a slot is not. When both are present and their types match, info1's data must not be
     * null, because equals is called on it.
     */
    public static boolean isEquals(final ItemInfo info1, final ItemInfo info2) {
        if (info1 == null && info2 == null) {
            return true;
        } else if (info1 == null || info2 == null) {
            return false;
        } else if (info1._type != info2._type) {
            return false;
        } else {
            if (info1._data.equals(info2._data)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds a slot whose title and icon reflect current device state, and returns null when
     * Utils.isStringNull reports the data empty. For TYPE_APP the data must split on ':' into
     * exactly two parts. "a:b" passes, while "a:b:c" and "a:" give null, since split drops the
     * trailing empty part; an activity name that resolves to nothing also gives null. Any other
     * type parses the data as an ITEM_ key and throws NumberFormatException on non-numeric text.
     */
    public static ItemInfo getKeyItemInfo(final Context context, final int type, final String data) {
        ItemInfo info = null;

        if (Utils.isStringNull(data)) {
            info = null;
        } else {
            if (type == TYPE_APP) {
                final String[] d = data.split(":");
                if (d == null || d.length != 2) {
                    return null;
                }

                final PackageManager pm = context.getPackageManager();
                // Only the second part, the activity name, is used to find the app. Its label and
                // icon come from the PackageManager.
                final ResolveInfo resolveInfo = Utils.getResolveInfoFromActivityName(pm, d[1]);
                if (resolveInfo == null) {
                    info = null;
                } else {

                    final String title = (String) resolveInfo.loadLabel(pm);
                    final Drawable icon = resolveInfo.loadIcon(pm);
                    info = new ItemInfo(title, icon, type, data);
                }
            } else {
                final int key = Integer.parseInt(data);
                String title = "";
                int res = -1;
                // Each case picks a title string and a drawable id. Wi-Fi, ringer, Bluetooth,
                // location, rotation, airplane, brightness and mobile data query the system now,
                // and the torch reads mCam. Calling this again after doChangeSetting therefore
                // yields the updated icon.
                switch (key) {
                    case ItemInfo.ITEM_NONE:
                        title = context.getString(R.string.item_none);
                        res = R.drawable.action_add;
                        break;
                    case ItemInfo.ITEM_HOME:
                        title = context.getString(R.string.item_home);
                        res = R.drawable.ic_home_selector;
                        break;
                    case ItemInfo.ITEM_BACK:
                        title = context.getString(R.string.item_back);
                        res = R.drawable.ic_back_selector;
                        break;
                    case ItemInfo.ITEM_RECENT:
                        title = context.getString(R.string.item_recent);
                        res = R.drawable.ic_recent_task_selector;
                        break;
                    case ItemInfo.ITEM_WIFI: {
                        title = context.getString(R.string.item_wifi);
                        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        // The Wi-Fi icon follows WifiManager.isWifiEnabled at the moment of the
                        // call.
                        if (wifiManager.isWifiEnabled()) {
                            res = R.drawable.ic_wifi_enable_selector;
                        } else {
                            res = R.drawable.ic_wifi_disable_selector;
                        }
                        break;
                    }
                    case ItemInfo.ITEM_PROFILE: {
                        final AudioManager amProfile = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // The title names the current ringer mode, not the mode the next tap will
                        // set.
                        switch (amProfile.getRingerMode()) {
                            case AudioManager.RINGER_MODE_SILENT:
                                title = context.getString(R.string.item_silent);
                                res = R.drawable.ic_silent_selector;
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                title = context.getString(R.string.item_vibrate);
                                res = R.drawable.ic_vibrate_selector;
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                title = context.getString(R.string.item_ring);
                                res = R.drawable.ic_ring_selector;
                                break;
                        }
                        break;
                    }
                    case ItemInfo.ITEM_LOCK:
                        title = context.getString(R.string.item_lock);
                        res = R.drawable.ic_lock_selector;
                        break;
                    case ItemInfo.ITEM_BLUETOOTH: {
                        title = context.getString(R.string.item_bluetooth);
                        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // A device without Bluetooth, where the adapter is null, gets the disabled
                        // icon.
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                            res = R.drawable.ic_bluetooth_enable_selector;
                        } else {
                            res = R.drawable.ic_bluetooth_disable_selector;
                        }
                        break;
                    }
                    case ItemInfo.ITEM_LOCATION:
                        // Location keeps the same title either way; only the icon follows
                        // Utils.isLocationEnabled.
                        final boolean isLocationEnable = Utils.isLocationEnabled(context);
                        if (!isLocationEnable) {
                            title = context.getString(R.string.item_location);
                            res = R.drawable.ic_location_disable_selector;
                        } else {
                            title = context.getString(R.string.item_location);
                            res = R.drawable.ic_location_enable_selector;
                        }
                        break;
                    case ItemInfo.ITEM_ROTATION: {
                        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            res = R.drawable.ic_rotate_enable_selector;
                            title = context.getString(R.string.item_autorotate);
                        } else {
                            res = R.drawable.ic_rotation_disable_selector;
                            title = context.getString(R.string.item_potrait);
                        }
                        break;
                    }

                    case ItemInfo.ITEM_FLASHLIGHT:
                        // The torch icon depends only on mCam, so it tracks the torch this class
                        // turned on, not one lit by another app.
                        if (mCam == null) {
                            res = R.drawable.ic_flashlight_disable_selector;
                        } else {
                            res = R.drawable.ic_flashlight_enable_selector;
                        }
                        title = context.getString(R.string.item_flashlight);
                        break;
                    case ItemInfo.ITEM_AIRPLANE: {
                        // Airplane mode counts as on when the setting reads 1, with 0 assumed when
                        // it is absent.
                        final boolean isEnabled = Settings.System.getInt(
                                context.getContentResolver(),
                                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

                        if (isEnabled) {
                            res = R.drawable.ic_airplane_mode_enable_selector;
                        } else {
                            res = R.drawable.ic_airplane_mode_disable_selector;
                        }
                        title = context.getString(R.string.item_airplane);
                        break;
                    }
                    case ItemInfo.ITEM_VOLUMEUP:
                        title = context.getString(R.string.item_volumeup);
                        res = R.drawable.ic_volumn_up_selector;
                        break;
                    case ItemInfo.ITEM_VOLUMEDOWN:
                        title = context.getString(R.string.item_volumedown);
                        res = R.drawable.ic_volumn_down_selector;
                        break;
                    // ITEM_NEW and, below, ITEM_ATBACK get an icon but keep the empty title.
                    case ItemInfo.ITEM_NEW:
                        res = R.drawable.action_add;
                        break;
                    case ItemInfo.ITEM_BRIGHTNESS: {
                        // Automatic mode, or a missing mode setting, shows the auto icon. In
                        // manual mode, a level of 255 shows high, 15 (0x0f) or less shows low, and
                        // anything else shows medium. So when getBrightness reports the level last
                        // written, the tap cycle's levels 10, 120 and 255 map to low, medium and
                        // high.
                        int brightnessMode = 0;
                        title = context.getString(R.string.item_brightness);
                        try {
                            brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                        } catch (final SettingNotFoundException e) {
                            brightnessMode = 1;
                            e.printStackTrace();
                        }

                        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            res = R.drawable.ic_brightness_auto_selector;
                        } else {
                            if (BrightnessConfigActivity.getBrightness(context) == 255) {
                                res = R.drawable.ic_brightness_hight_selector;
                            } else if (BrightnessConfigActivity.getBrightness(context) <= 0x0f) {
                                res = R.drawable.ic_brightness_low_selector;
                            } else {
                                res = R.drawable.ic_brightness_medium_selector;
                            }
                        }
                        break;
                    }
                    case ItemInfo.ITEM_NOTIFICATION:
                        title = context.getString(R.string.item_menu);
                        res = R.drawable.ic_notification_selector;
                        break;

                    case ItemInfo.ITEM_DEVICE:
                        title = context.getString(R.string.item_device);
                        res = R.drawable.ic_device_selector;
                        break;
                    case ItemInfo.ITEM_FAVOR:
                        title = context.getString(R.string.item_favor);
                        res = R.drawable.ic_favor_selector;
                        break;
                    case ItemInfo.ITEM_ATBACK:
                        res = R.drawable.back_panel_selector;
                        break;
                    case ItemInfo.ITEM_CLEAN_RAM:
                        res = R.drawable.ic_rocket_selector;
                        title = context.getString(R.string.item_clear_ram);
                        break;
                    case ItemInfo.ITEM_SCREENSHOT:
                        res = R.drawable.ic_screenshot_selector;
                        title = context.getString(R.string.item_screenshot);
                        break;
                    case ItemInfo.ITEM_POWER_DIALOG:
                        res = R.drawable.ic_power_selector;
                        title = context.getString(R.string.item_power);
                        break;
                    case ItemInfo.ITEM_MOBILE_DATA:
                        title = context.getString(R.string.item_mobile_data);
                        // The mobile data icon follows Utils.isMobileConnected on the application
                        // context.
                        if (Utils.isMobileConnected(context.getApplicationContext()))
                            res = R.drawable.ic_data_enable_selector;
                        else res = R.drawable.ic_data_disable_selector;
                        break;
                    case ItemInfo.ITEM_CAMERA:
                        res = R.drawable.ic_camera;
                        title = context.getString(R.string.item_camera);
                        break;
                    case ItemInfo.ITEM_OPEN_PANEL:
                        res = R.drawable.ic_open_panel;
                        title = context.getString(R.string.item_open_panel);
                        break;
                    case ItemInfo.ITEM_HIDE_ICON:
                        res = R.drawable.ic_hide_icon;
                        title = context.getString(R.string.item_hide_icon);
                        break;


                    // Keys with no case keep the empty title and the -1 id set before the switch.
                    default:
                        break;
                }
                // Built through the resource-id constructor, so the icon is loaded from resources
                // at this point.
                info = new ItemInfo(context, title, res, type, data);

            }
        }
        return info;

    }

    /**
     * Builds the same kinds of slot with fixed icons and, for many keys, a settings-style title,
     * without querying Wi-Fi, Bluetooth, the ringer or any other live state. Empty data gives
     * null. App data follows the same rules as getKeyItemInfo, and an activity that cannot be
     * resolved also gives null. Non-app data is parsed as an ITEM_ key and throws
     * NumberFormatException if it is not numeric.
     */
    public static ItemInfo getKeyItemInfoForPickUp(final Context context, final int type, final String data) {
        ItemInfo info = null;

        if (!Utils.isStringNull(data)) {
            if (type == TYPE_APP) {
                final String[] d = data.split(":");
                if (d == null || d.length != 2) {
                    return null;
                }

                final PackageManager pm = context.getPackageManager();
                final ResolveInfo resolveInfo = Utils.getResolveInfoFromActivityName(pm, d[1]);
                if (resolveInfo != null) {

                    final String title = (String) resolveInfo.loadLabel(pm);
                    final Drawable icon = resolveInfo.loadIcon(pm);
                    info = new ItemInfo(title, icon, type, data);
                }
            } else {
                final int key = Integer.parseInt(data);
                String title = "";
                int res = -1;
                // Each key maps to one fixed title and drawable, so Wi-Fi, flashlight, location
                // and airplane show the same icon whatever the device state. As in getKeyItemInfo,
                // ITEM_NEW and ITEM_ATBACK get no title, and unlisted keys keep the empty title
                // and the -1 id.
                switch (key) {
                    case ItemInfo.ITEM_NONE:
                        title = context.getString(R.string.item_none);
                        res = R.drawable.action_add_setting;
                        break;
                    case ItemInfo.ITEM_HOME:
                        title = context.getString(R.string.item_home_setting);
                        res = R.drawable.set_home;
                        break;
                    case ItemInfo.ITEM_BACK:
                        title = context.getString(R.string.item_back_setting);
                        res = R.drawable.set_back;
                        break;
                    case ItemInfo.ITEM_RECENT:
                        title = context.getString(R.string.item_recent);
                        res = R.drawable.set_sysbar_recent;
                        break;
                    case ItemInfo.ITEM_WIFI:
                        title = context.getString(R.string.item_wifi_setting);
                        res = R.drawable.ic_signal_wifi_off;
                        break;
                    case ItemInfo.ITEM_PROFILE:
                        title = context.getString(R.string.item_sound_mode);
                        res = R.drawable.set_volume_off_white_36dp_press;
                        break;
                    case ItemInfo.ITEM_LOCK:
                        title = context.getString(R.string.item_lock_screen);
                        res = R.drawable.set_lock_screen_press;
                        break;
                    case ItemInfo.ITEM_BLUETOOTH:
                        title = context.getString(R.string.item_bluetooth_setting);
                        res = R.drawable.set_bluetooth;
                        break;
                    case ItemInfo.ITEM_LOCATION:
                        title = context.getString(R.string.item_location_setting);
                        res = R.drawable.ic_location_off_grey;
                        break;
                    case ItemInfo.ITEM_ROTATION: {
                        res = R.drawable.set_rotation_enable_press;
                        title = context.getString(R.string.item_screen_rotate);
                        break;
                    }

                    case ItemInfo.ITEM_FLASHLIGHT:
                        res = R.drawable.ic_flashlight_72_grey;
                        title = context.getString(R.string.item_flashlight_setting);
                        break;
                    case ItemInfo.ITEM_AIRPLANE:
                        res = R.drawable.ic_airplanemode_off_grey;
                        title = context.getString(R.string.item_airplane);
                        break;
                    case ItemInfo.ITEM_VOLUMEUP:
                        title = context.getString(R.string.item_volumeup);
                        res = R.drawable.set_volume_up;
                        break;
                    case ItemInfo.ITEM_VOLUMEDOWN:
                        title = context.getString(R.string.item_volumedown);
                        res = R.drawable.set_volume_down;
                        break;
                    case ItemInfo.ITEM_NEW:
                        res = R.drawable.action_add;
                        break;
                    case ItemInfo.ITEM_BRIGHTNESS: {
                        title = context.getString(R.string.item_brightness);
                        res = R.drawable.set_brightness_medium_white_18dp_press;
                        break;
                    }
                    case ItemInfo.ITEM_NOTIFICATION:
                        title = context.getString(R.string.item_menu_setting);
                        res = R.drawable.set_notification;
                        break;

                    case ItemInfo.ITEM_DEVICE:
                        title = context.getString(R.string.item_device_setting);
                        res = R.drawable.set_device;
                        break;
                    case ItemInfo.ITEM_FAVOR:
                        title = context.getString(R.string.item_favor);
                        res = R.drawable.set_favorite;
                        break;
                    case ItemInfo.ITEM_ATBACK:
                        res = R.drawable.set_back;
                        break;
                    case ItemInfo.ITEM_CLEAN_RAM:
                        res = R.drawable.set_rocket_press;
                        title = context.getString(R.string.item_clear_memory);
                        break;
                    case ItemInfo.ITEM_SCREENSHOT:
                        res = R.drawable.set_screenshot;
                        title = context.getString(R.string.item_screenshot);
                        break;
                    case ItemInfo.ITEM_POWER_DIALOG:
                        res = R.drawable.set_settings_power_press_18dp;
                        title = context.getString(R.string.item_power_setting);
                        break;
                    case ItemInfo.ITEM_MOBILE_DATA:
                        title = context.getString(R.string.item_mobile_data_setting);
                        res = R.drawable.ic_swap_vert_grey600_18dp;
                        break;
                    case ItemInfo.ITEM_CAMERA:
                        res = R.drawable.ic_camera;
                        title = context.getString(R.string.item_camera);
                        break;
                    case ItemInfo.ITEM_OPEN_PANEL:
                        res = R.drawable.ic_open_panel;
                        title = context.getString(R.string.item_open_panel);
                        break;
                    case ItemInfo.ITEM_HIDE_ICON:
                        res = R.drawable.ic_hide_icon;
                        title = context.getString(R.string.item_hide_icon);
                        break;
                    default:
                        break;
                }
                info = new ItemInfo(context, title, res, type, data);

            }
        }
        return info;

    }

    public String getTitle() {
        return this._title;
    }

    public void setTitle(final String title) {
        this._title = title;
    }

    public Drawable getIcon() {
        return this._icon;
    }

    public void setIcon(final Drawable icon) {
        this._icon = icon;
    }

    public int getType() {
        return this._type;
    }

    /**
     * Changing the type after construction changes how isEquals compares this slot. The factories
     * decide between app and key only from the type passed to them.
     */
    public void setType(final int type) {
        this._type = type;
    }

    public String getData() {
        return this._data;
    }

    /**
     * Set the data before the slot reaches doChangeSetting or isEquals, in the format its type
     * requires: colon-joined for apps, an ITEM_ number otherwise.
     */
    public void setData(final String data) {
        this._data = data;
    }

    public String getSummary() {
        return this._summary;
    }

    /**
     * The summary is carried only through these accessors; no static method here reads it.
     */
    public void setSummary(final String summary) {
        this._summary = summary;
    }


}
