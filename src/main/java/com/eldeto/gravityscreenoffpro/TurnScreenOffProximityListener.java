package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click handler for the turn-off-by-proximity check box. It follows one of two rule sets, chosen
 * by whether a wired headset is plugged in and headset support is on. Without both, the box only
 * sets turnOffByProximityEnabled and TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET. With both, it sets
 * FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE, registers or unregisters the service's
 * proximity listener and sets headsetMode. Unchecking in headset mode also turns off turning on by
 * proximity in headset mode, in the service, in preferences and in the UI.
 */
class TurnScreenOffProximityListener implements View.OnClickListener {
	
final ActivityMain activity;
    
	TurnScreenOffProximityListener(ActivityMain activity) {
		this.activity = activity;
	}

	public void onClick(View turnScreenOffProxiCheckBoxView) {
		// Stays false when no service is bound, so the non-headset branch runs.
		boolean wiredHeadsetOn = false;
		
		if (activity.gravityService != null)
			wiredHeadsetOn = activity.gravityService.wiredHeadsetOn;
		
		// The normal-mode preference changes only outside headset mode. In headset mode it keeps
		// its saved value, which HeadphoneReceiver reloads when the headset is unplugged.
		if (((CheckBox) turnScreenOffProxiCheckBoxView).isChecked()
				&& (wiredHeadsetOn == false || ActivityMain.prefs
						.getBoolean("HEADSET_CHK_BOX_SET", false) == false )) {
			if (activity.gravityService != null)
				activity.gravityService.turnOffByProximityEnabled = true;
			ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET",
					true);
			ActivityMain.prefsEditor.commit();
		} else if ( !((CheckBox) turnScreenOffProxiCheckBoxView).isChecked() 
				&& (wiredHeadsetOn == false || ActivityMain.prefs
				.getBoolean("HEADSET_CHK_BOX_SET", false) == false )
				) {
			if (activity.gravityService != null)
				activity.gravityService.turnOffByProximityEnabled = false;
			ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET",
					false);
			ActivityMain.prefsEditor.commit();
		}
		
		// This is the complementary test to the one above, so exactly one of the two if/else pairs
		// acts on each click.
		if ( ((CheckBox)turnScreenOffProxiCheckBoxView).isChecked()
				&& wiredHeadsetOn == true && ActivityMain.prefs.getBoolean("HEADSET_CHK_BOX_SET", false) == true
				) {
			// The running service is switched at once, in addition to the preference, so the
			// change takes effect without replugging the headset.
			if (activity.gravityService != null)
				activity.gravityService.turnOffByProximityInHeadset = true;
			
			if (activity.gravityService != null)
				activity.gravityService.registerProximityListener();
    		ActivityMain.prefsEditor.putBoolean(
    				"FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", true);
    		ActivityMain.prefsEditor.commit();
			
    		if (activity.gravityService != null)
    			activity.gravityService.headsetMode = true;
    		
    		if (activity.gravityService != null)
    			activity.gravityService.turnOffByProximityEnabled = true;
			
    	} else if ( !((CheckBox)turnScreenOffProxiCheckBoxView).isChecked()
    			&& wiredHeadsetOn == true && ActivityMain.prefs.getBoolean("HEADSET_CHK_BOX_SET", false) == true
    			) {
    		// Unchecking in headset mode leaves headset mode and unregisters the proximity
    		// listener.
    		if (activity.gravityService != null)
    			activity.gravityService.turnOffByProximityInHeadset = false;
    		
    		ActivityMain.prefsEditor.putBoolean(
    				"FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", false);
    		ActivityMain.prefsEditor.commit();
    		
    		if (activity.gravityService != null)
    			activity.gravityService.headsetMode = false;
    		
    		if (activity.gravityService != null)
    			activity.gravityService.turnOffByProximityEnabled = false;
    		
    		if (activity.gravityService != null)
    			activity.gravityService.unregisterProximityListener();
    		
    		// The default is true, so a turn-on flag that was never saved is treated as on and
    		// cleared.
    		if ( ActivityMain.prefs.getBoolean("FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true) == true ){
    	        if (activity.gravityService != null)
        			activity.gravityService.turnOnByProximityInHeadset = false;
    			ActivityMain.prefsEditor.putBoolean(
        				"FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", false);
        		ActivityMain.prefsEditor.commit();
        		
        		// setChecked does not call the turn-on box's OnClickListener, which is why the
        		// flag and preference are cleared above by hand.
        		activity.turnOnByProximityCheckBox = (CheckBox) activity.findViewById(R.id.checkBoxTurn_screen_on_by_proximity);
        		activity.turnOnByProximityCheckBox.setChecked(false); 
    		}
    		
    	}
	}
}
