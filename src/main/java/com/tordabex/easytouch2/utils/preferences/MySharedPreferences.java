package com.tordabex.easytouch2.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.easytouch2.utils.Properties;

/**
 * Process-wide store over the app's one SharedPreferences file (Properties.PREF_MAIN, private).
 * Writes are applied at once, so a later read in this process sees them.
 */
public class MySharedPreferences {
    private static MySharedPreferences sInstance = null;

    private final SharedPreferences mPref;

    private MySharedPreferences(Context appContext) {
        mPref = appContext.getSharedPreferences(Properties.PREF_MAIN, Context.MODE_PRIVATE);
    }

    /**
     * Returns the singleton, built on the application context.
     */
    public static synchronized MySharedPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MySharedPreferences(context.getApplicationContext());
        }
        return sInstance;
    }

    public int getInt(String key, int defaultValue) {
        return mPref.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }
}
