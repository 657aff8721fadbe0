/*
 * Switches turning the screen on by motion from a checkbox click. The bound service gets the flag
 * at once, and the preference is always saved. The timeout and sensitivity sliders and both false
 * turn-on checkboxes are enabled only while the feature is on, since they only tune it.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class TurnScreenOnCheckListener implements View.OnClickListener {
	final ActivityMain activity;

	TurnScreenOnCheckListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.turnOnByMotion = true;

			ActivityMain.prefsEditor.putBoolean(
					"TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
			ActivityMain.prefsEditor.commit();
			
			activity.timeoutSeekBar.setEnabled(true);
			activity.turnOnSensitivitySeekBar.setEnabled(true);
			activity.falseTurnOnCheckBox.setEnabled(true);
			activity.handAndCarCheckBox.setEnabled(true);
		} else {
			if (activity.gravityService != null)
				activity.gravityService.turnOnByMotion = false;

			ActivityMain.prefsEditor.putBoolean(
					"TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false);
			ActivityMain.prefsEditor.commit();
			
			activity.timeoutSeekBar.setEnabled(false);
			activity.turnOnSensitivitySeekBar.setEnabled(false);
			activity.falseTurnOnCheckBox.setEnabled(false);
			activity.handAndCarCheckBox.setEnabled(false);
			
		}
	}

}
