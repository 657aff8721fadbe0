/*
 * Mirrors the hand-and-car false turn-on protection checkbox into the bound service and into saved
 * preferences on every click. The service copy takes effect at once, and the preference is what is
 * read back later. When no service is bound yet, only the preference is written.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class HandCarCheckListener implements View.OnClickListener {
	final ActivityMain activity;

	HandCarCheckListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.falseTurnOnProtectionInHandAndCar = true;
			
			ActivityMain.prefsEditor.putBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", true);
			ActivityMain.prefsEditor.commit();
		} else {
			if (activity.gravityService != null)
				activity.gravityService.falseTurnOnProtectionInHandAndCar = false;
			
			ActivityMain.prefsEditor.putBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false);
			ActivityMain.prefsEditor.commit();
		}	
	}

	
}
