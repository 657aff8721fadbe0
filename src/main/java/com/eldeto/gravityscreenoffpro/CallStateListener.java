package com.eldeto.gravityscreenoffpro;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Sets callActive while the phone rings or is off-hook. The proximity branches require it to
 * be false, so they do nothing during a call.
 */
class CallStateListener extends PhoneStateListener
{
	
	final GravityService service;

	CallStateListener(GravityService service) {
		this.service = service;
	}


	/**
	* Marks whether a call is ringing or active
	*/
	public void onCallStateChanged(int state,String incomingNumber)
	{
		try {
			switch(state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					service.callActive = false;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					service.callActive = true;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					service.callActive = true;
					break;
				// Unknown states clear the flag, just as idle does.
				default:
					service.callActive = false;
					break;
			}
		} catch (Exception e) {
			Log.d("Exception", "PhoneStateListener() e = " + e);
		}
	}
}
