/*
 * Settings screen for a savings target: a switch that enables it, an amount field, and a second
 * switch saved as the shock setting. initViews fills the controls from AppSettings.
 * StockpileClickListener and StockpileExpandListener are both given this activity, which leaves
 * closePage, saveStockpile, shockSlip and otherView reachable to them within the package.
 * saveStockpile checks the input, stores the values and closes the page.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.EmailUtils;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.SlipButton;

public class StockpileActivity extends BaseActivity {

    private ImageView topBarLeftBtn;
    private TextView topBarTitle;

    private TextView saveBtn;

    private SlipButton stockpileSlip;
    private EditText stockpileInput;

    SlipButton shockSlip;

    View otherView;

    private View.OnClickListener clickListener = new StockpileClickListener(this);
    
    private void initViews() {
        
        topBarLeftBtn = (ImageView) findViewById(R.id.top_bar_left_btn);
        topBarLeftBtn.setOnClickListener(clickListener);
        topBarLeftBtn.setVisibility(View.VISIBLE);
        
        topBarTitle = (TextView) findViewById(R.id.top_bar_tv);
        topBarTitle.setText(R.string.setting_stockpile_target);
        
        saveBtn = (TextView) findViewById(R.id.top_bar_right_tv);
        saveBtn.setOnClickListener(clickListener);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText(R.string.setting_save);

        otherView = findViewById(R.id.otherView);

        stockpileSlip = (SlipButton) findViewById(R.id.stockpile_slip_button);
        stockpileSlip.setOnChangeListener(new StockpileExpandListener(this));
        stockpileInput = (EditText) findViewById(R.id.stockpile_input_text);

        shockSlip = (SlipButton) findViewById(R.id.shock_slip_button);

        // Both switches start from the saved settings, so reopening the page shows the last saved
        // choices.
        stockpileSlip.setChecked(AppSettings.getInstance().isOpenStockpile());

        shockSlip.setChecked(AppSettings.getInstance().isOpenShock());

        String stockpile = AppSettings.getInstance().getStockpileMoney();
        if (!StringUtils.isEmpty(stockpile)) {
            stockpileInput.setText(stockpile);
            // Places the cursor after the restored amount.
            stockpileInput.setSelection(stockpile.length());
        }
    }

    /** 关闭界面 */
    final void closePage() {
        finish();
    }

    /** 保存储蓄目标设置 */
    final void saveStockpile() {
        // The amount is only checked and stored while the target switch is on; when it is off, the
        // previously saved amount is left untouched.
        if (stockpileSlip.isChecked()) {
            String stockpile = stockpileInput.getText().toString();
            if (StringUtils.isEmpty(stockpile)) {
                ToastUtil.getInstance().showToast(
                        getApplicationContext(),
                        "请输入储蓄金额", 1000);
                return;
            }

            // The format check runs before parseDouble, so text that neither helper accepts never
            // reaches the parser.
            if (!StringUtils.isInteger(stockpile) && !EmailUtils.isDecimal(stockpile)) {
                ToastUtil.getInstance().showToast(
                        getApplicationContext(),
                        "请输入正确的储蓄金额", 1000);
                return;
            }

            // Amounts that parse to 0 or less are refused. Each failed check shows a toast and
            // returns without saving anything or closing the page.
            if (Double.parseDouble(stockpile) <= 0) {
                ToastUtil.getInstance().showToast(
                        getApplicationContext(),
                        "储蓄金额须大于0", 1000);
                return;
            }

            AppSettings.getInstance().setStockpileMoney(stockpile);
        }

        // Both switch states are saved on every path that gets past the checks, including when the
        // target switch is off.
        AppSettings.getInstance().setOpenShock(shockSlip.isChecked());
        AppSettings.getInstance().setOpenStockpile(stockpileSlip.isChecked());

        closePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_stockpile);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page but returns false, so the event is reported as not handled.
            closePage();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this page as the application's current activity whenever it resumes.
        MoneyClipApplication.getInstance().setCurrentActivity(this);
    }
}
