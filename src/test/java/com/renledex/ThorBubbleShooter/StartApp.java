/*
 * Launches the app the way the device does and records what the level map shows. The reward-video
 * gateway is pointed at a local AdServer through system properties. The map is built from the very
 * intent MainPage recorded, so whatever MainPage puts in it reaches the map as in a real launch.
 * collectTexts walks the decor view tree for the printed texts. The same tree is drawn into a
 * bitmap for the PNG, which relies on the native graphics mode set on the class.
 */
package com.renledex.ThorBubbleShooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import adserver.AdServer;

/**
 * The start, as Robolectric plays the device: the stand-in ad server, the app launched by its
 * launcher intent, the level map's texts printed and a screenshot written to target/level-map.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is given port 0 and its actual port is read back through getPort for the
        // gateway properties.
        AdServer adServer = new AdServer(0, Paths.get(AdServer.DEFAULT_OFFERS)).start();
        System.setProperty("rv.gateway.scheme", "http");
        System.setProperty("rv.gateway.host", "127.0.0.1");
        System.setProperty("rv.gateway.port", String.valueOf(adServer.getPort()));

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity mainPage = Robolectric.buildActivity(MainPage.class, launcher).setup().get();
        Activity map = Robolectric.buildActivity(levelSelect.class, shadowOf(mainPage).getNextStartedActivity()).setup().get();
        // The real sleep gives work off the main thread time to finish; idling afterwards runs
        // whatever it posted to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        View root = map.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Level map:" + texts);
        // The bitmap takes the decor view's laid-out size, set by the qualifier on the class; PNG
        // is lossless, so the quality argument of 100 has no effect.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/level-map.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/level-map.png");
        adServer.stop();
    }

    /**
     * Depth-first in child order; buttons are TextViews too, so their labels are collected, while
     * hidden views and empty texts are skipped.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
