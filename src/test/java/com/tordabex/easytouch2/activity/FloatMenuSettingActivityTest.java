/*
 * Drives the two-page panel editor the way a user and the system would together. A tap on a slot
 * starts PickUpActionActivity for a result. The test builds that picker from the started intent,
 * taps a grid cell and hands the picker's result back to the editor. It then checks the slot's
 * title and what MainSettings or the raw preferences now hold. The @Before step runs AsyncTask
 * work inline and idles the main looper, so the editor's slots are filled before any test touches
 * them. The helpers find slots by their child index in a page's key layout.
 */
package com.tordabex.easytouch2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.preferences.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The two-page panel editor: page 1 edits the main panel, page 2 the device (setting) panel. */
public class FloatMenuSettingActivityTest extends AppTestBase {
    private FloatMenuSettingActivity activity;

    @Before
    public void openScreen() {
        // AsyncTask background work now runs on the calling thread, and the idle() below delivers
        // its posted results, so the slot layouts exist when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(FloatMenuSettingActivity.class).setup().get();
        idle();
    }

    @Test
    public void pickedActionShowsAndIsStoredWithDeviceAndFavouritesOnMainPageOnly() {
        // Page 1, slot 1 (Notification by default) gets the device key.
        Intent started = tapSlot(R.id.setting_touch_main_view, R.id.layout_main, 0);
        PickUpActionActivity picker = Robolectric.buildActivity(PickUpActionActivity.class, started).setup().get();
        // The main page's picker offers both "17" and "18". The second page's picker, checked
        // below, offers neither.
        assertTrue(offeredKeys(picker).contains("17"));
        assertTrue(offeredKeys(picker).contains("18"));
        // Grid position 1 on the main page is the device key, stored as TYPE_SWITCH with data
        // "17".
        pick(picker, 1, started);
        assertEquals(string(R.string.item_device_setting), title(slot(R.id.setting_touch_main_view, R.id.layout_main, 0)));
        // The item maps are keyed from 1, so the first slot (child 0) is entry 1.
        ItemInfo stored = MainSettings.getInstance(app).setupMainItemMap().get(1);
        assertEquals(ItemInfo.TYPE_SWITCH, stored.getType());
        assertEquals("17", stored.getData());

        // Page 2, slot 3 gets Home (second in its list, the device and favourites keys are left out).
        started = tapSlot(R.id.setting_touch_devices_view, R.id.layout_setting, 2);
        // The extra defaults to true here, so false shows that the second page did send the flag
        // for its picker.
        assertFalse(started.getBooleanExtra(PickUpActionActivity.MAIN_FRAGMENT, true));
        picker = Robolectric.buildActivity(PickUpActionActivity.class, started).setup().get();
        assertFalse(offeredKeys(picker).contains("17"));
        assertFalse(offeredKeys(picker).contains("18"));
        pick(picker, 1, started);
        assertEquals(string(R.string.item_home_setting), title(slot(R.id.setting_touch_devices_view, R.id.layout_setting, 2)));
        // Child index 2 is map entry 3. Home is stored as TYPE_SETTING with data "1".
        stored = MainSettings.getInstance(app).setUpSettingItemMap().get(3);
        assertEquals(ItemInfo.TYPE_SETTING, stored.getType());
        assertEquals("1", stored.getData());
    }

    @Test
    public void longPressClearsSlot() {
        slot(R.id.setting_touch_main_view, R.id.layout_main, 1).performLongClick();
        assertEquals("", title(slot(R.id.setting_touch_main_view, R.id.layout_main, 1)));
        // Clearing the second slot writes type 0 under "main_item_type2". The default of -1 makes
        // a missing key fail the check.
        assertEquals(0, MySharedPreferences.getInstance(app).getInt("main_item_type2", -1));
    }

    @Test
    public void plusAndMinusKeepCountWithinZeroToSix() {
        Button add = (Button) activity.findViewById(R.id.btn_add);
        Button sub = (Button) activity.findViewById(R.id.btn_sub);
        // The page opens full at 6, so the plus button starts disabled.
        assertEquals("6 items", count());
        assertFalse(add.isEnabled());
        // Six presses take the count from 6 to 0, where the minus button disables itself and the
        // layout holds no slots.
        for (int i = 0; i < 6; i++) {
            sub.performClick();
        }
        // The count text uses "item" for 0 and 1 and "items" for 6.
        assertEquals("0 item", count());
        assertEquals(0, MainSettings.getInstance(app).getMainPanelItemSize());
        assertFalse(sub.isEnabled());
        assertTrue(add.isEnabled());
        assertEquals(0, keys(R.id.setting_touch_main_view, R.id.layout_main).getChildCount());

        add.performClick();
        assertEquals("1 item", count());
        assertEquals(1, MainSettings.getInstance(app).getMainPanelItemSize());
        assertTrue(sub.isEnabled());
        assertEquals(1, keys(R.id.setting_touch_main_view, R.id.layout_main).getChildCount());
    }

    @Test
    public void resetRestoresTheSixDefaults() {
        // One slot is removed and another cleared first, so the reset has both a count and an item
        // to undo.
        activity.findViewById(R.id.btn_sub).performClick();
        slot(R.id.setting_touch_main_view, R.id.layout_main, 0).performLongClick();

        shadowOf(activity).clickMenuItem(R.id.action_reset);

        MainSettings settings = MainSettings.getInstance(app);
        assertEquals(6, settings.getMainPanelItemSize());
        assertEquals("6 items", count());
        // The six default types and data values, in slot order. Each title is compared with the
        // title the picker would build for the same type and data.
        int[] types = {2, 3, 2, 2, 2, 3};
        String[] data = {"16", "18", "5", "1", "6", "17"};
        for (int i = 0; i < 6; i++) {
            ItemInfo stored = settings.setupMainItemMap().get(i + 1);
            assertEquals(types[i], stored.getType());
            assertEquals(data[i], stored.getData());
            assertEquals(ItemInfo.getKeyItemInfoForPickUp(app, types[i], data[i]).getTitle(),
                    title(slot(R.id.setting_touch_main_view, R.id.layout_main, i)));
        }
    }

    /** Taps a panel slot and returns the picker intent the page started for a result. */
    private Intent tapSlot(int panelId, int layoutId, int index) {
        slot(panelId, layoutId, index).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Taps a grid cell in the picker and hands its result back to the editor, as Android does. */
    private void pick(PickUpActionActivity picker, int position, Intent started) {
        // A null view is passed, and the position doubles as the item id.
        picker.<GridView>findViewById(R.id.open_key_grid_view).performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result goes back with the same intent the editor started with, as Android pairs a
        // result with its request.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static List<String> offeredKeys(PickUpActionActivity picker) {
        GridView grid = picker.findViewById(R.id.open_key_grid_view);
        List<String> keys = new ArrayList<>();
        // Each grid entry's ItemInfo data is collected, which is what the key checks compare
        // against.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            keys.add(((ItemInfo) grid.getAdapter().getItem(i)).getData());
        }
        return keys;
    }

    private ViewGroup keys(int panelId, int layoutId) {
        return (ViewGroup) activity.findViewById(panelId).findViewById(layoutId);
    }

    private View slot(int panelId, int layoutId, int index) {
        return keys(panelId, layoutId).getChildAt(index);
    }

    private static String title(View slot) {
        return ((TextView) slot.findViewById(R.id.key_item_title_text)).getText().toString();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.txt_count_item)).getText().toString();
    }

    private String string(int id) {
        return app.getString(id);
    }
}
