/*
 * Hosts the floating-menu settings as a two-page ViewPager, with FloatMenuMainFragment on page 0
 * and FloatMenuSettingFragment on page 1. Page callbacks and the arrow clicks keep the indicator
 * dots (showDot) and the single visible arrow (showNextImage) in step with the current page. The
 * reset menu item forwards to the reset() of whichever fragment is showing. A banner is shown
 * through the inherited mAdmob and follows the activity's resume, pause and destroy; an
 * interstitial comes from FbAds, and the billing and ad callbacks are empty.
 */
package com.tordabex.easytouch2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.advertise.FbAds;
import com.tordabex.easytouch2.activity.fragment.FloatMenuMainFragment;
import com.tordabex.easytouch2.activity.fragment.FloatMenuSettingFragment;
import com.dev.flashnotification.purchase.Purchase;
import com.dev.flashnotification.purchase.SkuDetails;

public class FloatMenuSettingActivity extends ActivityBase implements View.OnClickListener {

    private ImageView mImageViewSelect;
    private ImageView mImageViewUnselect;
    private ImageView mImgNext;
    private ImageView mImgPre;
    private ViewPager mViewPager;
    private Toolbar mToolbar;
    private FbAds mFbAds;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_menu_setting);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFbAds = new FbAds(this);
        mFbAds.showInterstitialAd();

        LinearLayout layoutBanner = (LinearLayout) findViewById(R.id.linear_ad_view_fragment_setting);
        // mAdmob is not declared in this class but inherited; the lifecycle methods below resume,
        // pause and destroy this banner.
        mAdmob.adBanner(layoutBanner);

        mImageViewSelect = (ImageView) findViewById(R.id.img_dot_select);
        mImageViewUnselect = (ImageView) findViewById(R.id.img_dot_unselect);
        mImgNext = (ImageView) findViewById(R.id.img_next_fragment);
        mImgPre = (ImageView) findViewById(R.id.img_pre_fragment);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, ViewPager reports the left-hand page, so position stays 0 until
                // page 1 is fully in view; the dot and arrow flip only then.
                showDot(position);
                if (position == 0) {
                    showNextImage(true);
                }else {
                    showNextImage(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showDot(position);
                if (position == 0) {
                    showNextImage(true);
                }else {
                    showNextImage(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mImgPre.setOnClickListener(this);
        mImgNext.setOnClickListener(this);

        // Sets the initial state for page 0 directly, since ViewPager does not report the first
        // page through onPageSelected.
        showNextImage(true);
        showDot(0);
    }

    /**
     * Shows exactly one arrow: the next arrow on page 0, the previous arrow on page 1. The hidden
     * arrow's animation is cleared, and the shown arrow restarts translate_right, which is loaded
     * again on every call.
     */
    private void showNextImage(boolean showNextImg) {
        Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.translate_right);
        if (showNextImg) {
            mImgPre.setVisibility(View.GONE);
            mImgPre.clearAnimation();
            mImgNext.setVisibility(View.VISIBLE);
            mImgNext.startAnimation(mAnim);
        }else {
            mImgNext.setVisibility(View.GONE);
            mImgNext.clearAnimation();
            mImgPre.setVisibility(View.VISIBLE);
            mImgPre.startAnimation(mAnim);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean consumed = true;
        // On a FragmentPagerAdapter, instantiateItem returns the fragment already attached at that
        // position, so reset() acts on the visible page. The casts rely on getItem placing the
        // main fragment at 0 and the setting fragment at 1.
        if (item.getItemId() == R.id.action_reset) {
            // reset current fragment
            if (mViewPager.getCurrentItem() == 0) {
                FloatMenuMainFragment frag = (FloatMenuMainFragment) mViewPager
                        .getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
                frag.reset();
            } else if (mViewPager.getCurrentItem() == 1) {

                FloatMenuSettingFragment frag = (FloatMenuSettingFragment) mViewPager
                        .getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
                frag.reset();
            }
        } else {
            // Any item other than reset goes to the base handling, and its result is returned as
            // the consumed flag.
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_next_fragment:
                // Flips the arrow at once rather than waiting for the page callbacks during the
                // smooth scroll.
                mViewPager.setCurrentItem(1, true);
                showNextImage(false);
                break;
            case R.id.img_pre_fragment:
                mViewPager.setCurrentItem(0, true);
                showNextImage(true);
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        if (mAdmob != null) {
            mAdmob.resume();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause(), mirroring the resume that comes after
        // super.onResume().
        if (mAdmob != null) {
            mAdmob.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdmob != null) {
            mAdmob.destroy();
        }
        // FbAds is released after the banner and before super.onDestroy().
        mFbAds.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The two dot views never move; they swap drawables instead. On page 0 img_dot_select shows
     * img_point, on page 1 it shows img_point2, and any other position changes nothing.
     */
    private void showDot(int pos) {
        if (pos == 0) {
            mImageViewSelect.setImageResource(R.drawable.img_point);
            mImageViewUnselect.setImageResource(R.drawable.img_point2);
        }else if (pos == 1){
            mImageViewSelect.setImageResource(R.drawable.img_point2);
            mImageViewUnselect.setImageResource(R.drawable.img_point);
        }
    }

    /**
     * Builds each page fragment on demand. getItem yields null for any position other than 0 or 1,
     * and the count of 2 keeps such positions from being requested; titles are indexed by the same
     * position.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        private String titles[] = new String[]{"<1/2 Main>", "<2/2 Setting>"};


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new FloatMenuMainFragment();
                    break;
                case 1:
                    f = new FloatMenuSettingFragment();
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /*
    * Event IAB
    * */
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
