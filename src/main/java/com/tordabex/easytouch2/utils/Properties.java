/*
 * Collects the shared preference keys, default sizes and a debug flag as constants in one
 * interface, so other classes can reference or implement it and use the same values. Every field
 * declared in an interface is implicitly public, static and final, so each value here is fixed at
 * compile time, and there is no state and no call order to respect. The keys fall into three
 * groups: toggles and sizes for the touch dot and panels, type and data pairs for the one touch,
 * long press and double touch gestures, and type and data pairs for the main, setting and favor
 * items.
 */
package com.tordabex.easytouch2.utils;

public interface Properties {

    String PREF_MAIN = "assistive_touch_pref";
    /**
     * 1048576 is 1024 × 1024, and it is declared long so that multiplying it by an int count is
     * done in 64-bit arithmetic instead of overflowing int.
     */
    long RATIO_1MB = 1048576;

    /**
     * A lookup matches a key's string literal, not the constant's name, so a constant can be
     * renamed safely, but editing a literal would miss any value already saved under the old text.
     */
    String ENABLE_CLICK_EVENT_KEY = "enable_click_event";
    String ENABLE_LONG_PRESS_KEY = "enable_long_press";
    String ENABLE_DOUBLE_TAP_KEY = "enable_double_tap";
    String ENABLE_ASSISTIVE_KEY = "enable_assisitive";
    String ENABLE_BOOT_START_KEY = "enable_boot_start";
    String TOUCH_DOT_TRANSPARENCY_KEY = "touch_dot_transparency";
    String TOUCH_DOT_VIEW_POS_X_KEY = "touch_dot_pos_x";
    String TOUCH_DOT_VIEW_POS_Y_KEY = "touch_dot_pos_y";
    String TOUCH_DOT_SIZE_KEY = "touch_dot_size";
    String ENABLE_ITEM_TEXT_KEY = "enable_item_text";
    String ENABLE_VIBRATOR_KEY = "enable_virbator";
    String TOUCH_PANEL_COLOR = "touch_panel_color";
    String ENABLE_ROOT = "enable_root";
    String MAIN_PANEL_ITEM_SIZE = "panel_item_size";
    String SETTING_PANEL_ITEM_SIZE = "setting_item_size";

    /**
     * Each gesture has two keys that share a prefix, one ending in _type and one in _data, so the
     * two entries of one gesture can be matched by name.
     */
    String ONE_TOUCH_TYPE = "one_touch_type";
    String ONE_TOUCH_DATA = "one_touch_data";
    String LONG_PRESS_TYPE = "long_press_type";
    String LONG_PRESS_DATA = "long_press_data";
    String DOUBLE_TOUCH_TYPE = "double_touch_type";
    String DOUBLE_TOUCH_DATA = "double_touch_data";

    String FIRST_LAUNCH_APP = "first_launch_app";
    String COUNT_OPEN_APP = "count_open_app";
    String RATE = "rate";
    String PREMIUM_VALUE = "premium_value";
    String DONT_SHOW_AGAIN = "dont_show_again";

    String KEY_CHECK_UNINSTALL = "touch";

    /**
     * The unsuffixed keys and the keys with suffixes 1 to 9 give ten type and data pairs for each
     * of the main, setting and favor groups, and they differ only in the trailing digit, as in
     * "main_item_type" and "main_item_type3".
     */
    String TOUCH_MAIN_ITEM_TYPE = "main_item_type";
    String TOUCH_MAIN_ITEM_DATA = "main_item_data";
    String TOUCH_SETTING_ITEM_TYPE = "setting_item_type";
    String TOUCH_SETTING_ITEM_DATA = "setting_item_data";
    String TOUCH_FAVOR_ITEM_TYPE = "favor_item_type";
    String TOUCH_FAVOR_ITEM_DATA = "favor_item_data";

    String TOUCH_MAIN_ITEM_TYPE_1 = "main_item_type1";
    String TOUCH_MAIN_ITEM_DATA_1 = "main_item_data1";
    String TOUCH_SETTING_ITEM_TYPE_1 = "setting_item_type1";
    String TOUCH_SETTING_ITEM_DATA_1 = "setting_item_data1";
    String TOUCH_FAVOR_ITEM_TYPE_1 = "favor_item_type1";
    String TOUCH_FAVOR_ITEM_DATA_1 = "favor_item_data1";

    String TOUCH_MAIN_ITEM_TYPE_2 = "main_item_type2";
    String TOUCH_MAIN_ITEM_DATA_2 = "main_item_data2";
    String TOUCH_SETTING_ITEM_TYPE_2 = "setting_item_type2";
    String TOUCH_SETTING_ITEM_DATA_2 = "setting_item_data2";
    String TOUCH_FAVOR_ITEM_TYPE_2 = "favor_item_type2";
    String TOUCH_FAVOR_ITEM_DATA_2 = "favor_item_data2";

    String TOUCH_MAIN_ITEM_TYPE_3 = "main_item_type3";
    String TOUCH_MAIN_ITEM_DATA_3 = "main_item_data3";
    String TOUCH_SETTING_ITEM_TYPE_3 = "setting_item_type3";
    String TOUCH_SETTING_ITEM_DATA_3 = "setting_item_data3";
    String TOUCH_FAVOR_ITEM_TYPE_3 = "favor_item_type3";
    String TOUCH_FAVOR_ITEM_DATA_3 = "favor_item_data3";

    String TOUCH_MAIN_ITEM_TYPE_4 = "main_item_type4";
    String TOUCH_MAIN_ITEM_DATA_4 = "main_item_data4";
    String TOUCH_SETTING_ITEM_TYPE_4 = "setting_item_type4";
    String TOUCH_SETTING_ITEM_DATA_4 = "setting_item_data4";
    String TOUCH_FAVOR_ITEM_TYPE_4 = "favor_item_type4";
    String TOUCH_FAVOR_ITEM_DATA_4 = "favor_item_data4";

    String TOUCH_MAIN_ITEM_TYPE_5 = "main_item_type5";
    String TOUCH_MAIN_ITEM_DATA_5 = "main_item_data5";
    String TOUCH_SETTING_ITEM_TYPE_5 = "setting_item_type5";
    String TOUCH_SETTING_ITEM_DATA_5 = "setting_item_data5";
    String TOUCH_FAVOR_ITEM_TYPE_5 = "favor_item_type5";
    String TOUCH_FAVOR_ITEM_DATA_5 = "favor_item_data5";

    String TOUCH_MAIN_ITEM_TYPE_6 = "main_item_type6";
    String TOUCH_MAIN_ITEM_DATA_6 = "main_item_data6";
    String TOUCH_SETTING_ITEM_TYPE_6 = "setting_item_type6";
    String TOUCH_SETTING_ITEM_DATA_6 = "setting_item_data6";
    String TOUCH_FAVOR_ITEM_TYPE_6 = "favor_item_type6";
    String TOUCH_FAVOR_ITEM_DATA_6 = "favor_item_data6";

    String TOUCH_MAIN_ITEM_TYPE_7 = "main_item_type7";
    String TOUCH_MAIN_ITEM_DATA_7 = "main_item_data7";
    String TOUCH_SETTING_ITEM_TYPE_7 = "setting_item_type7";
    String TOUCH_SETTING_ITEM_DATA_7 = "setting_item_data7";
    String TOUCH_FAVOR_ITEM_TYPE_7 = "favor_item_type7";
    String TOUCH_FAVOR_ITEM_DATA_7 = "favor_item_data7";

    String TOUCH_MAIN_ITEM_TYPE_8 = "main_item_type8";
    String TOUCH_MAIN_ITEM_DATA_8 = "main_item_data8";
    String TOUCH_SETTING_ITEM_TYPE_8 = "setting_item_type8";
    String TOUCH_SETTING_ITEM_DATA_8 = "setting_item_data8";
    String TOUCH_FAVOR_ITEM_TYPE_8 = "favor_item_type8";
    String TOUCH_FAVOR_ITEM_DATA_8 = "favor_item_data8";

    String TOUCH_MAIN_ITEM_TYPE_9 = "main_item_type9";
    String TOUCH_MAIN_ITEM_DATA_9 = "main_item_data9";
    String TOUCH_SETTING_ITEM_TYPE_9 = "setting_item_type9";
    String TOUCH_SETTING_ITEM_DATA_9 = "setting_item_data9";
    String TOUCH_FAVOR_ITEM_TYPE_9 = "favor_item_type9";
    String TOUCH_FAVOR_ITEM_DATA_9 = "favor_item_data9";
    String TOUCH_DOT_ICON_SELECTED = "touch_dot_icon_selected";

    /**
     * These are compile-time constants, so classes that use them get the value inlined and must be
     * recompiled to see a change.
     */
    int DEFAULT_TOUCH_DOT_SIZE = 50;
    int DEFAULT_TOUCH_PANEL_ITEM_SIZE = 6;
    /**
     * The compiler folds 3 * 3 to the constant 9 at compile time.
     */
    int DEFAULT_PANEL_GRID_VIEW_ITEM_SIZE = 3 * 3;
    int NOTIFICATION_SCREENSHOT = 1;

    /**
     * This is a compile-time constant boolean, so the compiler can drop code it guards when it is
     * false, and classes that read it must be recompiled after it changes.
     */
    boolean isDebug = true;
}
