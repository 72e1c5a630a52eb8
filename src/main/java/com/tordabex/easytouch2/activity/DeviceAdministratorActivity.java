/*
 * Locks the screen through DevicePolicyManager. If MyDeviceAdminReceiver is not yet an active
 * device administrator, it first asks the user to enable it. The activity sets no layout and
 * finishes as soon as the lock or the request ends.
 */
package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;

/**
 * Activity for lock screen and add device administrator
 */
public class DeviceAdministratorActivity extends Activity {

    private static final int REQUEST_ADMIN = 100;
    private DevicePolicyManager mDPM;
    private ComponentName mComponentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDPM = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(this.getApplicationContext(),
                MyDeviceAdminReceiver.class);
        // When admin rights are already active, the screen locks at once and the activity closes
        // without showing anything.
        if (mDPM.isAdminActive(mComponentName)) {
            mDPM.lockNow();
            finish();
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    mComponentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources()
                    .getString(R.string.str_lock_screen_expalain));
            startActivityForResult(intent, REQUEST_ADMIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored and admin status is checked again instead, so a declined
        // request just finishes without locking.
        if (mDPM.isAdminActive(mComponentName)) {
            mDPM.lockNow();
        }
        finish();
    }
}
