/*
 * Drives four system-facing paths of the app and checks what they leave in Robolectric's shadows
 * of the system services. These are the lock key through the device admin request, the
 * accessibility keys through the accessibility service, the boot broadcast through the service
 * start, and the application's fonts and crash handler. Nothing the app starts runs by itself.
 * Each test takes the queued activity or service intents and builds those components itself, then
 * asserts on the keyguard state, the recorded global actions, the started services or the uncaught
 * exception handler.
 */
package com.tordabex.easytouch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Html;
import android.widget.TextView;

import com.tordabex.easytouch2.activity.DeviceAdministratorActivity;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.service.MyAccessibilityService;
import com.tordabex.easytouch2.utils.CrashHandler;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Device admin lock, accessibility actions, boot start and the application's start. */
public class SystemPartsTest extends AppTestBase {

    /**
     * Without an active admin the lock key first shows a tips dialog. Its button starts
     * DeviceAdministratorActivity, which asks the system to add the app's admin receiver.
     */
    @Test
    public void lockKeyLeadsToAdminRequestThenLocks() {
        ItemInfo.doChangeSetting(app, null, 0, ItemInfo.getKeyItemInfo(app, ItemInfo.TYPE_SETTING, String.valueOf(ItemInfo.ITEM_LOCK)));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(Html.fromHtml(app.getString(R.string.str_tip_uninstall_2), Html.FROM_HTML_MODE_LEGACY).toString(),
                ((TextView) tips.findViewById(R.id.txt_tips)).getText().toString());
        // Pressing the button must both dismiss the dialog and queue the admin activity, which is
        // read next.
        tips.findViewById(R.id.btn_know).performClick();
        assertFalse(tips.isShowing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdministratorActivity.class.getName(), next.getComponent().getClassName());

        DeviceAdministratorActivity asking = Robolectric.buildActivity(DeviceAdministratorActivity.class, next).setup().get();
        Intent request = shadowOf(asking).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(app.getString(R.string.str_lock_screen_expalain), request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(new ComponentName(app, MyDeviceAdminReceiver.class), admin);
        // The screen must still be unlocked here, so the lock seen later can only come from the
        // granted result.
        assertFalse(keyguard().isKeyguardLocked());
        // The admin is made active before the result is delivered, as the system does on a granted
        // request. Without this the RESULT_OK would arrive with no admin to lock with.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(asking).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue("locked once granted", keyguard().isKeyguardLocked());
        assertTrue(asking.isFinishing());

        // Second pass: unlock and drop queued activities, then open the activity with no intent
        // while the admin is still active. It must lock at once, start nothing and finish.
        shadowOf(keyguard()).setKeyguardLocked(false);
        shadowOf(app).clearNextStartedActivities();
        Activity again = Robolectric.buildActivity(DeviceAdministratorActivity.class).setup().get();
        assertTrue("locked at once with admin", keyguard().isKeyguardLocked());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    /**
     * Secure settings mark the app's accessibility service as enabled before any key is pressed.
     */
    @Test
    public void accessibilityKeysPerformGlobalActions() {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
        ItemInfo.doChangeSetting(app, null, 0, key(ItemInfo.ITEM_BACK));
        ItemInfo.doChangeSetting(app, null, 0, key(ItemInfo.ITEM_NOTIFICATION));
        // A long click on the notification key is expected to give quick settings, the third entry
        // in the expected list below.
        ItemInfo.doLongClickSetting(app, 0, key(ItemInfo.ITEM_NOTIFICATION));
        ItemInfo.doChangeSetting(app, null, 0, key(ItemInfo.ITEM_POWER_DIALOG));

        // All queued starts go to this one service instance, so its shadow records every global
        // action in the order the keys were pressed.
        ServiceController<MyAccessibilityService> service = Robolectric.buildService(MyAccessibilityService.class).create();
        Intent start;
        // Each queued start must target the accessibility service, and each is delivered with a
        // start id that counts up from 1.
        for (int id = 1; (start = shadowOf(app).getNextStartedService()) != null; id++) {
            assertEquals(MyAccessibilityService.class.getName(), start.getComponent().getClassName());
            service.withIntent(start).startCommand(0, id);
        }
        // Four starts from four key actions: back, notifications, quick settings, power dialog.
        // The list order proves that each start was replayed in the order it was queued.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS,
                AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG),
                shadowOf(service.get()).getGlobalActionsPerformed());
    }

    @Test
    public void bootTurnsFeatureOnAndStartsIcon() {
        // The feature is switched off first, so the assertion below shows the boot receiver
        // turning it back on.
        MainSettings.getInstance(app).setEnableAssistiveTouch(false);
        // Reaches the receiver only through its manifest registration.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(MainSettings.getInstance(app).isEnableAssistiveTouch());
        // peek leaves the start queued, so runStartedServices still runs it and the icon appears.
        assertEquals(MainAppService.ACTION_START, shadowOf(app).peekNextStartedService().getAction());
        runStartedServices();
        assertNotNull(icon());
    }

    @Test
    public void applicationSetsFontsAndCrashHandler() throws Exception {
        // These are checked before the explicit onCreate below, so they come from the application
        // start Robolectric already made.
        assertEquals("fonts/Roboto-Bold.ttf", fontOf(Typeface.SERIF));
        assertEquals("fonts/Roboto-Medium.ttf", fontOf(Typeface.MONOSPACE));
        assertEquals("fonts/Roboto-Regular.ttf", fontOf(Typeface.SANS_SERIF));

        // The process-wide default handler is saved and restored in finally, so later tests in the
        // same JVM don't keep the CrashHandler.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        try {
            // The recording handler is installed before onCreate, so the CrashHandler that
            // onCreate sets finds it as the previous default. The test expects the crash to be
            // handed on to it.
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
            ((EasyTouchApplication) app).onCreate();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            final RuntimeException crash = new RuntimeException("boom");
            // The exception is thrown on its own thread so that it reaches the default handler.
            // join() waits until the handler has run before the list is read.
            Thread thread = new Thread(() -> {
                throw crash;
            }, "worker");
            thread.start();
            thread.join();
            // Exactly one entry, the same exception object, so the crash is handed on once and not
            // wrapped.
            assertEquals(Arrays.asList(crash), handedOn);
            // The first log entry under the "CrashHandler" tag must carry the very throwable that
            // was thrown.
            ShadowLog.LogItem logged = ShadowLog.getLogsForTag("CrashHandler").get(0);
            assertSame(crash, logged.throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private ItemInfo key(int item) {
        return ItemInfo.getKeyItemInfo(app, ItemInfo.TYPE_SETTING, String.valueOf(item));
    }

    private KeyguardManager keyguard() {
        return app.getSystemService(KeyguardManager.class);
    }

    /**
     * The legacy Typeface shadow keeps the family name it was created with, which here is the
     * asset path.
     */
    private static String fontOf(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }
}
