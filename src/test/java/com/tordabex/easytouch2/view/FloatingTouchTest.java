/*
 * Starts the floating touch service and works its windows the way a user does: touches and drags
 * on the icon, taps on panel keys, and picks in the app picker. Values written to the MainSettings
 * singleton before a start decide where and how the icon appears, and later reads show what drags
 * and picks stored. setUp runs AsyncTasks inline so the panel's keys and favourites are filled
 * before assertions. The one test that needs them delayed overrides the executor again. Timed
 * gestures rely on idleFor passing the panel transitions and the double-tap and long-press
 * timeouts.
 */
package com.tordabex.easytouch2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.MainActivity;
import com.tordabex.easytouch2.activity.PickUpAppActivity;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;


/**
 * The floating touch: the icon window, its gestures, and the panel's navigation and
 * favourites, driven as a user drives them.
 */
public class FloatingTouchTest extends AppTestBase {
    private MainSettings settings;

    @Before
    public void setUp() {
        // The panel fills its settings keys and favourites in AsyncTasks; run them in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings = MainSettings.getInstance(app);
    }

    @Test
    public void iconGoesUpAtStoredPlaceAndDownOnStop() {
        // Stored before MainActivity starts the service, and the window must use each value. 60 dp
        // becomes params width and height through convertDpToPixel, and transparency 128 out of
        // 255 gives alpha of about 0.5.
        settings.setTouchPosition(40, 300);
        settings.setTouchDotSize(60);
        settings.setTouchDotTransparency(128);
        settings.setIconSelected(R.drawable.theme_12);
        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();

        FloatIconView icon = icon();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(300, params.y);
        assertEquals(Utils.convertDpToPixel(60, app), params.width);
        assertEquals(Utils.convertDpToPixel(60, app), params.height);
        assertEquals(128 / 255f, icon.getAlpha(), 0.001f);
        ImageView image = icon.findViewById(R.id.top_view_icon);
        assertEquals(R.drawable.theme_12, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Counts the windows before a repeated start. An equal count afterwards shows that a
        // second ACTION_START adds no icon, and ACTION_STOP then removes it.
        int shown = windows().size();
        startMainService(MainAppService.ACTION_START);
        assertEquals("a second start adds no icon", shown, windows().size());

        startMainService(MainAppService.ACTION_STOP);
        assertNull(icon());
    }

    @Test
    public void tapOpensPanelAndOtherGesturesRunTheirItems() {
        startMainService(MainAppService.ACTION_START);
        // A single tap opens the panel with six main keys in this order. titles and strings both
        // end each entry with a comma, so order and count are compared together.
        tap();
        assertEquals(strings(R.string.item_menu, R.string.item_favor, R.string.item_ring, R.string.item_home,
                R.string.item_lock, R.string.item_device), titles(R.id.layout_main));
        // A tap beside the keys closes the panel.
        touch(panel(), MotionEvent.ACTION_DOWN, 2, 2);
        touch(panel(), MotionEvent.ACTION_UP, 2, 2);
        idle();
        assertNull(panel());

        // Double tap is set to the home action. Two tap pairs 100 ms apart form a double tap, and
        // after 500 ms the home intent has started and no panel has opened.
        settings.setDefaultDoubleTouchIcon(ItemInfo.TYPE_SETTING, String.valueOf(ItemInfo.ITEM_HOME));
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon(), MotionEvent.ACTION_UP, 10, 10);
        idleFor(100);
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon(), MotionEvent.ACTION_UP, 10, 10);
        idleFor(500);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(panel());

        // Holding past the long-press timeout runs the stored long-press action, which here takes
        // the icon away. A fresh start brings the icon back.
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        assertNull(icon());
        startMainService(MainAppService.ACTION_START);
        assertNotNull(icon());
    }

    @Test
    public void dragStoresIconPosition() {
        startMainService(MainAppService.ACTION_START);
        FloatIconView icon = icon();
        int width = icon.getWidth();
        int height = icon.getHeight();
        assertTrue(width > 0);
        // A drag from (10,10) to (300,500) stores x = 300 - width/2 and y = 500 - height. For
        // example, a 120 by 120 px icon ends at (240, 380). The same values go into the window
        // params, and a drag opens no panel.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 150, 250);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 500);
        touch(icon, MotionEvent.ACTION_UP, 300, 500);
        idle();

        assertEquals(300 - width / 2, settings.getTouchPositionX());
        assertEquals(500 - height, settings.getTouchPositionY());
        assertEquals(300 - width / 2, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        assertEquals(500 - height, ((WindowManager.LayoutParams) icon.getLayoutParams()).y);
        assertNull(panel());
    }

    @Test
    public void deviceAndFavouriteKeysOpenSubPanelsAndReturn() {
        startMainService(MainAppService.ACTION_START);
        tap();
        MenuView panel = panel();
        // The device key replaces the main keys with the settings page. After 500 ms that page is
        // visible and lists six settings keys in this order.
        mainKey(R.string.item_device).performClick();
        idleFor(500);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_setting_parent).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.layout_main).getVisibility());
        assertEquals(strings(R.string.item_volumeup, R.string.item_volumedown, R.string.item_flashlight,
                R.string.item_brightness, R.string.item_potrait, R.string.item_wifi), titles(R.id.layout_setting));
        View back = panel.findViewById(R.id.btn_setting_panel_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Back returns to the main keys once its 600 ms transition has run.
        back.performClick();
        idleFor(600);
        assertEquals(View.GONE, panel.findViewById(R.id.layout_setting_parent).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_main).getVisibility());

        // The favourites page shows a grid of nine cells. Tapping cell 4 closes the grid and shows
        // the main keys again.
        mainKey(R.string.item_favor).performClick();
        idleFor(500);
        GridView favor = panel.findViewById(R.id.key_favor);
        assertEquals(View.VISIBLE, favor.getVisibility());
        assertEquals(9, favor.getChildCount());
        favor.getChildAt(4).performClick();
        idleFor(600);
        assertEquals(View.GONE, favor.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_main).getVisibility());
    }

    @Test
    public void favouritesLoadedInBackgroundReachTheGridOnTheUiThread() throws Exception {
        // Background tasks are collected instead of run. Each then runs on its own thread and is
        // joined, so the favourites list is filled off the UI thread.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        startMainService(MainAppService.ACTION_START);
        GridView favor = openFavourites();
        for (Runnable task : background) {
            Thread thread = new Thread(task);
            thread.start();
            thread.join();
        }
        // After the threads finish, the shown adapter still counts zero, so the loaded list
        // reaches the grid only through UI-thread work. Running idle hands it over and the count
        // becomes nine.
        assertEquals("the shown grid's list is untouched until the UI thread runs", 0, favor.getAdapter().getCount());
        idle();
        assertEquals(9, favor.getAdapter().getCount());
    }

    @Test
    public void pickedFavouriteShowsAndStartsItsApp() {
        // Registers a launchable activity with the Robolectric package manager so the app picker
        // can list it. Its label, Notes, is what the favourite cell must show afterwards.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.NotesActivity");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = notes.getPackageName();
        activity.name = notes.getClassName();
        activity.nonLocalizedLabel = "Notes";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = notes.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);

        startMainService(MainAppService.ACTION_START);
        GridView favor = openFavourites();
        favor.getChildAt(0).performClick();
        // Tapping grid cell 0 opens PickUpAppActivity with the extra position set to 1.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(PickUpAppActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("position", -1));

        PickUpAppActivity picker = Robolectric.buildActivity(PickUpAppActivity.class, pick).setup().get();
        GridView apps = picker.findViewById(R.id.open_app_grid_view);
        // Scans only the laid-out children and clicks the one whose adapter item is the Notes
        // activity, so that entry must be among the cells on screen.
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (((ResolveInfo) apps.getAdapter().getItem(i)).activityInfo.name.equals(notes.getClassName())) {
                apps.performItemClick(apps.getChildAt(i), i, i);
            }
        }
        assertTrue(picker.isFinishing());
        // Running the services lets the panel pick up the new favourite. Reopened, cell 0 shows
        // Notes, and tapping it starts that component and closes the panel.
        runStartedServices();

        favor = openFavourites();
        assertEquals("Notes", ((TextView) favor.getChildAt(0).findViewById(R.id.key_item_title_text)).getText().toString());
        favor.getChildAt(0).performClick();
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(panel());
    }

    @Test
    public void refreshShowsIconAtNewSize() {
        startMainService(MainAppService.ACTION_START);
        // The new size is written first, and ACTION_REFRESH_ICON makes the running icon take it.
        // 80 dp through convertDpToPixel must reach both the params width and the laid-out height.
        settings.setTouchDotSize(80);
        startMainService(MainAppService.ACTION_REFRESH_ICON);
        assertEquals(Utils.convertDpToPixel(80, app), icon().getLayoutParams().width);
        assertEquals(Utils.convertDpToPixel(80, app), icon().getHeight());
    }

    /**
     * Opens the panel, presses the favourites key and waits 500 ms for the page to show. It
     * returns the grid from whichever panel is current.
     */
    private GridView openFavourites() {
        tap();
        mainKey(R.string.item_favor).performClick();
        idleFor(500);
        return panel().findViewById(R.id.key_favor);
    }

    /**
     * Finds a main key by its shown title rather than by index and fails, naming the title, when
     * no key matches.
     */
    private View mainKey(int title) {
        ViewGroup keys = panel().findViewById(R.id.layout_main);
        for (int i = 0; i < keys.getChildCount(); i++) {
            TextView text = keys.getChildAt(i).findViewById(R.id.key_item_title_text);
            if (text.getText().toString().equals(app.getString(title))) {
                return keys.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + app.getString(title));
    }

    /**
     * Joins every key title under the layout, each followed by a comma, in the same format strings
     * produces.
     */
    private String titles(int layout) {
        ViewGroup keys = panel().findViewById(layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < keys.getChildCount(); i++) {
            titles.append(((TextView) keys.getChildAt(i).findViewById(R.id.key_item_title_text)).getText()).append(',');
        }
        return titles.toString();
    }

    private String strings(int... ids) {
        StringBuilder strings = new StringBuilder();
        for (int id : ids) {
            strings.append(app.getString(id)).append(',');
        }
        return strings.toString();
    }

    private void tap() {
        tap(icon());
    }
}
