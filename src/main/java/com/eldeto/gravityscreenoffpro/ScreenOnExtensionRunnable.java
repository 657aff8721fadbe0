package com.eldeto.gravityscreenoffpro;

import android.util.Log;
import android.widget.Toast;

/**
 * Delayed extension that ProximitySensorListener posts when the phone lies face up and is covered
 * again with the screen on. If no uncover came after the last cover, it raises screenEventCount
 * and holds the proximity screen-on lock for defaultTimeoutMs times the count.
 */
class ScreenOnExtensionRunnable implements Runnable
{
	final ProximitySensorListener listener;
	
	ScreenOnExtensionRunnable(ProximitySensorListener listener) {
		this.listener = listener;
	}

	public void run()
	{
		if ( listener.service.lastUncoverTime < listener.service.lastCoverTime )
    	{
	        Log.d("GravityService", "PROXIMITY_Covered");
	        
	        // Example: a count of 1 becomes 5, then 10, 15 and so on. The toast shows the count as
	        // minutes.
	        if ( listener.service.screenEventCount == 1 )
				listener.service.screenEventCount += 4;
	        else
	        	listener.service.screenEventCount += 5;
	        listener.service.proximityScreenOnWakeLock.acquire(listener.service.defaultTimeoutMs * listener.service.screenEventCount);
	        Toast.makeText(listener.service, "Screen on for " + listener.service.screenEventCount
						+ "min" , Toast.LENGTH_LONG).show();
    	}
	}
}
