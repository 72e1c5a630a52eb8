/*
 * Stand-in for the StartApp ad SDK: the ad network is not rebuilt here, so it shows no ad.
 * init does nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
