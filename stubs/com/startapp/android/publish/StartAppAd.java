/*
 * Stand-in for the StartApp ad SDK: the ad network is not rebuilt here, so it shows no ad.
 * showSplash does nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

    private StartAppAd() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
