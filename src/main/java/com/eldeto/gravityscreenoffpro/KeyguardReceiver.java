/*
 * Handles the two no-lock broadcasts by disabling or re-enabling the service's keyguard lock and
 * recording the result in noLockEnabled. Screen-off handling and wake-up by motion read that flag
 * later.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyguardReceiver extends BroadcastReceiver {
	final GravityService service;

	public KeyguardReceiver(GravityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.eldeto.gravityscreenoffpro.NO_LOCK_ON")) {
			service.keyguardLock.disableKeyguard();
			service.noLockEnabled = true;
		}
		
		if (intent.getAction().equals(
				"com.eldeto.gravityscreenoffpro.NO_LOCK_OFF")) {
			service.keyguardLock.reenableKeyguard();

			service.noLockEnabled = false;
		}
	}

}
