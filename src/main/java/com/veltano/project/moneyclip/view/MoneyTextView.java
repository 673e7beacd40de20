/*
 * Keeps the amount being typed as a raw string plus a hasDecimal flag, which can be set before any
 * "." is in the string. inputDigit, deleteDigit, clear and setValue change that state, then render
 * it through formatText. formatText pads the amount to a money form and draws the integer part
 * larger than the decimals. Every constructor loads the two text sizes because formatText depends
 * on them.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.EmailUtils;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.StringUtils;

/**
 * 将要显示的金额
 */
public class MoneyTextView extends TextView {

	/**
	 * 用于显示的字符串
	 */
	private String 	text = null;
	
	/**
	 * 是否有小数点
	 */
	private boolean hasDecimal = false;
	
	/**
	 * 字符串中整数部分的字体大小
	 */
	private int integerTextSize = 0;
	
	/**
	 * 字符串中小数部分的字体大小
	 */
	private int decimalTextSize = 0;
	
	public MoneyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTextSizes();
	}

	public MoneyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTextSizes();
	}

	public MoneyTextView(Context context) {
		super(context);
		loadTextSizes();
	}
	
	/**
	 * Only numeric text is passed to MoneyFormatter.formatAmount; "0", "0.0" and "0.00" all render
	 * as "0.00". In "12.50" the point is at index 2, so characters 0 to 1 get integerTextSize and
	 * characters 2 to 4 get decimalTextSize.
	 */
	private SpannableString formatText(String text) {
		
		String result = text;
		
		if ("0".equals(text)) {
			
			result = text + ".00";
			
		} else if ("0.0".equals(text) || "0.00".equals(text)){
			
			result = "0.00";
			
		} else {
			
			if (EmailUtils.isNumeric(text)) {
				
				result = MoneyFormatter.getInstance().formatAmount(Double.valueOf(text), true);
				
				if (result.indexOf(".") == 0) {
					result = "0" + result;
				}
			}
		}
		
		SpannableString span = new SpannableString(result);
		int decimalPointIndex = result.indexOf(".");
		if (decimalPointIndex > 0) {
			span.setSpan(new AbsoluteSizeSpan(integerTextSize), 0, decimalPointIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(decimalTextSize), decimalPointIndex, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(new AbsoluteSizeSpan(integerTextSize), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return span;
	}
	
	private void loadTextSizes() {
		integerTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_size_50);
		decimalTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_size_40);
	}
	
	public void clear() {
		
		text = "0"; // 默认为0
		hasDecimal = false;

		setText(formatText(text));
	}
	
	/**
	 * The raw string is stored with commas stripped, and hasDecimal follows whether it contains a
	 * point. The display is built from Double.toString(value).
	 */
	public void setValue(double value) {
		
		text = MoneyFormatter.getInstance().formatAmount(value, true);
		text = text.replaceAll(",", "");
		if (text.indexOf(".") != -1) {
			hasDecimal = true;
		} else {
			hasDecimal = false;
		}
		
		setText(formatText(Double.toString(value)));
	}

	/**
	 * Pressing the point only sets hasDecimal. The "." is written when the next digit arrives, so
	 * "12", then point, then 3 gives "12.3", and "0", then point, then 5 gives "0.5". Input is
	 * limited to 8 integer digits and 2 decimals.
	 */
	public void inputDigit(int key) {
		
		// 不是正确的输入数字（-1为小数点）
		if (key < -1 || key > 9) {
			return;
		}
		
		// "0.00" is reset to the empty "0" state so the next key starts a new amount.
		if ("0.00".equals(text)) {
			
			text = "0";
			hasDecimal = false;
		}

		if ("0".equals(text)) {

			if (key == -1) // "."
			{
				hasDecimal = true;
				
			} else {

				if (hasDecimal) {
					
					text += ".";
					text += String.valueOf(key);
					
				} else {
					
					text = String.valueOf(key);
				}
			}
		} else {
			
			if (key == -1) {

				if (hasDecimal) {
					
					return;
					
				} else {
					
					hasDecimal = true;
				}
				
			} else {

				if (hasDecimal) {

					int decimalPointIndex = text.indexOf(".");
					
					// This handles a point that was pressed but is not yet in the string.
					if (decimalPointIndex == -1) {
						text += ".";
						text += String.valueOf(key);
					} else {
						if (text.substring(decimalPointIndex + 1).length() == 2) { // 已经有两位小数
							return;
						}
					
						text += String.valueOf(key);
					}
				} else {

					if (text.length() == 8) { // 只可录入不超过8位数字
						return;
					}
					text += String.valueOf(key);
				}
			}
		}

		LogUtil.logError("MoneyTextView inputText()", "inputText = " + text);

		setText(formatText(text));
	}
	
	/**
	 * A fraction that would be left ending in zero is dropped whole. For example, "12.5" becomes
	 * "12", "12.50" becomes "12", and "12.34" becomes "12.3".
	 */
	public void deleteDigit() {

		if ("0".equals(text)) {
			return;
		}

		if (text.length() == 1) {
			text = "0";
		} else {

			int decimalPointIndex = text.indexOf(".");
			if (decimalPointIndex == -1) { // 不含小数点
				text = text.substring(0, text.length() - 1);
			} else if (decimalPointIndex == (text.length() - 2)) { // 只有一位小数
				if (text.charAt(text.length() - 1) == '0') {
					text = text.substring(0, text.length() - 3);
				} else {
					text = text.substring(0, text.length() - 2);
				}
			} else if (decimalPointIndex == (text.length() - 3)) { // 有两位小数

				char lastChar = text.charAt(text.length() - 1);
				char previousChar = text.charAt(text.length() - 2);
				if (lastChar == '0' && previousChar == '0') {
					
					text = text.substring(0, text.length() - 4);
					
				} else if (lastChar == '0' || previousChar == '0') {

					text = text.substring(0, text.length() - 3);

				} else {

					text = text.substring(0, text.length() - 1);
				}
			}
		}
		
		// 已经没有小数点了
		if (text.indexOf(".") == -1) {
			hasDecimal = false;
		}
		
		// Removing "0.00" takes away all four characters, and the empty result is reset here to
		// "0".
		if (StringUtils.isEmpty(text)) {
			text = "0";
		}

		LogUtil.logInfo("MoneyTextView deletInput()", "inputText = " + text);

		setText(formatText(text));
	}
	
	/**
	 * A pending point with no digits yet, for example "12", still parses as 12.0.
	 */
	public double getValue() {
		
		if (StringUtils.isEmpty(text)) {
			return 0.0;
		} else {
			return Double.parseDouble(text);
		}
	}
	
	/**
	 * Returns the raw typed string, not the formatted text that is shown.
	 */
	public String getDisplayText() {
		return text;
	}

}
