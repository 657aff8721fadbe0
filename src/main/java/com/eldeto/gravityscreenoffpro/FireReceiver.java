/*
 * Handles the plug-in fire broadcast: it checks the action, scrubs the intent and then its bundle,
 * and validates the bundle. It then relays a pause or resume request as a broadcast whose actions
 * GravityService's notification receiver is registered for in onCreate.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * This is the "fire" BroadcastReceiver for a Locale Plug-in.
 */
public final class FireReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// This method is called when this BroadcastReceiver receives an Intent
		// indicating that the Locale plug-in can “fire” its settings. This
		// primary job of the plug-in here is to do whatever action the user
		// requested.

		/*
		 * Always be strict on input parameters! A malicious third-party app
		 * could always send your plug-in a message with illegal or incomplete
		 * parameters.
		 */
		if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction()))
			return;

		// Scrubbing runs before any extra is read, first on the intent and then on the bundle
		// taken from it.
		com.eldeto.gravityscreenoffpro.locale.api.bundle.BundleScrubber.scrubIntent(intent);

		final Bundle bundle = intent
				.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

		com.eldeto.gravityscreenoffpro.locale.api.bundle.BundleScrubber.scrubBundle(bundle);

		if (com.eldeto.gravityscreenoffpro.locale.api.bundle.BundleValidator.isValid(bundle)) {
			final String message = bundle
					.getString("com.yourcompany.yourapp.extra.STRING_MESSAGE");

			Intent pauseIntent = new Intent(
					"com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_PAUSE");
			Intent resumeIntent = new Intent(
					"com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_START");
			// Both checks are exact and case-sensitive, so any other message value sends no
			// broadcast at all.
			if (message.equals("pause")) {
				context.sendBroadcast(pauseIntent); // pause the service
			}
			if (message.equals("resume")) {
				context.sendBroadcast(resumeIntent); // resume the service
			}
		}
	}
}
