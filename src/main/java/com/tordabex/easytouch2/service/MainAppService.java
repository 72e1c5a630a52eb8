/*
 * Routes the screens' intent actions to the shared MainView: start shows the floating view,
 * refresh and reload update it in place, and stop removes it and ends the service.
 */
package com.tordabex.easytouch2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordabex.easytouch2.view.MainView;

/**
 * Keeps the floating touch alive. The screens drive it with these intent actions; an intent with
 * no known action changes nothing.
 */
public class MainAppService extends Service {
    public static final String ACTION_START = "com.tordabex.easytouch2.assistive_start_action";
    public static final String ACTION_STOP = "com.tordabex.easytouch2.assistive_stop_action";
    public static final String ACTION_REFRESH_ICON = "com.tordabex.easytouch2.assistive_refreshicon_action";
    public static final String ACTION_RELOAD_PANEL = "com.tordabex.easytouch2.assistive_reloadpanel_action";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart by the system delivers a null intent; its null action matches no
        // branch.
        String action = intent == null ? null : intent.getAction();
        MainView mainView = MainView.getInstance(this);
        if (ACTION_START.equals(action)) {
            mainView.showView();
        } else if (ACTION_STOP.equals(action)) {
            mainView.removeView();
            stopSelf();
            // Not sticky, so a stopped service is not brought back by the system.
            return START_NOT_STICKY;
        } else if (ACTION_REFRESH_ICON.equals(action)) {
            mainView.refreshIcon();
        } else if (ACTION_RELOAD_PANEL.equals(action)) {
            mainView.reloadPanel();
        }
        // Sticky: if the process is killed, the system recreates the service with a null intent.
        return START_STICKY;
    }
}
