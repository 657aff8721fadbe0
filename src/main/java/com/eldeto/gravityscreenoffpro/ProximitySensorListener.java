package com.eldeto.gravityscreenoffpro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

/**
 * Proximity handler of GravityService that turns the screen on and off from covering and
 * uncovering. Each reading first updates the learned covered and uncovered values, which are
 * stored in preferences, and is then compared with the covered value. The branches read and write
 * shared service state: screenOn, callActive, lyingFaceUp, proximityPending, the cover timestamps
 * and several wake locks. Covers schedule ProximityCoveredCheckRunnable or, when the phone lies
 * face up, ScreenOnExtensionRunnable. Both compare lastUncoverTime with lastCoverTime when they
 * run, so an uncover in between cancels them.
 */
class ProximitySensorListener implements SensorEventListener
{
	final GravityService service;
	
    /**
     * The handler is bound to the looper of the thread that builds this listener. Both runnable
     * kinds are posted here, so removeCallbacksAndMessages(null) drops both.
     */
    Handler handler;
	
	ProximitySensorListener(GravityService service) {
		this.service = service;
		handler = new Handler();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
    
	public void onSensorChanged(SensorEvent event)
	{
		// The reading is truncated to int, for example 5.0 gives 5 and 0.8 gives 0. Every
		// comparison below uses this integer.
		int proximity = (int) event.values[0];
        
        // learn the covered and uncovered distances reported by the sensor
        if ( proximity != service.proximityCoveredDistance && proximity != service.proximityMaxRange )
        {
        	// A reading above the stored maximum becomes the uncovered value. Example: max 3 and
        	// reading 5 make the max 5, which is saved.
        	if( proximity > service.proximityMaxRange )
            {
                service.proximityMaxRange = proximity;
                service.settingsEditor.putInt("PROXIMITY_UNCOVERED_DISTANCE", service.proximityMaxRange );
                service.settingsEditor.commit();
            }
            // A reading below both the max and proximityMinDistance becomes the covered value and
            // the new minimum, so the covered value can only go down. Example: max 5, min 3,
            // reading 0 make covered and min 0. Readings equal to either current value skip
            // learning altogether.
            if( proximity < service.proximityMaxRange && service.proximityMinDistance > proximity )
            {
                service.proximityCoveredDistance = proximity;
                service.settingsEditor.putInt("PROXIMITY_COVERED_DISTANCE", service.proximityCoveredDistance );
                service.settingsEditor.commit();
                service.proximityMinDistance = service.proximityCoveredDistance;
                service.settingsEditor.putInt("PROXIMITY_MINIMUM_DISTANCE", service.proximityMinDistance);
                service.settingsEditor.commit();
            }
        }
        
        // Covered while the screen is off, with no call and the phone not lying face up. The
        // partial locks are released so the screen may turn off.
        if ( service.screenOn == false && proximity == service.proximityCoveredDistance && service.callActive == false && service.lyingFaceUp == false )
        {
        	// proximityPending records that a cover happened. The uncover branches below need it
        	// before they act.
        	service.proximityPending = true;
        	service.wasProximityCovered = true;
        	
        	if ( service.coverWakeLock != null && service.coverWakeLock.isHeld() == true )
        	{
				service.coverWakeLock.release();
			}
        	if (service.uncoveredPartialWakeLock != null && service.uncoveredPartialWakeLock.isHeld() == true )
        	{
				service.uncoveredPartialWakeLock.release();
			}
        }
        
        // Covered while the screen is on: a ProximityCoveredCheckRunnable is scheduled after
        // activeDelayMs.
        if ( service.screenOn == true && proximity == service.proximityCoveredDistance && service.callActive == false && service.lyingFaceUp == false )
        {
            // lastCoverTime is the time ProximityCoveredCheckRunnable compares with
            // lastUncoverTime when it fires.
            service.lastCoverTime = System.currentTimeMillis();
        	service.proximityPending = true;
        	service.wasProximityCovered = true;
        	
        	if (service.uncoveredPartialWakeLock != null && service.uncoveredPartialWakeLock.isHeld() == true )
        	{
				service.uncoveredPartialWakeLock.release();
			}
			
			// Example: activeDelayMs 2000, covers at t=10000 and t=11000. The gap of 1000 is below
			// 2000, so the earlier pending check is removed and only one fires, at 13000. This
			// also drops any pending ScreenOnExtensionRunnable.
			if ( service.lastCoverTime - service.previousCoverTime < service.activeDelayMs )
			{
				handler.removeCallbacksAndMessages(null);
			}
			Runnable proximityCoveredCheckTask = new ProximityCoveredCheckRunnable(this);
			handler.postDelayed(proximityCoveredCheckTask, service.activeDelayMs);
			// Saved so the next cover can measure its gap from this one.
			service.previousCoverTime = service.lastCoverTime;
        }	
			
		// Any reading above the covered value counts as uncovered, whatever the screen, call or
		// face-up state, and calls restoreScreenTimeout.
		if ( proximity > service.proximityCoveredDistance )
		{
			service.lastUncoverTime = System.currentTimeMillis();
			service.restoreScreenTimeout();
		}
		
        // Proximity sensor not blocked
        if ( service.screenOn == false && proximity > service.proximityCoveredDistance && service.callActive == false && service.proximityPending == true && service.lyingFaceUp == false )
        {
        	// This branch needs an earlier cover (proximityPending). It does not clear
        	// proximityPending, so further uncovers while the screen stays off run it again.
        	service.lastUncoverTime = System.currentTimeMillis();
        	service.wasProximityCovered = false;
        	Log.d("GravityService", "proxi UNCOVERED event");
        	
        	// With false-turn-on protection and motion wake-up both on, the screen is not woken
        	// here. A partial lock keeps the CPU running for proximityTimeoutMs and the gravity
        	// listener is registered again.
        	if ( service.falseTurnOnProtection == true && service.turnOnByMotion == true )
        	{
	        	if ( service.uncoveredPartialWakeLock == null)
	        	{
	        		PowerManager pm =
	        			(PowerManager)service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
	        			service.uncoveredPartialWakeLock =
	        					pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeLockProximityUncoveredPartial");
	        			// The lock is not reference-counted, so one release() frees it however
	        			// many acquire calls came before.
	        			service.uncoveredPartialWakeLock.setReferenceCounted(false);
	        	}
	        	// Acquiring only when the lock is not held means repeated uncovers neither extend
	        	// the timeout nor register the listener again.
	        	if ( service.uncoveredPartialWakeLock.isHeld() == false  )
	        	{
	        			service.uncoveredPartialWakeLock.acquire(service.proximityTimeoutMs);
	        			service.registerGravityListener();	
	        	}
        		
        	} else {
        	
	        	// Otherwise the screen is woken directly. ACQUIRE_CAUSES_WAKEUP turns it on with
	        	// the full lock, and ON_AFTER_RELEASE keeps it on briefly after release.
	        	if ( service.proximityScreenOnWakeLock == null)
	        	{
	        		PowerManager pm =
	        			(PowerManager)service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
	        			service.proximityScreenOnWakeLock =
	        			pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | 
                               PowerManager.ON_AFTER_RELEASE, "wakeLockProximityUncovered");

                       		service.proximityScreenOnWakeLock.setReferenceCounted(false);
	        	}
	        	if ( service.proximityScreenOnWakeLock.isHeld() == false )
	        	{
	        		// With noLockEnabled the lock is acquired and released at once, which only
	        		// triggers the wake-up. Otherwise it holds the screen on for
	        		// proximityTimeoutMs.
	        		if ( service.noLockEnabled == true )
	        		{
			    		service.proximityScreenOnWakeLock.acquire();
			    		service.proximityScreenOnWakeLock.release();
	        		}
	        		else
	        			service.proximityScreenOnWakeLock.acquire(service.proximityTimeoutMs);
	    		}
        	}
        }
	           
		// Face-up cover with no call. With the screen on, the first cover starts a timed screen-on
		// and later covers schedule an extension. With the screen off, it only sets
		// proximityPending.
		if ( service.lyingFaceUp == true && service.callActive == false && proximity == service.proximityCoveredDistance )
		{
			if ( service.screenOn == true )
			{
				service.lastCoverTime = System.currentTimeMillis();
				service.wasScreenOn = true;
				service.proximityPending = true;
				// proximityHandler belongs to the service and is a different object from this
				// listener's handler. All of its pending work is dropped.
				service.proximityHandler.removeCallbacksAndMessages(null);
				
				// First cover while lying face up: the count goes from 0 to 1 and the lock
				// is held for defaultTimeoutMs × 1. The toast shows the count as minutes.
				if ( service.screenEventCount == 0 )
				{
					service.screenEventCount++;
					
					if ( service.proximityScreenOnWakeLock == null)
		        	{
		        		PowerManager pm =
		        			(PowerManager)service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		        			service.proximityScreenOnWakeLock =
		        			pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | 
	                               PowerManager.ON_AFTER_RELEASE, "wakeLockProximityUncovered");

	                       		service.proximityScreenOnWakeLock.setReferenceCounted(false);
		        	}
					service.proximityScreenOnWakeLock.acquire(service.defaultTimeoutMs * service.screenEventCount );
					Toast.makeText(service, "Screen on for " + service.screenEventCount
								+ "min" , Toast.LENGTH_LONG).show();
				} else {
					
					// in case of a new sensor event happend before the active delay time will be over -> renew the time
					if ( service.lastCoverTime - service.previousCoverTime < service.extensionDelayMs )
					{
						handler.removeCallbacksAndMessages(null);
					}
					// Example: extensionDelayMs 1500, covers at t=0 and t=1000. The first
					// extension is removed and a single one fires at 2500, so quick repeated
					// covers count once.
					Runnable screenOnTimeoutExtensionTask = new ScreenOnExtensionRunnable(this);
					handler.postDelayed(screenOnTimeoutExtensionTask, service.extensionDelayMs);
					service.previousCoverTime = service.lastCoverTime;
				}
			}
			else {
				service.proximityPending = true;
			}
			service.wasProximityCovered = true;
		}
		
        
		// Uncovered while lying face up with the screen off: the screen is kept on for a fixed
		// 5000 ms.
		if ( service.lyingFaceUp == true && service.callActive == false && proximity > service.proximityCoveredDistance && service.proximityPending == true )
		{
			if ( service.screenOn == false )
			{
				// Face-up uncover with the screen off: the screen is woken by the proximity
				// screen-on lock rather than through the partial-lock path above.
				service.proximityPending = true;
				service.wasScreenOn = true;
				service.proximityHandler.removeCallbacksAndMessages(null);
				if ( service.proximityScreenOnWakeLock == null)
	        	{
	        		PowerManager pm =
	        			(PowerManager)service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
	        			service.proximityScreenOnWakeLock =
	        			pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | 
                               PowerManager.ON_AFTER_RELEASE, "wakeLockProximityUncovered");

                       		service.proximityScreenOnWakeLock.setReferenceCounted(false);
	        	}
	        	
	        	if ( service.proximityScreenOnWakeLock.isHeld() == false )
	        	{
		    		service.proximityScreenOnWakeLock.release();
	        	}
				service.proximityScreenOnWakeLock.acquire(5000);
			}
			// wasProximityCovered is cleared even when the screen was already on and no lock was
			// taken.
			service.wasProximityCovered = false;
		}
	}
}
