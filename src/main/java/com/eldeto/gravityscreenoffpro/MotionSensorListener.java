/*
 * Turns accelerometer readings into screen decisions for GravityService. Each event derives tilt
 * angles and a rotation angle, then decides whether the phone faces down, was shaken, or lies flat
 * face up. Shakes above a threshold renew a timed keep-screen-on wake lock or wake the screen.
 * Facing down turns the screen off or hands over to the proximity sensor, and lying face up starts
 * a delayed PlacedOnTableTask. Nearly all state lives in fields of the shared service, so the
 * screen receiver and the tasks see the same flags. Motion deltas are measured at most once per
 * pollIntervalMs, against the last sampled reading.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

public class MotionSensorListener implements SensorEventListener {

	final GravityService gravityService;
	Runnable placedOnTableTask;
	/**
	 * Runs WakeLockRenewTask. Each new shake and each PlacedOnTableTask clear it, so at most the
	 * latest renewal stays pending.
	 */
	Handler handler;

	public MotionSensorListener(GravityService service) {
		this.gravityService = service;
		 this.handler = new Handler();
		 this.placedOnTableTask = new PlacedOnTableTask(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Thresholds shrink as sensitivity grows and are compared with accelChange below. A
		// turn-on sensitivity of 10 gives 50/10 = 5, and a keep-on sensitivity of 20 gives 10/20 =
		// 0.5.
		gravityService.turnOnThreshold = 50f / gravityService.turnOnSensitivity;
		gravityService.keepScreenOnThreshold = 10f / gravityService.keepScreenSensitivity;
		
		// Once the gap since the last sampled event exceeds half the poll interval, a bound
		// activity gets a broadcast with isShake false.
		if ((System.currentTimeMillis() - gravityService.lastEventTime) > (gravityService.pollIntervalMs * 0.5)
				&& gravityService.activityBound) { 
			Intent intent = new Intent(
					"com.eldeto.gravityscreenoffpro.SHAKE");
			intent.putExtra("isShake", false);
			
			gravityService.sendBroadcast(intent);
		}

		// avoid dividing by zero in the angle calculations below
		if (x == 0f) {
			x += 0.001f;
		}
		if (y == 0f) {
			y += 0.001f;
		}
		if (z == 0f) {
			z += 0.001f;
		}

		// tilt angles in degrees, derived from the gravity vector
		GravityService.angleXY = (int) (Math.atan(Math.abs(x / y))
				* 180 / Math.PI);
		GravityService.angleZY = (int) (Math.atan(Math.abs(z / y))
				* 180 / Math.PI);

		GravityService.angleXZ = (int) (Math.atan(Math.abs(x / z))
				* 180 / Math.PI);
		// angleYZ is the complement of angleZY: an angleZY of 30 gives 60.
		GravityService.angleYZ = 90 - GravityService.angleZY;

		// Maps angleXY onto 0 to 360 by the signs of x and y. For example, x=3 and y=-3 give an
		// angleXY of 45 and a rotation of 180-45 = 135.
		if ((y >= 0) && (x >= 0)) {
			GravityService.rotationAngle = GravityService.angleXY;
		}
		if ((y < 0) && (x >= 0)) {
			GravityService.rotationAngle = 180 - GravityService.angleXY;
		}
		if ((y < 0) && (x < 0)) {
			GravityService.rotationAngle = GravityService.angleXY + 180;
		}
		if ((y >= 0) && (x < 0)) {
			GravityService.rotationAngle = 360 - GravityService.angleXY;
		}

		// Upright branch: no call, proximity not covered, and a motion feature on. A negative y or
		// z still counts as upright when one of its tilt angles reaches gravityXyProgress or
		// gravityXzProgress.
		if (!gravityService.callActive && !gravityService.wasProximityCovered
				&& (gravityService.keepScreenOnByMotion || gravityService.turnOnByMotion)
				&& (!(y < 0) || GravityService.angleXY >= GravityService.gravityXyProgress
						|| GravityService.angleZY >= GravityService.gravityXyProgress)
				&& (!(z < 0) || GravityService.angleXZ >= GravityService.gravityXzProgress
						|| GravityService.angleYZ >= GravityService.gravityXzProgress)) {
			
			gravityService.notFacingDown = true;
			
			if (!gravityService.lyingFaceUp) { gravityService.restoreScreenTimeout(); }			

			long curTimeMsec = System.currentTimeMillis();
			// Deltas are taken only after more than pollIntervalMs has passed, and the last
			// reading is stored only then, so each change spans at least one poll interval.
			if ((curTimeMsec - gravityService.lastEventTime) > gravityService.pollIntervalMs) {
				gravityService.accelDeltaX = x - gravityService.lastAccelX;
				gravityService.accelDeltaY = y - gravityService.lastAccelY;
				gravityService.accelDeltaZ = z - gravityService.lastAccelZ;
				// Only the z term is scaled by smoothingFactor, since multiplication binds tighter
				// than addition. Deltas of 1, 2 and 4 with a factor of 0.5 give 1 + 2 + 2 = 5.
				gravityService.accelChange = Math.abs(gravityService.accelDeltaX)
						+ Math.abs(gravityService.accelDeltaY)
						+ Math.abs(gravityService.accelDeltaZ) * gravityService.smoothingFactor;

				if (gravityService.accelChange > gravityService.keepScreenOnThreshold && gravityService.screenOn
						&& gravityService.keepScreenOnByMotion
				) {
					// Created lazily and not reference counted, so a single release undoes any
					// number of acquires.
					if (gravityService.keepScreenOnWakeLock == null) {
						PowerManager pm = (PowerManager) gravityService.getApplicationContext()
								.getSystemService(Context.POWER_SERVICE);
						gravityService.keepScreenOnWakeLock = pm
								.newWakeLock(
										PowerManager.SCREEN_BRIGHT_WAKE_LOCK
												| PowerManager.ON_AFTER_RELEASE,
										"KEEP screen on by motion SHAKE event");
						gravityService.keepScreenOnWakeLock.setReferenceCounted(false);
					}
					
					// Cancels a pending WakeLockRenewTask, so a stream of shakes keeps pushing the
					// renewal back by 410 ms.
					handler.removeCallbacksAndMessages(null);

					// With boost, the 9900 ms timed lock restarts at once. Without it,
					// WakeLockRenewTask does the same after 410 ms, if the screen is still on.
					if (gravityService.keepScreenOnBoost) {
						if (gravityService.keepScreenOnWakeLock != null && gravityService.keepScreenOnWakeLock.isHeld()) {
							gravityService.keepScreenOnWakeLock.release();
						}
						gravityService.keepScreenOnWakeLock.acquire(9900);
					} else {
						WakeLockRenewTask task = new WakeLockRenewTask(this);
						handler.postDelayed(task, 410);
					}

					Log.d("GravityService", "keeper SHAKE event");

					if (GravityService.activityBound) {
						Intent intent = new Intent(
								"com.eldeto.gravityscreenoffpro.SHAKE");
						intent.putExtra("isShake", true);
						intent.putExtra("isForKeepScreenOn", true);
						
						gravityService.sendBroadcast(intent);
					}

					// While lying face up with wasScreenOn false, a shake restarts the
					// PlacedOnTableTask countdown instead of letting the earlier one fire.
					if ((gravityService.lyingFaceUp && !gravityService.wasScreenOn) 
							) {
						gravityService.proximityHandler.removeCallbacksAndMessages(null);
											
						gravityService.proximityHandler.postDelayed(placedOnTableTask,
								gravityService.onTableDelayMs);
					}

				}

				// Reported apart from the keep-on broadcast: any change above the turn-on
				// threshold goes out with isForKeepScreenOn false, whether the screen is on or
				// not.
				if (GravityService.activityBound && gravityService.accelChange > gravityService.turnOnThreshold) {
					Intent intent = new Intent(
							"com.eldeto.gravityscreenoffpro.SHAKE");
					intent.putExtra("isShake", true);
					intent.putExtra("isForKeepScreenOn", false);
					
					gravityService.sendBroadcast(intent);
				}

				// Wake-up needs a change above turnOnThreshold while the screen is off, the
				// feature on, and turnOnByMotionBlocked clear. ScreenStateReceiver sets that flag
				// at screen off.
				if ((gravityService.accelChange > gravityService.turnOnThreshold &&
				(!gravityService.screenOn)) &&
						gravityService.turnOnByMotion &&
						!gravityService.turnOnByMotionBlocked) {

					if (gravityService.turnScreenOnWakeLock == null) {
						PowerManager pm = (PowerManager) gravityService.getApplicationContext()
								.getSystemService(Context.POWER_SERVICE);
						gravityService.turnScreenOnWakeLock = pm.newWakeLock(
								PowerManager.FULL_WAKE_LOCK
										| PowerManager.ACQUIRE_CAUSES_WAKEUP
										| PowerManager.ON_AFTER_RELEASE,
								"TURN screen on by motion SHAKE event");
						gravityService.turnScreenOnWakeLock.setReferenceCounted(false);
					}

					// A held lock means a wake-up is already under way, so repeated shakes don't
					// restart its timeout.
					if (!gravityService.turnScreenOnWakeLock.isHeld()) {
						// With no lock screen, an immediate acquire and release is enough:
						// ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it
						// on for the normal timeout. Otherwise the lock is held for
						// proximityTimeoutMs.
						if (gravityService.noLockEnabled) {
							gravityService.turnScreenOnWakeLock.acquire();
							gravityService.turnScreenOnWakeLock.release();
						} else {
							gravityService.turnScreenOnWakeLock
									.acquire(gravityService.proximityTimeoutMs);
						}
						Log.d("GravityService", "wake SHAKE event");
					}

				}

				gravityService.lastEventTime = curTimeMsec;
				gravityService.lastAccelX = x;
				gravityService.lastAccelY = y;
				gravityService.lastAccelZ = z;
			}
		}

		// Face-down handling runs on every event, without the poll throttle, unless a call is
		// active or proximity was covered.
		if (!gravityService.callActive && !gravityService.wasProximityCovered) {


			// Face down means y or z is negative with both of its tilt angles under the configured
			// threshold. For example, y=-9.5, x=0.5 and z=1 give an angleXY of 3 and an angleZY of
			// 6, both under a threshold of 20.
			if (((y < 0) && (GravityService.angleXY < GravityService.gravityXyProgress && GravityService.angleZY < GravityService.gravityXyProgress))
					|| (((z < 0) && (GravityService.angleXZ < GravityService.gravityXzProgress && GravityService.angleYZ < GravityService.gravityXzProgress)))) {
				gravityService.notFacingDown = false;

				// Without proximity turn-off, the screen goes off directly. gravityListening is
				// cleared at the end of every event, so a true value holds this off for one event
				// only.
				if ((!gravityService.turnOffByProximityEnabled)
						&& !gravityService.proximityActive && gravityService.screenOn
						&& !gravityService.gravityListening) {
					// The gravity listener stays registered while it is still needed to wake the
					// screen by motion, or while an alarm rings.
					if (!gravityService.turnOnByMotion && !gravityService.alarmRinging) {
						gravityService.unregisterGravityListener();
					}

					if (gravityService.keepScreenOnWakeLock != null && gravityService.keepScreenOnWakeLock.isHeld()) {
						gravityService.keepScreenOnWakeLock.release();
					}

					gravityService.turnOffScreen();
					Log.d("GravityService", "no PROXIMITY ENEBLED ");
				}

				// With proximity turn-off enabled, the proximity listener is registered instead
				// and decides when to turn off. Both branches make the same call, whether turn-on
				// by proximity is set or not.
				if (gravityService.turnOffByProximityEnabled
						&& !gravityService.turnOnByProximityEnabled
						&& !gravityService.proximityActive
						&& gravityService.screenOn) { 
					gravityService.registerProximityListener();
					Log.d("GravityService",
							"register proximity from FACING Down: FLAG_PROXIMITY_SUPPORT_ENEBLED only");
				}
				if (gravityService.turnOffByProximityEnabled && gravityService.turnOnByProximityEnabled
						&& !gravityService.proximityActive && gravityService.screenOn) {
					gravityService.registerProximityListener();


				}
			} else {

				// Leaving face down drops the proximity listener unless headset mode, lying face
				// up or any-direction mode still needs it. This condition guards only the
				// unregister call.
				if (gravityService.screenOn
						&& gravityService.proximityActive
						&& !gravityService.headsetMode
						&& !gravityService.lyingFaceUp
						&& (!gravityService.anyDirectionEnabled))
					gravityService.unregisterProximityListener();

					// Runs on every event that is not face down, whatever the condition above
					// gave.
					if (!gravityService.lyingFaceUp) { gravityService.alarmRinging = false; }
				}

		}

		// Face-up detection: small x and y with z above 8.3 mean gravity points almost entirely
		// along z, so the phone lies flat on its back.
		if (!gravityService.callActive && gravityService.screenOn && gravityService.turnOffWhenFaceUp 
				&& !gravityService.headsetMode) {
			if ((Math.abs(x) < 1.0f) && (Math.abs(y) < 1.0f)
					&& (z > 8.3)
					&& !gravityService.lyingFaceUp) {

				if (!gravityService.lyingFaceUp) {
					gravityService.lyingFaceUp = true;
					// The screen turns off after onTableDelayMs, unless a shake or lifting the
					// phone removes the task first.
					gravityService.proximityHandler.postDelayed(placedOnTableTask,
							gravityService.onTableDelayMs);
					
					gravityService.registerProximityListener();
					
					if (gravityService.proximityAlternativeEnabled) { 
						gravityService.releaseProximityWakeLock();
					}
				}

			} else {
				// Leaving needs a clearer change than entering (|x| or |y| above 2, or z under
				// 5.3), so readings between the two bands don't toggle lyingFaceUp.
				if (((Math.abs(x) > 2.0f) || (Math.abs(y) > 2.0f)
						|| (z < 5.3)) && gravityService.lyingFaceUp) { 

					gravityService.lyingFaceUp = false;
					gravityService.wasScreenOn = false;
					// Cancels the pending PlacedOnTableTask, except in headset mode.
					if (!gravityService.headsetMode) { gravityService.proximityHandler.removeCallbacksAndMessages(null); }				
					gravityService.screenEventCount = 0;
					
					if (gravityService.proximityAlternativeEnabled && gravityService.anyDirectionEnabled) {
							gravityService.acquireProximityWakeLock();
					}

				}
			}
		}

		// Cleared after every event, so the face-down branch above is held back for one event at
		// most.
		gravityService.gravityListening = false;

	}

}
