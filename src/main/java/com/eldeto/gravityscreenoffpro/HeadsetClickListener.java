/*
 * Switches headset mode from its checkbox, but only while the sensor toggle is checked; with the
 * toggle off, a click changes nothing, not even the preference. With a wired headset plugged in
 * and the service bound, enabling loads the headset delay and proximity flags into the service's
 * active fields and turns motion wake off. Disabling restores them from the any-direction or
 * default delay and the saved preferences. HEADSET_CHK_BOX_SET is committed either way, and a
 * toast appears only when a headset is in.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class HeadsetClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	HeadsetClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		if (activity.sensorToggleButton.isChecked()) {
			CheckBox checkBox = (CheckBox) v;
			if (checkBox.isChecked()) 
			{
				if (activity.gravityService != null && activity.gravityService.wiredHeadsetOn)
				{
					activity.gravityService.registerProximityListener();
					activity.gravityService.activeDelayMs = activity.gravityService.headsetDelayMs;
					activity.gravityService.headsetMode = true;
					// These are copies of the booleans, so later changes to the headset proximity
					// settings do not reach the active flags until headset mode is switched again.
					activity.gravityService.turnOffByProximityEnabled = activity.gravityService.turnOffByProximityInHeadset;
					activity.gravityService.turnOnByProximityEnabled = activity.gravityService.turnOnByProximityInHeadset;
					activity.gravityService.turnOnByMotion = false;
					activity.setHeadsetModeEnabled (false);
					
					Toast.makeText(activity, "Headset support is ACTIVATED",
							Toast.LENGTH_LONG).show();
				}
				
				ActivityMain.prefsEditor.putBoolean("HEADSET_CHK_BOX_SET", true);
				ActivityMain.prefsEditor.commit();
			}
			else
			{
				if (activity.gravityService != null && activity.gravityService.wiredHeadsetOn)
				{
					// As at an unplug: any-direction mode and a screen that is off keep the
					// proximity listener.
					if (!activity.gravityService.anyDirectionEnabled && activity.gravityService.screenOn)
						activity.gravityService.unregisterProximityListener();
					if (activity.gravityService.anyDirectionEnabled)
						activity.gravityService.activeDelayMs = activity.gravityService.anyDirectionDelayMs;
					else
						activity.gravityService.activeDelayMs = activity.gravityService.defaultDelayMs;
					
					activity.gravityService.headsetMode = false;
					// Each of these preferences defaults to true when it was never saved.
					activity.gravityService.turnOffByProximityEnabled = ActivityMain.prefs.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true);
					activity.gravityService.turnOnByProximityEnabled = ActivityMain.prefs.getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true);
					activity.gravityService.turnOnByMotion = ActivityMain.prefs.getBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
					activity.setHeadsetModeEnabled (true);
					
					Toast.makeText(activity, "Headset support is DISABLED",
							Toast.LENGTH_LONG).show();
				}
				
				ActivityMain.prefsEditor.putBoolean("HEADSET_CHK_BOX_SET", false); 
				ActivityMain.prefsEditor.commit();
			}
		}
	}
}
