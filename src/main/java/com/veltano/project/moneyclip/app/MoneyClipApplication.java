/*
 * An Application subclass that exposes itself through a static instance set in onCreate. It holds
 * app-wide state: category lists, extras, the current activity, an initialized flag and a static
 * cache key. It starts two OperationTask jobs with itself as listener, an update check with code 1
 * and a data upload with code 18. onSuccess and onFailure clear the matching field when a task
 * ends, so the next start creates a fresh task. The crash handler is installed only when logging
 * is disabled.
 */
package com.veltano.project.moneyclip.app;

import android.app.Activity;
import android.app.Application;

import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.NetworkUtils;

import java.util.HashMap;
import java.util.List;

/**
 * App-wide singleton. It listens to its own update check (code 1) and data upload (code 18) so it
 * can drop them when they end.
 */
public class MoneyClipApplication extends Application implements TaskListener {
    private static MoneyClipApplication instance = null;
    /**
     * -1 means no key; the value is static, so every caller shares it, and clearCacheKey resets
     * it.
     */
    private static long cacheKey = -1L;
    private HashMap extras;
    private boolean initialized;
    private List expenseCategories;
    private List incomeCategories;
    private Activity currentActivity;
    private OperationTask uploadTask;
    private OperationTask updateTask;

    public MoneyClipApplication() {
        extras = null;
        currentActivity = null;
        initialized = false;
        uploadTask = null;
        updateTask = null;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MoneyClipApplication getInstance() {
        return instance;
    }

    public List getExpenseCategories() {
        return expenseCategories;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public String getDefaultValue() {
        return "0";
    }

    /** The ledger of new records: the same owner id every reader uses. */
    public String getLedgerId() {
        return getDefaultValue();
    }

    public HashMap getExtras() {
        return extras;
    }

    public List getIncomeCategories() {
        return incomeCategories;
    }

    public boolean isCacheKey(long l) {
        return cacheKey == l;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only installed when LogUtil.enabled is false, so uncaught exceptions keep the default
        // handling while logging is on.
        if (!LogUtil.enabled)
            CrashHandler.getInstance().init(instance);
    }

    @Override
    public void onFailure(int code, TaskResult result) {
        // Codes other than 1 and 18 are ignored.
        switch (code) {
            case 1: {
                updateTask = null;
                break;
            }
            case 18: {
                uploadTask = null;
                break;
            }
        }
    }

    @Override
    public void onSuccess(int code, TaskResult result) {
        switch (code) {
            case 1: {
                updateTask = null;
                break;
            }
            case 18: {
                uploadTask = null;
                break;
            }
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setExtras(HashMap hashmap) {
        extras = hashmap;
    }

    public void setExpenseCategories(List list) {
        expenseCategories = list;
    }

    public void setInitialized(boolean flag) {
        initialized = flag;
    }

    public void setIncomeCategories(List list) {
        incomeCategories = list;
    }

    public void startUpdateCheck() {
        // Without a network, returns and leaves any running updateTask untouched.
        if (!NetworkUtils.isNetworkAvailable())
            return;
        // Only one update check runs at a time: a running one is cancelled and replaced.
        if (updateTask != null) {
            updateTask.cancelTask();
            updateTask = null;
        }
        // Passing this as listener lets onSuccess or onFailure clear updateTask when the check
        // ends.
        updateTask = new OperationTask(1, this);
        updateTask.execute(new String[]{""});
    }

    public void startDataUpload() {
        if (!NetworkUtils.isNetworkAvailable())
            return;
        // The upload runs only when isPlog is true.
        if (AppSettings.getInstance().isPlog()) {
            int plogDay = AppSettings.getInstance().getPlogDay();
            // The limit is plogDay days in milliseconds, or one day when plogDay is 0 or less. The
            // long factor matters: 30 days is 2,592,000,000 ms, which would overflow an int.
            long limit = plogDay > 0 ? plogDay * 24L * 60 * 60 * 1000 : 1 * 24 * 60 * 60 * 1000;
            long interval = AppSettings.getInstance().getLastUploadTime() + limit;
            // The upload task runs only once the last upload time plus the limit has passed.
            if (interval <= DateUtil.systemMillis()) {
                // A still-running upload is cancelled and replaced rather than run alongside the
                // new one.
                if (uploadTask != null) {
                    uploadTask.cancelTask();
                    uploadTask = null;
                }
                uploadTask = new OperationTask(18, this);
                uploadTask.execute(new String[]{""});
            }
        }
    }

    public void clearCacheKey() {
        cacheKey = -1L;
    }
}
