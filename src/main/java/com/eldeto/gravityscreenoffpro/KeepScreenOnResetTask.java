/*
 * Posted 50 ms after the screen turns on while hand-and-car protection is set; during an active
 * call it switches off keeping the screen on by motion in the service.
 */
package com.eldeto.gravityscreenoffpro;

class KeepScreenOnResetTask implements Runnable {
	
	final ScreenStateReceiver screenReceiver;
	
		KeepScreenOnResetTask(ScreenStateReceiver receiver) {
		this.screenReceiver = receiver;		
	}
	
	public void run() {
		
		if (screenReceiver.service.callActive) {
			screenReceiver.service.keepScreenOnByMotion = false;	
		}
		
	}
}
