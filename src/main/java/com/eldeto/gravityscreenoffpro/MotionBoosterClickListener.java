/*
 * Mirrors the motion-booster checkbox into the bound service's keepScreenOnBoost flag and the
 * KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET preference. The preference is committed even when
 * no service is bound; the service flag changes only when one is.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class MotionBoosterClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	MotionBoosterClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) 
		{
			if (activity.gravityService != null)
				activity.gravityService.keepScreenOnBoost = true;
			
			ActivityMain.prefsEditor.putBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", true);
			ActivityMain.prefsEditor.commit();
		}
		else
		{
			if (activity.gravityService != null)
				activity.gravityService.keepScreenOnBoost = false;
			
			ActivityMain.prefsEditor.putBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
