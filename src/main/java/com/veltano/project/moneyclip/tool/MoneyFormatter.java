/*
 * Formats amounts with DecimalFormat patterns and rounds with BigDecimal half-up; a lazily created
 * instance carries the formatters, while the rounding helpers are static.
 */
package com.veltano.project.moneyclip.tool;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Money texts and rounding. */
public class MoneyFormatter {
	private static MoneyFormatter instance = null;

	public static MoneyFormatter getInstance() {
		if (instance == null) {
			instance = new MoneyFormatter();
		}
		return instance;
	}

	/** Two decimals; grouped ("1,234.50", ".50" below one) or plain ("1234.50"). */
	public String formatAmount(double value, boolean grouping) {
		// DecimalFormat rounds half-even by default.
		return new DecimalFormat(grouping ? "#,###.00" : "0.00").format(value);
	}

	/** Amounts of threshold and above in units of ten thousand ("123.45万"), others as formatAmount. */
	public String formatLargeAmount(double value, double threshold) {
		if (Math.abs(value) >= threshold) {
			// With value 1234567 and threshold 10000, 123.4567 shows as 123.46万; negative amounts
			// compare by magnitude.
			return new DecimalFormat("0.00").format(value / 10000) + "万";
		}
		return formatAmount(value, false);
	}

	/** Two decimals without grouping; ".50" below one. */
	public String formatPlain(double value) {
		return new DecimalFormat("#.00").format(value);
	}

	public static double roundDouble(double value, int digits) {
		// Going through Double.toString rounds the printed decimal, so 2.675 gives 2.68.
		return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static float roundFloat(float value, int digits) {
		return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** Rounded to a whole number, never below zero. */
	public static int toPositiveInt(double value) {
		// -3.7 rounds to -4 and is raised to 0; 2.5 gives 3.
		return (int) Math.max(0, Math.round(value));
	}
}
