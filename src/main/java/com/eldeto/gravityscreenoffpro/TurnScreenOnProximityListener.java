package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click handler for the turn-on-by-proximity check box. Like the turn-off handler, it uses a
 * normal branch and a headset branch, taken only when a wired headset is plugged in and headset
 * support is on. The normal branch sets turnOnByProximityEnabled and
 * TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET. The headset branch sets
 * FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE. Checking also turns on turn-off in headset
 * mode if it was off.
 */
class TurnScreenOnProximityListener implements View.OnClickListener {
    
	final ActivityMain activity;
    
	TurnScreenOnProximityListener(ActivityMain activity) {
		this.activity = activity;
	}

	public void onClick(View turnScreenOnProxiCheckBoxView) {
		// Stays false when no service is bound, so the normal branch runs.
		boolean wiredHeadsetOn = false;
		
		if (activity.gravityService != null)
			wiredHeadsetOn = activity.gravityService.wiredHeadsetOn;
		
		// Outside headset mode only the normal preference changes. HeadphoneReceiver reloads that
		// preference on unplug.
		if (((CheckBox) turnScreenOnProxiCheckBoxView).isChecked()
				&& (wiredHeadsetOn == false || ActivityMain.prefs
						.getBoolean("HEADSET_CHK_BOX_SET", false) == false)) {
			if (activity.gravityService != null)
				activity.gravityService.turnOnByProximityEnabled = true;
			ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET",
					true);
			ActivityMain.prefsEditor.commit();
		} else if ( !((CheckBox) turnScreenOnProxiCheckBoxView).isChecked()
				&& (wiredHeadsetOn == false || ActivityMain.prefs
						.getBoolean("HEADSET_CHK_BOX_SET", false) == false)) {
			if (activity.gravityService != null)
				activity.gravityService.turnOnByProximityEnabled = false;
			ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET",
					false);
			ActivityMain.prefsEditor.commit();
		}

		// This is the complementary test, so exactly one of the two if/else pairs acts on each
		// click.
		if ( ((CheckBox)turnScreenOnProxiCheckBoxView).isChecked()
				&& wiredHeadsetOn == true && ActivityMain.prefs.getBoolean("HEADSET_CHK_BOX_SET", false) == true 
				) {
    		if (activity.gravityService != null)
    			activity.gravityService.turnOnByProximityInHeadset = true;
			ActivityMain.prefsEditor.putBoolean(
					"FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true);
			ActivityMain.prefsEditor.commit();
			
			if (activity.gravityService != null)
				activity.gravityService.turnOnByProximityEnabled = true;
			
			// The default is false, so a never-saved turn-off flag counts as off and is switched
			// on too. This pairs with TurnScreenOffProximityListener, which clears the turn-on
			// flag when turn-off is unchecked in headset mode.
			if ( ActivityMain.prefs.getBoolean("FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", false) == false ){
			    if (activity.gravityService != null)
	    			activity.gravityService.turnOffByProximityInHeadset = true;
	    		
			    if (activity.gravityService != null)
	    			activity.gravityService.headsetMode = true;
	    		
			    if (activity.gravityService != null)
	    			activity.gravityService.registerProximityListener();
	    		
				ActivityMain.prefsEditor.putBoolean(
						"FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", true);
				ActivityMain.prefsEditor.commit();
				
				// setChecked(true) does not call TurnScreenOffProximityListener, so the service
				// fields and preference are set above by hand.
				activity.proximityCheckBox = (CheckBox) activity.findViewById(R.id.checkBoxProximity);
				activity.proximityCheckBox.setChecked(true);
			}
			
		} else if ( !((CheckBox)turnScreenOnProxiCheckBoxView).isChecked()
				&& wiredHeadsetOn == true && ActivityMain.prefs.getBoolean("HEADSET_CHK_BOX_SET", false) == true
				) {
			// Unchecking leaves turnOffByProximityInHeadset, headsetMode and the proximity
			// listener as they are.
			if (activity.gravityService != null)
    			activity.gravityService.turnOnByProximityInHeadset = false;
			ActivityMain.prefsEditor.putBoolean(
					"FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", false);
			ActivityMain.prefsEditor.commit();
			
			if (activity.gravityService != null)
				activity.gravityService.turnOnByProximityEnabled = false;
		}
	}
}
