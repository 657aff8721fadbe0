/*
 * Yes-button handler of the no-gravity-sensor dialog that shuts the app down. It broadcasts the
 * notification-cancel action, stops and unbinds the service, saves the main toggle as off, and
 * then finishes the activity.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
	
final NoGravitySensorReceiver owner;
    
	ExitDialogOkListener(NoGravitySensorReceiver owner) {
		this.owner = owner;
	}

	public void onClick(final DialogInterface dialog, int id) {

		owner.activity.sendBroadcast(new Intent(
				"com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL"));
		
		owner.activity.stopService(owner.activity.serviceIntent);
		
		owner.activity.unbindGravityService();

		// The preference is committed before finish(), so the activity next reads the toggle as
		// off.
		ActivityMain.prefsEditor.putBoolean("TOGGLE_BTN_CHK_BOX_SET",
				false);
		ActivityMain.prefsEditor.commit();

		owner.activity.finish();
	}
}
