/*
 * Checks text against four precompiled regular expressions, and every check returns false for
 * null.
 */
package com.veltano.project.moneyclip.tool;

import java.util.regex.Pattern;

/** Text checks for e-mail addresses and numbers. */
public class EmailUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Takes an optional minus sign, and a dot needs digits on both sides, so "-12.5" passes while
	 * "1." and ".5" fail.
	 */
	private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
	/**
	 * A dot is required with digits on at least one side: ".5" and "1." pass, while "15" and "."
	 * fail.
	 */
	private static final Pattern DECIMAL = Pattern.compile("^\\d*\\.\\d+$|^\\d+\\.\\d*$");
	private static final Pattern AMOUNT = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

	public static boolean isValidEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	public static boolean isNumeric(String text) {
		return text != null && NUMERIC.matcher(text).matches();
	}

	public static boolean isDecimal(String text) {
		return text != null && DECIMAL.matcher(text).matches();
	}

	/** A non-negative amount with at most two decimals. */
	public static boolean isValidAmount(String text) {
		return text != null && AMOUNT.matcher(text).matches();
	}
}
