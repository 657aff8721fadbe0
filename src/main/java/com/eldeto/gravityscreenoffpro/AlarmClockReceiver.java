package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

/**
 * Sets the service's flag when one of the known alarm clock actions is received.
 */
class AlarmClockReceiver extends BroadcastReceiver
{
	final GravityService service;
	
    Intent pauseIntent = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_PAUSE");
    Intent startIntent = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_START");
    
	AlarmClockReceiver(GravityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		Log.d("GravityService", "AlarmClock went off");

		// Only actions listed in GravityService.alarmActionNames count; any other action is just
		// logged. This receiver only ever sets alarmRinging and never clears it.
		if ((Arrays.asList(GravityService.alarmActionNames)).contains(action))
		{
			if ( service.alarmRinging != true )
			{
				service.alarmRinging = true;
			}
		}
	}
}
