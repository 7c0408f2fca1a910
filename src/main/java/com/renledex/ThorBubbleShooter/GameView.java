/*
 * Runs a bubble-shooter round on a SurfaceView. A single GameThread owns all round state and, each
 * 40 ms frame, moves falling bubbles, the rush timer or the flying shot, then draws when a surface
 * is available. The view passes surface lifecycle, size changes and touches to that thread, which
 * maps screen pixels to a fixed 320 × 480 game space through one scale and offset. Reads and
 * writes of round state from both threads mostly synchronize on the SurfaceHolder. The board is a
 * hexagonal grid of alternating 8- and 7-cell rows, placed by the static cellX, cellY and
 * isValidCell helpers; a shot sticks to the nearest free cell, same-colour groups of three or more
 * drop, and so does anything cut off from row 0. Wins, losses, lives, the opened level and cash go
 * to shared preferences and are reported to the hosting context as a GameListener.
 */
package com.renledex.ThorBubbleShooter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game: a board of bubbles hanging from the ceiling on a hexagonal grid, and a launcher at
 * the bottom. The activity that holds the view is its GameListener.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    // The board in game units; everything is scaled to the view when drawn.
    static final int GAME_WIDTH = 320;
    static final int GAME_HEIGHT = 480;
    static final int BUBBLE_SIZE = 32;
    static final int COLUMNS = 8;
    static final int ROWS = 13;
    // a bubble stuck in this row is past the bottom line
    static final int BOTTOM_ROW = 12;
    static final int NUMBER_OF_COLOURS = 8;
    static final int LEFT_WALL = 32;
    /**
     * 32 + 8 × 32 = 288, so the playfield spans x 32 to 288 and leaves 32 units on each side of
     * the 320-wide board.
     */
    static final int RIGHT_WALL = LEFT_WALL + COLUMNS * BUBBLE_SIZE;
    static final int CEILING = 16;
    /**
     * Rows are 28 apart though bubbles are 32 tall, so neighbouring rows overlap the way offset
     * hexagonal rows nest; cellY(12) = 16 + 16 + 336 = 368.
     */
    static final int ROW_HEIGHT = 28;
    static final int LAUNCHER_X = GAME_WIDTH / 2;
    static final int LAUNCHER_Y = 420;
    static final int NEXT_BUBBLE_X = LAUNCHER_X;
    static final int NEXT_BUBBLE_Y = 462;
    static final float SHOT_SPEED = 8f;
    /**
     * Radians kept from each horizontal by aim(), so a launched shot always climbs at least 8 ×
     * sin 0.15 ≈ 1.2 units a frame.
     */
    static final double MIN_ANGLE = 0.15;
    // bubbles closer than this touch
    static final int STICK_DISTANCE = 28;
    // the hurry sound plays this many frames before a held bubble launches by itself
    static final int HURRY_FRAMES = 50;
    // shots that a revived round goes on with
    static final int REVIVE_SHOTS = 5;
    /**
     * Grid value of a free cell; bubble colours are indexes 0 to NUMBER_OF_COLOURS − 1 into the
     * image arrays.
     */
    static final int EMPTY = -1;
    static final String LEVELS_FILE = "levels.txt";

    // keys of the saved round
    static final String KEY_LEVEL = "level";
    static final String KEY_GRID = "grid";
    static final String KEY_CURRENT = "current";
    static final String KEY_NEXT = "next";
    static final String KEY_SHOTS_LEFT = "shotsLeft";
    static final String KEY_SWAPS_LEFT = "swapsLeft";
    static final String KEY_ANGLE = "angle";
    static final String KEY_STATE = "state";
    static final String KEY_RUSH = "rushFrames";
    static final String KEY_SHOT = "shot";

    /**
     * Indexed by colour, so the order must match the digits 0 to 7 used in the levels file.
     */
    private static final int[] BUBBLE_IMAGES = {R.drawable.bubble_0, R.drawable.bubble_1, R.drawable.bubble_2,
            R.drawable.bubble_3, R.drawable.bubble_4, R.drawable.bubble_5, R.drawable.bubble_6, R.drawable.bubble_7};
    /**
     * Parallel to BUBBLE_IMAGES: the same index is drawn from here in colour-blind mode.
     */
    private static final int[] COLOURBLIND_IMAGES = {R.drawable.bubble_colourblind_0, R.drawable.bubble_colourblind_1,
            R.drawable.bubble_colourblind_2, R.drawable.bubble_colourblind_3, R.drawable.bubble_colourblind_4,
            R.drawable.bubble_colourblind_5, R.drawable.bubble_colourblind_6, R.drawable.bubble_colourblind_7};
    /**
     * Loaded in this order into mSoundIds, and playSound indexes mSoundIds directly, so each sound
     * constant passed to it must equal the position of its entry here.
     */
    private static final int[] SOUNDS = {R.raw.sound_won, R.raw.sound_lost, R.raw.sound_launch, R.raw.sound_destroy,
            R.raw.sound_rebound, R.raw.sound_stick, R.raw.sound_hurry, R.raw.sound_newroot, R.raw.sound_noh, R.raw.sound_swap};

    /**
     * Built in the constructor but started only when the first surface is created.
     */
    private final GameThread mThread;
    private final Context mContext;

    /**
     * Layout constructor; always starts at level index 0.
     */
    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The thread is built here, reading levels and loading sounds, but not started; startingLevel
     * is clamped there to the levels read.
     */
    public GameView(Context context, AttributeSet attrs, int startingLevel) {
        super(context, attrs);
        mContext = context;
        SurfaceHolder holder = getHolder();
        // Registers for surface lifecycle calls, which decide when the thread starts and whether
        // it draws.
        holder.addCallback(this);
        mThread = new GameThread(holder, startingLevel);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public GameThread getThread() {
        return mThread;
    }

    /** Stops the thread and frees the sounds and bitmaps. */
    public void cleanUp() {
        // The thread must have ended before release, or a frame still running could draw recycled
        // bitmaps or use a released SoundPool.
        mThread.stopRunning();
        mThread.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // doTouch consumes only ACTION_DOWN; other actions fall through to the default handling.
        return mThread.doTouch(event) || super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // back in front (e.g. after a video): draw again
        if (hasWindowFocus) {
            mThread.setSurfaceOK(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes scale and offset and rescales every image; zero sizes are ignored there.
        mThread.setSurfaceSize(w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drawing is re-enabled for each new surface, but the thread starts only the first time,
        // since a Thread cannot be started twice; later surfaces reuse the running loop.
        mThread.setSurfaceOK(true);
        if (mThread.getState() == Thread.State.NEW) {
            mThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mThread.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop keeps updating the round but stops locking the canvas until a new surface
        // arrives.
        mThread.setSurfaceOK(false);
    }

    /** A bubble that is flying or falling, in game units. */
    static class Bubble {
        /**
         * x, y are the bubble's centre and dx, dy its step per frame; falling bubbles gain 0.5 in
         * dy each frame.
         */
        float x, y, dx, dy;
        int colour;

        Bubble(float x, float y, float dx, float dy, int colour) {
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
            this.colour = colour;
        }
    }

    /**
     * UI-thread calls that read or change the round take the SurfaceHolder lock, the same lock
     * run() holds across a whole update and draw, so they never see a half-finished frame.
     */
    public class GameThread extends Thread {

        static final int STATE_READY = 0;     // a bubble waits in the launcher
        static final int STATE_FLYING = 1;    // the shot is on its way
        static final int STATE_PAUSED = 2;    // waits for a touch
        static final int STATE_WON = 3;
        static final int STATE_LOST = 4;
        /**
         * Target frame period, 25 frames a second; rush timeouts count these frames.
         */
        private static final long FRAME_MILLIS = 40;

        private final SurfaceHolder mSurfaceHolder;
        /**
         * Indexed by level and by its setting constants; supplies each level's shot limit, swaps,
         * rush timeout and cash prize.
         */
        private final LevelSettingsInfo mLevelSettings = new LevelSettingsInfo();
        /**
         * One ROWS × COLUMNS grid per level from the levels file; startLevel copies from these, so
         * play leaves them unchanged.
         */
        private final List<int[][]> mLevels;
        private final Random mRandom = new Random();
        private final BmpWrap[] mBubbles = new BmpWrap[NUMBER_OF_COLOURS];
        private final BmpWrap[] mColourblindBubbles = new BmpWrap[NUMBER_OF_COLOURS];
        private final BmpWrap mBackground = new BmpWrap(R.drawable.game_background);
        private final BmpWrap mLauncher = new BmpWrap(R.drawable.launcher);
        /**
         * At most 4 sounds play at once.
         */
        private final SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        private final int[] mSoundIds = new int[FrozenBubble.NUM_SOUNDS];
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Bubble> mFalling = new ArrayList<>();
        // every image of the game, scaled to the view together
        private final List<BmpWrap> mImages = new ArrayList<>();

        /**
         * Row-major board of colour indexes or EMPTY; odd rows use only columns 0 to 6, so their
         * last entry stays EMPTY.
         */
        private int[][] mGrid = new int[ROWS][COLUMNS];
        private int mLevelIndex;
        /**
         * Colour in the launcher, fired by the next launch.
         */
        private int mCurrent;
        /**
         * Colour shown below the launcher; it moves into mCurrent after each shot or on a swap.
         */
        private int mNext;
        private int mShotsLeft;
        private int mSwapsLeft;
        /**
         * Launcher angle in radians from the positive x axis, measured upward; π/2 points straight
         * up.
         */
        private double mAngle = Math.PI / 2;
        /**
         * Used only in aim-then-shoot mode: true once a touch has set the angle, so the next touch
         * fires.
         */
        private boolean mAimed;
        /**
         * The flying bubble; non-null only from launch until it sticks.
         */
        private Bubble mShot;
        private int mState;
        /**
         * State to return to when the pause ends; saveState also stores it for a paused round.
         */
        private int mStateBeforePause;
        /**
         * Frames spent in READY since the last launch, level start or revive.
         */
        private int mRushFrames;
        /**
         * Volatile because the UI thread writes these without the lock while the loop reads them.
         */
        private volatile boolean mRun = true;
        private volatile boolean mSurfaceOK;
        /**
         * Game units map to pixels as offset + units × scale; set by setSurfaceSize.
         */
        private float mScale = 1f;
        private float mOffsetX;
        private float mOffsetY;

        GameThread(SurfaceHolder surfaceHolder, int startingLevel) {
            mSurfaceHolder = surfaceHolder;
            // A failed read throws out of the view's constructor.
            mLevels = readLevels();
            // Both image sets go into mImages so setSurfaceSize can rescale them in one pass; only
            // scale() decodes bitmaps, which first happens once a surface size is known.
            for (int i = 0; i < NUMBER_OF_COLOURS; i++) {
                mBubbles[i] = new BmpWrap(BUBBLE_IMAGES[i]);
                mColourblindBubbles[i] = new BmpWrap(COLOURBLIND_IMAGES[i]);
                mImages.add(mBubbles[i]);
                mImages.add(mColourblindBubbles[i]);
            }
            mImages.add(mBackground);
            mImages.add(mLauncher);
            // SoundPool.load returns an ID at once and decodes the sound in the background.
            for (int i = 0; i < SOUNDS.length; i++) {
                mSoundIds[i] = mSoundPool.load(mContext, SOUNDS[i], 1);
            }
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextSize(18);
            // Clamps the requested level into 0 to size − 1; with 12 levels, 20 starts index 11
            // and −3 starts index 0.
            startLevel(Math.max(0, Math.min(startingLevel, mLevels.size() - 1)));
        }

        /**
         * Reads the levels asset: each non-comment, non-blank line is one grid row, one character
         * per column, and blank lines separate levels.
         */
        private List<int[][]> readLevels() {
            List<int[][]> levels = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(LEVELS_FILE)))) {
                int[][] level = null;
                int row = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Comment lines are skipped without ending the level, so they may sit between
                    // rows.
                    if (line.startsWith("#")) {
                        continue;
                    }
                    // A blank or whitespace-only line closes the level; several blank lines in a
                    // row create nothing, since a level is added only when a row arrives.
                    if (line.trim().isEmpty()) {
                        level = null;
                        continue;
                    }
                    // The grid is listed before it is filled, so the rows written below land in
                    // the listed level.
                    if (level == null) {
                        level = emptyGrid();
                        levels.add(level);
                        row = 0;
                    }
                    // Columns past 8, characters past a short line and rows past the 13th are not
                    // written; extra rows still advance row but change nothing.
                    for (int col = 0; col < COLUMNS && col < line.length() && row < ROWS; col++) {
                        char c = line.charAt(col);
                        // Digits 0 to 7 give a colour; any other character, or anything in the
                        // missing eighth cell of an odd row, gives EMPTY. E.g. the first row
                        // '01-3' gives 0, 1, EMPTY, 3 and leaves columns 4 to 7 EMPTY.
                        level[row][col] = isValidCell(row, col) && c >= '0' && c < '0' + NUMBER_OF_COLOURS ? c - '0' : EMPTY;
                    }
                    row++;
                }
            } catch (IOException e) {
                // Turns a missing or unreadable asset into an unchecked failure, so construction
                // cannot go on without levels.
                throw new IllegalStateException("can't read " + LEVELS_FILE, e);
            }
            return levels;
        }

        /**
         * A new 13 × 8 array on each call with every cell EMPTY, so grids never share rows.
         */
        private int[][] emptyGrid() {
            int[][] grid = new int[ROWS][COLUMNS];
            for (int[] row : grid) {
                java.util.Arrays.fill(row, EMPTY);
            }
            return grid;
        }

        /**
         * Replaces the whole round under the lock.
         */
        private void startLevel(int levelIndex) {
            synchronized (mSurfaceHolder) {
                mLevelIndex = levelIndex;
                mGrid = emptyGrid();
                int[][] level = mLevels.get(levelIndex);
                for (int row = 0; row < ROWS; row++) {
                    System.arraycopy(level[row], 0, mGrid[row], 0, COLUMNS);
                }
                mShotsLeft = mLevelSettings.levelMoreSettings[levelIndex][mLevelSettings.LEVEL_BUBBLE_LIMITATION];
                mSwapsLeft = mLevelSettings.levelMoreSettings[levelIndex][mLevelSettings.NUMBER_OF_SWAPS];
                // Bubbles still falling from the previous round are dropped from the screen.
                mFalling.clear();
                mShot = null;
                mAimed = false;
                mAngle = Math.PI / 2;
                // Picked after the grid is copied, so both colours appear on this level; an empty
                // level falls back to any of the 8.
                mCurrent = randomColourOnBoard();
                mNext = randomColourOnBoard();
                mRushFrames = 0;
                mState = STATE_READY;
                playSound(FrozenBubble.SOUND_NEWROOT);
            }
        }

        // *** The round, as the activity asks for it ***

        /** The round waits until the screen is touched again. */
        public void pause() {
            // Only a READY or FLYING round pauses; a WON, LOST or already PAUSED round is left
            // alone, so a second pause cannot overwrite mStateBeforePause with PAUSED.
            synchronized (mSurfaceHolder) {
                if (mState == STATE_READY || mState == STATE_FLYING) {
                    mStateBeforePause = mState;
                    mState = STATE_PAUSED;
                }
            }
        }

        /** Nothing is drawn while the surface is not OK. */
        public void setSurfaceOK(boolean ok) {
            mSurfaceOK = ok;
        }

        public int getCurrentLevelIndex() {
            synchronized (mSurfaceHolder) {
                return mLevelIndex;
            }
        }

        /** Shots left in this round. */
        public int getBubblesLeft() {
            synchronized (mSurfaceHolder) {
                return mShotsLeft;
            }
        }

        /**
         * On the last level this restarts it rather than going past the end; with 20 levels, index
         * 19 stays 19.
         */
        public void goToNextLevel() {
            startLevel(Math.min(mLevelIndex + 1, mLevels.size() - 1));
        }

        /** The level again from its start. */
        public void reStart() {
            startLevel(mLevelIndex);
        }

        /** A round that ran out of shots goes on with more shots. */
        public void revive() {
            // E.g. a round lost at 0 shots goes on with 5; the grid, both colours and the level
            // are kept, and the rush timer starts over.
            synchronized (mSurfaceHolder) {
                mShotsLeft += REVIVE_SHOTS;
                mRushFrames = 0;
                mState = STATE_READY;
            }
        }

        /**
         * Reads the stored life count, or MainPage.MAX_LIVES_DEFAULT when none has been stored.
         */
        public int lifeCount() {
            return preferences().getInt("lives", MainPage.MAX_LIVES_DEFAULT);
        }

        public void addLife() {
            // commit() writes synchronously, so the new count is stored when the call returns.
            preferences().edit().putInt("lives", lifeCount() + 1).commit();
        }

        private SharedPreferences preferences() {
            // One store holds the lives, the opened level and the cash total.
            return mContext.getSharedPreferences(FrozenBubble.PREFS_NAME, Context.MODE_PRIVATE);
        }

        public void saveState(Bundle map) {
            synchronized (mSurfaceHolder) {
                // Flattens the grid into 104 ints: cell (row, col) goes to index row × 8 + col, so
                // (2, 3) is index 19.
                int[] grid = new int[ROWS * COLUMNS];
                for (int row = 0; row < ROWS; row++) {
                    System.arraycopy(mGrid[row], 0, grid, row * COLUMNS, COLUMNS);
                }
                map.putInt(KEY_LEVEL, mLevelIndex);
                map.putIntArray(KEY_GRID, grid);
                map.putInt(KEY_CURRENT, mCurrent);
                map.putInt(KEY_NEXT, mNext);
                map.putInt(KEY_SHOTS_LEFT, mShotsLeft);
                map.putInt(KEY_SWAPS_LEFT, mSwapsLeft);
                map.putDouble(KEY_ANGLE, mAngle);
                // A paused round is saved as the state it paused from, so the restored round plays
                // on without a touch.
                map.putInt(KEY_STATE, mState == STATE_PAUSED ? mStateBeforePause : mState);
                map.putInt(KEY_RUSH, mRushFrames);
                // Stored as five floats, colour last, only while a shot flies; restoreState treats
                // a missing key as no shot.
                if (mShot != null) {
                    map.putFloatArray(KEY_SHOT, new float[]{mShot.x, mShot.y, mShot.dx, mShot.dy, mShot.colour});
                }
            }
        }

        public void restoreState(Bundle map) {
            synchronized (mSurfaceHolder) {
                mLevelIndex = map.getInt(KEY_LEVEL);
                // Expects a Bundle from saveState; rows are copied back into the existing mGrid in
                // the same row × 8 + col layout.
                int[] grid = map.getIntArray(KEY_GRID);
                for (int row = 0; row < ROWS; row++) {
                    System.arraycopy(grid, row * COLUMNS, mGrid[row], 0, COLUMNS);
                }
                mCurrent = map.getInt(KEY_CURRENT);
                mNext = map.getInt(KEY_NEXT);
                mShotsLeft = map.getInt(KEY_SHOTS_LEFT);
                mSwapsLeft = map.getInt(KEY_SWAPS_LEFT);
                mAngle = map.getDouble(KEY_ANGLE);
                mState = map.getInt(KEY_STATE);
                mRushFrames = map.getInt(KEY_RUSH);
                float[] shot = map.getFloatArray(KEY_SHOT);
                // The colour travelled as a float and is cast back; 0 to 7 are exact as floats.
                mShot = shot == null ? null : new Bubble(shot[0], shot[1], shot[2], shot[3], (int) shot[4]);
                // Falling bubbles are not saved, so any still falling vanish.
                mFalling.clear();
            }
        }

        // *** Input ***

        boolean doTouch(MotionEvent event) {
            // Only the finger-down event acts; moves and lifts are reported as unhandled.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Inverse of the draw mapping: with scale 2 and x offset 40, pixel 360 is game x 160,
            // the launcher column.
            float x = (event.getX() - mOffsetX) / mScale;
            float y = (event.getY() - mOffsetY) / mScale;
            synchronized (mSurfaceHolder) {
                // A touch while paused only resumes; it neither aims nor shoots.
                if (mState == STATE_PAUSED) {
                    mState = mStateBeforePause;
                    return true;
                }
                // Touches during flight or after the round has ended are consumed and ignored.
                if (mState != STATE_READY) {
                    return true;
                }
                // A touch within 32 units of the next-bubble centre swaps instead of aiming;
                // squared distances avoid a square root.
                float toNextX = x - NEXT_BUBBLE_X;
                float toNextY = y - NEXT_BUBBLE_Y;
                if (toNextX * toNextX + toNextY * toNextY <= BUBBLE_SIZE * BUBBLE_SIZE) {
                    swap();
                } else if (FrozenBubble.getAimThenShoot() && !mAimed) {
                    aim(x, y);
                    mAimed = true;
                } else {
                    // In direct mode each touch both aims and fires.
                    if (!FrozenBubble.getAimThenShoot()) {
                        aim(x, y);
                    }
                    launch();
                }
            }
            return true;
        }

        private void aim(float x, float y) {
            // Screen y grows downward, so LAUNCHER_Y − y makes up positive; a touch at (160, 320)
            // gives atan2(100, 0) = π/2, straight up.
            double angle = Math.atan2(LAUNCHER_Y - y, x - LAUNCHER_X);
            // A touch below the launcher gives a negative angle, snapped to the horizontal on the
            // touch's side before clamping.
            if (angle < 0) {
                angle = x < LAUNCHER_X ? Math.PI : 0;
            }
            // Clamps into [0.15, π − 0.15]; a touch far right at launcher height gives 0, which
            // becomes 0.15.
            mAngle = Math.max(MIN_ANGLE, Math.min(Math.PI - MIN_ANGLE, angle));
        }

        private void swap() {
            // Costs one of the level's swaps; with none left it only plays the refusal sound and
            // leaves both colours.
            if (mSwapsLeft > 0) {
                mSwapsLeft--;
                int current = mCurrent;
                mCurrent = mNext;
                mNext = current;
                playSound(FrozenBubble.SOUND_SWAP);
            } else {
                playSound(FrozenBubble.SOUND_NOH);
            }
        }

        private void launch() {
            // Speed is 8 in the aimed direction: at π/2 the step is about (0, −8), straight up the
            // screen.
            mShot = new Bubble(LAUNCHER_X, LAUNCHER_Y, (float) (Math.cos(mAngle) * SHOT_SPEED),
                    (float) (-Math.sin(mAngle) * SHOT_SPEED), mCurrent);
            // The shot counts as used at launch, so endOfShot sees the count after this shot.
            mShotsLeft--;
            mAimed = false;
            mRushFrames = 0;
            mState = STATE_FLYING;
            playSound(FrozenBubble.SOUND_LAUNCH);
        }

        // *** One frame of the game ***

        void updateGameState() {
            // Falling bubbles move in every state, including PAUSED, WON and LOST; the rush timer
            // runs only in READY and the shot moves only in FLYING, so a pause freezes both.
            synchronized (mSurfaceHolder) {
                moveFalling();
                if (mState == STATE_READY && !FrozenBubble.getDontRushMe()) {
                    int timeout = mLevelSettings.levelMoreSettings[mLevelIndex][mLevelSettings.EXTREME_RUSHME_TIMEOUT];
                    mRushFrames++;
                    // The hurry sound plays once, 50 frames before the timeout: with a timeout of
                    // 200 it plays at frame 150 and the shot leaves at frame 200. With a timeout
                    // of 30 it plays at frame 1, since the counter never equals 0 or less after
                    // its first increment.
                    if (mRushFrames == Math.max(1, timeout - HURRY_FRAMES)) {
                        playSound(FrozenBubble.SOUND_HURRY);
                    }
                    // Compared with >=, so a counter restored at or above the timeout still fires
                    // on the next frame.
                    if (mRushFrames >= timeout) {
                        launch();
                    }
                } else if (mState == STATE_FLYING) {
                    moveShot();
                }
            }
        }

        private void moveFalling() {
            // Iterates backward so removing index i does not shift entries still to visit.
            for (int i = mFalling.size() - 1; i >= 0; i--) {
                Bubble bubble = mFalling.get(i);
                // From rest a bubble has fallen 0.5, 1.5 and 3.0 units after 1, 2 and 3 frames.
                bubble.dy += 0.5f;
                bubble.y += bubble.dy;
                // Removed once a full bubble below the board, at y > 512.
                if (bubble.y > GAME_HEIGHT + BUBBLE_SIZE) {
                    mFalling.remove(i);
                }
            }
        }

        private void moveShot() {
            mShot.x += mShot.dx;
            mShot.y += mShot.dy;
            float radius = BUBBLE_SIZE / 2f;
            // Mirrors the overshoot past the wall: with the left limit at 48, a shot at x = 45
            // moves to 51 and dx flips sign.
            if (mShot.x < LEFT_WALL + radius || mShot.x > RIGHT_WALL - radius) {
                float wall = mShot.x < LEFT_WALL + radius ? LEFT_WALL + radius : RIGHT_WALL - radius;
                mShot.x = 2 * wall - mShot.x;
                mShot.dx = -mShot.dx;
                playSound(FrozenBubble.SOUND_REBOUND);
            }
            // Sticks at the ceiling line, y ≤ 32, or when its centre comes within 28 of any
            // bubble.
            if (mShot.y <= CEILING + radius || touchesBoard(mShot.x, mShot.y)) {
                stick();
            }
        }

        /**
         * Linear scan of all 104 cells, returning at the first occupied one within STICK_DISTANCE,
         * compared squared against 784.
         */
        private boolean touchesBoard(float x, float y) {
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    if (mGrid[row][col] != EMPTY) {
                        float dx = cellX(row, col) - x;
                        float dy = cellY(row) - y;
                        if (dx * dx + dy * dy < STICK_DISTANCE * STICK_DISTANCE) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /** The shot takes the nearest free cell; a group of three or more pops, and what no longer hangs falls. */
        private void stick() {
            // Finds the free valid cell nearest the shot by squared distance; on a tie the earlier
            // cell in scan order wins, since only a strictly smaller distance replaces the best.
            int bestRow = -1;
            int bestCol = -1;
            float bestDistance = Float.MAX_VALUE;
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    if (isValidCell(row, col) && mGrid[row][col] == EMPTY) {
                        float dx = cellX(row, col) - mShot.x;
                        float dy = cellY(row) - mShot.y;
                        float distance = dx * dx + dy * dy;
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            bestRow = row;
                            bestCol = col;
                        }
                    }
                }
            }
            // The grid takes the shot's colour before grouping, so the new bubble counts toward
            // its own group.
            mGrid[bestRow][bestCol] = mShot.colour;
            mShot = null;
            playSound(FrozenBubble.SOUND_STICK);

            // Group of one colour reached from the new cell, itself included; landing next to two
            // of its colour gives a group of 3, which pops.
            List<int[]> group = connected(bestRow, bestCol, true);
            // Fewer than three leaves the board as it is; the hanging check runs only after a pop,
            // since adding a bubble cannot detach others.
            if (group.size() >= 3) {
                for (int[] cell : group) {
                    drop(cell[0], cell[1]);
                }
                playSound(FrozenBubble.SOUND_DESTROY);
                // Marks every bubble linked in any colour to an occupied row-0 cell; whatever
                // stays unmarked no longer hangs.
                boolean[][] hanging = new boolean[ROWS][COLUMNS];
                for (int col = 0; col < COLUMNS; col++) {
                    // Cells already marked are skipped so one cluster touching row 0 in several
                    // columns is searched once.
                    if (mGrid[0][col] != EMPTY && !hanging[0][col]) {
                        for (int[] cell : connected(0, col, false)) {
                            hanging[cell[0]][cell[1]] = true;
                        }
                    }
                }
                // Unmarked bubbles fall, including ones of other colours cut loose by the pop.
                for (int row = 0; row < ROWS; row++) {
                    for (int col = 0; col < COLUMNS; col++) {
                        if (mGrid[row][col] != EMPTY && !hanging[row][col]) {
                            drop(row, col);
                        }
                    }
                }
            }
            // Runs whether or not anything popped, to decide win, loss or the next shot.
            endOfShot();
        }

        private void drop(int row, int col) {
            // The colour is read before the cell is cleared, so these two lines must stay in this
            // order; the bubble starts at its cell centre at rest.
            mFalling.add(new Bubble(cellX(row, col), cellY(row), 0, 0, mGrid[row][col]));
            mGrid[row][col] = EMPTY;
        }

        private void endOfShot() {
            // One scan finds both whether the board is empty and whether any bubble sits in row 12
            // or below.
            boolean empty = true;
            boolean pastBottom = false;
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    if (mGrid[row][col] != EMPTY) {
                        empty = false;
                        pastBottom |= row >= BOTTOM_ROW;
                    }
                }
            }
            // A bubble past the line loses even with shots left, an empty board wins even on the
            // last shot, and only then does running out of shots lose.
            if (pastBottom) {
                roundLost(false);
            } else if (empty) {
                roundWon();
            } else if (mShotsLeft <= 0) {
                roundLost(true);
            } else {
                // The shown next colour moves to the launcher and a new next is drawn from colours
                // still on the board.
                mCurrent = mNext;
                mNext = randomColourOnBoard();
                mState = STATE_READY;
            }
        }

        private void roundWon() {
            mState = STATE_WON;
            playSound(FrozenBubble.SOUND_WON);
            SharedPreferences prefs = preferences();
            // Stays 0 when an already beaten level is replayed, and that 0 is still reported to
            // the listener.
            int prize = 0;
            // the first win of the highest open level opens the next one and pays the level's prize
            if (mLevelIndex + 1 >= prefs.getInt("level", 1)) {
                prize = mLevelSettings.levelMoreSettings[mLevelIndex][mLevelSettings.LVL_CASH_PRIZE];
                prefs.edit().putInt("level", mLevelIndex + 2)
                        .putInt("TOTAL_CASH", prefs.getInt("TOTAL_CASH", 0) + prize).commit();
            }
            ((GameListener) mContext).onRoundFinished(prize);
        }

        private void roundLost(boolean outOfShots) {
            mState = STATE_LOST;
            playSound(FrozenBubble.SOUND_LOST);
            // Either kind of loss costs one life, never going below 0; outOfShots tells the
            // listener which kind it was.
            preferences().edit().putInt("lives", Math.max(0, lifeCount() - 1)).commit();
            ((GameListener) mContext).onRoundLost(outOfShots);
        }

        /** The cells of one colour joined to (row, col), or of any colour when sameColour is false. */
        private List<int[]> connected(int row, int col, boolean sameColour) {
            // Breadth-first search over the six hexagonal neighbours; seen is set when a cell is
            // queued, so each cell enters found at most once.
            List<int[]> found = new ArrayList<>();
            boolean[][] seen = new boolean[ROWS][COLUMNS];
            ArrayDeque<int[]> queue = new ArrayDeque<>();
            queue.add(new int[]{row, col});
            // The start cell is always part of the result.
            seen[row][col] = true;
            int colour = mGrid[row][col];
            while (!queue.isEmpty()) {
                int[] cell = queue.poll();
                found.add(cell);
                // Even rows sit half a bubble left of odd rows, so the cells above and below an
                // even-row cell are columns col − 1 and col, and for an odd row col and col + 1;
                // e.g. (2, 3) touches (1, 2), (1, 3), (3, 2) and (3, 3).
                int shift = cell[0] % 2 == 0 ? -1 : 0;
                int[][] neighbours = {{cell[0], cell[1] - 1}, {cell[0], cell[1] + 1},
                        {cell[0] - 1, cell[1] + shift}, {cell[0] - 1, cell[1] + shift + 1},
                        {cell[0] + 1, cell[1] + shift}, {cell[0] + 1, cell[1] + shift + 1}};
                for (int[] n : neighbours) {
                    // isValidCell drops neighbours off the board, including the missing eighth
                    // cell of odd rows; with sameColour only cells of the start cell's colour are
                    // followed.
                    if (isValidCell(n[0], n[1]) && !seen[n[0]][n[1]] && mGrid[n[0]][n[1]] != EMPTY
                            && (!sameColour || mGrid[n[0]][n[1]] == colour)) {
                        seen[n[0]][n[1]] = true;
                        queue.add(n);
                    }
                }
            }
            return found;
        }

        private int randomColourOnBoard() {
            // Collects distinct colours, so each colour on the board is equally likely however
            // many bubbles it has; ten 2s and one 5 give 2 or 5 at even odds. An empty board falls
            // back to any of the 8.
            List<Integer> colours = new ArrayList<>();
            for (int[] row : mGrid) {
                for (int colour : row) {
                    if (colour != EMPTY && !colours.contains(colour)) {
                        colours.add(colour);
                    }
                }
            }
            return colours.isEmpty() ? mRandom.nextInt(NUMBER_OF_COLOURS) : colours.get(mRandom.nextInt(colours.size()));
        }

        private void playSound(int sound) {
            // Checked at play time, so toggling sound takes effect with the next sound.
            if (FrozenBubble.getSoundOn()) {
                // Full volume on both channels, priority 0, no loop, normal rate.
                mSoundPool.play(mSoundIds[sound], 1f, 1f, 0, 0, 1f);
            }
        }

        // *** Drawing ***

        void setSurfaceSize(int width, int height) {
            synchronized (mSurfaceHolder) {
                // Zero or negative sizes are ignored, keeping the previous scale and images.
                if (width <= 0 || height <= 0) {
                    return;
                }
                // Uniform scale that fits the whole board: on a 720 × 1280 view, min(2.25, 2.667)
                // = 2.25, the board is 720 × 1080 and the offsets are 0 and 100.
                mScale = Math.min(width / (float) GAME_WIDTH, height / (float) GAME_HEIGHT);
                mOffsetX = (width - GAME_WIDTH * mScale) / 2;
                mOffsetY = (height - GAME_HEIGHT * mScale) / 2;
                // Every image is decoded and rescaled again on each size change while the lock is
                // held, so the loop cannot draw a half-replaced set.
                for (BmpWrap image : mImages) {
                    scale(image);
                }
            }
        }

        /** Loads the image of a BmpWrap at the view's scale. */
        private void scale(BmpWrap image) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at the resource's stored pixel size without density scaling, so only the
            // game scale is applied.
            options.inScaled = false;
            Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), image.id, options);
            // The background is stretched to the whole 320 × 480 board; other images keep their
            // own size times the scale.
            boolean background = image == mBackground;
            // At least 1 pixel each way, since a bitmap cannot have a zero size.
            int width = Math.max(1, Math.round((background ? GAME_WIDTH : original.getWidth()) * mScale));
            int height = Math.max(1, Math.round((background ? GAME_HEIGHT : original.getHeight()) * mScale));
            // The previous scaled bitmap is freed before being replaced.
            if (image.bmp != null) {
                image.bmp.recycle();
            }
            image.bmp = Bitmap.createScaledBitmap(original, width, height, true);
        }

        private void drawBubble(Canvas canvas, int colour, float x, float y) {
            // The mode is read on each draw, so switching to colour-blind images needs no reload.
            BmpWrap image = FrozenBubble.getMode() == FrozenBubble.GAME_COLORBLIND ? mColourblindBubbles[colour] : mBubbles[colour];
            // Nothing is drawn until scale() has produced the bitmap.
            if (image.bmp != null) {
                // x, y are the bubble's centre, so half a bubble is subtracted for the top-left
                // corner before mapping to pixels.
                canvas.drawBitmap(image.bmp, mOffsetX + (x - BUBBLE_SIZE / 2f) * mScale, mOffsetY + (y - BUBBLE_SIZE / 2f) * mScale, null);
            }
        }

        void doDraw(Canvas canvas) {
            // Also clears the letterbox bands outside the board.
            canvas.drawColor(Color.BLACK);
            if (mBackground.bmp != null) {
                canvas.drawBitmap(mBackground.bmp, mOffsetX, mOffsetY, null);
            }
            // Text stays 18 game units tall at any view size; the same paint draws the bottom
            // line.
            mTextPaint.setTextSize(18 * mScale);
            // The bottom line lies along the top edge of row 12: 16 + 16 + 12 × 28 − 16 = 352 game
            // units.
            float lineY = mOffsetY + (cellY(BOTTOM_ROW) - BUBBLE_SIZE / 2f) * mScale;
            canvas.drawLine(mOffsetX + LEFT_WALL * mScale, lineY, mOffsetX + RIGHT_WALL * mScale, lineY, mTextPaint);
            // Drawn in order board, falling bubbles, shot, launcher, waiting bubbles, text, so
            // later items cover earlier ones.
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    if (mGrid[row][col] != EMPTY) {
                        drawBubble(canvas, mGrid[row][col], cellX(row, col), cellY(row));
                    }
                }
            }
            for (Bubble bubble : mFalling) {
                drawBubble(canvas, bubble.colour, bubble.x, bubble.y);
            }
            if (mShot != null) {
                drawBubble(canvas, mShot.colour, mShot.x, mShot.y);
            }
            if (mLauncher.bmp != null) {
                canvas.save();
                // Rotates about the launcher point so an angle of π/2 draws the image upright; at
                // 0.15 rad it turns about 81 degrees clockwise.
                canvas.rotate((float) Math.toDegrees(Math.PI / 2 - mAngle), mOffsetX + LAUNCHER_X * mScale, mOffsetY + LAUNCHER_Y * mScale);
                // The image's bottom centre sits on the launcher point, so it pivots about its
                // base.
                canvas.drawBitmap(mLauncher.bmp, mOffsetX + LAUNCHER_X * mScale - mLauncher.bmp.getWidth() / 2f,
                        mOffsetY + LAUNCHER_Y * mScale - mLauncher.bmp.getHeight(), null);
                canvas.restore();
            }
            // The current colour shows in the launcher only while waiting; in flight it is drawn
            // as mShot.
            if (mState == STATE_READY) {
                drawBubble(canvas, mCurrent, LAUNCHER_X, LAUNCHER_Y);
            }
            drawBubble(canvas, mNext, NEXT_BUBBLE_X, NEXT_BUBBLE_Y);
            canvas.drawText("Shots: " + mShotsLeft, mOffsetX + 8 * mScale, mOffsetY + 470 * mScale, mTextPaint);
            canvas.drawText("Level " + (mLevelIndex + 1), mOffsetX + 240 * mScale, mOffsetY + 470 * mScale, mTextPaint);
            int timeout = mLevelSettings.levelMoreSettings[mLevelIndex][mLevelSettings.EXTREME_RUSHME_TIMEOUT];
            // Shown for the last 50 frames of the rush timer, e.g. frames 150 to 199 of a
            // 200-frame timeout.
            if (mState == STATE_READY && !FrozenBubble.getDontRushMe() && mRushFrames >= timeout - HURRY_FRAMES) {
                canvas.drawText("Hurry!", mOffsetX + 130 * mScale, mOffsetY + 390 * mScale, mTextPaint);
            }
            if (mState == STATE_PAUSED) {
                canvas.drawText("Paused: touch to go on", mOffsetX + 70 * mScale, mOffsetY + 240 * mScale, mTextPaint);
            }
        }

        @Override
        public void run() {
            // Each pass updates and draws under the lock, so UI calls run between frames, never
            // inside one.
            while (mRun) {
                long start = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    // The round still advances while the surface is unavailable; only drawing is
                    // skipped.
                    synchronized (mSurfaceHolder) {
                        updateGameState();
                        if (mSurfaceOK) {
                            // lockCanvas can return null, for example while the surface is being
                            // torn down, and the frame then goes undrawn.
                            canvas = mSurfaceHolder.lockCanvas();
                            if (canvas != null) {
                                doDraw(canvas);
                            }
                        }
                    }
                } finally {
                    // Posting in finally unlocks the surface even if drawing throws.
                    if (canvas != null) {
                        mSurfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                // Sleeps what remains of the 40 ms budget; a frame that took 55 ms gives −15 and
                // no sleep, so the loop runs late rather than skipping updates.
                long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop, which is how stopRunning wakes a sleeping
                        // thread.
                        return;
                    }
                }
            }
        }

        void stopRunning() {
            // Clearing the flag ends the loop after the current frame; the interrupt cuts a sleep
            // short.
            mRun = false;
            if (isAlive()) {
                interrupt();
                try {
                    // Waits for run() to return so resources can be freed afterwards; if the
                    // caller is interrupted while waiting, its interrupt flag is set again.
                    join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        void release() {
            // After this the thread's sounds cannot play again; bitmaps are nulled so the draw
            // methods skip them.
            mSoundPool.release();
            for (BmpWrap image : mImages) {
                if (image.bmp != null) {
                    image.bmp.recycle();
                    image.bmp = null;
                }
            }
        }
    }

    /**
     * Even rows hold 8 cells and odd rows 7, matching their half-bubble shift; (1, 7) is invalid
     * while (2, 7) is valid.
     */
    static boolean isValidCell(int row, int col) {
        return row >= 0 && row < ROWS && col >= 0 && col < (row % 2 == 0 ? COLUMNS : COLUMNS - 1);
    }

    /**
     * Centre x of a cell: (0, 0) is at 48 and (1, 0) at 64, half a bubble to the right.
     */
    static float cellX(int row, int col) {
        return LEFT_WALL + BUBBLE_SIZE / 2f + col * BUBBLE_SIZE + (row % 2 == 0 ? 0 : BUBBLE_SIZE / 2f);
    }

    /**
     * Centre y of a row: row 0 at 32, row 1 at 60, each row 28 lower.
     */
    static float cellY(int row) {
        return CEILING + BUBBLE_SIZE / 2f + row * ROW_HEIGHT;
    }
}
