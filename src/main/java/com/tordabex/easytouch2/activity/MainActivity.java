/*
 * Main settings screen of the floating assistant app: onCreate starts MainAppService with its
 * start action, stores the feature as enabled and then builds the UI, so the enable switch always
 * opens checked. Each settings row routes its click through one onClick switch keyed by view id,
 * which opens another activity, a dialog or a Play Store intent. The enable switch sends start or
 * stop actions to the same service and writes the new state back to MainSettings, which is the
 * store shared by the rows, the dialogs and the billing callbacks. On xiaomi and oppo devices it
 * also offers an autostart setup dialog over the vendor security app. Interstitial, banner and
 * native ads are shown at several points, and the banner's lifecycle follows the activity's.
 */
package com.tordabex.easytouch2.activity;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.advertise.FbAds;
import com.tordabex.easytouch2.activity.colorpicker.ColorPickerDialog;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.dev.flashnotification.purchase.Purchase;
import com.dev.flashnotification.purchase.SkuDetails;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

/**
 * Every row registered in initUI shares the single onClick below. mAdmob and mPremiumer are not
 * declared here; they come from ActivityBase.
 */
public class  MainActivity extends ActivityBase implements View.OnClickListener {
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds this activity and serves as the context for settings lookups, intents and dialogs.
     */
    private Context mContext;
    private MainSettings mMainSettings;
    /**
     * One clickable row per setting. The initial-setup row is hidden on every manufacturer other
     * than xiaomi or oppo.
     */
    private RelativeLayout mMainView, mFloatingMenuLayout, mFloatingMenuColor, mFloatingIconDisplay, mFloatingIconReplace, mVipUpgrade,
            mUninstall, mShare, mRate, mGesture, mEnable, mInitialSetup;
    private ImageView mCurrentColor;
    private String mAppPackageName;
    private FbAds mFbAds;
    /**
     * Kept in a field so showInitialDialog can tell whether a setup dialog is already on screen
     * and skip building another.
     */
    private Dialog initialSetupDialog;
    private SwitchCompat mSwEnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMainSettings = MainSettings.getInstance(mContext);
        mFbAds = new FbAds(this);
        // The interstitial is requested before the layout is set, so it can load while the screen
        // is built.
        mFbAds.showInterstitialAd();
        setContentView(R.layout.activity_main);
        // The service is started on every creation of the activity, whatever the stored state was.
        startService(new Intent(this, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
        // This must run before initUI, because initUI reads the flag to set the switch.
        mMainSettings.setEnableAssistiveTouch(true);
        mAppPackageName = this.getPackageName();

        initUI();

        // The automatic dialog appears only until the user has ticked "don't show again". Passing
        // true makes that checkbox visible.
        if (!mMainSettings.isDontShowAgainChecked()) {
            initialSetup(true);
        }
        // The manufacturer comparison ignores case. Other vendors lose the setup row and its
        // divider here, even before initialSetup is ever called.
        if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && !Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            findViewById(R.id.divider_initial).setVisibility(View.GONE);
            mInitialSetup.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the UI: tints every icon's background with colorPrimary, looks up the rows, attaches
     * listeners and loads the ads. SRC_ATOP paints the color only where the background is opaque,
     * so each icon keeps its shape.
     */
    private void initUI() {
        ((ImageView) findViewById(R.id.img_floating_menu_layout)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_menu_color)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_more_icon)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_icon_size)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_uninstall)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icon_rate)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icon_share)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icon_remove_ads)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_icon_gesture)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_enable)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_initial_setup)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);


        // These lookups must come before the listener wiring below, or setOnClickListener would
        // run on null fields.
        mMainView = (RelativeLayout) findViewById(R.id.main_activity_layout);
        mFloatingMenuLayout = (RelativeLayout) findViewById(R.id.rl_floating_menu_layout);
        mFloatingMenuColor = (RelativeLayout) findViewById(R.id.rl_floating_menu_color);
        mFloatingIconDisplay = (RelativeLayout) findViewById(R.id.rl_floating_icon_size);
        mFloatingIconReplace = (RelativeLayout) findViewById(R.id.rl_floating_more_icon);
        mUninstall = (RelativeLayout) findViewById(R.id.rl_uninstall);
        mShare = (RelativeLayout) findViewById(R.id.rl_share);
        mRate = (RelativeLayout) findViewById(R.id.rl_rate);
        mVipUpgrade = (RelativeLayout) findViewById(R.id.rl_remove_ads);
        mGesture = (RelativeLayout) findViewById(R.id.rl_floating_icon_gesture);
        mEnable = (RelativeLayout) findViewById(R.id.rl_enable);
        mInitialSetup = (RelativeLayout) findViewById(R.id.rl_initial_setup);
        mSwEnable = (SwitchCompat) findViewById(R.id.sw_enable);


        // do blink animation
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        ((ImageView) findViewById(R.id.icon_remove_ads)).startAnimation(startAnimation);

        mCurrentColor = (ImageView) findViewById(R.id.img_current_color);
        // The swatch starts with the stored panel color. showDialogBackground repaints it after
        // each pick.
        mCurrentColor.setBackgroundColor(MainSettings.getInstance(mContext).getColorPanel());

        mFloatingMenuLayout.setOnClickListener(this);
        mFloatingMenuColor.setOnClickListener(this);
        mFloatingIconDisplay.setOnClickListener(this);
        mFloatingIconReplace.setOnClickListener(this);
        mUninstall.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mRate.setOnClickListener(this);
        mVipUpgrade.setOnClickListener(this);
        mGesture.setOnClickListener(this);
        mEnable.setOnClickListener(this);
        mInitialSetup.setOnClickListener(this);

        // The switch is set before its listener is attached below. The stored state therefore
        // shows without firing the start/stop intent, the toast or the interstitial. Because
        // onCreate stores the feature as enabled before initUI, the switch always starts checked.
        mSwEnable.setChecked(mMainSettings.isEnableAssistiveTouch());

        // Only user-driven changes arrive here, including those made through the rl_enable row.
        // Both start and stop go to the same service; the action string tells them apart.
        mSwEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    startService(new Intent(mContext, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.str_enabled), Toast.LENGTH_SHORT).show();
                } else {
                    startService(new Intent(mContext, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_stop_action"));
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.str_disabled), Toast.LENGTH_SHORT).show();
                    // An interstitial is shown only when the feature is turned off, never when it
                    // is turned on.
                    mFbAds.showInterstitialAd();
                }
                // The menu and icon cards follow the switch state. This never runs at startup, so
                // the cards begin in whatever enabled state the layout gives them.
                mMainSettings.setViewAndChildrenEnabled((CardView) findViewById(R.id.card_menu), isChecked);
                mMainSettings.setViewAndChildrenEnabled((CardView) findViewById(R.id.card_icon), isChecked);
                // The new state is saved after the service intent has been sent, so the stored
                // flag matches the last action requested.
                mMainSettings.setEnableAssistiveTouch(isChecked);
            }
        });


        //Ad Admob
        mAdmob.adBanner((LinearLayout) findViewById(R.id.linear_ad_view_fragment_setting));
        //Ad Facebook
        mFbAds.showNativeAd((LinearLayout) findViewById(R.id.native_ad_container));


    }


    /**
     * For non-VIP users, initializes the StartApp SDK and then shows its splash screen with the
     * app's own layout, locked to portrait. VIP users skip both calls.
     */
    private void showSplashAds(Bundle savedInstanceState) {
    /*
    splash App StartApp
     */
        if (!mMainSettings.isVip()) {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.splash_layout)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT)
            );
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the row that was tapped. Ids without a case fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.rl_enable:
                // Flipping the switch fires its change listener, so tapping the row and tapping
                // the switch follow the same path.
                mSwEnable.setChecked(!mSwEnable.isChecked());
                break;
            case R.id.rl_initial_setup:
                // Passing false hides the "don't show again" checkbox, so opening the dialog by
                // hand never changes the stored preference.
                initialSetup(false);
                break;
            case R.id.rl_floating_menu_layout:
                Intent iSettingLayout = new Intent(this, FloatMenuSettingActivity.class);
                startActivity(iSettingLayout);
                break;
            case R.id.rl_floating_menu_color:
                showDialogBackground();
                break;
            case R.id.rl_floating_more_icon:
                Intent intentMoreIcons = new Intent(this, MoreIconActivity.class);
                startActivity(intentMoreIcons);
                break;
            case R.id.rl_floating_icon_size:
                Intent intentSettingIcon = new Intent(this, FloatIconSettingActivity.class);
                startActivity(intentSettingIcon);
                break;
            case R.id.rl_floating_icon_gesture:
                Intent iGesture = new Intent(this, GestureSettingActivity.class);
                startActivity(iGesture);
                break;
            //IAP
            case R.id.rl_remove_ads:
                showDialogUpgrade();
                break;
            case R.id.rl_rate:
                // The store link is built from this app's own package name. NEW_TASK lets the
                // viewer open in its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAppPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rl_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_SUBJECT, "Share Assistive Touch");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mAppPackageName);
                // The chooser lets the user pick the target app. The shared text is the same store
                // link used by the rate row.
                startActivity(Intent.createChooser(share, "Share Assistive Touch"));
                break;
            case R.id.rl_uninstall:
                // VIP users get the dialog that requires a typed confirmation word; everyone else
                // gets the plain one. In both cases the interstitial is requested right after the
                // dialog opens.
                if (mMainSettings.isVip()) {
                    showDialogConfirmUninstall();
                } else {
                    showDialogUninstall();
                }
                mFbAds.showInterstitialAd();
                break;

            default:
                break;

        }
    }

    /**
     * dontShow is forwarded to showInitialDialog. If the vendor security app has no launch
     * intent, nothing is shown and the row stays visible; on other vendors the row is hidden.
     */
    private void initialSetup(boolean dontShow) {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity. In that case neither the app nor the dialog is shown.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//null pointer check in case package name was not found
                // The security app starts first, and the dialog follows. The dialog uses a system
                // alert window type, so it can sit above the app that was just opened.
                startActivity(launchIntent);
                showInitialDialog(mContext, dontShow,
                        mContext.getResources().getString(R.string.str_tip_autostart_1_xiaomi),
                        mContext.getResources().getString(R.string.str_tip_autostart_2_xiaomi),
                        mContext.getResources().getString(R.string.str_tip_autostart_3_xiaomi));
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//null pointer check in case package name was not found
                startActivity(launchIntent);
                showInitialDialog(mContext, dontShow,
                        mContext.getResources().getString(R.string.str_tip_autostart_1_oppo),
                        mContext.getResources().getString(R.string.str_tip_autostart_2_oppo),
                        mContext.getResources().getString(R.string.str_tip_autostart_3_oppo));
            }
        } else {
            // This branch hides the row and its divider, the same as onCreate does for these
            // vendors.
            findViewById(R.id.divider_initial).setVisibility(View.GONE);
            mInitialSetup.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fullscreen, transparent setup dialog showing three HTML tip strings, with an
     * optional "don't show again" checkbox. It is created from the application context and given
     * the TYPE_SYSTEM_ALERT window type rather than being tied to this activity's window.
     */
    public void showInitialDialog(Context context, boolean dontShow, String s1, String s2, String s3) {
        // If a setup dialog is still showing, the call does nothing, so repeated taps never stack
        // dialogs. A dismissed dialog is replaced by a new instance.
        if (initialSetupDialog == null || !initialSetupDialog.isShowing()) {
            initialSetupDialog = new Dialog(context.getApplicationContext(), android.R.style.Theme_Material_NoActionBar_Fullscreen);
            initialSetupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            initialSetupDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            initialSetupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touching outside the dialog does not close it; only its two buttons do.
            initialSetupDialog.setCanceledOnTouchOutside(false);
            initialSetupDialog.setContentView(R.layout.dialog_initial_setup);
            initialSetupDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            TextView btnCancel = (TextView) initialSetupDialog.findViewById(R.id.btn_cancel);
            TextView btnKnow = (TextView) initialSetupDialog.findViewById(R.id.btn_know);
            TextView autoTip1 = (TextView) initialSetupDialog.findViewById(R.id.auto_tip_1);
            TextView autoTip2 = (TextView) initialSetupDialog.findViewById(R.id.auto_tip_2);
            TextView autoTip3 = (TextView) initialSetupDialog.findViewById(R.id.auto_tip_3);


            // On API 24 and later the mode-taking fromHtml is used; older releases only have the
            // one-argument form. Both render the markup in the tip resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                autoTip1.setText(Html.fromHtml(s1, Html.FROM_HTML_MODE_LEGACY));
                autoTip2.setText(Html.fromHtml(s2, Html.FROM_HTML_MODE_LEGACY));
                autoTip3.setText(Html.fromHtml(s3, Html.FROM_HTML_MODE_LEGACY));
            } else {
                autoTip1.setText(Html.fromHtml(s1));
                autoTip2.setText(Html.fromHtml(s2));
                autoTip3.setText(Html.fromHtml(s3));
            }
            CheckBox dontShowAgain = (CheckBox) initialSetupDialog.findViewById(R.id.dont_show_again);
            // The checkbox appears only on the automatic launch from onCreate, where dontShow is
            // true.
            if (dontShow) {
                dontShowAgain.setVisibility(View.VISIBLE);
            } else {
                dontShowAgain.setVisibility(View.GONE);
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    initialSetupDialog.dismiss();
                }
            });
            btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is written only when the checkbox was shown, and only by the
                    // "know" button. Cancel never writes it, so the dialog returns on the next
                    // onCreate.
                    if (dontShow) {
                        mMainSettings.setDontShowAgain(dontShowAgain.isChecked());

                    }
                    initialSetupDialog.dismiss();
                }
            });
            initialSetupDialog.show();
        }
    }

    /**
     * Offers the VIP upgrade. Dismissing the dialog before the purchase call keeps it from staying
     * on screen behind the billing flow.
     */
    private void showDialogUpgrade() {
        final Dialog mRateUpgrade = new Dialog(this);
        mRateUpgrade.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRateUpgrade.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRateUpgrade.setCanceledOnTouchOutside(true);
        mRateUpgrade.setContentView(R.layout.dialog_vip);

        TextView btQuit = (TextView) mRateUpgrade.findViewById(R.id.btn_quit);
        TextView btUpgrade = (TextView) mRateUpgrade.findViewById(R.id.btn_rate);

        btQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRateUpgrade.dismiss();

            }
        });

        btUpgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRateUpgrade.dismiss();
                // The thank-you toast is shown only when purchase returns false.
                boolean enqueued = mPremiumer.purchase(MainActivity.this);
                if (!enqueued) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_thank_you), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRateUpgrade.show();

    }

    /**
     * Uninstall confirmation for VIP users. The OK button starts disabled and faded to 30% alpha,
     * and is only enabled by typing the confirmation word.
     */
    public void showDialogConfirmUninstall() {
        final Dialog mConfirmUninstallDialog = new Dialog(this);
        mConfirmUninstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConfirmUninstallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mConfirmUninstallDialog.setCanceledOnTouchOutside(true);
        mConfirmUninstallDialog.setContentView(R.layout.dialog_confirm_uninstall);

        TextView btCancel = (TextView) mConfirmUninstallDialog.findViewById(R.id.btn_uninstall_cancel);
        TextView btOK = (TextView) mConfirmUninstallDialog.findViewById(R.id.btn_uninstall_ok);
        EditText edtConfirm = (EditText) mConfirmUninstallDialog.findViewById(R.id.edt_uninstall);
        btOK.setEnabled(false);
        btOK.setAlpha(0.3f);
        edtConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // While the field has focus, the keyboard is kept visible so the word can be
                    // typed at once.
                    mConfirmUninstallDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        edtConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is exact and case-sensitive: "touch" enables OK, but "Touch" or "touch
                // " leave it disabled. The check runs on every edit, so deleting a letter disables
                // OK again.
                if (s.toString().equals("touch")) {
                    btOK.setEnabled(true);
                    btOK.setAlpha(1f);
                } else {
                    btOK.setEnabled(false);
                    btOK.setAlpha(0.3f);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmUninstallDialog.dismiss();

            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Device admin is dropped before the system uninstall screen opens, and it stays
                // dropped even if the user cancels that screen.
                ComponentName devAdminReceiver = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                dpm.removeActiveAdmin(devAdminReceiver);   // cancel device admin to enable uninstall

                // ACTION_DELETE with this app's own package URI asks the system to uninstall this
                // app.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivity(intent);

                mConfirmUninstallDialog.dismiss();
            }
        });
        mConfirmUninstallDialog.show();
    }

    /**
     * Uninstall dialog for non-VIP users. It works like showDialogConfirmUninstall, except that OK
     * is enabled at once with no typed word.
     */
    public void showDialogUninstall() {
        final Dialog mUninstallDialog = new Dialog(this);
        mUninstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUninstallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUninstallDialog.setCanceledOnTouchOutside(true);
        mUninstallDialog.setContentView(R.layout.dialog_uninstall);

        TextView btCancel = (TextView) mUninstallDialog.findViewById(R.id.btn_uninstall_cancel);
        TextView btOK = (TextView) mUninstallDialog.findViewById(R.id.btn_uninstall_ok);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUninstallDialog.dismiss();

            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ComponentName devAdminReceiver = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                dpm.removeActiveAdmin(devAdminReceiver);   // cancel device admin to enable uninstall

                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));

                startActivity(intent);

                mUninstallDialog.dismiss();
            }
        });


        mUninstallDialog.show();

    }

    /**
     * Shown on every back press. Both buttons close the activity; touching outside only closes the
     * dialog and keeps the activity open.
     */
    public void showDialogRate() {
        final Dialog mRateDialog = new Dialog(this);
        mRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRateDialog.setCanceledOnTouchOutside(true);
        mRateDialog.setContentView(R.layout.dialog_rate);

        TextView btQuit = (TextView) mRateDialog.findViewById(R.id.btn_quit);
        TextView btRate = (TextView) mRateDialog.findViewById(R.id.btn_rate);

        btQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRateDialog.dismiss();
                finish();

            }
        });

        btRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAppPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // to call non-activity context
                // The store page is launched from the application context, which is why NEW_TASK
                // is set on the intent above.
                getApplicationContext().startActivity(intent);
                // The rated flag is set only by the rate button, never by quit.
                mMainSettings.setRate(true);
                mRateDialog.dismiss();
                finish();

            }
        });

        mRateDialog.show();
    }

    public void showDialogBackground() {
        // The no-argument accessor is used here. onCreate has already called getInstance(mContext)
        // before any click can reach this method.
        int initialColor = MainSettings.getInstance().getColorPanel();
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // The chosen color is saved first and then shown on the swatch, so the stored
                // value and the UI stay the same.
                MainSettings.getInstance(mContext).setColorPanel(color);
                mCurrentColor.setBackgroundColor(color);
            }
        });
        colorPickerDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mAdmob is inherited, so each lifecycle call checks it for null. Resume runs after super,
        // while pause and destroy run before super.
        if (mAdmob != null) {
            mAdmob.resume();
        }
    }

    @Override
    protected void onPause() {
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
        // mFbAds is not null-checked because onCreate always creates it before any other use.
        mFbAds.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it only leaves through the rate dialog's
        // buttons.
        showDialogRate();
    }


    @Override
    public void onBillingUnavailable() {

    }

    @Override
    public void onShowAds() {
        // Clears the VIP flag, which sends later uninstalls to the plain dialog and lets
        // showSplashAds run, and shows the upgrade row and its divider. onHideAds does the
        // reverse.
        mMainSettings.setVip(false);
        mVipUpgrade.setVisibility(View.VISIBLE);
        (findViewById(R.id.divider_vip)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSkuDetails(SkuDetails sku) {

    }

    @Override
    public void onSkuConsumed() {

    }

    @Override
    public void onFailedToConsumeSku() {

    }

    @Override
    public void onHideAds() {
        // Sets the VIP flag and hides the upgrade row together with its divider, so no empty
        // separator is left behind.
        mMainSettings.setVip(true);
        mVipUpgrade.setVisibility(View.GONE);
        (findViewById(R.id.divider_vip)).setVisibility(View.GONE);
    }

    /**
     * No purchase callback in this class changes state. The VIP row and flag change only through
     * onShowAds and onHideAds.
     */
    @Override
    public void onPurchaseSuccessful(Purchase purchase) {

    }

    @Override
    public void onPurchaseBadResult(int code, Intent resultData) {

    }

    @Override
    public void onPurchaseBadResponse(Intent resultData) {

    }

    @Override
    public void onPurchaseInvalidPayload(Purchase purchase, String payloadSentSaved, String payloadReceived) {

    }
}
