/*
 * Marks the assistive feature as enabled in stored preferences and starts the main service with
 * its start action whenever a broadcast reaches this receiver, without checking which broadcast it
 * was.
 */
package com.tordabex.easytouch2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.preferences.MySharedPreferences;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MySharedPreferences.getInstance(context).putBoolean("enable_assisitive", true);
        context.startService(new Intent(context.getApplicationContext(), MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
    }
}
