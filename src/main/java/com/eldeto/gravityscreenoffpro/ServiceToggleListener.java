/*
 * Starts or stops the service behind serviceIntent from the toggle button and records the state in
 * TOGGLE_BTN_CHK_BOX_SET. Turning it on starts the service and then binds to it. Turning it off
 * first broadcasts NOTIFICATION_CANCEL, then stops and unbinds, so the cancel goes out while the
 * service is still running.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

class ServiceToggleListener implements View.OnClickListener {
	private final ActivityMain activity;

	ServiceToggleListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		ToggleButton toggleButton = (ToggleButton) v;
		if (toggleButton.isChecked())
		{
			activity.startService(activity.serviceIntent);
			activity.bindGravityService();
			
			ActivityMain.prefsEditor.putBoolean("TOGGLE_BTN_CHK_BOX_SET", true);
			ActivityMain.prefsEditor.commit();
		}
		else
		{
			Intent i = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL");
			activity.sendBroadcast(i);
			
			activity.stopService(activity.serviceIntent);
			activity.unbindGravityService();
			
			ActivityMain.prefsEditor.putBoolean("TOGGLE_BTN_CHK_BOX_SET", false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
