/*
 * Removes the app's device-admin status through devicePolicyManager, then opens the system
 * uninstall screen for its own package. Android will not uninstall an active device admin, hence
 * this order. The which argument is ignored, so any dialog button triggers this.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallDialogListener implements DialogInterface.OnClickListener {
	private final ActivityMain activity;

	UninstallDialogListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
		// remove this app from device administrators
		// if it's administrator
		activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);

		Uri packageURI = Uri.parse("package:" 
				+ activity.getPackageName());
		Intent uninstallIntent = new Intent(
				Intent.ACTION_DELETE, packageURI);
		activity.startActivity(uninstallIntent);
	}
}
