/*
 * A single static predicate: a null bundle, a missing key, or a message stored under another type
 * such as an int all count as invalid.
 */
package com.eldeto.gravityscreenoffpro.locale.api.bundle;

import android.os.Bundle;

/**
 * Checks the plug-in bundle that FireReceiver reads.
 */
public final class BundleValidator {

	private BundleValidator() {
	}

	/**
	 * A bundle is valid when it holds the message as a String.
	 */
	public static boolean isValid(final Bundle bundle) {
		return bundle != null
				&& bundle.get("com.yourcompany.yourapp.extra.STRING_MESSAGE") instanceof String;
	}
}
