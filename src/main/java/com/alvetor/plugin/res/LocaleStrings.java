/*
 * Holds five string resource identifiers as compile-time int constants.
 */
package com.alvetor.plugin.res;

public final class LocaleStrings {

	/**
	 * These share names with the LocaleMenuItemIds constants but have different values, so use
	 * them only as string identifiers.
	 */
	public static final int twofortyfouram_locale_menu_help = 0x7f050005;
	public static final int twofortyfouram_locale_menu_dontsave = 0x7f050004;
	public static final int twofortyfouram_locale_menu_save = 0x7f050006;
	public static final int twofortyfouram_locale_breadcrumb_format = 0x7f050002;
	public static final int twofortyfouram_locale_breadcrumb_separator = 0x7f050003;
}
