package com.eldeto.gravityscreenoffpro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a Yes/No dialog whenever the gravity sensor is reported missing; the intent's contents are
 * ignored and each broadcast builds a new dialog. Yes runs ExitDialogOkListener, which stops the
 * service and closes the activity. No runs CancelDialogListener, which only closes the dialog.
 */
public class NoGravitySensorReceiver extends BroadcastReceiver {
	
	final ActivityMain activity;
    
	public NoGravitySensorReceiver(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(
		"Sorry, no gravity sensor was recognized. Do you want to close this application ?")
				.setPositiveButton("Yes", new ExitDialogOkListener(this))
				.setNegativeButton("No", new CancelDialogListener(this));
		final AlertDialog alertDialog = builder.create();
		alertDialog.setTitle("No Gravity Sensor Found");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}
}
