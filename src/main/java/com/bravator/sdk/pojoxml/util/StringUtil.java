package com.bravator.sdk.pojoxml.util;

/**
 * String helpers for the XML mapping.
 */
public class StringUtil {

	public static void PrintExceptionStatck(Exception exception) {
		exception.printStackTrace();
	}

	/**
	 * Wraps s in a CDATA section, which the mapper passes through unescaped. Null or empty input
	 * gives "".
	 */
	public static String fillInCData(String s) {
		if (s == null || s.length() == 0)
			return "";
		return "<![CDATA[" + s + "]]>";
	}
}
