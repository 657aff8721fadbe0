package com.eldeto.gravityscreenoffpro;

/**
 * Shows the activity's welcome dialog each time it runs.
 */
class DeferredActionRunnable implements Runnable {
	private final ActivityMain activity;

	DeferredActionRunnable(ActivityMain act) {
		activity = act;
	}

	public void run() {
		activity.showWelcomeDialog();
	}  
}
