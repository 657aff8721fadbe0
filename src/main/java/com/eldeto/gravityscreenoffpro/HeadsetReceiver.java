package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Updates the main activity on headset broadcasts, but only while HEADSET_CHK_BOX_SET is true. A
 * connect calls setHeadsetModeEnabled(false) and a disconnect calls setHeadsetModeEnabled(true).
 */
public class HeadsetReceiver extends BroadcastReceiver {
    final ActivityMain activity;
	
    public HeadsetReceiver(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A missing isConnected extra reads as false, so it takes the disconnect branch.
		if ( intent.getBooleanExtra("isConnected", false) == true && ActivityMain.prefs.getBoolean("HEADSET_CHK_BOX_SET", false) == true ) {
			activity.setHeadsetModeEnabled(false);
			
			
		}
		if ( intent.getBooleanExtra("isConnected", false) == false && ActivityMain.prefs.getBoolean("HEADSET_CHK_BOX_SET", false) == true ) {
			activity.setHeadsetModeEnabled(true);
			Log.i("ActivityMain", "headset unconnected, called: setEnebleViewsWhileHeadphoneConnected(true)");
		}
		
	}
}
