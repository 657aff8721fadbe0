package com.eldeto.gravityscreenoffpro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

/**
 * Handles a missing proximity sensor. It turns off both proximity features in the bound service,
 * in preferences and in the UI, disables their check boxes, and records NO_PROXIMITY_SENSOR_FOUND.
 * It then shows an informational dialog closed by DismissDialogListener. Each preference is
 * committed right after it is set, so everything is stored before the dialog appears.
 */
public class NoProximitySensorReceiver extends BroadcastReceiver {
	
	final ActivityMain activity;
    
	public NoProximitySensorReceiver(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.gravityService != null)
			activity.gravityService.turnOffByProximityEnabled = false;
		activity.turnOnByProximityCheckBox = (CheckBox) activity
				.findViewById(R.id.checkBoxProximity);
		// Unchecking and disabling the box means the user cannot turn turn-off-by-proximity back
		// on while this screen is shown.
		activity.proximityCheckBox.setChecked(false);
		activity.proximityCheckBox.setEnabled(false);
		
		ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET",
				false);
		ActivityMain.prefsEditor.commit();
		
		if (activity.gravityService != null)
			activity.gravityService.turnOnByProximityEnabled = false;
		ActivityMain.prefsEditor.putBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET",
				false);
		ActivityMain.prefsEditor.commit();
		
		// The turn-on box is looked up by id before use, so it is current even if the field held
		// another view.
		activity.turnOnByProximityCheckBox = (CheckBox) activity
				.findViewById(R.id.checkBoxTurn_screen_on_by_proximity);
		activity.turnOnByProximityCheckBox.setChecked(false);
		activity.turnOnByProximityCheckBox.setEnabled(false);
		
		ActivityMain.prefsEditor.putBoolean("NO_PROXIMITY_SENSOR_FOUND",
				true);
		ActivityMain.prefsEditor.commit();

		// setCancelable(true) also lets Back close the dialog, with the same result as Ok, because
		// no state depends on which button is pressed.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Sorry, no proximity sensor was recognized.")
				.setCancelable(true)
				.setPositiveButton("Ok", new DismissDialogListener(this));
		final AlertDialog alertDialog = builder.create();
		alertDialog.setTitle("No Proximity Sensor Found");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();

	}
}
