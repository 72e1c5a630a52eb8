package com.tordabex.easytouch2.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin component that the lock-screen key needs (DevicePolicyManager.lockNow) and that
 * MainActivity removes before an uninstall. It adds no behaviour of its own.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
