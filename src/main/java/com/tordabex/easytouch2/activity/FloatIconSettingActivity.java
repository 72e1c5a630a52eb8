/*
 * Lets the user tune the touch dot's size and transparency with two seek bars. init() reads both
 * values from MainSettings, and the bars show them shifted by fixed offsets. Each bar change
 * rebuilds the value, writes it through savePref() and asks MainAppService to refresh the icon; if
 * assistive touch is off, the service is started first. An interstitial and a native ad are shown
 * when the screen opens, and the billing and ad callbacks do nothing.
 */
package com.tordabex.easytouch2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.advertise.FbAds;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.dev.flashnotification.purchase.Purchase;
import com.dev.flashnotification.purchase.SkuDetails;

public class FloatIconSettingActivity extends ActivityBase {
    private MainSettings mSetting;
    private FbAds mFbAds;

    /**
     * Working copies of the dot size and transparency; savePref() compares them with the stored
     * values.
     */
    private int mTouchDotSize;
    private int mTouchDotTrans;

    private SeekBar mSbAlpha;
    private SeekBar mSbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() must run before initView() because the seek bars are positioned from the values
        // it loads.
        init();
        setContentView(R.layout.activity_float_icon_setting);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFbAds = new FbAds(this);
        mFbAds.showInterstitialAd();

        initView();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // FbAds is created in onCreate, so it is released here before the activity goes away.
        mFbAds.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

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

    /**
     * Writes only the values that differ from MainSettings. It sends the refresh action only when
     * at least one value was written, so an unchanged value causes no service call.
     */
    private void savePref() {
        boolean isChange = false;
        if (mTouchDotSize != mSetting.getTouchDotSize()) {
            mSetting.setTouchDotSize(mTouchDotSize);
            isChange = true;
        }

        if (mTouchDotTrans != mSetting.getTouchDotTransparency()) {
            mSetting.setTouchDotTransparency(mTouchDotTrans);
            isChange = true;
        }

        if (isChange) {
            // refresh assist touch
            startService(new Intent(this, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_refreshicon_action"));
        }
    }

    private void init() {
        mSetting = MainSettings.getInstance(this);
        mTouchDotSize = mSetting.getTouchDotSize();
        mTouchDotTrans = mSetting.getTouchDotTransparency();
    }

    private void initView() {
        LinearLayout layoutBanner = (LinearLayout) findViewById(R.id.linear_ad_view_fragment_setting);
        mFbAds.showNativeAd(layoutBanner);

        mSbSize = (SeekBar) findViewById(R.id.seekbar_size);
        mSbAlpha = (SeekBar) findViewById(R.id.seekbar_alpha);

        // Seek bars start at 0, so stored values are shifted down: a size of 60 shows as progress
        // 25, and a transparency of 50 shows as progress 25.
        mSbSize.setProgress(mTouchDotSize - 35);
        mSbAlpha.setProgress(mTouchDotTrans - 25);

        mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // While assistive touch is disabled, the start action is sent on every progress
                // change, before the new value is saved.
                if(!mSetting.isEnableAssistiveTouch()){
                    startService(new Intent(FloatIconSettingActivity.this, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
                }

                // Reverses the offset: progress 25 becomes size 60.
                mTouchDotSize = i + 35;
                savePref();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(!mSetting.isEnableAssistiveTouch()){
                    startService(new Intent(FloatIconSettingActivity.this, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
                }
                // Uses the same scheme with an offset of 25: progress 0 maps to transparency 25.
                mTouchDotTrans = i + 25;
                savePref();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
