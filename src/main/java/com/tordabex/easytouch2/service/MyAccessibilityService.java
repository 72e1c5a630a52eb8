/*
 * Turns start intents carrying one of four action strings into system global actions: back, power
 * dialog, notification shade and quick settings. Callers send an intent with one of these actions
 * set. onStartCommand matches it, checks the platform version that action requires, and then
 * either performs the action or shows a toast. The lifecycle and event callbacks add nothing
 * beyond the framework defaults.
 */
package com.tordabex.easytouch2.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

public class MyAccessibilityService extends AccessibilityService {
    public static final String ACTION_BACK = "com.tordabex.easytouch2_ACTION_BACK";
    public static final String ACTION_NOTIFICATION = "com.tordabex.easytouch2_ACTION_NOTIFICATION";
    public static final String ACTION_POWER = "com.tordabex.easytouch2_ACTION_POWER";
    public static final String ACTION_QUICK_SETTING = "com.tordabex.easytouch2_ACTION_QUICK_SETTING";
    public static final String TAG = MyAccessibilityService.class.getSimpleName();

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    public void onInterrupt() {
    }

    protected void onServiceConnected() {
    }

    /**
     * Null intents, which a sticky service can receive when the system restarts it, and intents
     * without an action go to the superclass, so the equality checks below never see null.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.getAction().equals(ACTION_BACK)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(this, "Just support android 4.1 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        }
        // The power dialog needs API 21, while back, notifications and quick settings need API 16;
        // on older devices only a toast appears.
        if (intent.getAction().equals(ACTION_POWER)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(this, "Just support android 5.0 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            }
        }
        if (intent.getAction().equals(ACTION_NOTIFICATION)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(this, "Just support android 4.1 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            }
        }
        if (intent.getAction().equals(ACTION_QUICK_SETTING)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(this, "Just support android 4.1 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
            }
        }
        // Unrecognised actions also end here, keeping the service sticky so the system recreates
        // it after killing it.
        return START_STICKY;
    }
}
