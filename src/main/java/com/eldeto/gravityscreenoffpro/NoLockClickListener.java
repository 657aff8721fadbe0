/*
 * Reports the no-lock checkbox by broadcasting the NO_LOCK_ON or NO_LOCK_OFF action and persisting
 * NO_LOCK_CHK_BOX_SET. It sets no field on gravityService, so it acts the same whether or not a
 * service is bound.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

class NoLockClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	NoLockClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;

		if (checkBox.isChecked()) 
		{
			Intent i = new Intent("com.eldeto.gravityscreenoffpro.NO_LOCK_ON");
	        activity.sendBroadcast(i);
	        
			ActivityMain.prefsEditor.putBoolean("NO_LOCK_CHK_BOX_SET", true);
			ActivityMain.prefsEditor.commit();
		}
		else
		{
			Intent i = new Intent("com.eldeto.gravityscreenoffpro.NO_LOCK_OFF");
	        activity.sendBroadcast(i);
	        
			ActivityMain.prefsEditor.putBoolean("NO_LOCK_CHK_BOX_SET", false);
			ActivityMain.prefsEditor.commit();
		}
	}
}
