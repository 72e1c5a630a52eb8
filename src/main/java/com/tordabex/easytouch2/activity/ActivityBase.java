package com.tordabex.easytouch2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tordabex.easytouch2.activity.advertise.AdmobAds;
import com.dev.flashnotification.purchase.Premiumer;
import com.dev.flashnotification.purchase.PremiumerListener;

/**
 * Base of the settings screens. onCreate creates the billing helper and the banner ad before the
 * subclass sets its layout, then asks for ownership. The answer (onShowAds or onHideAds) is
 * posted, so it arrives after the subclass's onCreate has set its views. The billing callbacks
 * are left to each subclass.
 */
public abstract class ActivityBase extends AppCompatActivity implements PremiumerListener {
    protected Premiumer mPremiumer;
    protected AdmobAds mAdmob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdmob = new AdmobAds(this);
        mPremiumer = new Premiumer(this);
        mPremiumer.queryOwnership();
    }

    @Override
    protected void onDestroy() {
        // Drops an ownership report not yet delivered, so it never reaches a destroyed screen.
        mPremiumer.release();
        super.onDestroy();
    }
}
