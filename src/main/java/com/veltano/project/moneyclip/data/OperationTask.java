/*
 * Runs one numbered data operation on an AsyncTask and reports its outcome to a listener. The
 * constructor puts the caller's arguments and the error-hiding flag into a single TaskResult.
 * doInBackground hands off to runOperation, which passes that object to the DataBusiness method
 * chosen by operationType and keeps whatever it returns. onPostExecute then calls deliverResult,
 * which picks onSuccess or onFailure from the result's success flag.
 */
package com.veltano.project.moneyclip.data;

import android.os.AsyncTask;

/**
 * 数据线程操作类
 */
public class OperationTask extends AsyncTask {
    public int operationType;
    /**
     * When null, the operation still runs but nothing is reported.
     */
    private TaskListener listener = null;
    public boolean cancelled = false;
    private TaskResult result = null;

    public OperationTask(int type, TaskListener listener) {
        this(type, null, listener);
    }

    public OperationTask(int type, Object[] args, TaskListener listener) {
        this(type, args, listener, false);
    }

    public OperationTask(int type, Object[] args, TaskListener listener, boolean hideToast) {
        this.operationType = type;
        this.listener = listener;
        result = new TaskResult();
        result.args = args;
        // hideToast is stored as ignoreErrors so code further down the chain can read it from the
        // shared result.
        result.ignoreErrors = hideToast;
    }

    /**
     * 操作类型,根据操作编号进入具体流程
     */
    protected TaskResult runOperation(String... args) {
        // For any other type, a false ensureClientId skips the switch and returns the untouched
        // result, whose default success of false sends the listener to onFailure. Unknown types
        // (0, or 20 and up) hit default and end the same way.
        if (operationType == 12 || DataBusiness.ensureClientId()) { // 12 reads only the local database
            switch (operationType) {
                case 1:
                    result = DataBusiness.checkUpdate(result);
                    break;
                case 2:
                    result = DataBusiness.loginUser(result);
                    break;
                case 3:
                    result = DataBusiness.loginByNick(result);
                    break;
                case 4:
                    result=DataBusiness.register(result);
                    break;
                case 5:
                    result=DataBusiness.registerByEmail(result);
                    break;
                case 6:
                    result=DataBusiness.sendMessage(result);
                    break;
                case 7:
                    result=DataBusiness.resetPassword(result);
                    break;
                case 8:
                    result=DataBusiness.resetPasswordByEmail(result);
                    break;
                case 9:
                    result=DataBusiness.fetchInformationCategories(result);
                    break;
                case 10:
                // Types 10 and 11 share one call; the type number itself is not written into the
                // result.
                case 11:
                    result=DataBusiness.fetchArticles(result);
                    break;
                case 12:
                    result=DataBusiness.loadPieData(result);
                    break;
                case 13:
                    result=DataBusiness.syncArchive(result);
                    break;
                case 14:
                    result=DataBusiness.exportCsv(result);
                    break;
                case 15:
                    result=DataBusiness.modifyPassword(result);
                    break;
                case 16:
                    result=DataBusiness.checkPassword(result);
                    break;
                case 17:
                    result=DataBusiness.clearAllData(result);
                    break;
                case 18:
                    result=DataBusiness.uploadUsageStats(result);
                    break;
                case 19:
                    result=DataBusiness.wechatLogin(result);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public void cancelTask() {
        // Passing true lets a running doInBackground be interrupted; the flag then keeps
        // deliverResult silent even if onPostExecute still runs.
        super.cancel(true);
        cancelled = true;
    }

    protected void deliverResult(TaskResult taskResult) {
        // Reads the field rather than taskResult; both point to the same object, because
        // runOperation returns the field.
        if (!(cancelled || this.listener == null)) {
            // A DataBusiness method that returns null leaves the field null, and the fresh object
            // put in its place has success false, so the listener gets onFailure instead of a
            // NullPointerException.
            if (this.result == null) {
                this.result = new TaskResult();
            }
            if (this.result.success) {
                this.listener.onSuccess(this.operationType, this.result);
            } else {
                this.listener.onFailure(this.operationType, this.result);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... obj) {
        // Copying into a String[] throws ArrayStoreException if any execute argument is not a
        // String, so callers must pass strings only.
        return runOperation(java.util.Arrays.copyOf(obj, obj.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliverResult((TaskResult) obj);
    }

}
