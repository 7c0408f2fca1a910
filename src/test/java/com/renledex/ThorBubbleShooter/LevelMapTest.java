/*
 * Robolectric tests of the level map activity. Each test first seeds the shared preferences
 * through GameTest.prefs(), so the map reads lives, the refill timestamp, the unlocked level and
 * coins as it starts. openMap then builds a fresh activity. After that the tests click views and
 * check texts, background resources or the next intent recorded on the activity's shadow, or they
 * advance the paused main looper so timers and scrolls run. The @Before step turns rewarded video
 * off, which is why the no-lives popup keeps its play button hidden.
 */
package com.renledex.ThorBubbleShooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LevelMapTest {

    /**
     * One life's refill interval in milliseconds, the unit of lastTimeStamp and of the looper
     * clock; the tests stamp past times as fractions of it.
     */
    static final long LIFE_MILLIS = MainPage.LIVES_INTERVALS_DEFAULT * 1000L;

    @Before
    public void noRewardedVideo() {
        GameTest.noRewardedVideo();
    }

    static levelSelect openMap() {
        // setup runs create, start and resume; draining the main looper afterwards lets tasks the
        // activity posted while starting run before any assertion.
        levelSelect map = Robolectric.buildActivity(levelSelect.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void livesRefillOverTimeUpToFull() {
        // Three lives and two and a half intervals gone: two whole intervals refill to five, which
        // the map shows as FULL and writes back to the preferences.
        GameTest.prefs().edit().putInt("lives", 3).putLong("lastTimeStamp", System.currentTimeMillis() - 5 * LIFE_MILLIS / 2).commit();
        levelSelect map = openMap();
        assertEquals("5", text(map, R.id.live_img));
        assertEquals("FULL", text(map, R.id.live_timer));
        assertEquals(5, GameTest.prefs().getInt("lives", 0));

        // One life and one and a half intervals gone gives two, with half an interval still to run
        // toward the third.
        GameTest.prefs().edit().putInt("lives", 1).putLong("lastTimeStamp", System.currentTimeMillis() - 3 * LIFE_MILLIS / 2).commit();
        map = openMap();
        assertEquals("2", text(map, R.id.live_img));
        // Idling half an interval less one minute leaves about sixty seconds, so the countdown
        // reads 0:59 or 1:00, hence the [01] minute; 61 more seconds cross the boundary and add
        // the third life.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LIFE_MILLIS / 2 - 60_000));
        assertTrue(text(map, R.id.live_timer), text(map, R.id.live_timer).matches("[01]:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61_000));
        assertEquals("3", text(map, R.id.live_img));
    }

    @Test
    public void openLevelsStartAGameWhileLockedOnesStayShut() {
        // Level 3 is the highest unlocked, so button3 is playable and shows its number while
        // button4 is locked and blank.
        GameTest.prefs().edit().putInt("level", 3).putInt("lives", 2).putInt("TOTAL_CASH", 340).commit();
        levelSelect map = openMap();
        assertEquals("340", text(map, R.id.coins_amount));
        Button open = map.findViewById(R.id.button3);
        Button locked = map.findViewById(R.id.button4);
        assertEquals("3", open.getText().toString());
        assertEquals(R.drawable.level, shadowOf(open.getBackground()).getCreatedFromResId());
        assertEquals("", locked.getText().toString());
        assertEquals(R.drawable.level_locked, shadowOf(locked.getBackground()).getCreatedFromResId());

        // A locked level starts nothing; an open one starts FrozenBubble with a zero-based
        // startingLevel, 2 for the button labelled 3.
        locked.performClick();
        assertNull(shadowOf(map).getNextStartedActivity());
        open.performClick();
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(FrozenBubble.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("startingLevel", -1));
    }

    @Test
    public void withoutLivesALevelOpensTheNoLivesPopup() {
        // Zero lives stamped at the current time, so no refill happens while the map opens.
        GameTest.prefs().edit().putInt("level", 1).putInt("lives", 0).putLong("lastTimeStamp", System.currentTimeMillis()).commit();
        levelSelect map = openMap();
        map.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(map).getNextStartedActivity());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.popup_title));
        assertEquals("no video to watch", View.INVISIBLE, popup.findViewById(R.id.popup_play).getVisibility());
        // The menu button only dismisses the popup and starts nothing.
        popup.findViewById(R.id.popup_menu).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void arrowsMoveTheMapALevelAtATime() {
        GameTest.prefs().edit().putInt("level", 20).commit();
        levelSelect map = openMap();
        ScrollView scroll = map.findViewById(R.id.scrollView);
        int atLevel20 = scroll.getScrollY();
        // clicked at once, as the scroll view then jumps instead of animating over drawn frames
        map.findViewById(R.id.arrow_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Higher levels sit further up the map, so moving up lowers scrollY.
        assertTrue("up moves to a higher level", scroll.getScrollY() < atLevel20);
        int atLevel21 = scroll.getScrollY();
        map.findViewById(R.id.arrow_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(atLevel21, scroll.getScrollY());

        // the arrows stop at the first and the last level
        for (int level : new int[] {1, levelSelect.LEVELS_IN_WORLD}) {
            // At each end the outward arrow is clicked; the activity must keep running rather than
            // finish.
            GameTest.prefs().edit().putInt("level", level).commit();
            levelSelect end = openMap();
            end.findViewById(level == 1 ? R.id.arrow_down : R.id.arrow_up).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(end.isFinishing());
        }
    }
}
