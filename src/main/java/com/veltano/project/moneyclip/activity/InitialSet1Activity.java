/*
 * Runs the first setup screen in full screen with the back key ignored. It offers a next step, a
 * login and a data restore. Login opens LoginActivity for a result; on RESULT_OK the sync button
 * replaces the login button and a confirmation dialog appears, whose buttons are handled by
 * separate listener classes. restoreData starts an OperationTask with this activity as its
 * TaskListener and shows a wait overlay. onSuccess and onFailure hide the overlay, and a success
 * payload of 1 moves on to HomeActivity and finishes this screen.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.tool.NetworkUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.AudioDialog;

public class InitialSet1Activity extends BaseActivity implements TaskListener {
    private TextView nextButton;
    private TextView loginButton;
    private TextView syncButton;

    private View waitView;
    private TextView waitTipsView;

    private OperationTask restoreTask = null;

    /**
     * One listener, built with this activity, handles the next, login and sync buttons.
     */
    private View.OnClickListener clickListener = new InitialSet1ClickListener(this);

    /**
     * The overlay is hidden and its text cleared only while it is visible, so a second call does
     * nothing.
     */
    private void hideRequestWait() {
        if (waitView.getVisibility() == View.VISIBLE) {
            waitView.setVisibility(View.GONE);
            waitTipsView.setText(null);
        }
    }

    /**
     * The overlay is shown if needed, and its text is always replaced by the given string
     * resource.
     */
    private void showRequestWait(int msgId) {
        if (waitView.getVisibility() != View.VISIBLE) {
            waitView.setVisibility(View.VISIBLE);
        }

        waitTipsView.setText(msgId);
    }

    /**
     * Starts HomeActivity and finishes this screen, so it leaves the task's back stack. With
     * animate false, disableSwitches is called on AppSettings first; the restore success path
     * passes false.
     */
    private void gotoHome(boolean animate) {
        if (!animate) {
            AppSettings.getInstance().disableSwitches();
        }

        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Builds the restore confirmation from the dialog_text layout. Both button listeners receive
     * this activity and the dialog, and the content view is set after show().
     */
    private void showRestoreDialog() {
        Dialog dialog = new AudioDialog(this, R.style.MyDialog);
        View layout = View.inflate(this, R.layout.dialog_text, null);
        TextView text = (TextView) layout.findViewById(R.id.dialog_content_text);
        text.setText("是否恢复记账数据?");
        TextView sureButton = (TextView) layout.findViewById(R.id.sureBtn);
        sureButton.setText(R.string.sure);
        sureButton.setOnClickListener(new InitialSet1ConfirmListener(this, dialog));
        TextView cancelButton = (TextView) layout.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new InitialSet1CancelListener(this, dialog));
        dialog.show();
        dialog.setContentView(layout);
    }

    /**
     * Sync is shown and login hidden even when there is no network. A running task is cancelled
     * and dropped first, so at most one restore is in flight. Action 13 must match the checks in
     * onSuccess and onFailure.
     */
    final void restoreData() {
        if (syncButton.getVisibility() != View.VISIBLE) {
            syncButton.setVisibility(View.VISIBLE);
        }

        if (loginButton.getVisibility() == View.VISIBLE) {
            loginButton.setVisibility(View.GONE);
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.getInstance().showToast(getApplicationContext(), R.string.no_network, 1000);
        } else {
            if (restoreTask != null) {
                restoreTask.cancelTask();
                restoreTask = null;
            }

            showRequestWait(R.string.data_restore_ing);
            // The task gets action 13, a single argument false and this activity as listener, and
            // is executed with an empty string.
            restoreTask = new OperationTask(13, new Object[] { false }, this);
            restoreTask.execute("");
        }
    }

    /**
     * Opens the second setup screen without finishing this one.
     */
    final void gotoInitialSet2() {
        Intent intent = new Intent();
        intent.setClass(this, InitialSet2Activity.class);
        startActivity(intent);
    }

    /**
     * onActivityResult checks request code 121. The need_back extra goes to LoginActivity with a
     * fixed value.
     */
    final void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("need_back", "need back");
        startActivityForResult(intent, 121);
    }

    @Override
    public void onSuccess(int action, TaskResult result) {
        hideRequestWait();

        if (action == 13) {
            // The payload is unboxed to an int. Only 1 leads home; any other value shows the
            // no-data toast and hides the sync button.
            int exist = (Integer) result.payload;

            if (1 == exist) {
                gotoHome(false);
            } else {
                ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_sync_nodata, 1000);

                if (syncButton.getVisibility() == View.VISIBLE) {
                    syncButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(int action, TaskResult error) {
        hideRequestWait();

        if (action == 13) {
            // Clearing the reference on failure means the next restoreData has no task to cancel
            // first.
            restoreTask = null;
            ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_restore_fail, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK login swaps the buttons and asks about restoring; any other result
        // leaves the screen unchanged.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                if (syncButton.getVisibility() != View.VISIBLE) {
                    syncButton.setVisibility(View.VISIBLE);
                }

                if (loginButton.getVisibility() == View.VISIBLE) {
                    loginButton.setVisibility(View.GONE);
                }

                showRestoreDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen mode is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.initial_set1);

        nextButton = (TextView) findViewById(R.id.gotoNextBtn);
        nextButton.setOnClickListener(clickListener);
        loginButton = (TextView) findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(clickListener);
        syncButton = (TextView) findViewById(R.id.syncBtn);
        syncButton.setOnClickListener(clickListener);

        // The wait overlay and its text view are used by showRequestWait and hideRequestWait.
        waitView = findViewById(R.id.requstingWaitView);
        waitTipsView = (TextView) findViewById(R.id.requstingWaitTips);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is ignored during initial setup
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
