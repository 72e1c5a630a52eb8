package com.tordabex.easytouch2;

/**
 * Permission constants used by the app.
 */
public final class Manifest {

    /**
     * This mirrors the nesting of android.Manifest.permission, so callers write
     * Manifest.permission.STATUS_BAR.
     */
    public static final class permission {
        public static final String STATUS_BAR = "android.permission.STATUS_BAR";
    }
}
