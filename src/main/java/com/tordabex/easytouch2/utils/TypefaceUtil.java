package com.tordabex.easytouch2.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Swaps one of Typeface's default families for a font from the app's assets, so views that use
 * that family draw with the app's font.
 */
public class TypefaceUtil {
    private static final String TAG = TypefaceUtil.class.getSimpleName();

    /**
     * Replaces the Typeface static field named defaultFontNameToOverride (SERIF, MONOSPACE or
     * SANS_SERIF) with the font at customFontFileNameInAssets. A failure is logged and leaves the
     * field as it was.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e(TAG, "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride, e);
        }
    }
}
