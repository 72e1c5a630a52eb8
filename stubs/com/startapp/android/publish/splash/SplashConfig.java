/*
 * Stand-in for the StartApp ad SDK's splash settings: the ad network is not rebuilt here, so no
 * splash is shown and the settings are not kept. Each setter returns this for chaining.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    public enum Orientation {
        PORTRAIT
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutResId) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
