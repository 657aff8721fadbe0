/*
 * Drives GravityService through screen on and off broadcasts. On screen off, unless paused, it
 * releases the screen wake locks and rearranges the proximity and gravity listeners. When wake by
 * motion applies, it also holds the CPU awake for motionTimeoutMs, with two delayed tasks on the
 * service handlers. On screen on, it cancels those tasks, rearranges the proximity listener and
 * posts ScreenOnDelayedTask, plus KeepScreenOnResetTask under hand-and-car protection. The
 * screen-on branch runs even while paused.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

public class ScreenStateReceiver extends
		BroadcastReceiver {
	final GravityService service;

	public ScreenStateReceiver(GravityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.restoreScreenTimeout();
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
					&& !service.paused) {
 
	    		service.screenOn = false;
	    		service.wasScreenOn = false;

    			// The alarm clock receiver is registered only while the screen is off; the
    			// screen-on branch unregisters it.
    			service.registerReceiver(service.alarmClockReceiver, service.alarmIntentFilter);
				if (service.vibrationEnabled) {
						Vibrator v = (Vibrator) service
								.getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(50);
					}

					if (service.noLockEnabled) {
						service.keyguardLock
								.reenableKeyguard();
						service.keyguardLock.disableKeyguard();
					}

					// All screen wake locks are dropped once the screen is off.
					if (service.keepScreenOnWakeLock != null
							&& service.keepScreenOnWakeLock.isHeld()) {
						service.keepScreenOnWakeLock.release();
					}
					if (service.proximityScreenOnWakeLock != null
							&& service.proximityScreenOnWakeLock.isHeld()) {
						service.proximityScreenOnWakeLock.release();
					}
					if (service.turnScreenOnWakeLock != null
							&& service.turnScreenOnWakeLock.isHeld()) {
						service.turnScreenOnWakeLock.release();
					}

					
					// With proximity turn-off only, the proximity sensor isn't needed while the
					// screen is off. Alternative mode releases its wake lock, and normal mode
					// unregisters the listener.
					if (service.turnOffByProximityEnabled
							&& !service.turnOnByProximityEnabled
							&& service.proximityAlternativeEnabled) {
						service.releaseProximityWakeLock();
					}
					if (service.turnOffByProximityEnabled
							&& !service.turnOnByProximityEnabled
							&& !service.proximityAlternativeEnabled) {

						service.unregisterProximityListener();
						Log.d("GravityService",
								"PROXIMITY_Covered unregisterProximitySensorEventListener, con: FLAG_PROXIMITY_SUPPORT_ENEBLED && !FLAG_TURN_SCREEN_ON_BY_PROXIMITY");
					}

					// With turn-on by proximity, the listener is registered while the screen is
					// off, unless it is already active or a call is in progress.
					if (!service.proximityActive &&
							service.turnOnByProximityEnabled 
							&& !service.callActive) {
						service.registerProximityListener();
					}
					
					
					// Motion listening stops at screen off unless headset mode is on or wake by
					// motion still needs it. It also stops when proximity turn-on is set and the
					// sensor was covered.
					if (!service.headsetMode && (!service.turnOnByMotion || 
							(service.turnOnByMotion && service.turnOnByProximityEnabled && service.wasProximityCovered))) {
						service.unregisterGravityListener();
						Log.d("GravityService", "unregisterGravitySensorEventListener from SCREEN OFF");
					}
					
					// The three alternatives reduce to: wake by motion is on, unless proximity
					// turn-off and turn-on are both set and the sensor was covered.
					if (service.turnOnByMotion
							&& !service.turnOffByProximityEnabled || 
					    service.turnOnByMotion && service.turnOffByProximityEnabled &&
					    !service.turnOnByProximityEnabled ||
					    service.turnOnByMotion && service.turnOnByProximityEnabled &&
					    !service.wasProximityCovered
					    ) {

						
						// Created lazily and not reference counted.
						if (service.keepCpuOnWakeLock == null) {
							PowerManager pm = (PowerManager) service.getApplicationContext()
									.getSystemService(Context.POWER_SERVICE);
							service.keepCpuOnWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeLockTurnScreenOnByMotion_KeepCpuOn");
							service.keepCpuOnWakeLock.setReferenceCounted(false);		
						}
						// The lock outlives the release task by 100 ms, so ScreenOffCpuReleaseTask
						// runs while the CPU is still held. A 1500 ms timeout holds it for 1600
						// ms.
						service.keepCpuOnWakeLock.acquire(service.motionTimeoutMs + 100);
						Log.d("GravityService",
								"wakeLockKeepCPUOn.acquire(DURATION_KEEP_CPU_ON" );
										
						service.workHandler.postDelayed(new ScreenOffCpuReleaseTask(this), service.motionTimeoutMs);
						
						service.auxHandler.postDelayed(new ScreenOffDelayedTask(this), 1050);
					}
					
					
					if (service.turnOnByMotion == false) { service.unregisterGravityListener(); }
					
					// Wake by motion is blocked for this screen off when hand-and-car protection
					// is on and the phone was neither facing down nor lying face up, nor turned
					// off by the app.
					if (service.falseTurnOnProtectionInHandAndCar && service.notFacingDown
							&& !service.turnedOffByApp 		
							 && !service.lyingFaceUp) { 
				        	service.turnOnByMotionBlocked = true;
				    } else { 
				    	service.turnOnByMotionBlocked = false;
				    }
					
					// Restores keepScreenOnByMotion from preferences, defaulting to true, since
					// KeepScreenOnResetTask may have cleared it during a call.
					if (service.falseTurnOnProtectionInHandAndCar) {
						service.keepScreenOnByMotion = service.settings.getBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
					}
					// With both protections set and wake blocked, proximity listening and the CPU
					// lock are dropped as well.
					if (service.falseTurnOnProtection && service.falseTurnOnProtectionInHandAndCar && service.turnOnByMotionBlocked) {
						service.unregisterProximityListener();
				    	
				    	if (service.keepCpuOnWakeLock != null && service.keepCpuOnWakeLock.isHeld())
				    		service.keepCpuOnWakeLock.release();	}
					
					if (service.screenOnWakeLock != null
							&& service.screenOnWakeLock.isHeld()) {
						service.screenOnWakeLock.release();
					}

				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
					) {
				
				service.turnedOffByApp = false;
				// Cancels screen-off tasks still pending, so a late ScreenOffCpuReleaseTask or
				// ScreenOffDelayedTask doesn't act on a screen that is now on.
				service.workHandler.removeCallbacksAndMessages(null);
				service.auxHandler.removeCallbacksAndMessages(null);


					// Proximity stays registered while lying face up or while an alarm rings.
					if (!service.lyingFaceUp && !service.alarmRinging) {
						service.unregisterProximityListener();
					} 
					
					if (service.anyDirectionEnabled && !service.headsetMode) { service.registerProximityListener(); }
					if (service.headsetMode && service.turnOffByProximityInHeadset) { service.registerProximityListener(); }
					
				// unregisterReceiver throws IllegalArgumentException when the receiver isn't
				// registered, for example after a screen off that was skipped while paused.
				try {
				    service.unregisterReceiver(service.alarmClockReceiver);
				} catch (IllegalArgumentException e) {
				    System.out.println("Just caught an IllegalArgumentException..." + e.getMessage());
				}

				// The task sets screenOn, so code running in the next 15 ms still sees the screen
				// as off.
				service.auxHandler.postDelayed(new ScreenOnDelayedTask(this), 15);
				
				// The CPU lock held for wake by motion isn't needed once the screen is on.
				if (service.turnOnByMotion) {
					if (service.keepCpuOnWakeLock != null && service.keepCpuOnWakeLock.isHeld())	{						
						service.keepCpuOnWakeLock.release();
					}
				}
				
				if (service.falseTurnOnProtectionInHandAndCar) {
					service.auxHandler.postDelayed(new KeepScreenOnResetTask(this), 50);
				}
				
			} 
	}

}
