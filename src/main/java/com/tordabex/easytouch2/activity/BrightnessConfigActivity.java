package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * A screen with no content of its own. ItemInfo starts it after writing a new brightness level;
 * it applies that level to its own window so the change shows at once, then closes.
 */
public class BrightnessConfigActivity extends Activity {

    /**
     * Used when SCREEN_BRIGHTNESS is missing. 120 is the middle step of ItemInfo's cycle: the icon
     * shows medium, and the next press in manual mode moves on to 255.
     */
    private static final int DEFAULT_BRIGHTNESS = 120;

    /**
     * @return the current screen brightness, 0 to 255
     */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHTNESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The level arrives under the same key, space included, that ItemInfo writes.
        final int brightness = getIntent().getIntExtra("brightness value", 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness / 255f;
        getWindow().setAttributes(params);
        finish();
    }
}
