package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Colors the two sensitivity value labels on the main activity from a shake broadcast. No shake
 * turns both white. A shake colors the keep-screen-on label or the turn-on label with hr_line,
 * depending on isForKeepScreenOn.
 */
public class ShakeReceiver extends BroadcastReceiver {
	
	final ActivityMain activity;
    
	public ShakeReceiver(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Missing extras use different defaults in each test. A missing isShake counts as no shake
		// here but as a shake in the next two tests, and a missing isForKeepScreenOn passes both
		// of those. So an intent with no extras first whitens both labels and then colors both.
		if ( intent.getBooleanExtra("isShake", false) == false) {
			activity.keepSensitivityValueText
					.setTextColor(activity.getResources().getColor(R.color.white));
			activity.turnOnSensitivityValueText
					.setTextColor(activity.getResources().getColor(R.color.white));
		}

		if ( intent.getBooleanExtra("isShake", true) == true && intent.getBooleanExtra("isForKeepScreenOn", true) == true ){
			activity.keepSensitivityValueText
					.setTextColor(activity.getResources().getColor(R.color.hr_line));
		}
		if ( intent.getBooleanExtra("isShake", true) == true && intent.getBooleanExtra("isForKeepScreenOn", false) == false) {
			activity.turnOnSensitivityValueText
					.setTextColor(activity.getResources().getColor(R.color.hr_line));
			Log.i("ActivityMain", "Shake received");
		}
	}
}
