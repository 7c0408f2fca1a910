/*
 * Wraps a non-null action, rejected at construction, and forwards execute to it;
 * SupersonicAsyncAction overrides execute to defer the call.
 */
package com.supersonic.presentationengine;

public class SupersonicActionDecorator implements IAction {
    protected IAction mAction;

    public SupersonicActionDecorator(IAction action) throws Exception {
        if(action == null){
            throw new Exception("Provided action is null");
        }
        this.mAction = action;
    }

    @Override
    public void execute(){
        mAction.execute();
    }
}
