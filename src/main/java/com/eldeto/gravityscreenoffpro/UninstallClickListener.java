/*
 * Adapts ActivityMain.showUninstallDialog to a View click listener; the clicked view is ignored,
 * so any button can share it.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;

/**
 * Every click opens the uninstall dialog.
 */
class UninstallClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	UninstallClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.showUninstallDialog();
	}
}
