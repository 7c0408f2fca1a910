package com.supersonic.presentationengine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupersonicPercentFrameLayout extends FrameLayout {

    public SupersonicPercentFrameLayout(Context c) {
        super(c);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // adjust percentage margins
        adjustChildren(widthMeasureSpec, heightMeasureSpec);

        // then call super to do the regular work
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {

        // extract size
        int widthHint = MeasureSpec.getSize(widthMeasureSpec);
        int heightHint = MeasureSpec.getSize(heightMeasureSpec);

        int N = getChildCount();

        for (int i = 0; i < N; i++) {
            View view = getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();

            if (params instanceof SupersonicLayoutParams) {
                ((SupersonicLayoutParams) params).fillMarginLayoutParams(
                        (MarginLayoutParams) params, widthHint, heightHint);
            }
        }
    }

    /**
     * LayoutParams correspondent of SupersonicPercentFrameLayout providing
     * the possibility to use margins' percentages instead of fixed margins.
     */
    public static class SupersonicLayoutParams extends FrameLayout.LayoutParams {

        // percent
        private float leftMarginPercent = -1;
        private float topMarginPercent = -1;
        private float rightMarginPercent = -1;
        private float bottomMarginPercent = -1;

        public SupersonicLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         *
         * @param left The left margin percentage in the [0, 1] interval. A negative value means no percentage margin is used.
         * @param top The top margin percentage in the [0, 1] interval. A negative value means no percentage margin is used.
         * @param right The right margin percentage in the [0, 1] interval. A negative value means no percentage margin is used.
         * @param bottom The bottom margin percentage in the [0, 1] interval. A negative value means no percentage margin is used.
         */
        public void setMarginsPercentage(float left, float top, float right, float bottom) {
            leftMarginPercent = left;
            topMarginPercent = top;
            rightMarginPercent = right;
            bottomMarginPercent = bottom;
        }

        public void fillMarginLayoutParams(MarginLayoutParams params, int widthHint, int heightHint) {
            if (leftMarginPercent >= 0) {
                params.leftMargin = (int) (widthHint * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = (int) (heightHint * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = (int) (widthHint * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = (int) (heightHint * bottomMarginPercent);
            }
        }
    }
}
