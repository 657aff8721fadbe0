/*
 * Runs 1050 ms after screen off and restarts the gravity listener by unregistering it and
 * registering it again.
 */
package com.eldeto.gravityscreenoffpro;

class ScreenOffDelayedTask implements Runnable {

	
	final ScreenStateReceiver screenReceiver;
	
	ScreenOffDelayedTask(ScreenStateReceiver receiver) {
		this.screenReceiver = receiver;		
	}
	public void run() {

				screenReceiver.service.unregisterGravityListener();
				screenReceiver.service.registerGravityListener();		}
}
