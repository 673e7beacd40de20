/*
 * One queued download: its name, a retry count raised by finishTask, and a state that nextTask
 * moves from 0 to 2.
 */
package com.veltano.project.moneyclip.tool;

class DownloadTask {
    public String url;
    public int retryCount;
    public int state;
    final DownloadManager owner;

    public DownloadTask(DownloadManager manager, String url) {
        owner = manager;
        this.url = url;
        retryCount = 0;
        state = 0;
    }
}
