/*
 * Click handler for the timeout-alternative check box. It copies the box state into the bound
 * service's turnOffByScreenTimeoutAlternatively and into
 * FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY. Checking the box also turns the
 * proximity-alternative option off in the UI, in the service and in preferences.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class AlternativeTimeoutListener implements View.OnClickListener {

	final ActivityMain activity;
    
	AlternativeTimeoutListener(ActivityMain activity) {
		this.activity = activity;
	}


	public void onClick(View alternativeTimeoutCheckBoxView) {
		if (((CheckBox) alternativeTimeoutCheckBoxView).isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.turnOffByScreenTimeoutAlternatively = true;
			ActivityMain.prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY",
					true);
			ActivityMain.prefsEditor.commit();
				
			// setChecked(false) does not call AlternativeProximityListener, so that listener's
			// flag and preference are cleared here by hand.
			if (activity.proximityAlternativelyCheckBox.isChecked()) {
					
				activity.proximityAlternativelyCheckBox.setChecked(false);
				if (activity.gravityService != null)
					activity.gravityService.proximityAlternativeEnabled = false;
				ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET",
						false);
				ActivityMain.prefsEditor.commit();
			}
		} else {
			if (activity.gravityService != null)
				activity.gravityService.turnOffByScreenTimeoutAlternatively = false;
			
			ActivityMain.prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY",
					false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
