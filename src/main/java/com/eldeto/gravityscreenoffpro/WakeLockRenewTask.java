/*
 * Posted 410 ms after a shake when boost is off. If the screen is still on, it releases the
 * keep-screen-on lock and reacquires it for 9900 ms, which restarts the timeout.
 */
package com.eldeto.gravityscreenoffpro;

class WakeLockRenewTask implements Runnable {
	final MotionSensorListener motionListener;
	
	WakeLockRenewTask(MotionSensorListener listener) {
		this.motionListener = listener;
	}
	
	public void run() {
		// The lock is non-null here, because MotionSensorListener creates it before posting this
		// task.
		if (motionListener.gravityService.screenOn) {
			if (motionListener.gravityService.keepScreenOnWakeLock != null
					&& motionListener.gravityService.keepScreenOnWakeLock.isHeld()) {
				motionListener.gravityService.keepScreenOnWakeLock.release();
			}
			motionListener.gravityService.keepScreenOnWakeLock.acquire(9900);
		}
	}
}
