/*
 * Handles the notification checkbox, and persists changes only while the sensor toggle is checked.
 * Enabling sets the service's notificationEnabled and commits NOTIFICATION_CHK_BOX_SET, then
 * broadcasts NOTIFICATION_EVENT_SERVICE_START. Disabling clears the flag, broadcasts
 * NOTIFICATION_CANCEL, then commits false.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

class NotificationClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	NotificationClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) 
	{
		if (activity.sensorToggleButton.isChecked())
		{
			CheckBox checkBox = (CheckBox) v;
			if (checkBox.isChecked()) 
			{
				if (activity.gravityService != null)
					activity.gravityService.notificationEnabled = true;
	
				ActivityMain.prefsEditor.putBoolean("NOTIFICATION_CHK_BOX_SET", true);
				ActivityMain.prefsEditor.commit();
	
				Intent i = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_START");
				activity.sendBroadcast(i);
			}
			else
			{
				if (activity.gravityService != null)
					activity.gravityService.notificationEnabled = false;
	
				Intent i = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL");
				activity.sendBroadcast(i);
	
				ActivityMain.prefsEditor.putBoolean("NOTIFICATION_CHK_BOX_SET", false);
				ActivityMain.prefsEditor.commit();
			}
		}
		else
		{
			// With the toggle off, any click only broadcasts a cancel, whatever the checkbox
			// state, and leaves the preference unchanged.
			Intent i = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL");
			activity.sendBroadcast(i);
		}
	}
}
