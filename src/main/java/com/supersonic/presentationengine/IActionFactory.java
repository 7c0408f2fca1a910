/*
 * Turns a widget descriptor's touch action id into an IAction instance.
 */
package com.supersonic.presentationengine;

public interface IActionFactory {
    IAction createAction(String actionId) throws Exception;
}
