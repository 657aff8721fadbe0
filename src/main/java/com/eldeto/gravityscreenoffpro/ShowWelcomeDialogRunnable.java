/*
 * Adapts ActivityMain.showWelcomeDialog to Runnable so the call can be scheduled; the activity is
 * fixed at construction.
 */
package com.eldeto.gravityscreenoffpro;

/**
 * Shows the activity's welcome dialog each time it runs.
 */
class ShowWelcomeDialogRunnable implements Runnable {
	private final ActivityMain activity;

	ShowWelcomeDialogRunnable(ActivityMain act) {
		activity = act;
	}

	public void run() {
		activity.showWelcomeDialog();
	}  
}
