package com.supersonic.presentationengine;

import java.io.Serializable;

/**
 * Where a widget stands: margins (in pixels or whole percentages) or a gravity,
 * read according to the widget's coordinate system.
 */
public class SupersonicUIPosition implements Serializable {

    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;
    private int mGravity;

    public SupersonicUIPosition(int gravity) {
        mGravity = gravity;
    }

    public SupersonicUIPosition(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }

    public int getGravity() {
        return mGravity;
    }
}
