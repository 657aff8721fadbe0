/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package com.alvetor.plugin.res;

public final class LocaleIntegers {

	public static final int twofortyfouram_locale_maximum_blurb_length = 0x7f070000;

}
