/*
 * Click handler for the proximity-alternative check box. It copies the box state into the bound
 * service's proximityAlternativeEnabled, if a service is bound, and into the
 * TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET preference. Checking the box also unchecks
 * the timeout-alternative box and clears its service flag and preference.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

/* Turning the screen by proximity alternatively and turning it off by screen timeout
 * alternatively exclude each other.
 */
class AlternativeProximityListener implements View.OnClickListener {

	final ActivityMain activity;
    
	AlternativeProximityListener(ActivityMain activity) {
		this.activity = activity;
	}

	public void onClick(View alternativeProxiCheckBoxView) {
		if (((CheckBox) alternativeProxiCheckBoxView).isChecked()) {
			if (activity.gravityService != null)
				activity.gravityService.proximityAlternativeEnabled = true;
			ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET",
					true);
			ActivityMain.prefsEditor.commit();
			
			// The other option is cleared only when its box is on. AlternativeTimeoutListener does
			// the mirror image, so after a click in either box at most one of the two options is
			// set.
			if (activity.timeoutAlternativelyCheckBox.isChecked()) {
				
				activity.timeoutAlternativelyCheckBox.setChecked(false);
				if (activity.gravityService != null)
					activity.gravityService.turnOffByScreenTimeoutAlternatively = false;
				ActivityMain.prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY",
						false);
				ActivityMain.prefsEditor.commit();
			}
		} else {
			if (activity.gravityService != null)
				activity.gravityService.proximityAlternativeEnabled = false;
			ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET",
					false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
