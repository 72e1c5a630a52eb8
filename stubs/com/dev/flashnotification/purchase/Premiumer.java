/*
 * Stand-in for the billing library: no store here; it answers unpaid.
 * It takes no payment and talks to no service. Only a test may make it answer owned, through
 * setOwnedForTest.
 */
package com.dev.flashnotification.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers the ownership question for one screen. The answer is posted on the main looper, so
 * it reaches the listener after the screen's onCreate has set its layout.
 */
public class Premiumer {
    private static volatile boolean sOwnedForTest;

    private final PremiumerListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Premiumer(PremiumerListener listener) {
        mListener = listener;
    }

    /**
     * For tests only: makes later ownership reports answer owned (true) or unpaid (false, the
     * default). Nothing in the app calls it.
     */
    public static void setOwnedForTest(boolean owned) {
        sOwnedForTest = owned;
    }

    /**
     * Posts the ownership report: onShowAds when unpaid, onHideAds when owned.
     */
    public void queryOwnership() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sOwnedForTest) {
                    mListener.onHideAds();
                } else {
                    mListener.onShowAds();
                }
            }
        });
    }

    /**
     * Takes no payment: with no store to reach it reports onBillingUnavailable and returns false,
     * meaning the request was not queued.
     */
    public boolean purchase(Activity activity) {
        mListener.onBillingUnavailable();
        return false;
    }

    /** Drops a report not yet delivered, so none reaches a destroyed screen. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
