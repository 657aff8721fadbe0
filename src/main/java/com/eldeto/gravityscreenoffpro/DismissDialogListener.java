/*
 * Ok-button handler of the dialog built by NoProximitySensorReceiver. It only dismisses the
 * dialog, because the receiver has already saved its settings changes.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final NoProximitySensorReceiver owner;
    
		DismissDialogListener(NoProximitySensorReceiver owner) {
			this.owner = owner;
		}

		public void onClick(final DialogInterface dialog, int id) {
			dialog.dismiss();
		}
	}
