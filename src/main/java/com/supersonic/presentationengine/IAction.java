/*
 * Declares a runnable action, which SupersonicAsyncAction may invoke on a timer thread.
 */
package com.supersonic.presentationengine;

public interface IAction {
    public void execute();
}
