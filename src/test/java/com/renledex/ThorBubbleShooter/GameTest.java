/*
 * Robolectric tests of the bubble game that step the round by hand instead of through its frame
 * thread: each test opens a level by intent as the map does, writes a board into the round through
 * saveState and restoreState, advances frames with updateGameState, and sends taps converted from
 * game units to view pixels. Results are read back from the saved state, the sounds recorded by
 * the shadowed SoundPool, the shared preferences and the latest dialog. Before each test the
 * rewarded video unit is started with no reachable server and the static game settings are reset;
 * after each test, the activity is destroyed.
 */
package com.renledex.ThorBubbleShooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.Tracker;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Fixes a 480 by 800 dp screen at mdpi, where one dp is one pixel, so the view size and the touch
 * scaling stay the same between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameTest {

    static final int READY = GameView.GameThread.STATE_READY;
    static final int FLYING = GameView.GameThread.STATE_FLYING;

    ActivityController<FrozenBubble> controller;
    FrozenBubble game;
    GameView view;
    GameView.GameThread thread;

    /**
     * The same preferences file that FrozenBubble and MainPage use, so values written here are the
     * ones the game reads.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(FrozenBubble.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** No rewarded video: the unit is pointed at a closed port. */
    static void noRewardedVideo() {
        System.setProperty("rv.gateway.scheme", "http");
        System.setProperty("rv.gateway.host", "127.0.0.1");
        System.setProperty("rv.gateway.port", "1");
        // A bare activity, built but not set up, is enough as the activity passed to the unit.
        SupersonicFactory.getInstance().initRewardedVideo(Robolectric.buildActivity(Activity.class).get(), "ThorKey1", "tester");
    }

    @Before
    public void resetSettings() {
        noRewardedVideo();
        // These settings are static in FrozenBubble, so a change made in one test would otherwise
        // reach the next.
        FrozenBubble.setSoundOn(true);
        FrozenBubble.setDontRushMe(false);
        FrozenBubble.setAimThenShoot(false);
        FrozenBubble.setMode(FrozenBubble.GAME_NORMAL);
    }

    @After
    public void stopGame() {
        // controller is null when a test failed before startLevel; otherwise the activity is taken
        // through the rest of its lifecycle so it does not reach the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts a level as the level map does. */
    void startLevel(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class).putExtra("startingLevel", index);
        // setup drives the activity through create, start and resume, so the view and its thread
        // exist when this returns.
        controller = Robolectric.buildActivity(FrozenBubble.class, intent).setup();
        game = controller.get();
        // The game view is taken as the first child of the content frame.
        view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        thread = view.getThread();
    }

    /** Puts a board in the round through restoreState: rows of colours 0-7, '-' for none. */
    void setBoard(int current, int next, int shots, int swaps, String... rows) {
        Bundle state = new Bundle();
        // Saved first so every key not set below keeps the round's current value when restored.
        thread.saveState(state);
        int[] grid = new int[GameView.ROWS * GameView.COLUMNS];
        Arrays.fill(grid, GameView.EMPTY);
        for (int row = 0; row < rows.length; row++) {
            for (int col = 0; col < rows[row].length(); col++) {
                // A digit minus '0' gives its colour at index row * COLUMNS + col; "3---11--" puts
                // colour 3 in column 0 and colour 1 in columns 4 and 5 of row 0.
                if (rows[row].charAt(col) != '-') grid[row * GameView.COLUMNS + col] = rows[row].charAt(col) - '0';
            }
        }
        state.putIntArray(GameView.KEY_GRID, grid);
        state.putInt(GameView.KEY_CURRENT, current);
        state.putInt(GameView.KEY_NEXT, next);
        state.putInt(GameView.KEY_SHOTS_LEFT, shots);
        state.putInt(GameView.KEY_SWAPS_LEFT, swaps);
        // The round restarts ready to shoot with the rush count at zero, so auto-launch timing
        // begins from this board.
        state.putInt(GameView.KEY_STATE, READY);
        state.putInt(GameView.KEY_RUSH, 0);
        thread.restoreState(state);
    }

    Bundle state() {
        Bundle state = new Bundle();
        thread.saveState(state);
        return state;
    }

    /** The board's rows as setBoard takes them, down to the last row that holds a bubble. */
    String board() {
        int[] grid = state().getIntArray(GameView.KEY_GRID);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.length; i++) {
            if (i > 0 && i % GameView.COLUMNS == 0) sb.append('/');
            sb.append(grid[i] == GameView.EMPTY ? '-' : (char) ('0' + grid[i]));
        }
        // Strips trailing rows of eight blanks: "3-------/--------/--------" becomes "3-------";
        // row 0 has no leading slash, so it always stays.
        return sb.toString().replaceAll("(/-{8})+$", "");
    }

    /** Touches the screen at a point given in game units. */
    void touch(float gameX, float gameY) {
        // The game keeps its aspect ratio: the smaller ratio wins and the leftover space is split
        // evenly. For a view twice the game's width and three times its height, scale is 2 and
        // half a game height of blank space lies above and below.
        float scale = Math.min(view.getWidth() / (float) GameView.GAME_WIDTH, view.getHeight() / (float) GameView.GAME_HEIGHT);
        float x = (view.getWidth() - GameView.GAME_WIDTH * scale) / 2 + gameX * scale;
        float y = (view.getHeight() - GameView.GAME_HEIGHT * scale) / 2 + gameY * scale;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs frames until the shot in flight has landed. */
    void fly() {
        // At most 1000 frames, so a shot that never lands ends in the assertion below instead of a
        // hang.
        for (int i = 0; i < 1000 && state().getInt(GameView.KEY_STATE) == FLYING; i++) thread.updateGameState();
        assertNotEquals("the shot lands", FLYING, state().getInt(GameView.KEY_STATE));
    }

    void shootStraightUp() {
        // Straight above the launcher, which aims at PI / 2 as aimThenShootTakesTwoTaps checks.
        touch(GameView.LAUNCHER_X, 100);
        fly();
    }

    boolean played(int sound) {
        // mSoundPool is private to the thread, so it is read by reflection; its shadow records
        // each played resource id.
        SoundPool pool = ReflectionHelpers.getField(thread, "mSoundPool");
        return shadowOf(pool).wasResourcePlayed(sound);
    }

    void clearSounds() {
        SoundPool pool = ReflectionHelpers.getField(thread, "mSoundPool");
        shadowOf(pool).clearPlayed();
    }

    static Dialog dialog() {
        // The last dialog shown by any code, here the end-of-round popup.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theGameStartsAtTheLevelFromTheMapWithItsShots() {
        startLevel(4);
        assertFalse("frames are stepped by the test, not by a running thread", thread.isAlive());
        assertEquals(4, thread.getCurrentLevelIndex());
        assertEquals(10, thread.getBubblesLeft());
        // The level's own board is loaded, not left empty.
        assertNotEquals("", board().replaceAll("[-/]", ""));
        assertTrue(ShadowLog.getLogsForTag(Tracker.TAG).stream().anyMatch(log -> log.msg.contains("category=Level4, action=Start")));
    }

    @Test
    public void groupOfThreePopsAndWhatNoLongerHangsFalls() {
        startLevel(0);
        // Colour 1 stops at row 1, column 3 (as the second case shows), touching the pair of 1s:
        // three pop, the 2 that hung from them falls, the 3 stays and one shot of ten is used.
        setBoard(1, 3, 10, 5, "3---11--", "-----2--");
        shootStraightUp();
        assertEquals("3-------", board());
        assertEquals(9, thread.getBubblesLeft());
        assertTrue(played(R.raw.sound_launch));
        assertTrue(played(R.raw.sound_stick));
        assertTrue(played(R.raw.sound_destroy));
        assertEquals("the next bubble moves into the launcher", 3, state().getInt(GameView.KEY_CURRENT));

        // Colour 2 at the same spot matches nothing, so it just sticks.
        setBoard(2, 3, 10, 5, "3---11--");
        shootStraightUp();
        assertEquals("two of a colour stay", "3---11--/---2----", board());
    }

    @Test
    public void shotReboundsOffTheWall() {
        startLevel(0);
        setBoard(1, 1, 10, 5, "3-------");
        clearSounds();
        touch(GameView.LEFT_WALL, GameView.LAUNCHER_Y - 20);
        fly();
        assertTrue(played(R.raw.sound_rebound));
        // The rebounded shot has stuck, so the board holds two bubbles.
        assertEquals(2, board().replace("-", "").replace("/", "").length());
    }

    @Test
    public void swapsRunOut() {
        startLevel(0);
        setBoard(1, 2, 10, 1, "3-------");
        // Tapping the next bubble swaps it with the current one, current 1 and next 2 becoming 2
        // and 1, without launching.
        touch(GameView.NEXT_BUBBLE_X, GameView.NEXT_BUBBLE_Y);
        assertEquals(2, state().getInt(GameView.KEY_CURRENT));
        assertEquals(1, state().getInt(GameView.KEY_NEXT));
        assertTrue(played(R.raw.sound_swap));
        // The only swap is spent, so this tap plays the refusal sound and changes nothing.
        touch(GameView.NEXT_BUBBLE_X, GameView.NEXT_BUBBLE_Y);
        assertEquals("no swaps left", 2, state().getInt(GameView.KEY_CURRENT));
        assertTrue(played(R.raw.sound_noh));
        assertEquals(READY, state().getInt(GameView.KEY_STATE));
    }

    @Test
    public void aimThenShootTakesTwoTaps() {
        startLevel(0);
        FrozenBubble.setAimThenShoot(true);
        setBoard(1, 1, 10, 5, "3-------");
        touch(GameView.LAUNCHER_X, 100);
        assertEquals("the first tap aims", READY, state().getInt(GameView.KEY_STATE));
        assertEquals(Math.PI / 2, state().getDouble(GameView.KEY_ANGLE), 0.01);
        // A tap far from the launcher shoots at the stored angle rather than re-aiming.
        touch(300, 300);
        assertEquals("the second tap shoots where it aimed", FLYING, state().getInt(GameView.KEY_STATE));
        assertEquals(Math.PI / 2, state().getDouble(GameView.KEY_ANGLE), 0.01);
    }

    @Test
    public void heldBubbleLaunchesAfterTheHurrySoundUnlessNotRushed() {
        startLevel(0);
        setBoard(1, 1, 10, 5, "3-------");
        // The number of frames a held bubble waits on level 0 before it launches itself.
        int timeout = new LevelSettingsInfo().levelMoreSettings[0][3];
        // E.g. with a timeout of 300 and 50 hurry frames, 249 frames pass silently, the hurry
        // sound comes within the next 50, and frame 300 launches.
        for (int i = 0; i < timeout - GameView.HURRY_FRAMES - 1; i++) thread.updateGameState();
        assertFalse(played(R.raw.sound_hurry));
        for (int i = 0; i < GameView.HURRY_FRAMES; i++) thread.updateGameState();
        assertTrue(played(R.raw.sound_hurry));
        assertEquals(READY, state().getInt(GameView.KEY_STATE));
        thread.updateGameState();
        assertEquals("launched by itself", FLYING, state().getInt(GameView.KEY_STATE));
        assertEquals(9, thread.getBubblesLeft());

        FrozenBubble.setDontRushMe(true);
        setBoard(1, 1, 10, 5, "3-------");
        // Twice the timeout with don't-rush-me on still leaves the bubble held.
        for (int i = 0; i < timeout * 2; i++) thread.updateGameState();
        assertEquals(READY, state().getInt(GameView.KEY_STATE));
    }

    @Test
    public void roundSurvivesTheActivityBeingRebuilt() {
        startLevel(2);
        // Level 2 with seven shots; the touch launches one, leaving six.
        setBoard(1, 2, 7, 3, "3---11--", "-----2--");
        touch(GameView.LAUNCHER_X, 100);
        for (int i = 0; i < 5; i++) thread.updateGameState();
        String before = board();

        // recreate saves instance state, rebuilds the activity and restores it, so the view and
        // thread must be fetched again.
        controller.recreate();
        game = controller.get();
        view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        thread = view.getThread();
        assertEquals(2, thread.getCurrentLevelIndex());
        assertEquals(before, board());
        assertEquals(6, thread.getBubblesLeft());
        assertEquals(3, state().getInt(GameView.KEY_SWAPS_LEFT));
        assertEquals("the shot in flight too", FLYING, state().getInt(GameView.KEY_STATE));
        fly();
        // The restored shot lands as in groupOfThreePops: the 1s pop and the 2 falls.
        assertEquals("3-------", board());
    }

    @Test
    public void clearedBoardWinsPaysTheFirstTimeAndOpensTheNextLevel() {
        // "level" 9 makes index 8 the newest opened level, so clearing it opens one more and pays
        // 140 on top of the 50 cash.
        prefs().edit().putInt("level", 9).putInt("TOTAL_CASH", 50).commit();
        startLevel(8);
        // A colour 1 shot completes the pair to three, the board empties and the round is won.
        setBoard(1, 1, 10, 5, "----11--");
        shootStraightUp();
        assertTrue(played(R.raw.sound_won));
        assertEquals(10, prefs().getInt("level", 0));
        assertEquals(50 + 140, prefs().getInt("TOTAL_CASH", 0));
        Dialog win = dialog();
        assertTrue(win.isShowing());
        assertEquals("140", ((TextView) win.findViewById(R.id.Flipmeter)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag(AppsFlyerLib.TAG).stream().anyMatch(log -> log.msg.contains("af_level_achieved")));
        win.findViewById(R.id.popup_play).performClick();
        assertFalse(win.isShowing());
        // Play moves straight on to index 9 in the same activity.
        assertEquals(9, thread.getCurrentLevelIndex());

        controller.pause().stop().destroy();
        startLevel(8);
        setBoard(1, 1, 10, 5, "----11--");
        shootStraightUp();
        // With "level" now 10, index 8 is no longer the newest, so winning again changes neither
        // value.
        assertEquals("a replay opens nothing new", 10, prefs().getInt("level", 0));
        assertEquals("and pays nothing", 190, prefs().getInt("TOTAL_CASH", 0));
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.Flipmeter).getVisibility());
        dialog().findViewById(R.id.popup_menu).performClick();
        // The menu button leaves the game by finishing the activity.
        assertTrue(game.isFinishing());

        controller.pause().stop().destroy();
        // Index 73 is treated as the last level.
        startLevel(73);
        setBoard(1, 1, 10, 5, "----11--");
        shootStraightUp();
        assertEquals("no next level after the last", View.INVISIBLE, dialog().findViewById(R.id.popup_play).getVisibility());
    }

    @Test
    public void bubblePastTheBottomLineLosesALifeAndRetryStartsAgain() {
        prefs().edit().putInt("lives", 3).commit();
        startLevel(0);
        String[] rows = new String[12];
        // Twelve rows with colour 2 in column 0 fill the board; the straight shot hits the 5 in
        // row 11 and sticks below it, past the bottom line.
        Arrays.fill(rows, "2-------");
        rows[11] = "2--5----";
        setBoard(1, 1, 10, 5, rows);
        shootStraightUp();
        assertTrue(played(R.raw.sound_lost));
        assertEquals(2, prefs().getInt("lives", 0));
        Dialog lose = dialog();
        assertEquals(View.INVISIBLE, lose.findViewById(R.id.popup_text).getVisibility());
        assertEquals(View.VISIBLE, lose.findViewById(R.id.popup_img).getVisibility());
        assertEquals("no revive for this loss", View.INVISIBLE, lose.findViewById(R.id.popup_play).getVisibility());

        // Reload restarts level 0 from its stored layout with its full 20 shots, replacing the
        // test board.
        lose.findViewById(R.id.popup_reload).performClick();
        assertFalse(lose.isShowing());
        assertEquals("10000111/22220-0-/22222000", board());
        assertEquals(20, thread.getBubblesLeft());
    }

    @Test
    public void runningOutOfShotsLosesALifeAndWithoutLivesRetryIsOff() {
        prefs().edit().putInt("lives", 1).commit();
        startLevel(0);
        // One shot of colour 2 beside the pair of 1s pops nothing and leaves no shots.
        setBoard(2, 2, 1, 5, "3---11--");
        shootStraightUp();
        assertEquals(0, thread.getBubblesLeft());
        assertEquals(0, prefs().getInt("lives", -1));
        Dialog lose = dialog();
        assertTrue(lose.isShowing());
        assertEquals(View.VISIBLE, lose.findViewById(R.id.popup_text).getVisibility());
        assertEquals(View.INVISIBLE, lose.findViewById(R.id.popup_title).getVisibility());
        assertEquals("no video available here", View.INVISIBLE, lose.findViewById(R.id.popup_play).getVisibility());
        assertEquals(R.drawable.popup_retry_novid, shadowOf(((ImageView) lose.findViewById(R.id.popup_reload)).getDrawable()).getCreatedFromResId());
        lose.findViewById(R.id.popup_reload).performClick();
        assertTrue("no retry without lives", lose.isShowing());
    }

    @Test
    public void menuOptionsChangeTheirSettings() {
        startLevel(0);
        RoboMenu menu = new RoboMenu(game);
        game.onCreateOptionsMenu(menu);
        // Each pair is the item shown first and the one that replaces it once the first is
        // selected.
        int[][] options = {
                {FrozenBubble.MENU_SOUND_OFF, FrozenBubble.MENU_SOUND_ON},
                {FrozenBubble.MENU_FULLSCREEN_OFF, FrozenBubble.MENU_FULLSCREEN_ON},
                {FrozenBubble.MENU_TOUCHSCREEN_AIM_THEN_SHOOT, FrozenBubble.MENU_TOUCHSCREEN_POINT_TO_SHOOT},
                {FrozenBubble.MENU_DONT_RUSH_ME, FrozenBubble.MENU_RUSH_ME}};
        for (int[] option : options) {
            game.onPrepareOptionsMenu(menu);
            assertTrue(menu.findItem(option[0]).isVisible());
            assertFalse(menu.findItem(option[1]).isVisible());
            assertTrue(game.onOptionsItemSelected(menu.findItem(option[0])));
            game.onPrepareOptionsMenu(menu);
            assertFalse(menu.findItem(option[0]).isVisible());
            assertTrue(menu.findItem(option[1]).isVisible());
        }
        assertFalse(FrozenBubble.getSoundOn());
        assertTrue(FrozenBubble.getAimThenShoot());
        assertTrue(FrozenBubble.getDontRushMe());

        setBoard(1, 1, 10, 5, "3-------");
        clearSounds();
        // Two taps, because aim-then-shoot is now on.
        touch(GameView.LAUNCHER_X, 100);
        touch(GameView.LAUNCHER_X, 100);
        fly();
        assertFalse("sound off is silent", played(R.raw.sound_launch));
        game.onOptionsItemSelected(menu.findItem(FrozenBubble.MENU_SOUND_ON));
        assertTrue(FrozenBubble.getSoundOn());
    }

    @Test
    public void pausedRoundWaitsForATouch() {
        startLevel(0);
        setBoard(1, 1, 10, 5, "3-------");
        controller.pause();
        // While paused, 400 frames neither launch the bubble nor change the state.
        for (int i = 0; i < 400; i++) thread.updateGameState();
        assertEquals(READY, state().getInt(GameView.KEY_STATE));
        controller.resume();
        touch(GameView.LAUNCHER_X, 100);
        assertEquals("the first touch only wakes the round", READY, state().getInt(GameView.KEY_STATE));
        touch(GameView.LAUNCHER_X, 100);
        assertEquals(FLYING, state().getInt(GameView.KEY_STATE));
    }
}
