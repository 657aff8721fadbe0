/*
 * Negative-button handler of the dialog built by NoGravitySensorReceiver. It only cancels the
 * dialog and leaves the app running.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final NoGravitySensorReceiver owner;
    
		CancelDialogListener(NoGravitySensorReceiver owner) {
			this.owner = owner;
		}

		public void onClick(final DialogInterface dialog, int id) {

			dialog.cancel();
		}
	}
