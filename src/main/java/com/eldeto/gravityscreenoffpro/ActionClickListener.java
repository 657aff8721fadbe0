package com.eldeto.gravityscreenoffpro;

import android.view.View;

/**
 * Every click opens the uninstall dialog.
 */
class ActionClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	ActionClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.showUninstallDialog();
	}
}
