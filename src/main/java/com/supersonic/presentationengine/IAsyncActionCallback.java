/*
 * Receives the finished async action, its wrapped action, and any thrown exception or null.
 */
package com.supersonic.presentationengine;

public interface IAsyncActionCallback {
    public void onExecuteCompleted(SupersonicAsyncAction supersonicAsyncAction, IAction action, Exception exceptionIfAny);
}
