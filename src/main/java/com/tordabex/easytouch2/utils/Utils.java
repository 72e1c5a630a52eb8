package com.tordabex.easytouch2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small static helpers: strings, sizes, installed apps, device state, memory and the recent-apps
 * key.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * True for null or an empty string.
     */
    public static boolean isStringNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Converts dp to whole pixels with the screen density of the context.
     */
    public static int convertDpToPixel(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Time stamp for screenshot file names, e.g. "20240131-235959-123". The milliseconds keep two
     * shots in the same second apart.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
    }

    /**
     * Activities that show in the launcher (ACTION_MAIN with CATEGORY_LAUNCHER).
     */
    public static List<ResolveInfo> getAllApps(PackageManager pm) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(mainIntent, 0);
    }

    /**
     * The launchable activity whose class name equals activityName, or null if none.
     */
    public static ResolveInfo getResolveInfoFromActivityName(PackageManager pm, String activityName) {
        for (ResolveInfo info : getAllApps(pm)) {
            if (info.activityInfo != null && info.activityInfo.name.equals(activityName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * True when location is switched on (any mode but off).
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isLocationEnabled();
        }
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * True when the active network is a connected mobile network.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }

    /**
     * Memory the system reports as available, in bytes.
     */
    public static long calculateAvailableRAM(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Total memory from the MemTotal line of /proc/meminfo, in bytes; 0 if it cannot be read.
     */
    public static long calculateTotalRAM() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // e.g. "MemTotal:        3809036 kB"
                    String[] parts = line.trim().split("\\s+");
                    return Long.parseLong(parts[1]) * 1024L;
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot read total RAM", e);
        }
        return 0;
    }

    /**
     * Toggles the recent-apps screen through the status bar service (needs STATUS_BAR). Where the
     * platform lacks the call, the failure is logged and nothing happens.
     */
    public static void doRecentAction() {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class)
                    .invoke(null, "statusbar");
            Class<?> stub = Class.forName("com.android.internal.statusbar.IStatusBarService$Stub");
            Object statusBarService = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            statusBarService.getClass().getMethod("toggleRecentApps").invoke(statusBarService);
        } catch (Exception e) {
            Log.e(TAG, "Cannot open recent apps", e);
        }
    }
}
