/*
 * Runs 15 ms after screen on. It marks the screen on and registers the gravity listener when
 * orientation matters: outside any-direction mode, or for keep-on by motion or face-up turn-off.
 */
package com.eldeto.gravityscreenoffpro;

class ScreenOnDelayedTask implements Runnable {

	
	final ScreenStateReceiver screenReceiver;
	
	ScreenOnDelayedTask(ScreenStateReceiver receiver) {
		this.screenReceiver = receiver;		
	}
	public void run() {
		
		screenReceiver.service.screenOn = true;

			if (!screenReceiver.service.anyDirectionEnabled || screenReceiver.service.keepScreenOnByMotion
					|| screenReceiver.service.turnOffWhenFaceUp) {
				screenReceiver.service.registerGravityListener();
			}

	}
}
