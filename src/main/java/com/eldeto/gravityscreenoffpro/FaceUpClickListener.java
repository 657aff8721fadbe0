/*
 * Keeps the face-up screen-off option in step between its checkbox, the bound service's
 * turnOffWhenFaceUp flag and the FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP preference.
 * Service fields change only when gravityService is non-null, but the preference is always
 * committed.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class FaceUpClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	FaceUpClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		// The cast assumes this listener is attached only to a CheckBox; any other view throws
		// ClassCastException.
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) 
		{
			if (activity.gravityService != null)
				activity.gravityService.turnOffWhenFaceUp = true;
			
			ActivityMain.prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", true);
			ActivityMain.prefsEditor.commit();
		}
		else
		{
			if (activity.gravityService != null)
				activity.gravityService.turnOffWhenFaceUp = false;

			// Turning the option off also clears the service's lyingFaceUp flag; turning it on
			// leaves that flag alone.
			if (activity.gravityService != null)
				activity.gravityService.lyingFaceUp = false;

			ActivityMain.prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
