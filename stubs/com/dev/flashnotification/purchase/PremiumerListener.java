/*
 * Stand-in for the billing library's callback interface: no store here.
 */
package com.dev.flashnotification.purchase;

import android.content.Intent;

/**
 * The callbacks the settings screens implement. The stand-in Premiumer only ever calls
 * onShowAds, onHideAds and onBillingUnavailable.
 */
public interface PremiumerListener {

    /** The app is not owned: ads and the upgrade offer are shown. */
    void onShowAds();

    /** The app is owned: ads and the upgrade offer are hidden. */
    void onHideAds();

    /** No store could be reached. */
    void onBillingUnavailable();

    void onSkuDetails(SkuDetails skuDetails);

    void onSkuConsumed();

    void onFailedToConsumeSku();

    void onPurchaseSuccessful(Purchase purchase);

    void onPurchaseBadResult(int purchaseResponse, Intent data);

    void onPurchaseBadResponse(Intent data);

    void onPurchaseInvalidPayload(Purchase purchase, String payloadSent, String payloadReceived);
}
