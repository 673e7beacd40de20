package com.veltano.project.moneyclip.data;

/**
 * Receives the outcome of an OperationTask on the main thread.
 */
public interface TaskListener {
    void onSuccess(int type, TaskResult result);

    void onFailure(int type, TaskResult result);
}
