/*
 * Holds thirteen language names as string constants, most written in the language's own spelling
 * and script.
 */
package com.obrirex.util;

public class AMGLanguageUtils {

	/**
	 * ARABIC is the only name here in a right-to-left script.
	 */
	public static final String ARABIC = "العربية";
	public static final String CROATIAN = "Hrvatski";
	public static final String ENGLISH = "English";
	public static final String FRENCH = "Français";
	public static final String GERMAN = "Deutsch";
	public static final String GREEK = "Ελληνικά";
	public static final String ITALIAN = "Italiano";
	public static final String POLISH = "Polski";
	public static final String PORTUGUESE = "Português";
	public static final String ROMANIAN = "Româna";
	public static final String RUSSIAN = "Русский";
	public static final String SPANISH = "Español";
	public static final String TURKISH = "Turkish";

}
