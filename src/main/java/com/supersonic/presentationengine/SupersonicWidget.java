package com.supersonic.presentationengine;

import android.view.View;

/**
 * A view placed by a layout: its position, the coordinate system that position is read in,
 * and the action that a tap runs.
 */
public abstract class SupersonicWidget {

    protected SupersonicUIPosition mPosition;
    protected CoordinationSystemEnum mCoordinationSystem;
    protected IAction mAction;

    public SupersonicWidget(SupersonicUIPosition position, CoordinationSystemEnum coordinationSystem) {
        mPosition = position;
        mCoordinationSystem = coordinationSystem;
    }

    public void setTapAction(IAction action) {
        mAction = action;
    }

    public abstract View getView();

    public abstract void setVisibility(int visibility);
}
