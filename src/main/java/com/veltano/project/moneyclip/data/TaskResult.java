/*
 * Carries one operation's arguments, outcome, error text and payload; the defaults describe a
 * failure.
 */
package com.veltano.project.moneyclip.data;

public class TaskResult {
    public boolean ignoreErrors = false;
    public boolean success = false;
    public Object[] args = null;
    public String errorMessage = "fail";
    public Object payload = null;

}
