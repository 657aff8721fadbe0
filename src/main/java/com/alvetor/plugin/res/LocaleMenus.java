/*
 * Holds one menu resource identifier as a compile-time int constant.
 */
package com.alvetor.plugin.res;

public final class LocaleMenus {

	public static final int twofortyfouram_locale_help_save_dontsave = 0x7f0b0001;

}
