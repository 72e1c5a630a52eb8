/*
 * Checks the icon size and transparency screen end to end. The icon is started first, and then the
 * screen is opened. Each seek bar move must store its value with the bar's offset added and queue
 * an ACTION_REFRESH_ICON start of the main service. Running those queued starts must resize and
 * refade the icon window that is already shown.
 */
package com.tordabex.easytouch2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The icon size and transparency screen. */
public class FloatIconSettingActivityTest extends AppTestBase {

    @Test
    public void barsStoreSizeAndTransparencyAndRefreshTheIcon() {
        // The icon has to be on screen already, because a refresh only changes a shown icon.
        startMainService(MainAppService.ACTION_START);
        FloatIconSettingActivity activity = Robolectric.buildActivity(FloatIconSettingActivity.class).setup().get();
        SeekBar size = (SeekBar) activity.findViewById(R.id.seekbar_size);
        SeekBar alpha = (SeekBar) activity.findViewById(R.id.seekbar_alpha);
        // The bars open at the stored values less their offsets (50 - 35, 220 - 25).
        assertEquals(15, size.getProgress());
        assertEquals(195, alpha.getProgress());

        // Progress 10 plus the size offset of 35 stores 45 dp.
        size.setProgress(10);
        // getNextStartedService takes this start off the queue. The peek further down leaves the
        // alpha bar's start queued, so runStartedServices still replays it.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(MainAppService.ACTION_REFRESH_ICON, refresh.getAction());
        assertEquals(MainAppService.class.getName(), refresh.getComponent().getClassName());
        // Progress 100 plus the transparency offset of 25 stores 125.
        alpha.setProgress(100);
        assertEquals(MainAppService.ACTION_REFRESH_ICON, shadowOf(app).peekNextStartedService().getAction());

        MainSettings settings = MainSettings.getInstance(app);
        assertEquals(45, settings.getTouchDotSize());
        assertEquals(125, settings.getTouchDotTransparency());

        runStartedServices();
        // The window width is in pixels, so the expected value goes through the same dp conversion
        // MainView uses.
        assertEquals(Utils.convertDpToPixel(45, app), icon().getLayoutParams().width);
        // MainView scales the stored 0 to 255 value to a view alpha, so 125 becomes about 0.49.
        assertEquals(125 / 255f, icon().getAlpha(), 0.001f);
    }
}
