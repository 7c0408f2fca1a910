/*
 * STAND-IN for the Flipmeter view, which no registry here serves: it shows the value that
 * setValue gives it, without the flip animation.
 */
package com.vinayrraj.flipdigit.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Flipmeter extends TextView {

    public Flipmeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setValue(int value, boolean withAnimation) {
        setText(String.valueOf(value));
    }
}
