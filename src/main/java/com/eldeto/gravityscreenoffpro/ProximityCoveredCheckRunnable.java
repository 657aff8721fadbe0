package com.eldeto.gravityscreenoffpro;

import android.util.Log;

/**
 * Delayed check that ProximitySensorListener posts after a cover with the screen on. It acts only
 * if no uncover was recorded after the last cover. In that case it releases the proximity
 * screen-on and keep-on wake locks and turns the screen off, unless the proximity-alternative mode
 * is on outside headset mode.
 */
class ProximityCoveredCheckRunnable implements Runnable
{
    final ProximitySensorListener listener;

	ProximityCoveredCheckRunnable(ProximitySensorListener listener) {
		this.listener = listener;
	}

	public void run()
	{
		// Example: cover at t=1000, uncover at t=1300, then the check fires. 1300 < 1000 is false,
		// so nothing happens.
		if ( listener.service.lastUncoverTime < listener.service.lastCoverTime )
		{
            // then the phone is in a pocket or covered (hand, etc.)
            if (listener.service.proximityScreenOnWakeLock != null && listener.service.proximityScreenOnWakeLock.isHeld() == true )
            {
                listener.service.proximityScreenOnWakeLock.release();
            }
            Log.d("GravityService", "PROXIMITY_Covered");
            
            if ( listener.service.keepOnWakeLock != null && listener.service.keepOnWakeLock.isHeld() == true )
                listener.service.keepOnWakeLock.release();
            
            // In headset mode the screen is turned off even when the proximity-alternative mode is
            // on.
            if ( listener.service.proximityAlternativeEnabled == false || listener.service.headsetMode == true )
                listener.service.turnOffScreen();
		}
	}
}
