/*
 * Closes the activity's about dialog when its button is clicked; aboutDialog must be non-null by
 * then.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;

class DismissAboutDialogListener implements View.OnClickListener {
	private final ActivityMain activity;

	DismissAboutDialogListener(ActivityMain act) {
		activity = act;
	}
	
	public void onClick(View v) {
		activity.aboutDialog.dismiss();
	}
}
