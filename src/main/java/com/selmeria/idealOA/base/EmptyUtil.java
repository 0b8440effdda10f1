/*
 * Null-tolerant emptiness checks and converters from objects to display strings with fixed
 * defaults.
 */
package com.selmeria.idealOA.base;

import java.util.Collection;

public class EmptyUtil {
	public EmptyUtil() {
	}

	/**
	 * Also treats the literal text "null" as empty, unlike the trim overload below.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0 || s.toString().equals("null");
	}

	public static boolean isEmpty(String s, boolean trim) {
		if (trim)
			return s == null || s.trim().length() == 0;
		else
			return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Collection<?> s) {
		return s == null || s.size() == 0;
	}

	public static boolean isEmpty(Object[] s) {
		return s == null || s.length == 0;
	}

	/**
	 * Goes through toString, so an object that prints as "" or "null" counts as empty.
	 */
	public static boolean isEmpty(Object s) {
		return s == null || isEmpty(s.toString());
	}

	public static String traObject(Object o) {
		if (o == null || o.equals(""))
			return "";
		return o.toString();
	}
	
	/**
	 * null, "" and "-" all map to "0"; any other value is returned trimmed.
	 */
	public static String traObject2(Object o) {
		if (o == null || o.equals(""))
			return "0";
		if (o.toString().equals("-"))
			return "0";
		return o.toString().trim();
	}
	
	/**
	 * Substitutes "0.0000" only for null or "". Whitespace or "null" text is returned unchanged.
	 */
	public static String isEmpty_2(String str) {
		if (str == null || str.equals("")) {
			return "0.0000";
		}
		return str;
	}
}
