/*
 * Launches MainActivity under Robolectric and drives it through its rows and dialogs: billing, the
 * colour picker, the enable switch, rate and share, uninstall with device-admin removal, the
 * vendor autostart tips and the rate dialog on back. Each test builds a fresh activity with
 * launch, clicks views, and then reads dialogs, toasts, started intents and the MainSettings
 * singleton. Premiumer's test ownership flag and Build.MANUFACTURER are static state that some
 * tests change, so restore resets both after every test. Without it, a later test would start as a
 * VIP user or on a Xiaomi device.
 */
package com.tordabex.easytouch2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.flashnotification.purchase.Premiumer;
import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen as the app starts it: its rows, the billing report, the dialogs and the
 * intents it sends.
 */
public class MainActivityTest extends AppTestBase {
    /**
     * Prefix of the store listing address. Rate, share and the back dialog must all append the
     * app's package name to exactly this string.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Read when the test instance is built, before any test overwrites the static field, so
     * restore can put the real value back.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void restore() {
        Premiumer.setOwnedForTest(false);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /**
     * Builds the activity through its full startup and then calls idle. The work it posts while
     * starting has then run before a test reads dialogs or started intents, which the autostart
     * test depends on.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private MainSettings settings() {
        return MainSettings.getInstance(app);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void removeAdsAsksStoreWhichAnswersUnpaid() {
        MainActivity activity = launch();
        activity.findViewById(R.id.rl_remove_ads).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        TextView upgrade = (TextView) vip.findViewById(R.id.btn_rate);
        assertEquals(app.getString(R.string.btn_upgrade), upgrade.getText().toString());

        // The outcome is checked only after idle, so the assertions see the state after the store
        // replied. Without ownership set, the reply is unpaid: the dialog closes, the user stays
        // non-VIP, the remove-ads row stays visible and a thank-you toast shows.
        upgrade.performClick();
        idle();
        assertFalse(vip.isShowing());
        assertFalse(settings().isVip());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_remove_ads).getVisibility());
        assertEquals(app.getString(R.string.str_thank_you), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedHidesUpgradeAndAsksTypedConfirmation() {
        // Ownership is set before launch so the activity learns it while starting. It then marks
        // the user VIP and hides both the remove-ads row and its divider.
        Premiumer.setOwnedForTest(true);
        MainActivity activity = launch();
        assertTrue(settings().isVip());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_remove_ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divider_vip).getVisibility());

        // For a VIP user the uninstall dialog includes the edt_uninstall field that has to be
        // typed into. The non-VIP dialog in the uninstall test has no such field.
        activity.findViewById(R.id.rl_uninstall).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(confirm.findViewById(R.id.edt_uninstall));
    }

    @Test
    public void menuColourPickerStoresAndPaintsChosenColour() {
        // The two values differ, so the final assertions can pass only if the click replaced the
        // stored colour.
        int stored = 0xFF4CAF50;
        int chosen = 0xFF2196F3;
        settings().setColorPanel(stored);
        MainActivity activity = launch();
        activity.findViewById(R.id.rl_floating_menu_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // The picker marks the current colour with a selected view tagged with its colour int.
        // Comparing that tag shows the dialog opened on the stored value.
        View selected = findSelected(root);
        assertEquals(settings().getColorPanel(), ((Integer) selected.getTag()).intValue());

        // Swatches are tagged with boxed Integer colours, so findViewWithTag matches the autoboxed
        // int by equals. The click must close the dialog, store the colour and repaint
        // img_current_color with a ColorDrawable of that colour.
        root.findViewWithTag(chosen).performClick();
        assertFalse(picker.isShowing());
        assertEquals(chosen, settings().getColorPanel());
        ImageView current = (ImageView) activity.findViewById(R.id.img_current_color);
        assertEquals(chosen, ((ColorDrawable) current.getBackground()).getColor());
    }

    /**
     * Depth-first search that returns the first view which is both selected and tagged with an
     * Integer, checking a parent before its children, or null if no view matches.
     */
    private static View findSelected(View view) {
        if (view.isSelected() && view.getTag() instanceof Integer) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSelected(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensWithRowsAndSwitchOn() {
        // The stored flag is set off first, yet after launch both the switch and the setting read
        // on. Opening the main screen therefore turns the floating touch back on.
        settings().setEnableAssistiveTouch(false);
        MainActivity activity = launch();
        int[] rows = {R.id.rl_enable, R.id.rl_floating_menu_layout, R.id.rl_floating_menu_color,
                R.id.rl_floating_icon_size, R.id.rl_floating_more_icon, R.id.rl_floating_icon_gesture,
                R.id.rl_share, R.id.rl_rate, R.id.rl_uninstall, R.id.rl_remove_ads};
        // The row's resource entry name is the failure message, so a hidden row is named in the
        // report. isShown also requires every parent to be visible.
        for (int row : rows) {
            assertTrue(activity.getResources().getResourceEntryName(row),
                    activity.findViewById(row).isShown());
        }
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sw_enable)).isChecked());
        assertTrue(settings().isEnableAssistiveTouch());
    }

    @Test
    public void switchAndEnableRowStopAndRestartIcon() {
        MainActivity activity = launch();
        // The services that launch started have to run before icon() can find the floating window.
        runStartedServices();
        assertNotNull(icon());

        ((SwitchCompat) activity.findViewById(R.id.sw_enable)).setChecked(false);
        // Unchecking the switch turns the setting off, shows the disabled toast and dims both
        // cards. The services must run again before the icon window is gone.
        runStartedServices();
        assertNull(icon());
        assertFalse(settings().isEnableAssistiveTouch());
        // Disabled means every view in both cards is disabled and every ImageView is drawn at
        // alpha 0.2. Enabled means all views are enabled at alpha 1.
        assertCards(activity, false, 0.2f);
        assertEquals(app.getString(R.string.str_disabled), ShadowToast.getTextOfLatestToast());

        // Clicking the whole enable row toggles the same state as the switch, so the icon comes
        // back.
        activity.findViewById(R.id.rl_enable).performClick();
        runStartedServices();
        assertNotNull(icon());
        assertTrue(settings().isEnableAssistiveTouch());
        assertCards(activity, true, 1f);
        assertEquals(app.getString(R.string.str_enabled), ShadowToast.getTextOfLatestToast());
    }

    private static void assertCards(MainActivity activity, boolean enabled, float alpha) {
        assertTree(activity.findViewById(R.id.card_menu), enabled, alpha);
        assertTree(activity.findViewById(R.id.card_icon), enabled, alpha);
    }

    /**
     * Recurses over the whole tree. Enabled state is checked on every view and alpha only on
     * ImageViews, with zero tolerance, so alpha must match exactly.
     */
    private static void assertTree(View view, boolean enabled, float alpha) {
        assertEquals(enabled, view.isEnabled());
        if (view instanceof ImageView) {
            assertEquals(alpha, view.getAlpha(), 0f);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertTree(((ViewGroup) view).getChildAt(i), enabled, alpha);
            }
        }
    }

    @Test
    public void rateAndShareSendIntents() {
        MainActivity activity = launch();
        // Rate opens the store page directly with ACTION_VIEW. Share wraps an ACTION_SEND
        // plain-text intent in a chooser, so the inner intent is read from EXTRA_INTENT.
        activity.findViewById(R.id.rl_rate).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_URL + app.getPackageName(), rate.getDataString());

        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE_URL + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void uninstallRemovesAdminAndOpensSystemUninstall() {
        MainActivity activity = launch();
        // Making the admin active first lets the test see that confirming uninstall removes it
        // before the system uninstall screen starts.
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);

        activity.findViewById(R.id.rl_uninstall).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog ask = ShadowDialog.getLatestDialog();
        // A non-VIP user gets a plain confirmation with no typed word. Its OK button removes the
        // admin, starts the delete intent and closes the dialog, and exactly one dialog was shown.
        assertNull(ask.findViewById(R.id.edt_uninstall));
        ask.findViewById(R.id.btn_uninstall_ok).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertDeleteStarted();
        assertFalse(ask.isShowing());

        // A VIP user must type the word exactly before OK works.
        Premiumer.setOwnedForTest(true);
        launch().findViewById(R.id.rl_uninstall).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        EditText word = (EditText) confirm.findViewById(R.id.edt_uninstall);
        View ok = confirm.findViewById(R.id.btn_uninstall_ok);
        // With the field empty, OK starts out disabled.
        assertFalse(ok.isEnabled());
        // Each wrong value is set right after the correct one, so the loop shows OK turning off
        // again. A different case, a trailing space and an empty field each disable it.
        for (String wrong : new String[] {"Touch", "touch ", ""}) {
            word.setText("touch");
            assertTrue(ok.isEnabled());
            word.setText(wrong);
            assertFalse("'" + wrong + "'", ok.isEnabled());
        }
        word.setText("touch");
        ok.performClick();
        assertDeleteStarted();
    }

    /**
     * ACTION_DELETE with a package: URI naming this app is how the system uninstall screen is
     * requested.
     */
    private void assertDeleteStarted() {
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
    }

    @Test
    public void autostartTipsOnXiaomiUntilDismissedForGood() {
        // Reporting Xiaomi as the manufacturer and installing a security center package with a
        // launcher activity gives the main screen a vendor screen to open. restore resets the
        // manufacturer afterwards.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        String vendor = "com.miui.securitycenter";
        PackageInfo info = new PackageInfo();
        info.packageName = vendor;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(vendor, vendor + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        // On the first launch the activity opens the vendor app and shows the tips dialog without
        // any click.
        launch();
        assertEquals(vendor, nextStarted().getComponent().getPackageName());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        int[] tipIds = {R.id.auto_tip_1, R.id.auto_tip_2, R.id.auto_tip_3};
        int[] texts = {R.string.str_tip_autostart_1_xiaomi, R.string.str_tip_autostart_2_xiaomi,
                R.string.str_tip_autostart_3_xiaomi};
        for (int i = 0; i < 3; i++) {
            String shown = ((TextView) tips.findViewById(tipIds[i])).getText().toString();
            // Each tip must equal its HTML string rendered to text. Checking that no "<" remains
            // shows the markup was parsed rather than shown raw.
            assertEquals(Html.fromHtml(app.getString(texts[i]), Html.FROM_HTML_MODE_LEGACY).toString(), shown);
            assertFalse(shown, shown.contains("<"));
        }
        CheckBox box = (CheckBox) tips.findViewById(R.id.dont_show_again);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Ticking dont_show_again and then pressing btn_know closes the dialog and stores the
        // choice for later launches.
        box.setChecked(true);
        tips.findViewById(R.id.btn_know).performClick();
        assertFalse(tips.isShowing());

        // On the relaunch the latest dialog is still the old tips dialog and no vendor screen
        // starts, so the choice held.
        MainActivity again = launch();
        assertSame(tips, ShadowDialog.getLatestDialog());
        assertNull(nextStarted());

        // The initial setup row still opens the tips on request. It shows a new dialog with the
        // dont-show-again box gone and opens the vendor app again.
        again.findViewById(R.id.rl_initial_setup).performClick();
        Dialog fromRow = ShadowDialog.getLatestDialog();
        assertTrue(fromRow != tips && fromRow.isShowing());
        assertEquals(View.GONE, fromRow.findViewById(R.id.dont_show_again).getVisibility());
        assertEquals(vendor, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void backShowsRateDialogWhoseRateOpensStoreAndCloses() {
        // Back does not finish at once. It shows the rate dialog, and that dialog's rate button
        // opens the store page, records the rating and then finishes the activity.
        MainActivity activity = launch();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_URL + app.getPackageName(), rate.getDataString());
        assertTrue(settings().isRate());
        assertTrue(activity.isFinishing());
    }
}
