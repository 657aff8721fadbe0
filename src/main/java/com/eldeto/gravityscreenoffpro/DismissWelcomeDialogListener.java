/*
 * Closes the activity's welcome dialog when its button is clicked; welcomeDialog must be non-null
 * by then.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;

class DismissWelcomeDialogListener implements View.OnClickListener {
	private final ActivityMain activity;

	DismissWelcomeDialogListener(ActivityMain act) {
		activity = act;
	}
	
	public void onClick(View v) {
		activity.welcomeDialog.dismiss();
	}
}
