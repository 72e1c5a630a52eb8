/*
 * Drives the gesture settings screen end to end. Each gesture row is clicked, the picker activity
 * it starts is built from the started intent, a grid cell is clicked there, and the picker's
 * result is handed back to the settings screen. Each gesture is then checked in two places, the
 * row's label and the ItemInfo that MainSettings holds, so both must change together. pick has to
 * run for a row before assertPicked checks it, because the result only arrives through
 * receiveResult.
 */
package com.tordabex.easytouch2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The gesture screen with its picker: tap, double tap and long press each take a picked action. */
public class GestureSettingActivityTest extends AppTestBase {
    private GestureSettingActivity activity;

    @Test
    public void eachGestureShowsAndStoresThePickedActionAndNoneStoresTypeZero() {
        // Runs AsyncTask work inline on the calling thread, so anything the screens load in the
        // background is finished before the next line reads views or settings.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        MainSettings settings = MainSettings.getInstance(app);

        // Grid cells: 2 = hide icon (26), 7 = lock (6), 9 = camera (24).
        pick(R.id.rl_one_click, 2);
        pick(R.id.rl_double_click, 7);
        pick(R.id.rl_long_press, 9);
        assertPicked(R.id.txt_one_click_content, R.string.item_hide_icon, settings.getOneTouchIcon(), "26");
        assertPicked(R.id.txt_double_click_content, R.string.item_lock_screen, settings.getDoubleTouchIcon(), "6");
        assertPicked(R.id.txt_long_press_content, R.string.item_camera, settings.getLongPressIcon(), "24");

        // Cell 0 is the none choice. Picking it after the double tap was set to lock shows the
        // none label and stores TYPE_NONE, so it replaces the earlier choice.
        pick(R.id.rl_double_click, 0);
        assertEquals(app.getString(R.string.item_none), text(R.id.txt_double_click_content));
        assertEquals(ItemInfo.TYPE_NONE, settings.getDoubleTouchIcon().getType());
    }

    /** Taps a gesture row, picks a grid cell in the started picker and returns its result. */
    private void pick(int rowId, int position) {
        activity.findViewById(rowId).performClick();
        // getNextStartedActivityForResult consumes the queued request, so each pick sees only the
        // intent its own row click started. The same intent is passed back to receiveResult so the
        // screen can match the answer to its request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        PickUpGestureActivity picker = Robolectric.buildActivity(PickUpGestureActivity.class, started).setup().get();
        // Passing position as both position and id mimics a tap on that cell without laying out
        // the grid. The picker must then have set RESULT_OK and a result intent.
        picker.<GridView>findViewById(R.id.open_key_grid_view).performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * The row text must equal the action's title string, and the stored ItemInfo must be
     * TYPE_SETTING with the action code as a decimal string, such as "24" for the camera.
     */
    private void assertPicked(int textId, int titleId, ItemInfo stored, String data) {
        assertEquals(app.getString(titleId), text(textId));
        assertEquals(ItemInfo.TYPE_SETTING, stored.getType());
        assertEquals(data, stored.getData());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
