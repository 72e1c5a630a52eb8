/*
 * Sets app-wide state when the process starts. It overrides the serif, monospace and sans-serif
 * typefaces with bundled Roboto assets and installs the crash handler. On devices below Lollipop
 * it also probes for root access and records the result in MainSettings.
 */
package com.tordabex.easytouch2;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.tordabex.easytouch2.utils.CrashHandler;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.RootShell;
import com.tordabex.easytouch2.utils.TypefaceUtil;

public class EasyTouchApplication extends Application {


    private static final String TAG = EasyTouchApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();


        // font setting
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Bold.ttf");
        TypefaceUtil.overrideFont(getApplicationContext(), "MONOSPACE", "fonts/Roboto-Medium.ttf");
        TypefaceUtil.overrideFont(getApplicationContext(), "SANS_SERIF", "fonts/Roboto-Regular.ttf");


        // install crash handler
        CrashHandler.init(this);

        // init root setting
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only pre-Lollipop devices are probed; on newer ones setRoot is not called here, so
            // the stored root flag stays as it was.
            boolean root = RootShell.hasRootAccess(this);
            MainSettings.getInstance(this).setRoot(root);
            if (!root) {
                Log.e(TAG, getResources().getString(R.string.no_root_tip));
            } else {
                // RootShell.getInstance() is requested only once root access is confirmed; without
                // root, only the tip string is logged.
                RootShell.getInstance();
            }
        }

    }


}
