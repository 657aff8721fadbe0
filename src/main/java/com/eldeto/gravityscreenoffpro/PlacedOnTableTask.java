/*
 * Fires once the phone has lain face up for onTableDelayMs. It cancels any pending keep-on
 * renewal, releases the keep-screen-on wake lock and turns the screen off. MotionSensorListener
 * posts and cancels it on proximityHandler.
 */
package com.eldeto.gravityscreenoffpro;

import android.util.Log;

class PlacedOnTableTask implements Runnable {
	
	final MotionSensorListener motionListener;
	
	PlacedOnTableTask(MotionSensorListener listener) {
		this.motionListener = listener;
	}
	public void run() {
		Log.d("GravityService", "placed on table");
		motionListener.handler.removeCallbacksAndMessages(null);

		if (motionListener.gravityService.keepScreenOnWakeLock != null
				&& motionListener.gravityService.keepScreenOnWakeLock.isHeld()) {
			motionListener.gravityService.keepScreenOnWakeLock.release();
		}
		motionListener.gravityService.turnOffScreen();
	}
}
