/*
 * Hands the bound service object to the activity once binding completes, and clears it on
 * disconnect, so the activity's null checks on gravityService tell whether a service is bound. If
 * the service already has headsetMode on, it calls setHeadsetModeEnabled(false) on the activity.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Listener for gravityService connection.
 * Contains the action to perform when service has been connected
 */
class ActivityMainServiceConnection implements ServiceConnection {
    final ActivityMain activity;

    ActivityMainServiceConnection(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        // The cast expects the binder to be a ServiceBinder; any other binder type would throw
        // ClassCastException here.
        activity.gravityService = ((ServiceBinder)service).getService();

        if(activity.gravityService != null && activity.gravityService.headsetMode) {
            activity.setHeadsetModeEnabled(false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.gravityService = null;
    }
};
