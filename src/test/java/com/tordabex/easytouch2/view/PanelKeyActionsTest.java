/*
 * These tests drive the floating panel through the shared MainSettings and the running main
 * service. Each test writes a key into a panel slot, taps the floating icon and clicks or
 * long-clicks the key's view. It then checks the device state through Robolectric shadows, the
 * key's icon or label, or the intent the app started. press and openSubPanel share the settings
 * singleton and the open panel. Started activities and services are popped one at a time from the
 * shadow application, so each check reads the intent from the press just before it.
 */
package com.tordabex.easytouch2.view;

import static com.tordabex.easytouch2.bean.ItemInfo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.service.MyAccessibilityService;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Each key that the action and gesture pickers offer (brightness and screenshot aside), pressed
 * and long-pressed in the floating panel: its effect on the device and on the key.
 */
public class PanelKeyActionsTest extends AppTestBase {
    private static final String PKG = "com.tordabex.easytouch2";
    private MainSettings settings;

    @Before
    public void setUp() {
        // AsyncTask work then runs on the calling thread, so a key's background task is finished
        // by the time its posted result is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings = MainSettings.getInstance(app);
        // Every press goes through the floating icon and the panel, so the service is started
        // before any test body runs.
        startMainService(MainAppService.ACTION_START);
    }

    @Test
    public void switchKeysFlipTheirStateAndIcon() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the first press turns it on and shows the on icon, and the second
        // press turns it off again.
        wifi.setWifiEnabled(false);
        assertEquals(R.drawable.ic_signal_wifi_on, iconOf(press(ITEM_WIFI, false)));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_signal_wifi_off, iconOf(press(ITEM_WIFI, false)));
        assertFalse(wifi.isWifiEnabled());

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        assertEquals(R.drawable.ic_bluetooth_enabled, iconOf(press(ITEM_BLUETOOTH, false)));
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.set_bluetooth, iconOf(press(ITEM_BLUETOOTH, false)));
        assertFalse(bluetooth.isEnabled());

        // The next keys sit in the device sub-panel.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // mCam is static, hence get(null). It is the only handle the test has on the Camera that
        // the flashlight key opens, and it is read after the first press so the torch-mode camera
        // is there.
        Field torch = ItemInfo.class.getDeclaredField("mCam");
        torch.setAccessible(true);
        assertEquals(R.drawable.ic_flashlight_72_white, iconOf(press(ITEM_FLASHLIGHT, true)));
        Camera camera = (Camera) torch.get(null);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        // The second press turns the torch off: the icon goes grey and the camera is released, not
        // merely stopped.
        assertEquals(R.drawable.ic_flashlight_72_grey, iconOf(press(ITEM_FLASHLIGHT, true)));
        assertTrue(shadowOf(camera).isReleased());

        // Rotation starts locked (0), so one press sets 1. The key's label is its second child, a
        // TextView.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        View rotation = press(ITEM_ROTATION, true);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(app.getString(R.string.item_autorotate), ((TextView) ((ViewGroup) rotation).getChildAt(1)).getText());
        press(ITEM_ROTATION, true);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Starting from normal, each press steps normal→vibrate→silent→normal, so three presses
        // come back to the start.
        int[] cycle = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        for (int mode : cycle) {
            press(ITEM_PROFILE, false);
            assertEquals(mode, audio.getRingerMode());
        }
        // Each volume press moves the music stream by one step: 5, up to 6, then two presses down
        // to 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        press(ITEM_VOLUMEUP, true);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(ITEM_VOLUMEDOWN, true);
        press(ITEM_VOLUMEDOWN, true);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bluetoothKeyShowsOffAndDoesNothingWithoutBluetooth() {
        // With no adapter the key shows the disabled selector and has nothing to toggle.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(R.drawable.ic_bluetooth_disable_selector, iconOf(press(ITEM_BLUETOOTH, false)));
    }

    @Test
    public void screenKeysStartTheirIntents() {
        // Each row pairs a key with a fragment of the started intent's toUri(0) text. Mobile data
        // is matched by its component class, whose '$' the URI writes as %24.
        Object[][] table = {
                {ITEM_HOME, "category=" + Intent.CATEGORY_HOME + ";"},
                {ITEM_LOCATION, "action=" + Settings.ACTION_LOCATION_SOURCE_SETTINGS + ";"},
                {ITEM_AIRPLANE, "action=" + Settings.ACTION_AIRPLANE_MODE_SETTINGS + ";"},
                {ITEM_MOBILE_DATA, "Settings%24DataUsageSummaryActivity;"},
                {ITEM_CAMERA, "action=" + MediaStore.ACTION_IMAGE_CAPTURE + ";"}};
        for (Object[] row : table) {
            press((Integer) row[0], false);
            assertTrue(row[1].toString(), startedActivity().contains(row[1].toString()));
        }
    }

    @Test
    public void systemKeysGoToAccessibilityServiceOrItsSettings() {
        // keys and actions are matched by index. Until the service is enabled, each key sends the
        // user to the accessibility settings instead.
        int[] keys = {ITEM_BACK, ITEM_NOTIFICATION, ITEM_POWER_DIALOG};
        String[] actions = {"_ACTION_BACK", "_ACTION_NOTIFICATION", "_ACTION_POWER"};
        for (int key : keys) {
            press(key, false);
            assertTrue(startedActivity().contains("action=" + Settings.ACTION_ACCESSIBILITY_SETTINGS + ";"));
        }
        enableAccessibility();
        for (int i = 0; i < keys.length; i++) {
            press(keys[i], false);
            assertAccessibilityService(PKG + actions[i]);
        }
    }

    @Test
    public void cleanRamToastsAndLockLocksOrExplains() {
        press(ITEM_CLEAN_RAM, false);
        // Idling lets the posted work run before the latest toast is read.
        idleFor(500);
        assertEquals(app.getString(R.string.str_released), ShadowToast.getTextOfLatestToast());

        // With no active device admin, the lock key explains itself in a tips dialog with
        // non-empty text.
        press(ITEM_LOCK, false);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(((TextView) tips.findViewById(R.id.txt_tips)).length() > 0);
        tips.dismiss();

        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, MyDeviceAdminReceiver.class));
        press(ITEM_LOCK, false);
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
        // Once the admin receiver is active, the key locks the device and opens no new dialog, so
        // the latest dialog is still the dismissed one.
        assertEquals(tips, ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressesStartTheirSettings() {
        // Row i goes into main slot i + 1, and the layout's child i is then that key.
        Object[][] table = {
                {ITEM_WIFI, WifiManager.ACTION_PICK_WIFI_NETWORK},
                {ITEM_PROFILE, Settings.ACTION_SOUND_SETTINGS},
                {ITEM_BLUETOOTH, Settings.ACTION_BLUETOOTH_SETTINGS},
                {ITEM_LOCATION, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                {ITEM_AIRPLANE, Settings.ACTION_AIRPLANE_MODE_SETTINGS},
                {ITEM_DEVICE, Settings.ACTION_SETTINGS}}; // sixth, where openSubPanel finds it
        for (int i = 0; i < table.length; i++) {
            settings.setPanelMainItemData(i + 1, TYPE_SETTING, String.valueOf(table[i][0]));
        }
        tap(icon());
        ViewGroup keys = panel().findViewById(R.id.layout_main);
        for (int i = 0; i < table.length; i++) {
            // A long press opens the key's settings screen and does not toggle it.
            keys.getChildAt(i).performLongClick();
            assertTrue(startedActivity().contains("action=" + table[i][1] + ";"));
        }

        // In the device sub-panel: mobile data, then the keys the accessibility service serves.
        int[] sub = {ITEM_MOBILE_DATA, ITEM_LOCK, ITEM_NOTIFICATION, ITEM_POWER_DIALOG};
        // actions lines up with sub. Index 0 is null because mobile data starts an activity, not a
        // service. Lock long-press expects _ACTION_POWER, and notification expects
        // _ACTION_QUICK_SETTING.
        String[] actions = {null, "_ACTION_POWER", "_ACTION_QUICK_SETTING", "_ACTION_POWER"};
        for (int i = 0; i < sub.length; i++) {
            settings.setPanelSettingItemData(i + 1, TYPE_SETTING, String.valueOf(sub[i]));
        }
        // First pass with accessibility off, second with it on. openSubPanel rebuilds the panel on
        // each pass, so the sub-panel keys are fresh views.
        for (boolean on : new boolean[] {false, true}) {
            if (on) {
                enableAccessibility();
            }
            ViewGroup subKeys = openSubPanel();
            subKeys.getChildAt(0).performLongClick();
            assertTrue(startedActivity().contains("Settings%24DataUsageSummaryActivity;"));
            for (int i = 1; i < sub.length; i++) {
                subKeys.getChildAt(i).performLongClick();
                if (on) {
                    assertAccessibilityService(PKG + actions[i]);
                } else {
                    assertTrue(startedActivity().contains("action=" + Settings.ACTION_ACCESSIBILITY_SETTINGS + ";"));
                }
            }
        }
    }

    /**
     * Puts the key in the first slot of the main panel, or of the device sub-panel, presses it
     * there, and returns the pressed view.
     */
    private View press(int key, boolean inSubPanel) {
        // Main-panel keys are placed and pressed by the base class's pressMainKey.
        if (!inSubPanel) {
            return pressMainKey(key);
        }
        // Slot 1 of the sub-panel becomes child 0 of layout_setting.
        settings.setPanelSettingItemData(1, TYPE_SETTING, String.valueOf(key));
        View view = openSubPanel().getChildAt(0);
        view.performClick();
        // A panel that stayed open would make the next openSubPanel start from stale views.
        assertNull("the panel closes after a key", panel());
        return view;
    }

    /** Opens the panel and its device sub-panel (the default sixth main key), closing any open panel. */
    private ViewGroup openSubPanel() {
        // Clicking the panel itself closes it, so the icon tap below opens a new one.
        if (panel() != null) {
            panel().performClick();
        }
        tap(icon());
        ((ViewGroup) panel().findViewById(R.id.layout_main)).getChildAt(5).performClick();
        idleFor(500);
        return panel().findViewById(R.id.layout_setting);
    }

    private int iconOf(View key) {
        // A key view holds its icon as child 0. The shadow drawable gives the resource id it was
        // inflated from, which the tests compare with R.drawable values.
        return shadowOf(((ImageView) ((ViewGroup) key).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private String startedActivity() {
        // Pops the next started activity; it fails on null if the press started none. The URI
        // string lets tests match action, category or component by substring.
        return shadowOf(app).getNextStartedActivity().toUri(0);
    }

    private void enableAccessibility() {
        // Both secure settings are set together: the master switch and this app's service in the
        // enabled list, written as package/class.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                PKG + "/" + MyAccessibilityService.class.getName());
    }

    private void assertAccessibilityService(String action) {
        Intent started = shadowOf(app).getNextStartedService();
        // The intent must name the service class and carry the expected action, PKG plus a suffix.
        assertEquals(MyAccessibilityService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getAction());
    }
}
