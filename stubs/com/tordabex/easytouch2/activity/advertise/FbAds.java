/*
 * Stand-in for the Facebook Audience Network ads: the ad network is not rebuilt here, so it
 * shows no ad. Every method does nothing.
 */
package com.tordabex.easytouch2.activity.advertise;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Interstitial and native ads for one screen. Shows nothing.
 */
public class FbAds {

    public FbAds(Activity activity) {
    }

    public void showInterstitialAd() {
    }

    public void showNativeAd(LinearLayout container) {
    }

    public void destroy() {
    }
}
