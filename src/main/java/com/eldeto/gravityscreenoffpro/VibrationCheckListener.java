/*
 * Mirrors the vibration checkbox into the bound service, if any, and into the FLAG_VIBRATION
 * preference. ScreenStateReceiver reads the service flag and vibrates for 50 ms at each screen
 * off.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class VibrationCheckListener implements View.OnClickListener {
	final ActivityMain activity;

	VibrationCheckListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.vibrationEnabled = true;
			
			ActivityMain.prefsEditor.putBoolean("FLAG_VIBRATION", true);
			ActivityMain.prefsEditor.commit();
		} else {
			if (activity.gravityService != null)
				activity.gravityService.vibrationEnabled = false;
			
			ActivityMain.prefsEditor.putBoolean("FLAG_VIBRATION", false);
			ActivityMain.prefsEditor.commit();
		}	
	}

	
}
