/*
 * Two static checks: scrubIntent hands the intent's extras to scrubBundle and drops every extra
 * from the intent only when that reports an unreadable value.
 */
package com.eldeto.gravityscreenoffpro.locale.api.bundle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards the plug-in against extras it cannot read. Another app may send a Serializable or
 * Parcelable of a class this app does not have, and reading such an extra throws. Unreadable extras
 * are dropped, so that the caller sees no extras instead of crashing.
 */
public final class BundleScrubber {

	private BundleScrubber() {
	}

	/**
	 * Removes the intent's extras when any of them cannot be read. Returns true if it did.
	 */
	public static boolean scrubIntent(final Intent intent) {
		// A null intent, an intent without extras and an intent whose extras all read back fine
		// are left untouched and give false.
		if (intent == null || !scrubBundle(intent.getExtras()))
			return false;
		intent.replaceExtras((Bundle) null);
		return true;
	}

	/**
	 * Empties the bundle when any of its values cannot be read. Returns true if it did.
	 */
	public static boolean scrubBundle(final Bundle bundle) {
		if (bundle == null)
			return false;
		try {
			// Bundle.get forces each value to be unparcelled, so an unreadable Serializable or
			// Parcelable throws here; the values themselves are discarded, and an empty bundle
			// gives false.
			for (final String key : bundle.keySet())
				bundle.get(key);
			return false;
		} catch (final RuntimeException e) {
			// Any failure clears the whole bundle, readable keys included, so a partly read bundle
			// is not handed on.
			bundle.clear();
			return true;
		}
	}
}
