/*
 * Mirrors the false turn-on protection checkbox into the bound service, if any, and into the
 * FALSE_TURN_ON_PROTECTION preference. ScreenStateReceiver reads the service flag at screen off,
 * together with the hand-and-car flag.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class ProtectionCheckListener implements View.OnClickListener {
	final ActivityMain activity;

	ProtectionCheckListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.falseTurnOnProtection = true;
			
			ActivityMain.prefsEditor.putBoolean("FALSE_TURN_ON_PROTECTION", true);
			ActivityMain.prefsEditor.commit();
		} else {
			if (activity.gravityService != null)
				activity.gravityService.falseTurnOnProtection = false;
			
			ActivityMain.prefsEditor.putBoolean("FALSE_TURN_ON_PROTECTION", false);
			ActivityMain.prefsEditor.commit();
		}	
	}

	
}
