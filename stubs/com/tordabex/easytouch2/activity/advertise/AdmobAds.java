/*
 * Stand-in for the AdMob banner: the ad network is not rebuilt here, so it shows no ad. Every
 * method does nothing.
 */
package com.tordabex.easytouch2.activity.advertise;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Banner ad for one screen. Shows nothing.
 */
public class AdmobAds {

    public AdmobAds(Activity activity) {
    }

    public void adBanner(LinearLayout container) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
