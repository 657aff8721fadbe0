/*
 * Opens this app's store page through a market: URI view intent. If no activity handles the URI,
 * the exception is caught and only its stack trace is printed, so the click has no visible effect.
 */
package com.eldeto.gravityscreenoffpro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketLinkClickListener implements View.OnClickListener {
	private final ActivityMain activity;

	MarketLinkClickListener(ActivityMain act) {
		activity = act;
	}

	public void onClick(View v) {
		Uri uri = Uri.parse("market://details?id=com.eldeto.gravityscreenoffpro");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
