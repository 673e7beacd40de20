/*
 * Keeps a two-operand calculation as text: a first operand, a second operand and a pending
 * operator code, driven by onOperatorInput with the key codes listed on the class. Digit, point
 * and divide-by-100 keys go to the first operand while no operator is pending, and to the second
 * operand afterwards. An arithmetic key or -7 pressed while both operands exist folds them through
 * calculateResult into the first operand. onDelete removes the second operand's characters first,
 * then the pending operator, then the first operand's characters. Every public mutator ends with
 * updateDisplay, which rebuilds the shown text from these three fields.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.StringUtils;

/**
 * 计算器
 * 
 * operator取值及其含义
 * 
 *    输入的数字	0<=value<=9
 *    小数点		-1
 *    除以100		-2
 *    加号			-3
 *    减号			-4
 *    乘号			-5
 *    除号			-6
 *    计算结果		-7
 */
public class CalculatorTextView extends TextView {

	/**
	 * A null operand means nothing has been entered; updateDisplay shows "0" when the first
	 * operand is null.
	 */
	private String firstOperand = null;
	private String secondOperand = null;
	/**
	 * 0 means no pending operator; onOperatorInput only ever stores -3 to -6 here.
	 */
	private int operator = 0;

	public CalculatorTextView(Context context) {
		super(context);
	}

	public CalculatorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalculatorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * With no point, the operand is capped at 8 characters; with a point, at two decimals. For
	 * example, "3.14" plus 5 is ignored because the point index 1 equals length 4 minus 3, while
	 * "3." plus 1 becomes "3.1".
	 */
	private void inputToFirstOperand(int operator) {
		LogUtil.logError("CalculatorTextView", "=============inputTextToFirstOperand=============");
		LogUtil.logInfo("CalculatorTextView", "operator = " + operator);

		if (firstOperand == null) {

			if (operator == -2) { // null时除以100无效
				return;
			}

			if (operator == -1) { // null后跟小数点无效
				return;
			}

			firstOperand = String.valueOf(operator);
		} else {
			
			// The operand is rounded to two places through MoneyFormatter, so "50" becomes 0.5 and
			// then the text "0.5".
			if (operator == -2) { // 除以100

				double value = Double.parseDouble(firstOperand);
				value /= 100.0;
				firstOperand = String.valueOf(MoneyFormatter.roundDouble(value, 2));
				
			} else if (operator == -1) { // 小数点

				if (!hasDecimalPoint(firstOperand)) {
					firstOperand = firstOperand + ".";
				}
			} else {

				// A lone "0" is replaced rather than extended, which avoids a leading zero such as
				// "07".
				if ("0".equals(firstOperand)) {
					firstOperand = String.valueOf(operator);
					
					return;
				}
				
				int pointIndex = firstOperand.indexOf(".");
				
				if (pointIndex == -1) { // 不含小数点，小于8位，添加进去
					if (firstOperand.length() < 8) {
						firstOperand = firstOperand + String.valueOf(operator);
					}
				} else { // 含小数点，判断后俩位是否为小数
					// A point three characters from the end means two decimals are already typed.
					if (pointIndex != firstOperand.length() - 3) {
						firstOperand = firstOperand + String.valueOf(operator);
					}
				}
			}
		}

		LogUtil.logInfo("CalculatorTextView", "firstOperand = " + firstOperand);
	}

	/**
	 * Applies the same rules and limits as inputToFirstOperand, but to secondOperand.
	 */
	private void inputToSecondOperand(int operator) {
		LogUtil.logError("CalculatorTextView", "=============inputTextToSecondOperand=============");
		LogUtil.logInfo("CalculatorTextView", "operator = " + operator);

		if (secondOperand == null) {

			if (operator == -2) { // null时除以100无效
				return;
			}

			if (operator == -1) { // null后跟小数点无效
				return;
			}

			secondOperand = String.valueOf(operator);
		} else {
			
			if (operator == -2) { // 除以100

				double value = Double.parseDouble(secondOperand);
				value /= 100.0;
				secondOperand = String.valueOf(MoneyFormatter.roundDouble(value, 2));
			} else if (operator == -1) { // 小数点

				if (!hasDecimalPoint(secondOperand)) {
					secondOperand = secondOperand + ".";
				}
			} else {
				
				if ("0".equals(secondOperand)) {
					secondOperand = String.valueOf(operator);
					
					return;
				}
				
				int pointIndex = secondOperand.indexOf(".");
				
				if (pointIndex == -1) { // 不含小数点，小于8位，添加进去
					if (secondOperand.length() < 8) {
						secondOperand = secondOperand + String.valueOf(operator);
					}
				} else { // 含小数点，判断后俩位是否为小数
					if (pointIndex != secondOperand.length() - 3) {
						secondOperand = secondOperand + String.valueOf(operator);
					}
				}
			}
		}

		LogUtil.logInfo("CalculatorTextView", "secondOperand = " + secondOperand);
	}

	/**
	 * Parses both operands, applies the pending operator, and rounds the result to two places.
	 * When dividing by zero, or with any other operator value, the result stays 0.0.
	 */
	private String calculateResult() {

		double val1 = Double.parseDouble(firstOperand);
		double val2 = Double.parseDouble(secondOperand);
		double result = 0.0;
		String strResult = "";

		switch (operator) {
		case -3:
			result = val1 + val2;
			break;
		case -4:
			result = val1 - val2;
			break;
		case -5:
			result = val1 * val2;
			break;
		case -6:
			if (val2 != 0) {
				result = val1 / val2;
			}
			break;
		default:
			break;
		}

		result = MoneyFormatter.roundDouble(result, 2);
		strResult = MoneyFormatter.getInstance().formatPlain(result);
		
		// Trims a zero-only fraction: "3.00" or "3.0" becomes "3", while "1.50" is kept. A text
		// that starts with the point gets a leading "0".
		int index = strResult.indexOf(".");
		if (index > 0) {
			String cent = strResult.substring(index + 1);
			if ("00".equals(cent) || "0".equals(cent)) {
				strResult = strResult.substring(0, index);
			}
		} else if (index == 0) {
			strResult = "0" + strResult;
		}
		
		return strResult;
	}

	/**
	 * A single remaining character clears the operand to null, so the display falls back to "0".
	 */
	private void deleteFromFirstOperand() {

		if (firstOperand != null) {
			if (firstOperand.length() == 1) {
				firstOperand = null;
			} else {
				firstOperand = firstOperand.substring(0, firstOperand.length() - 1);
				// A negative result such as "-5" can become the first operand, and deleting its
				// digit leaves a bare "-".
				if ("-".equals(firstOperand)) { // 负数只剩"-"时一并删除
					firstOperand = null;
					return;
				}
				int pointIndex = firstOperand.indexOf(".");
				// The digit before a point goes together with the point, so "3.5" becomes "3." and
				// then "3".
				if (pointIndex == (firstOperand.length() - 1)) { // 末尾剩下"."时一并删除
					firstOperand = firstOperand.substring(0, pointIndex);
				}
			}
		}
	}

	/**
	 * Mirrors deleteFromFirstOperand, but without the bare-minus case.
	 */
	private void deleteFromSecondOperand() {

		if (secondOperand != null) {
			if (secondOperand.length() == 1) {
				secondOperand = null;
			} else {
				secondOperand = secondOperand.substring(0, secondOperand.length() - 1);
				int pointIndex = secondOperand.indexOf(".");
				if (pointIndex == (secondOperand.length() - 1)) { // 末尾剩下"."时一并删除
					secondOperand = secondOperand.substring(0, pointIndex);
				}
			}
		}
	}

	private boolean hasDecimalPoint(String strVal) {

		// Any value that StringUtils.isEmpty reports as empty counts as having no point.
		if (StringUtils.isEmpty(strVal)) {
			return false;
		}

		// 是否包含('.')字符
		if (strVal.indexOf(".") >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the display hides a trailing point. The field keeps it, so "3." shows as "3" and the
	 * next digit still becomes a decimal.
	 */
	private void updateDisplay() {

		String displayText = "";

		if (firstOperand != null) {

			int pointIndex = firstOperand.indexOf(".");
			if (pointIndex == (firstOperand.length() - 1)) {
				displayText = displayText + firstOperand.substring(0, pointIndex);
			} else {
				displayText += firstOperand;
			}

			// The operator symbol and the second operand appear only while an operator is pending.
			if (operator != 0) {

				switch (operator) {
				case -3:
					displayText = displayText + " + ";
					break;
				case -4:
					displayText = displayText + " - ";
					break;
				case -5:
					displayText = displayText + " × ";
					break;
				case -6:
					displayText = displayText + " ÷ ";
					break;
				default:
					break;
				}

				if (secondOperand != null) {
					
					pointIndex = secondOperand.indexOf(".");
					if (pointIndex == (secondOperand.length() - 1)) {
						displayText = displayText + secondOperand.substring(0, pointIndex);
					} else {
						displayText += secondOperand;
					}
				}
			}
		} else {
			displayText = "0";
		}

		setText(displayText);
	}
	
	/**
	 * Returns 0.0 when nothing has been entered. A trailing point such as "3." still parses as
	 * 3.0.
	 */
	public double getFirstOperandValue() {
		
		if (StringUtils.isEmpty(firstOperand)) {
			return 0.0;
		}
		
		return Double.parseDouble(firstOperand);
	}

	public void onOperatorInput(int operator) {

		// 不是正确的operator值，直接返回
		if (operator > 9 || operator < -7) {
			return;
		}

		// 数字、小数点或除以100
		if (operator >= -2 && operator <= 9) {

			if (this.operator == 0) {
				inputToFirstOperand(operator);
			} else {
				inputToSecondOperand(operator);
			}

			updateDisplay();
		} else { // 是算术符号或计算结果

			// Arithmetic keys and -7 are ignored until a first operand exists.
			if (firstOperand == null) {
				return; // 没有第一运算数时直接返回
			}
			
			// With one operand, a new operator replaces the pending one, so pressing + and then -
			// leaves -. The code -7 only redraws.
			if (secondOperand == null) { // 只有一个运算数
				if (operator != -7) {
					this.operator = operator;
				}
				updateDisplay();
			} else { // 已经有两个操作数
				
				// Chained input, for example 2 + 3 followed by ×, makes the first operand "5" with
				// × pending. After -7, no operator is pending.
				firstOperand = calculateResult();
				secondOperand = null;
				this.operator = 0;
				
				if (operator != -7) {
					this.operator = operator;
				}
				updateDisplay();
			}
		}
	}

	/**
	 * "0" is stored as null to match the empty state. Any second operand and pending operator are
	 * discarded.
	 */
	public void setFirstOperand(String value) {
		if ("0".equals(value)) {
			firstOperand = null;
		} else {
			firstOperand = value;
		}
		secondOperand = null;
		operator = 0;

		updateDisplay();
	}

	public void onDelete() {

		// When the second operand becomes empty, the next delete clears the operator, and later
		// deletes reach the first operand.
		if (secondOperand != null) {
			deleteFromSecondOperand();
		} else {
			if (operator != 0) {
				operator = 0;
			} else {
				deleteFromFirstOperand();
			}
		}

		updateDisplay();
	}
}
