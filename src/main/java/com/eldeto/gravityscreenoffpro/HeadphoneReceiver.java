/*
 * Switches GravityService between normal and wired-headset behaviour on headset plug broadcasts. A
 * "state" extra of 0 restores the normal delay and reloads three behaviour flags from settings. A
 * state of 1 records the plug, and only if headset support is on in settings does it switch to the
 * headset-specific flags and delay. Each mode switch is announced with a HEADSET_CONNECTED
 * broadcast that carries an isConnected extra.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class HeadphoneReceiver extends BroadcastReceiver
{
	final GravityService service;
	
	HeadphoneReceiver(GravityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
    {
		Log.d("GravityService", "headphone ");
		// A missing state extra reads as 0, so it takes the unplugged path.
		if ( intent.getIntExtra("state", 0) == 0 )
		{
			service.wiredHeadsetOn = false;
			service.headsetMode = false;
			if ( service.anyDirectionEnabled == true )
				service.activeDelayMs = service.anyDirectionDelayMs;
			else
				service.activeDelayMs = service.defaultDelayMs;
			// The defaults are true, so settings that were never saved leave all three behaviours
			// on after unplugging.
			service.turnOffByProximityEnabled = service.settings.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true);
			service.turnOnByProximityEnabled = service.settings.getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true);
			service.turnOnByMotion  = service.settings.getBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
			service.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.HEADSET_CONNECTED").putExtra("isConnected", false));
			// The proximity listener is dropped only while the screen is on and any-direction is
			// off. Otherwise it stays registered.
			if ( service.anyDirectionEnabled == false && service.screenOn == true )
				service.unregisterProximityListener();
			Log.d("GravityService", "headphone unpluged");
		}
		
		// A state other than 0 or 1 matches neither branch and changes nothing.
		if ( intent.getIntExtra("state", 0) == 1 )
		{
			service.wiredHeadsetOn = true;
			Log.d("GravityService", "headphone pluged");

			// With headset support off, only wiredHeadsetOn changes; the mode, flags, delay and
			// broadcast stay as they were.
			if ( service.settings.getBoolean("HEADSET_CHK_BOX_SET", false) == true )
			{
				service.headsetMode = true;
				Toast.makeText(service, "Headset support is ACTIVATED", Toast.LENGTH_LONG).show();
				if ( service.turnOffByProximityInHeadset == true)
					service.registerProximityListener();
				service.turnOnByProximityEnabled = service.turnOnByProximityInHeadset;
				service.turnOffByProximityEnabled = service.turnOffByProximityInHeadset;
				// Motion wake-up is always off in headset mode. Unplugging reloads it from
				// TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET.
				service.turnOnByMotion = false;
				service.activeDelayMs = service.headsetDelayMs; 
				service.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.HEADSET_CONNECTED").putExtra("isConnected", true));
			}
		}
    }
}
