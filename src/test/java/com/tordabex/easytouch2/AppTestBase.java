package com.tordabex.easytouch2;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.preferences.MySharedPreferences;
import com.tordabex.easytouch2.view.FloatIconView;
import com.tordabex.easytouch2.view.MainView;
import com.tordabex.easytouch2.view.MenuView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Base of the app's tests: a fresh process state for each test, and the hand-offs that Android
 * itself makes (running the services the app starts, finding its overlay windows).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    private static long downTime;

    @Before
    public void resetProcessState() throws Exception {
        // The app's singletons outlive a test under Robolectric, as they outlive an activity on a device.
        clearStatic(MainSettings.class, "current");
        clearStatic(MySharedPreferences.class, "sInstance");
        clearStatic(MainView.class, "current");
        app = RuntimeEnvironment.getApplication();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each service start that the app has asked for, as the system would. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MainAppService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(MainAppService.class, intent).create().startCommand(0, 1);
            }
        }
        idle();
    }

    protected void startMainService(String action) {
        app.startService(new Intent(app, MainAppService.class).setAction(action));
        runStartedServices();
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    protected <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    protected FloatIconView icon() {
        return window(FloatIconView.class);
    }

    protected MenuView panel() {
        return window(MenuView.class);
    }

    /** A tap on the icon, then the wait that tells it from a double tap. */
    protected static void tap(View icon) {
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 100);
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts the key in the first slot of the main panel, opens the panel, presses the key there and returns it. */
    protected View pressMainKey(int key) {
        MainSettings.getInstance(app).setPanelMainItemData(1, ItemInfo.TYPE_SETTING, String.valueOf(key));
        tap(icon());
        View view = ((ViewGroup) panel().findViewById(R.id.layout_main)).getChildAt(0);
        view.performClick();
        idle();
        assertNull("the panel closes after a key", panel());
        return view;
    }
}
