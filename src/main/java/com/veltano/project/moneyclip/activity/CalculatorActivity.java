/*
 * Hosts a calculator whose display is a CalculatorTextView seeded from the string extra
 * edit_money. initViews binds the top bar and every keypad key to one CalculatorClickListener,
 * which is built with this activity. finishWithResult either closes without a result or, when
 * saving, applies one more operator input, reads the first operand and returns it as the double
 * extra result_money, but only if it lies in the range 0 to below 1E8. The back key closes without
 * saving.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.CalculatorTextView;

/**
 * 计算器
 */
public class CalculatorActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	/**
	 * Left package-private, unlike the keys, so other classes in this package can reach the
	 * display.
	 */
	CalculatorTextView calculatorMoney;
	private ImageView saveButton;
	private ImageView clearButton;
	private ImageView percentButton;
	private ImageView divisionButton;
	private ImageView num1Button;
	private ImageView num2Button;
	private ImageView num3Button;
	private ImageView productButton;
	private ImageView num4Button;
	private ImageView num5Button;
	private ImageView num6Button;
	private ImageView subtractButton;
	private ImageView num7Button;
	private ImageView num8Button;
	private ImageView num9Button;
	private ImageView plusButton;
	private ImageView cancelButton;
	private ImageView num0Button;
	private ImageView dotButton;
	private ImageView equalButton;
	/**
	 * Built when the activity object is constructed, so it already exists when initViews attaches
	 * this single instance to the back button and all keys.
	 */
	private View.OnClickListener clickListener = new CalculatorClickListener(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.calculator);

		calculatorMoney = (CalculatorTextView) findViewById(R.id.calculator_money);
		saveButton = (ImageView) findViewById(R.id.calculator_save);
		clearButton = (ImageView) findViewById(R.id.calculator_clear);
		percentButton = (ImageView) findViewById(R.id.calculator_percent);
		divisionButton = (ImageView) findViewById(R.id.calculator_divisionsign);
		num1Button = (ImageView) findViewById(R.id.calculator_num_1);
		num2Button = (ImageView) findViewById(R.id.calculator_num_2);
		num3Button = (ImageView) findViewById(R.id.calculator_num_3);
		productButton = (ImageView) findViewById(R.id.calculator_productsign);
		num4Button = (ImageView) findViewById(R.id.calculator_num_4);
		num5Button = (ImageView) findViewById(R.id.calculator_num_5);
		num6Button = (ImageView) findViewById(R.id.calculator_num_6);
		subtractButton = (ImageView) findViewById(R.id.calculator_subtractionsign);
		num7Button = (ImageView) findViewById(R.id.calculator_num_7);
		num8Button = (ImageView) findViewById(R.id.calculator_num_8);
		num9Button = (ImageView) findViewById(R.id.calculator_num_9);
		plusButton = (ImageView) findViewById(R.id.calculator_plussign);
		cancelButton = (ImageView) findViewById(R.id.calculator_cancel);
		num0Button = (ImageView) findViewById(R.id.calculator_num_0);
		dotButton = (ImageView) findViewById(R.id.calculator_dot);
		equalButton = (ImageView) findViewById(R.id.calculator_equalsign);

		saveButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		percentButton.setOnClickListener(clickListener);
		divisionButton.setOnClickListener(clickListener);
		num1Button.setOnClickListener(clickListener);
		num2Button.setOnClickListener(clickListener);
		num3Button.setOnClickListener(clickListener);
		productButton.setOnClickListener(clickListener);
		num4Button.setOnClickListener(clickListener);
		num5Button.setOnClickListener(clickListener);
		num6Button.setOnClickListener(clickListener);
		subtractButton.setOnClickListener(clickListener);
		num7Button.setOnClickListener(clickListener);
		num8Button.setOnClickListener(clickListener);
		num9Button.setOnClickListener(clickListener);
		plusButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		num0Button.setOnClickListener(clickListener);
		dotButton.setOnClickListener(clickListener);
		equalButton.setOnClickListener(clickListener);
	}

	/**
	 * When save is false no result is set, so the caller receives the platform's default cancelled
	 * result. When save is true but the value is out of range, a toast explains why and the method
	 * returns without finishing, leaving the user on the calculator to correct the input.
	 */
	final void finishWithResult(boolean save) {
		if (save) {
			// -7 is passed to the display before reading, so the value read next is the first
			// operand as it stands after that input.
			calculatorMoney.onOperatorInput(-7);
			double result = calculatorMoney.getFirstOperandValue();
			// the result must stay below 100 million
			if (result >= 1E8) {
				ToastUtil.getInstance().showToast(getApplicationContext(),
						"计算结果有误，需小于1亿", 1000);
				return;
			} else if (result < 0) {
				ToastUtil.getInstance().showToast(getApplicationContext(),
						"计算结果须为正数", 1000);
				return;
			}
			Intent intent = new Intent();
			// Sent as a double, so the caller has to read result_money as a double extra.
			intent.putExtra("result_money", result);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator);
		initViews();
		// getStringExtra returns null when edit_money is absent, so setFirstOperand receives null
		// in that case as well as in the else branch.
		Intent intent = getIntent();
		if (intent != null) {
			String money = intent.getStringExtra("edit_money");
			calculatorMoney.setFirstOperand(money);
		} else {
			calculatorMoney.setFirstOperand(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		// Back closes without saving, and returning true marks the key as consumed so the default
		// back handling does not run as well.
		case KeyEvent.KEYCODE_BACK:
			finishWithResult(false);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the application's current activity follows whichever
		// screen last came to the front.
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
}
