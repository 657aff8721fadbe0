/*
 * Posted at screen off with a delay of motionTimeoutMs. If the screen is still off by then, it
 * stops motion listening and releases the CPU wake lock, which ends the wake-by-motion window.
 */
package com.eldeto.gravityscreenoffpro;

class ScreenOffCpuReleaseTask implements Runnable {

	final ScreenStateReceiver screenReceiver;
	
	ScreenOffCpuReleaseTask(ScreenStateReceiver receiver) {
		this.screenReceiver = receiver;		
	}
	public void run() {
		
		if (!screenReceiver.service.screenOn) {
			screenReceiver.service.unregisterGravityListener();

			if (screenReceiver.service.keepCpuOnWakeLock.isHeld()) {
				screenReceiver.service.keepCpuOnWakeLock.release();
			}
		}
	}
	
}
