/*
 * Runs the wrapped action later on a background timer thread and reports the outcome to a required
 * callback, whether the action returned normally or threw.
 */
package com.supersonic.presentationengine;

import java.util.Timer;
import java.util.TimerTask;

public class SupersonicAsyncAction extends SupersonicActionDecorator {

    private int mDelay;
    private IAsyncActionCallback mAsyncActionCallback;

    public SupersonicAsyncAction(IAction action, IAsyncActionCallback asyncActionCallback) throws Exception {
        this(action, 0, asyncActionCallback);
    }

    public SupersonicAsyncAction(IAction action, int delay, IAsyncActionCallback asyncActionCallback) throws Exception {
        super(action);

        // Delay in milliseconds handed to Timer.schedule; zero runs the task as soon as the timer
        // thread starts, and a negative value makes execute throw IllegalArgumentException.
        this.mDelay = delay;

        if (asyncActionCallback == null) {
            throw new Exception("Provided AsyncActionCallback is null");
        }

        this.mAsyncActionCallback = asyncActionCallback;
    }

    @Override
    public void execute() {
        // Each execute call creates its own Timer and therefore its own thread.
        final Timer timer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                // Cancelling the one-shot timer lets its thread end after this task instead of
                // staying alive idle.
                timer.cancel();
                Exception ex = null;

                try{
                    mAction.execute();
                }
                catch(Exception e){
                    // The exception is captured rather than rethrown so the callback still fires
                    // with it.
                    ex = e;
                }
                mAsyncActionCallback.onExecuteCompleted(SupersonicAsyncAction.this, mAction, ex);
            }
        };

        timer.schedule(t,mDelay);
    }
}
