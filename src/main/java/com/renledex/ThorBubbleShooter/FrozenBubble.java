/*
 * Hosts the bubble game screen and connects it to the rest of the app: it builds or inflates a
 * GameView, keeps its game thread, and passes pause, save and restore calls through to that
 * thread. Game settings live in static fields behind synchronized static accessors, which the
 * options menu toggles and shows in pairs. When the game thread reports a won or lost round, the
 * activity builds a dialog on the UI thread. Its buttons go to the next level, restart, leave, or
 * start a rewarded video. The video's reward callback then reads rvForLives, set earlier by
 * openRV, and dismisses the same shared dialog.
 */
package com.renledex.ThorBubbleShooter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.vinayrraj.flipdigit.lib.Flipmeter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Gets round results from the game through GameListener and video events through
 * RewardedVideoListener; both paths write or dismiss the single dialog field.
 */
public class FrozenBubble extends Activity implements GameListener, RewardedVideoListener {

    public static final String PREFS_NAME = "sushiShooter";
    
    /**
     * Item ids are offsets from Menu.FIRST and must stay distinct, since onPrepareOptionsMenu and
     * onOptionsItemSelected find items only by id; 9 is not used, and the touch ids take 11 and
     * 12.
     */
    public static final int MENU_COLORBLIND_MODE_ON = Menu.FIRST + 0;
    public static final int MENU_COLORBLIND_MODE_OFF = Menu.FIRST + 1;
     
    public static final int MENU_FULLSCREEN_ON = Menu.FIRST + 2;
    public static final int MENU_FULLSCREEN_OFF = Menu.FIRST + 3;
    
    public static final int MENU_SOUND_ON = Menu.FIRST + 4;
    public static final int MENU_SOUND_OFF = Menu.FIRST + 5;
    
    public static final int MENU_TOUCHSCREEN_AIM_THEN_SHOOT = Menu.FIRST + 11;
    public static final int MENU_TOUCHSCREEN_POINT_TO_SHOOT = Menu.FIRST + 12;
    
    public static final int MENU_DONT_RUSH_ME = Menu.FIRST + 6;
    public static final int MENU_RUSH_ME = Menu.FIRST + 7;

    public static final int MENU_NEW_GAME = Menu.FIRST + 8;

    public static final int MENU_EDITOR = Menu.FIRST + 10;
    
    
    /**
     * The two values accepted by setMode and returned by getMode.
     */
    public static final int GAME_NORMAL = 0;
    public static final int GAME_COLORBLIND = 1;

    /**
     * Sound effect indices run from 0 to 9, and NUM_SOUNDS is their count (ten), so it is one past
     * the highest index.
     */
    public static final int SOUND_WON = 0;
    public static final int SOUND_LOST = 1;
    public static final int SOUND_LAUNCH = 2;
    public static final int SOUND_DESTROY = 3;
    public static final int SOUND_REBOUND = 4;
    public static final int SOUND_STICK = 5;
    public static final int SOUND_HURRY = 6;
    public static final int SOUND_NEWROOT = 7;
    public static final int SOUND_NOH = 8;
    public static final int SOUND_SWAP = 9;
    public static final int NUM_SOUNDS = 10;
    
    /**
     * These settings are static, so they belong to the class rather than to one activity instance
     * and can be read without holding an activity reference; only the synchronized static
     * accessors below touch them.
     */
    private static int gameMode = GAME_NORMAL;
    private static boolean soundOn = true;
    private static boolean dontRushMe = false;
    private static boolean aimThenShoot = false;
    /**
     * Per-instance flag that decides which fullscreen item onPrepareOptionsMenu shows; it starts
     * true.
     */
    private boolean fullscreen = true;
    /**
     * Set in onCreate: true when the launching intent carried extras and the GameView was built in
     * code, false when it was inflated from the layout.
     */
    private boolean activityCustomStarted=false;
    /**
     * Written by openRV before the video is shown and read by onRewardedVideoAdRewarded: true
     * means grant a life and restart, false means revive the current round.
     */
    boolean rvForLives=false;

    private static final String EDITORACTION = "com.renledex.ThorBubbleShooter.GAME";
    private GameView mGameView;
    private GameView.GameThread mGameThread;
    /**
     * Screen size in pixels from onCreate; scaleViewDialog uses it to stretch dialog views
     * designed for 480 by 800.
     */
    int mWidth, mHeight;

    /**
     * Mediation agent taken from SupersonicFactory in onCreate; the lifecycle methods forward to
     * it and the lose dialog asks it whether a video is available.
     */
    private Supersonic mMediationAgent;
    private Tracker mTracker;

    /* The running activity instance, used by the static helpers
     * and for building dialogs.
     */
    private static Context ctx;


    /**
     * Adds both items of every on/off pair here; onPrepareOptionsMenu then hides one of each pair
     * so the menu shows only the switch to the other state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        // Menu items for fullscreen mode
        menu.add(0, MENU_FULLSCREEN_ON, 0, R.string.menu_fullscreen_on);
        menu.add(0, MENU_FULLSCREEN_OFF, 0, R.string.menu_fullscreen_off);
        
        // Menu items for sound mode
        menu.add(0, MENU_SOUND_ON, 0, R.string.menu_sound_on);
        menu.add(0, MENU_SOUND_OFF, 0, R.string.menu_sound_off);

        // Menu items for touchscreen control method
        menu.add(0, MENU_TOUCHSCREEN_AIM_THEN_SHOOT, 0, R.string.menu_touchscreen_aim_then_shoot);
        menu.add(0, MENU_TOUCHSCREEN_POINT_TO_SHOOT, 0, R.string.menu_touchscreen_point_to_shoot);

        // Menu items for rushing or not the player
        menu.add(0, MENU_DONT_RUSH_ME, 0, R.string.menu_dont_rush_me);
        menu.add(0, MENU_RUSH_ME, 0, R.string.menu_rush_me);
        
        menu.add(0, MENU_NEW_GAME, 0, R.string.menu_new_game);
        
        return true;
    }

    /**
     * Casts the static ctx, so this works only after onCreate has stored an activity there; before
     * that ctx is null and the call throws a NullPointerException.
     */
    public static void showInterAd(){
        ((FrozenBubble)ctx).showAd();
    }
    
    /**
     * Each pair shows only the item that changes the current state; for example, with sound on,
     * "sound on" is hidden and "sound off" is visible. findItem returns null for an id that
     * onCreateOptionsMenu did not add.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(MENU_SOUND_ON).setVisible(!getSoundOn());
        menu.findItem(MENU_SOUND_OFF).setVisible(getSoundOn());

        menu.findItem(MENU_FULLSCREEN_ON).setVisible(!fullscreen);
        menu.findItem(MENU_FULLSCREEN_OFF).setVisible(fullscreen);
        
        menu.findItem(MENU_TOUCHSCREEN_AIM_THEN_SHOOT).setVisible(!getAimThenShoot());
        menu.findItem(MENU_TOUCHSCREEN_POINT_TO_SHOOT).setVisible(getAimThenShoot());

        menu.findItem(MENU_DONT_RUSH_ME).setVisible(!getDontRushMe());
        menu.findItem(MENU_RUSH_ME).setVisible(getDontRushMe());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A handled id returns true to consume the selection; any other id reaches the final
        // return false so the framework can process it.
        switch (item.getItemId()) {

        case MENU_NEW_GAME:
            // FIXME: Do something here
            return true;

        case MENU_FULLSCREEN_ON:
            // The field is updated first so that the next onPrepareOptionsMenu shows the opposite
            // fullscreen item.
            fullscreen = true;
            setFullscreen();
            return true;
        case MENU_FULLSCREEN_OFF:
            fullscreen = false;
            setFullscreen();
            return true;

        case MENU_TOUCHSCREEN_AIM_THEN_SHOOT:
            setAimThenShoot(true);
            return true;
        case MENU_TOUCHSCREEN_POINT_TO_SHOOT:
            setAimThenShoot(false);
            return true;

        case MENU_SOUND_ON:
            setSoundOn(true);
            return true;
        case MENU_SOUND_OFF:
            setSoundOn(false);
            return true;

        case MENU_COLORBLIND_MODE_ON:
            setMode(GAME_COLORBLIND);
            return true;
        case MENU_COLORBLIND_MODE_OFF:
            setMode(GAME_NORMAL);
            return true;

        case MENU_DONT_RUSH_ME:
            setDontRushMe(true);
            return true;
        case MENU_RUSH_ME:
            setDontRushMe(false); 
            return true;

        case MENU_EDITOR:
            return true;
        }

        return false;
    }
    
    /**
     * On API 11 and above this applies the same immersive system UI flags used in onCreate and
     * onResume, then requests a new layout so the game view is measured again for the changed
     * window area.
     */
    private void setFullscreen() {
        if (Build.VERSION.SDK_INT >= 11) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        mGameView.requestLayout();
    }
    
    /**
     * Every accessor is synchronized on the class, so a value written from the UI thread is
     * visible to a reader on another thread, such as the game loop.
     */
    public synchronized static void setMode(int mode) {
        gameMode = mode;
    }

    public synchronized static int getMode() {
        return gameMode;
    }

    public synchronized static boolean getSoundOn() {
        return soundOn;
    }

    public synchronized static void setSoundOn(boolean isSoundOn) {
        soundOn = isSoundOn;
    }


    /** Determines how touchscreen (and mouse) input is handled for aiming/launching the bubble.

     If set to <tt>true</tt>, the player "aims and shoots", i.e. one tap in a position to move the
     aiming cannon, another to launch the bubble.

     If set to <tt>false</tt>, the player "points and shoots", i.e. one tap both moves the cannon
     and subsequently launches the bubble.
     */
    public synchronized static boolean getAimThenShoot() {
        return aimThenShoot;
    }

    public synchronized static void setAimThenShoot(boolean b) {
        aimThenShoot = b;
    }

    public synchronized static boolean getDontRushMe() {
        return dontRushMe;
    }

    public synchronized static void setDontRushMe(boolean b) {
        dontRushMe = b;
    }



    /*sound*/
    SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load and used by tapSound. Loading is asynchronous, so a tap
     * before loading finishes can play nothing.
     */
    int buttonSound;
    /**
     * Multiplier for the 0.3 base tap volume; at 1.0 each channel plays at 0.3.
     */
    float volume=1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Soundpool creator
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // With maxStreams set to 1, a new tap sound cuts off a tap that is still playing instead
        // of overlapping it.
        buttonSound = soundPool.load(this, R.raw.button, 0);

        // The application object must be an AnalyticsApplication, or this cast throws a
        // ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Stored before any dialog or static helper can need it; the dialogs and showInterAd both
        // go through this reference.
        ctx = this;

        // this makes it so the +/- buttons control game sound volume, instead of phone ring volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // For Android versions... HONEYCOMB
        boolean isAbove11 = (Build.VERSION.SDK_INT >= 11);

        // No title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Applying the flags before setContentView lets the first layout already use the full
        // screen.
        if (isAbove11) {
            // Lets go fullscreen...
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);


         }
        
        // See internals of display provided.
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills in the display size in pixels; mWidth and mHeight keep it for dialog
        // scaling.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);    
        
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        mMediationAgent = SupersonicFactory.getInstance();

        // Started with extras: build the game view for the requested starting level.
        Intent mIntent = getIntent(); 
        // Without extras the GameView comes from the main layout; with extras it is built
        // directly, starting at the "startingLevel" extra, which defaults to 0 when that key is
        // missing.
        if (mIntent.getExtras() == null)
        {
            activityCustomStarted = false;
            setContentView(R.layout.main); 
            mGameView = (GameView) findViewById(R.id.game);
        }
        else
        {
            activityCustomStarted = true;
            mGameView = new GameView(this,null, mIntent.getIntExtra("startingLevel", 0));
            setContentView(mGameView);
        }

        // Both branches leave mGameView set, so the thread is taken once here for the save,
        // restore and dialog code.
        mGameThread = mGameView.getThread();

        // The bundle is non-null only when the activity is recreated, so a fresh start skips
        // restoreState.
        if (savedInstanceState != null) {
            mGameThread.restoreState(savedInstanceState);
        }

        mGameView.requestFocus();

     // The immersive flags are set again after the content view is in place, as in onResume.
     if (Build.VERSION.SDK_INT >= 11)
        { View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
     }
    }

    // Button / Menu buttons scale
    // ----------------------------------------------------------------------------
    public void ButtonPress(View v){
        // Press feedback: plays the tap sound, shrinks the view and tints its background red.
        tapSound();
        // Scales from 100% to 80% around the view's centre (pivots at 0.5 of its own size);
        // setFillAfter keeps it at 80% until ButtonRelease animates it back.
        Animation anim = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
        anim.setFillAfter(true); // tell to persists if the animation ends
        v.startAnimation(anim);
        setButtonFilter(v);
    }
    /**
     * Reverses ButtonPress: scales from 80% back to 100% around the centre and clears the tint.
     */
    public void ButtonRelease(View v){
        Animation anim = new ScaleAnimation(0.8f, 1, 0.8f, 1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
        anim.setFillAfter(true); // tell to persists if the animation ends
        v.startAnimation(anim);
        removeButtonFilter(v);
    }


    public void tapSound(){
        // Left and right volume are 0.3 times volume, priority 1, no loop (0), normal rate (1).
        soundPool.play(buttonSound, 0.3f * volume, 0.3f * volume,1, 0, 1f);
    }
    /**
     * LightingColorFilter multiplies by white, which leaves colors as they are, then adds 0xAA to
     * red with clamping; a red channel of 0x40 becomes 0xEA. A view without a background throws
     * here, and the catch ignores it.
     */
    public void setButtonFilter(View v){
        try{
            v.getBackground().setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFAA0000));}
        catch(Exception e){}
    }
    /**
     * Clears the tint from setButtonFilter; as there, a missing background is ignored by the
     * catch.
     */
    public void removeButtonFilter(View v){
        try{
            v.getBackground().clearColorFilter();}catch(Exception e){}

    }

    //override
    // ----------------------------------------------------------------------------
    @Override
    protected void onResume() {
        // Reports a "Start" event and a screen name for the current level when a game thread
        // exists, otherwise the "Level Page" screen name, and then sends one screen view hit
        // either way.
        super.onResume();
        if (mGameThread != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Level" + mGameThread.getCurrentLevelIndex())
                    .setAction("Start")
                    .build());
            mTracker.setScreenName("Level " + mGameThread.getCurrentLevelIndex());

        }  else{
            mTracker.setScreenName("Level Page");

        }
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The agent must get resume and pause from the activity lifecycle, and the listener is
        // attached again on each resume.
        if (mMediationAgent != null) mMediationAgent.onResume(this);

        mMediationAgent.setRewardedVideoListener(FrozenBubble.this);

         if (Build.VERSION.SDK_INT >= 11)
        {View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onPause() {
        // The game thread is paused on every onPause, so play stops whenever a dialog activity, a
        // video or the home screen covers this one.
        super.onPause();
        if (mMediationAgent != null) mMediationAgent.onPause(this);

        mGameView.getThread().pause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Releases the sound pool, lets the view clean up its resources, and drops both references so
     * they are not used after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        if (mGameView != null) {
            mGameView.cleanUp();
        }
        mGameView = null;
        mGameThread = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The game thread writes its state into the same bundle that onCreate later passes to
        // restoreState.
        super.onSaveInstanceState(outState);
        mGameThread.saveState(outState);
    }

    public void showAd(){
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Dialog layouts are designed for a 480 by 800 screen; each margin, the width and the height
     * are multiplied by the real size and then divided, for example a width of 240 on a 720-pixel
     * screen gives 240*720/480 = 360. The view must be in a RelativeLayout inside the current
     * dialog, which must already have its content view.
     */
    void scaleViewDialog(int id, int mWidth, int mHeight){
        View v = dialog.findViewById(id);

        // get view layout param
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.setMargins(lp.leftMargin*mWidth/480, lp.topMargin* mHeight/800, lp.rightMargin*mWidth/480, lp.bottomMargin*mHeight/800);
        // set new layout param
        lp.height= lp.height*mHeight/800;
        lp.width= lp.width*mWidth/480;
    }

    /**
     * Only one dialog is held at a time; the win and lose callbacks replace it, and the button
     * handlers and the reward callback dismiss whichever is current.
     */
    newDialog dialog;
    @Override
    public void onRoundFinished(final int cash_prize) {   //level win dialog
        runOnUiThread(new Runnable() {
            public void run() {

                if (mGameThread != null) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Level" + mGameThread.getCurrentLevelIndex())
                            .setAction("Won")
                            .setValue(mGameThread.getBubblesLeft())
                            .build());

                }

                dialog = new newDialog(ctx, R.style.Dialog);
                // A ColorDrawable of 0 is fully transparent, so only the popup's own images show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));   //drawable transparent
                dialog.setContentView(R.layout.popup_screen);
                dialog.setCancelable(false);

                // Every view that gets looked up below is scaled first, while the new content view
                // is attached.
                scaleViewDialog(R.id.popup_pause,mWidth, mHeight);
                scaleViewDialog(R.id.popup_menu,mWidth, mHeight);
                scaleViewDialog(R.id.popup_play,mWidth, mHeight);
                scaleViewDialog(R.id.popup_title,mWidth, mHeight );
                scaleViewDialog(R.id.popup_coins,mWidth, mHeight );
                scaleViewDialog(R.id.Flipmeter,mWidth, mHeight );
                scaleViewDialog(R.id.level_cleared,mWidth, mHeight);


                // With no prize, the coin image and counter are hidden and the "level cleared"
                // image stays; with a prize, that image is blanked instead.
                if (cash_prize==0){//adjust dialog 'graphics' if no prize
                    ((ImageView)dialog.findViewById(R.id.popup_coins)).setImageResource(android.R.color.transparent);
                    dialog.findViewById(R.id.Flipmeter).setVisibility(View.INVISIBLE);

                } else{
                    ((ImageView)dialog.findViewById(R.id.level_cleared)).setImageResource(android.R.color.transparent);
                    // Only when leaving level index 8 is a level-achieved event sent, with value 8
                    // + 2 = 10.
                    if(mGameThread.getCurrentLevelIndex()==8){
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("af_level", (mGameThread.getCurrentLevelIndex()+2));
                        AppsFlyerLib.trackEvent(getApplicationContext(), "af_level_achieved",eventValue);
                    }
                }



                Flipmeter flipmeter = (Flipmeter)dialog.findViewById(R.id.Flipmeter);

                // nextInt(999) gives 0 to 998; it is shown without animation so the counter then
                // animates from that number to the prize.
                Random rand = new Random();
                int random= rand.nextInt(999);

                flipmeter.setValue(random,false);
                flipmeter.setValue(cash_prize,true);


                ImageView play = (ImageView)dialog.findViewById(R.id.popup_play);
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the press and release feedback.
                play.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ButtonPress(v);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ButtonRelease(v);
                        }
                        return false;
                    }
                });

                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next level starts before the dialog closes, so the game is already
                        // on the new level once the dialog is gone.
                        mGameThread.goToNextLevel();
                        dialog.dismiss();
                    }
                });

                // On the last level of the world there is no next level, so play is hidden; with
                // 20 levels, index 19 gives 19 + 1 = 20 >= 20.
                if (mGameThread.getCurrentLevelIndex() + 1 >= levelSelect.LEVELS_IN_WORLD) {
                    play.setVisibility(View.INVISIBLE);
                }


                ImageView menu = (ImageView)dialog.findViewById(R.id.popup_menu);
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ButtonPress(v);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ButtonRelease(v);
                        }
                        return false;
                    }
                });

                // Finishing the activity returns to whatever screen started it.
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                dialog.show();
            }

        });
    }

    @Override
    public void onRoundLost(final boolean lostBecauseOfBubblesLeft) {  //level fail dialog
        runOnUiThread(new Runnable() {
            public void run() {

                if (!lostBecauseOfBubblesLeft) {
                    if (mGameThread != null) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Level" + mGameThread.getCurrentLevelIndex())
                                .setAction("Lost")
                                .setValue(mGameThread.getBubblesLeft())
                                .build());

                    }
                } else {
                    if (mGameThread != null) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Level" + mGameThread.getCurrentLevelIndex())
                                .setAction("Almost Lost")
                                .build());

                    }
                }

                dialog = new newDialog(ctx, R.style.Dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));   //drawable transparent
                dialog.setContentView(R.layout.popup_lose);
                dialog.setCancelable(false);

                scaleViewDialog(R.id.popup_pause,mWidth, mHeight);
                scaleViewDialog(R.id.popup_menu,mWidth, mHeight);
                scaleViewDialog(R.id.popup_reload,mWidth, mHeight );
                scaleViewDialog(R.id.popup_text,mWidth, mHeight );
                scaleViewDialog(R.id.popup_play,mWidth, mHeight );
                scaleViewDialog(R.id.popup_title,mWidth, mHeight);
                scaleViewDialog(R.id.popup_img, mWidth, mHeight);


                // A loss with bubbles left swaps the title and image for the explanatory text; any
                // other loss hides the text.
                if (lostBecauseOfBubblesLeft) {
                    dialog.findViewById(R.id.popup_text).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.popup_img).setVisibility(View.INVISIBLE);
                    dialog.findViewById(R.id.popup_title).setVisibility(View.INVISIBLE);

                } else dialog.findViewById(R.id.popup_text).setVisibility(View.INVISIBLE);


                ImageView play=(ImageView)dialog.findViewById(R.id.popup_play);
                play.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ButtonPress(v);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ButtonRelease(v);
                        }
                        return false;
                    }
                });


                // Revive is offered only when a video is ready and the loss came from bubbles
                // left, because the reward for it calls revive.
                if(mMediationAgent.isRewardedVideoAvailable()&&lostBecauseOfBubblesLeft) play.setVisibility(View.VISIBLE);
                else play.setVisibility(View.INVISIBLE);

                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The surface is marked not usable before the video covers the screen.
                        mGameView.getThread().setSurfaceOK(false);
                        openRV(false);

                    }
                });


                ImageView popup_reload=(ImageView)dialog.findViewById(R.id.popup_reload);
                popup_reload.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ButtonPress(v);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ButtonRelease(v);
                        }
                        return false;
                    }
                });

                // With no lives left, the retry image shows whether a video can refill lives or
                // none is available.
                if(mGameThread.lifeCount()<1){
                    if (mMediationAgent.isRewardedVideoAvailable()) {
                        popup_reload.setImageResource(R.drawable.popup_retry_nomore);

                    } else popup_reload.setImageResource(R.drawable.popup_retry_novid);
                }


                popup_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A remaining life restarts the level at once; otherwise retry opens a
                        // video that adds a life when the reward arrives.
                        if (mGameThread.lifeCount() > 0) {
                            mGameThread.reStart();
                            dialog.dismiss();

                        } else openRV(true);

                    }
                });


                ImageView menu = (ImageView)dialog.findViewById(R.id.popup_menu);
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ButtonPress(v);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ButtonRelease(v);
                        }
                        return false;
                    }
                });

                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


                dialog.show();
            }
        });

    }

    /**
     * Stores the purpose before showing the video because the reward arrives later in a separate
     * callback. If no video is available, nothing is shown and no events are sent, but the flag is
     * still updated.
     */
    public void openRV(boolean forLives){
        rvForLives=forLives;
        if (mMediationAgent.isRewardedVideoAvailable()) {
           mMediationAgent.showRewardedVideo("DefaultRewardedVideo");
            // Events include the level and bubble count only when a game thread exists; otherwise
            // they are sent without a level.
            if (mGameThread != null) {
                if(forLives) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Level" + mGameThread.getCurrentLevelIndex())
                            .setAction("Video Watched (life)")
                            .setValue(mGameThread.getBubblesLeft())
                            .build());
                    GameAnalytics.addDesignEventWithEventId("Video (life) Watched at level"+ mGameThread.getCurrentLevelIndex());
                    Answers.getInstance().logCustom(new CustomEvent("Video Watched (life)")
                            .putCustomAttribute("Level", mGameThread.getCurrentLevelIndex()));

                } else {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Level" + mGameThread.getCurrentLevelIndex())
                            .setAction("Video Watched")
                            .setValue(mGameThread.getBubblesLeft())
                            .build());
                    GameAnalytics.addDesignEventWithEventId("Video Watched at level"+ mGameThread.getCurrentLevelIndex());
                    Answers.getInstance().logCustom(new CustomEvent("Video Watched")
                            .putCustomAttribute("Level", mGameThread.getCurrentLevelIndex()));
                }
            } else {
                if (forLives){
                    GameAnalytics.addDesignEventWithEventId("Video Watched (life)");

                    Answers.getInstance().logCustom(new CustomEvent("Video Watched (life)"));
                }
                else{
                    GameAnalytics.addDesignEventWithEventId("Video Watched");

                    Answers.getInstance().logCustom(new CustomEvent("Video Watched"));

                }
            }
        }


    }

    @Override
    public void onRewardedVideoInitSuccess() {

    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError supersonicError) {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("Mira","onRewardedVideoAdOpened()");

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("Mira","onRewardedVideoAdClosed()");

    }

    @Override
    public void onVideoAvailabilityChanged(boolean b) {
        if (b) {
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoEnd() {
        Log.d("Mira","onVideoEnd()");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d("Mira","onRewardedVideoAdRewarded");
        // A life video adds a life and restarts the level; a revive video continues the current
        // round. Either way the dialog that offered the video is dismissed.
        if(rvForLives){
            mGameThread.addLife();
            mGameThread.reStart();
        }else mGameThread.revive();
        dialog.dismiss();

    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError supersonicError) {
        Log.d("Mira","onRewardedVideoShowFail");
    }
}
