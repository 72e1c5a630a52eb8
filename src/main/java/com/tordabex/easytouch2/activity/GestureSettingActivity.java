/*
 * Lets the user assign an action to each of three gestures: single click, double click and long
 * press. Each row shows the title of the action stored in MainSettings, and tapping it opens
 * PickUpGestureActivity with the gesture constant as the request code. The returned type and key
 * are turned into an ItemInfo only to get a display title, then stored with the matching
 * setDefault method. Ads are shown through FbAds, and the billing and ad callbacks are empty.
 */
package com.tordabex.easytouch2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.advertise.FbAds;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.MainSettings;
import com.dev.flashnotification.purchase.Purchase;
import com.dev.flashnotification.purchase.SkuDetails;

public class GestureSettingActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Request codes for PickUpGestureActivity; onActivityResult uses them to tell which gesture a
     * returned choice belongs to.
     */
    public static final int ONE_CLICK = 1;
    public static final int DOUBLE_CLICK = 2;
    public static final int LONG_PRESS = 3;

    private RelativeLayout rlOneClick;
    private RelativeLayout rlDoubleClick;
    private RelativeLayout rlLongPress;
    private TextView oneContent;
    private TextView doubleContent;
    private TextView longContent;
    private Toolbar mToolbar;

    private MainSettings mainSettings;
    private Context mContext;
    private FbAds mFbAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        mContext = this;
        mainSettings = MainSettings.getInstance(mContext.getApplicationContext());
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFbAds = new FbAds(this);
        mFbAds.showInterstitialAd();
        initUI();
    }

    /**
     * Must run after setContentView, because every view here is looked up in that layout.
     */
    private void initUI() {
        LinearLayout layoutBanner = (LinearLayout) findViewById(R.id.linear_ad_view_fragment_setting);
        mFbAds.showNativeAd(layoutBanner);

        final ImageView oneClick = (ImageView) findViewById(R.id.img_one_click);
        // Each of the three gesture icons has its background drawable tinted with colorPrimary;
        // SRC_ATOP keeps the drawable's shape and replaces its colour.
        oneClick.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        final ImageView doubleClick = (ImageView) findViewById(R.id.img_double_click);
        doubleClick.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        final ImageView longClick = (ImageView) findViewById(R.id.img_long_press);
        longClick.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        rlDoubleClick = (RelativeLayout) findViewById(R.id.rl_double_click);
        rlOneClick = (RelativeLayout) findViewById(R.id.rl_one_click);
        rlLongPress = (RelativeLayout) findViewById(R.id.rl_long_press);
        oneContent = (TextView) findViewById(R.id.txt_one_click_content);
        doubleContent = (TextView) findViewById(R.id.txt_double_click_content);
        longContent = (TextView) findViewById(R.id.txt_long_press_content);

        // Each row starts with the title of the action already stored for its gesture.
        oneContent.setText(mainSettings.getOneTouchIcon().getTitle());
        doubleContent.setText(mainSettings.getDoubleTouchIcon().getTitle());
        longContent.setText(mainSettings.getLongPressIcon().getTitle());

        rlDoubleClick.setOnClickListener(this);
        rlOneClick.setOnClickListener(this);
        rlLongPress.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // All three rows open the same picker and differ only in the request code. A long press
        // also shows an interstitial right after the picker is started.
        switch (v.getId()) {
            case R.id.rl_one_click:
                intent = new Intent(mContext, PickUpGestureActivity.class);
                startActivityForResult(intent, ONE_CLICK);
                break;
            case R.id.rl_double_click:
                intent = new Intent(mContext, PickUpGestureActivity.class);
                startActivityForResult(intent, DOUBLE_CLICK);
                break;
            case R.id.rl_long_press:
                intent = new Intent(mContext, PickUpGestureActivity.class);
                startActivityForResult(intent, LONG_PRESS);
                mFbAds.showInterstitialAd();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves both the label and the stored setting unchanged.
        if (resultCode == RESULT_OK) {

            // TYPE_NONE, which is also the default when the extra is absent, means no action.
            // Any other type is resolved together with key to get the title.
            int type = data.getIntExtra("type", ItemInfo.TYPE_NONE);
            String key = data.getStringExtra("data");

            ItemInfo info;
            // Use for get content of gesture
            if (type != ItemInfo.TYPE_NONE) {
                // getKeyItemInfoForPickUp resolves the picked type and key into an item whose
                // title is displayed; the raw type and key, not the item, are what gets saved
                // below.
                info = ItemInfo.getKeyItemInfoForPickUp(mContext, type, key);
            } else {
                // For no action, a placeholder item with the "none" title is built. TYPE_NONE and
                // the key are still saved below.
                info = new ItemInfo(mContext, mContext.getString(R.string.item_none),
                        R.drawable.ic_action_new_black, ItemInfo.TYPE_NONE, null);
            }

            // The request code chooses both the label to update and the setting to write. For
            // example, a pick started from the double-click row (code 2) updates doubleContent and
            // calls setDefaultDoubleTouchIcon.
            if (requestCode == ONE_CLICK) {
                oneContent.setText(info.getTitle());
                mainSettings.setDefaultOneTouchIcon(type, key);
            } else if (requestCode == DOUBLE_CLICK) {
                doubleContent.setText(info.getTitle());
                mainSettings.setDefaultDoubleTouchIcon(type, key);
            } else if (requestCode == LONG_PRESS) {
                longContent.setText(info.getTitle());
                mainSettings.setDefaultLongPressIcon(type, key);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // FbAds is released before super.onDestroy().
        mFbAds.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The ad and billing callbacks declared by the supertype are left empty; this screen reacts to
     * none of them.
     */
    @Override
    public void onShowAds() {

    }

    @Override
    public void onHideAds() {

    }

    @Override
    public void onBillingUnavailable() {

    }

    @Override
    public void onSkuDetails(SkuDetails skuDetails) {

    }

    @Override
    public void onSkuConsumed() {

    }

    @Override
    public void onFailedToConsumeSku() {

    }

    @Override
    public void onPurchaseSuccessful(Purchase purchase) {

    }

    @Override
    public void onPurchaseBadResult(int purchaseResponse, Intent data) {

    }

    @Override
    public void onPurchaseBadResponse(Intent data) {

    }

    @Override
    public void onPurchaseInvalidPayload(Purchase purchase, String base64Signed, String base64signature) {

    }
}
