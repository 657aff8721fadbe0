/*
 * Opens the main activity's options menu when the attached view is clicked.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;

class OptionsMenuClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	OptionsMenuClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.openOptionsMenu();
	}
}
