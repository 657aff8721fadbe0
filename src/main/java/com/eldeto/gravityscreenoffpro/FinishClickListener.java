/*
 * Closes the main activity by calling finish on it when the attached view is clicked.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	FinishClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
