/*
 * Launch screen that shows a full-screen splash, then runs start-up work on a background thread
 * using this Runnable. onCreate reads the installed and stored version codes and the
 * start_sync_act extra into fields that run() reads later. run() plays a start sound, prepares
 * storage and database tables, loads caches, waits 1.5 seconds and sets up reminders. It then
 * opens either the initial-setup flow, when the version changed, or HomeActivity, and finishes
 * itself. Back presses are swallowed so the splash cannot be left early.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.CrashHandler;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.DataBaseTool;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.AnalyticsTracker;
import com.veltano.project.moneyclip.tool.AppVersionUtils;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.ReminderUtil;
import com.veltano.project.moneyclip.tool.SoundPlayer;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * <p>
 * 启动界面。
 *
 */
public class StartActivity extends BaseActivity implements Runnable {

    /** 当前安装的版本号 */
    private int currentVersion = 0;
    /** 存储的版本号 */
    private int storedVersion = 0;
    /** 启动同步界面 */
    private boolean syncOnStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start);
        // The crash handler is installed only when LogUtil logging is disabled.
        if (!LogUtil.enabled) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }
        // Both codes are read on the main thread before the worker thread is started, so run()
        // sees these values.
        currentVersion = AppVersionUtils.getVersionCode();
        storedVersion = AppSettings.getInstance().getLastVersionCode();
        // 友盟在线配置
        MobclickAgent.updateOnlineConfig(this);
        MoneyClipApplication.getInstance().startUpdateCheck();
        // 获取启动数据
        Intent it = getIntent();
        if (it != null) {
            syncOnStart = it.getBooleanExtra("start_sync_act", false);
        }
        // 在子线程中执行初始化操作
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the application's current activity instead of registering the splash as current.
        MoneyClipApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    public void run() {
        // Computed once, before setLastVersionCode overwrites the stored code, so the routing
        // below still sees the change; for example, stored 3 and current 4 give true.
        boolean updateVersion = (storedVersion != currentVersion);
        // An exception in any start-up step is logged and the steps after it are skipped, but the
        // navigation below still happens.
        try {
            SoundPlayer.play(getApplicationContext(), R.raw.audio_app_start);
            StorageHelper.createStorageDirs();
            StorageHelper.clearCaches();
            DataBaseTool.createTables();
            LedgerDao.initDefaultCategories();
            // 更新版本号
            if (updateVersion) {
                AppSettings.getInstance().setLastVersionCode(currentVersion);
            }
            DataCache.getInstance().loadAll();
            // 延时
            Thread.sleep(1500);
            // 打点
            AnalyticsTracker.getInstance().trackEvent("app_start");
            ReminderUtil.initRecordReminder(getApplicationContext());
            ReminderUtil.initHourlyReminder(getApplicationContext());
            ReminderUtil.initSyncReminder(getApplicationContext());
            // A stored sync remind time of 0 means none has been set, so it is set to the current
            // time.
            if (AppSettings.getInstance().getSyncRemindTime() == 0) {
                AppSettings.getInstance().setSyncRemindTime(DateUtil.systemMillis());
            }
        } catch (Exception e) {
            LogUtil.logException("StartActivity", e);
        }
        // 启动窗口
        Intent it = new Intent();
        // After a version change, the data upload and the sync flag are skipped and the user
        // goes to the initial setup flow.
        if (updateVersion) {
            it.setClass(this, InitialSet1Activity.class);
        } else {
            MoneyClipApplication.getInstance().startDataUpload();
            // 跳转到首页
            it.setClass(this, HomeActivity.class);
            it.putExtra("start_sync_act", syncOnStart);
        }
        // finish() after startActivity takes the splash off the back stack; both calls are made
        // from the worker thread.
        startActivity(it);
        finish();
    }
}
