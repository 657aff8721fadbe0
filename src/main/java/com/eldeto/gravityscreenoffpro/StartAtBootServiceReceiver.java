/*
 * Starts GravityService when a boot-completed broadcast arrives, but only if both the on-boot and
 * toggle flags in the "settings" preferences allow it.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Intent listener for BOOT_COMPLETE. Starts the GravityService after the phone
 * boots if enabled in the settings.
 * 
 */
public class StartAtBootServiceReceiver extends BroadcastReceiver {

    SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Both flags default to true, so with no saved settings the service still starts at boot;
        // broadcasts with any other action are ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && prefs.getBoolean("ON_BOOT_CHK_BOX_SET", true) && prefs.getBoolean("TOGGLE_BTN_CHK_BOX_SET", true)) {

            Intent serviceIntent = new Intent(context, GravityService.class);
            context.startService(serviceIntent);
        }
    }
}
