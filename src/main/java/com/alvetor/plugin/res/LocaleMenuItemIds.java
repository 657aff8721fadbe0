/*
 * Holds the identifiers of three menu items as compile-time int constants, one per item.
 */
package com.alvetor.plugin.res;

public final class LocaleMenuItemIds {
	
	public static final int twofortyfouram_locale_menu_help = 0x7f060000;
	public static final int twofortyfouram_locale_menu_dontsave = 0x7f060001;
	public static final int twofortyfouram_locale_menu_save = 0x7f060002;
}
