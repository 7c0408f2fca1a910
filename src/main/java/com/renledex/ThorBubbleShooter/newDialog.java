/*
 * A dialog that keeps the screen fullscreen. show() makes the window non-focusable, sets
 * fullscreen and hidden-navigation flags on API 19 and up, shows the dialog, then clears the flag
 * so it can take input.
 */
package com.renledex.ThorBubbleShooter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class newDialog extends Dialog {
    public newDialog(Context context, int theme) {
        super(context, theme);
    }

    public void show() {
        // Keeping the window non-focusable while it appears stops the dialog from taking focus and
        // bringing back the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }

        super.show();

        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
