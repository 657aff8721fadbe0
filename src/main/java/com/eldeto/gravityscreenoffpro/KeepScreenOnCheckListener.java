/*
 * Switches keeping the screen on by motion from a checkbox click. The flag goes to the bound
 * service when there is one and is always saved to preferences. The keep-on sensitivity slider and
 * the booster checkbox are enabled or disabled to match, since they only matter while the feature
 * is on.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class KeepScreenOnCheckListener implements View.OnClickListener {
	final ActivityMain activity;

	KeepScreenOnCheckListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.keepScreenOnByMotion = true;
			
			ActivityMain.prefsEditor.putBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
			ActivityMain.prefsEditor.commit();
			
			activity.keepSensitivitySeekBar.setEnabled(true);
			activity.keepOnBoosterCheckBox.setEnabled(true);
			
			
		} else {
			if (activity.gravityService != null)
				activity.gravityService.keepScreenOnByMotion = false;
			
			ActivityMain.prefsEditor.putBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false);
			ActivityMain.prefsEditor.commit();
			
			activity.keepSensitivitySeekBar.setEnabled(false);
			activity.keepOnBoosterCheckBox.setEnabled(false);
		}	
	}

	
}
