/*
 * Turns each calculator button tap into a call on the activity's calculatorMoney or into closing
 * the activity. Digits pass their own value, 0 to 9, to onOperatorInput. The dot, percent, the
 * four operators and equals pass negative codes instead, so all keys share one entry point.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class CalculatorClickListener implements View.OnClickListener{

	final CalculatorActivity activity;
	
	CalculatorClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall through and do nothing.
		switch (v.getId()) {
			case R.id.top_bar_left_btn:
				// The top-bar left button finishes with false and the save button with true; that
				// flag is the only difference between the two exits.
				activity.finishWithResult(false);
				break;
	
			case R.id.calculator_cancel:
				activity.calculatorMoney.onDelete();
				break;
	
			case R.id.calculator_clear:
				// 清除
				activity.calculatorMoney.setFirstOperand(null);
				break;
	
			case R.id.calculator_save:
				activity.finishWithResult(true);
				break;
	
			case R.id.calculator_dot:
				// The dot is -1, and percent, plus, minus, times, divide and equals take -2 down
				// to -7, so no two keys share a code.
				activity.calculatorMoney.onOperatorInput(-1);
				break;
	
			case R.id.calculator_num_0:
				activity.calculatorMoney.onOperatorInput(0);
				break;
	
			case R.id.calculator_num_1:
				activity.calculatorMoney.onOperatorInput(1);
				break;
	
			case R.id.calculator_num_2:
				activity.calculatorMoney.onOperatorInput(2);
				break;
	
			case R.id.calculator_num_3:
				activity.calculatorMoney.onOperatorInput(3);
				break;
	
			case R.id.calculator_num_4:
				activity.calculatorMoney.onOperatorInput(4);
				break;
	
			case R.id.calculator_num_5:
				activity.calculatorMoney.onOperatorInput(5);
				break;
	
			case R.id.calculator_num_6:
				activity.calculatorMoney.onOperatorInput(6);
				break;
	
			case R.id.calculator_num_7:
				activity.calculatorMoney.onOperatorInput(7);
				break;
	
			case R.id.calculator_num_8:
				activity.calculatorMoney.onOperatorInput(8);
				break;
	
			case R.id.calculator_num_9:
				activity.calculatorMoney.onOperatorInput(9);
				break;
	
			case R.id.calculator_equalsign:
				activity.calculatorMoney.onOperatorInput(-7);
				break;
	
			case R.id.calculator_percent:
				activity.calculatorMoney.onOperatorInput(-2);
				break;
	
			case R.id.calculator_divisionsign:
				activity.calculatorMoney.onOperatorInput(-6);
				break;
	
			case R.id.calculator_productsign:
				activity.calculatorMoney.onOperatorInput(-5);
				break;
	
			case R.id.calculator_subtractionsign:
				activity.calculatorMoney.onOperatorInput(-4);
				break;
	
			case R.id.calculator_plussign:
				activity.calculatorMoney.onOperatorInput(-3);
				break;
		}
	}
}
