/*
 * Routes clicks on the data-sync screen's buttons to DataSyncActivity by view id. Backup, restore
 * and clear call the activity's confirm methods, while export calls exportData directly. The
 * top-bar left button closes the screen.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class DataSyncClickListener implements View.OnClickListener {

    final DataSyncActivity activity;

    DataSyncClickListener(DataSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.backUpView:
                // 点击“备份数据”
                activity.confirmBackup();
                break;
            case R.id.restoreView:
                // 点击“还原数据”
                activity.confirmRestore();
                break;
            case R.id.exportView:
                // 点击“导出数据”
                activity.exportData();
                break;
            case R.id.clearView:
                // 清空数据
                activity.confirmClear();
                break;
            case R.id.top_bar_left_btn:
                activity.finish();
                break;
        }
    }

}
