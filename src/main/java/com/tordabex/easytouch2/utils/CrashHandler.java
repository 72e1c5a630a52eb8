package com.tordabex.easytouch2.utils;

import android.content.Context;
import android.util.Log;

/**
 * Default uncaught-exception handler: it logs the crash and then hands it on to the handler that
 * was installed before it, so the usual crash behaviour still follows.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private final Thread.UncaughtExceptionHandler mPrevious;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    /**
     * Installs the handler for every thread. A second call keeps the one already installed.
     */
    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), ex);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
