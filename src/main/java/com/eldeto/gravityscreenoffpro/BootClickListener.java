/*
 * Mirrors the start-on-boot checkbox into the bound service's onBootEnabled flag and the
 * ON_BOOT_CHK_BOX_SET preference. The service flag changes only when a service is bound, but the
 * preference is committed every time.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

class BootClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	BootClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox.isChecked()) 
		{
			if (activity.gravityService != null)
				activity.gravityService.onBootEnabled = true;
			
			ActivityMain.prefsEditor.putBoolean("ON_BOOT_CHK_BOX_SET", true);
			ActivityMain.prefsEditor.commit();
		}
		else
		{
			if (activity.gravityService != null)
				activity.gravityService.onBootEnabled = false;
			
			ActivityMain.prefsEditor.putBoolean("ON_BOOT_CHK_BOX_SET", false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
