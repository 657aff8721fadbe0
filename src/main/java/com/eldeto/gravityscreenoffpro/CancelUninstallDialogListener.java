/*
 * Dialog click handler that ignores which button was pressed and closes the dialog through cancel
 * rather than dismiss.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.DialogInterface;

/**
 * Cancels the dialog on click, which also fires its cancel listener if one is set.
 */
class CancelUninstallDialogListener implements DialogInterface.OnClickListener {
	private final ActivityMain activity;

	CancelUninstallDialogListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
