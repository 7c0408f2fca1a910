/*
 * Shows the level map, where each unlocked level button starts the game activity with a zero-based
 * level index, and a header shows lives and coins. onCreate scales views to the screen size and
 * loads the tap sound. onResume reads lives, coins and the highest level from shared preferences,
 * refills lives for the time that has passed, saves them, wires the buttons and scrolls to the
 * current level. A countdown timer ticks toward the next life and is cancelled in onPause. With no
 * lives left, a dialog offers a rewarded video, and the mediation callbacks add a life, store it
 * and close the dialog.
 */
package com.renledex.ThorBubbleShooter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import java.util.Timer;
import java.util.TimerTask;

public class levelSelect extends Activity implements RewardedVideoListener{
    int START_LEVEL  = 1;
    /**
     * Highest unlocked level, read from preferences and clamped to START_LEVEL..LEVELS_IN_WORLD in
     * onResume; Jumpup and Jumpdown change it only in memory to steer scrolling.
     */
    int currentLvel = START_LEVEL;
    SharedPreferences sp;
    SoundPool soundPool;
    int buttonSound;
    /**
     * Makes the level buttons scale only once, because scaleView multiplies the current layout
     * params and would grow them again on every resume.
     */
    boolean isFirstTime = true;
    /**
     * Set when a reward is granted and read, then cleared, when the ad closes, so the heart
     * animation plays only after a rewarded view.
     */
    boolean videoDidReward = false;
    private Supersonic mMediationAgent;

    newDialog dialog;
    SharedPreferences.Editor editor;
    int livesIntevals;
    int maxLives;
    int lives;
    /**
     * Wall-clock milliseconds at which the current refill interval began; 0 means no refill is
     * running.
     */
    long lastTimeStamp;
    CountDownTimer countDownTimer;
    int counterTimer;
    private Tracker mTracker;
    float volume = 1;
    int mWidth,mHeight;
    ScrollView scroll;
    int cash;

    /**
     * Buttons are looked up by the resource names "button1" up to "button" plus this count.
     */
    static int LEVELS_IN_WORLD = 74;


    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_select);




        // Mediation Agent
         mMediationAgent = SupersonicFactory.getInstance();

        /*####################  Googe analytics code  ######################*/

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        /*####################   Scale everything   ######################*/

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The pixel size is stored so that every scaling helper can divide by its 480 by 800 base.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mWidth = displaymetrics.widthPixels;
        mHeight = displaymetrics.heightPixels;
        // header and heart sit in a RelativeLayout and the views below sit in a LinearLayout; each
        // helper casts to its own parent's params, so a view must go to the matching helper.
        scaleView(R.id.header,false);
        scaleView(R.id.heart,false);

                    scaleViewInLinearLayout(R.id.live_background,false);
                    scaleViewInLinearLayout(R.id.live_img,false);
                    scaleViewInLinearLayout(R.id.live_timer,false);

                    scaleViewInLinearLayout(R.id.coins_background,false);
                    scaleViewInLinearLayout(R.id.blank_space,false);
                    scaleViewInLinearLayout(R.id.coins_amount,false);
                    scaleViewInLinearLayout(R.id.rLayoutTop,false);

                    scaleViewInLinearLayout(R.id.rLayoutBottm,false);
        /*####################   LOAD SOUNDS   ######################*/

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        buttonSound = soundPool.load(this, R.raw.button, 0);

        sp = getSharedPreferences(FrozenBubble.PREFS_NAME, MODE_PRIVATE);
        editor = sp.edit();
        scroll = (ScrollView)findViewById(R.id.scrollView);


    }
    public void ButtonPress(View tmpView) {
        tapSound();
        // Shrinks the view to 80% about its centre; setFillAfter keeps it shrunk until
        // ButtonRelease plays the reverse animation.
        Animation buttonPress = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        buttonPress.setFillAfter(true);
        tmpView.startAnimation(buttonPress);
        setButtonFilter(tmpView);

    }
    public void ButtonRelease(View tmpView) {
        Animation buttonPress = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        buttonPress.setFillAfter(true);
        tmpView.startAnimation(buttonPress);
        removeButtonFilter(tmpView);
    }
    public void tapSound() {
        soundPool.play(buttonSound,volume*0.3f, volume*0.3f, 1, 0, 1f);
    }

    public void setButtonFilter(View tmpView) {
        try {
            // The multiply colour white leaves the colours as they are and the add colour pushes
            // red up, so the pressed background looks tinted; the catch ignores failures such as a
            // view without a background.
            tmpView.getBackground().setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFAA0000));
        } catch(Exception e) {}
    }
    public void removeButtonFilter(View tmpView) {
        try {
            tmpView.getBackground().clearColorFilter();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(mMediationAgent != null){
            mMediationAgent.onPause(this);
        }
        // No ticks run while paused; onResume rebuilds the countdown from the saved timestamp.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Level Select Page");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        if(mMediationAgent != null){
            mMediationAgent.onResume(this);
        }
        // Listen for rewarded video events
        mMediationAgent.setRewardedVideoListener(this);

        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        }
        // Defaults from MainPage are used when a key has never been stored.
        lives = sp.getInt("lives", MainPage.MAX_LIVES_DEFAULT);
        cash = sp.getInt("TOTAL_CASH",0);
        maxLives = sp.getInt("maxLives", MainPage.MAX_LIVES_DEFAULT);
        livesIntevals = sp.getInt("livesIntevals",MainPage.LIVES_INTERVALS_DEFAULT);
        lastTimeStamp = sp.getLong("lastTimeStamp", 0);
        long currentTimeStamp =  System.currentTimeMillis();

        currentLvel = sp.getInt("level",START_LEVEL);
        if (currentLvel < START_LEVEL){
            currentLvel = START_LEVEL;
        }
        if (currentLvel > LEVELS_IN_WORLD){
            currentLvel = LEVELS_IN_WORLD;
        }
        //Check live status on every enter to level select
        if (lives < 0){
            lives = 0 ;
        }
        //Check current state:
        //If under max lives, add accordingly.
        if ( lives < maxLives){
            // With no refill running, the interval starts now, so the loop below adds nothing yet.
            if (lastTimeStamp==0){
                lastTimeStamp = currentTimeStamp;
            }
            // Adds one life for each full interval that has passed and moves the start forward by
            // that much. Example: interval 1800 s, 4000 s elapsed, gives two lives, and the start
            // moves 3600 s so the leftover 400 s count toward the next life; exactly 1800 s adds
            // nothing because the test is strict.
            while( currentTimeStamp-lastTimeStamp > livesIntevals*1000){
                lives++;
                lastTimeStamp = lastTimeStamp + livesIntevals*1000;
            }
        }

        //Cap lives at the maximum.
        if (lives > maxLives) {
            lives = maxLives;
            lastTimeStamp = 0;
        }
        //Save the data and display it
        editor.putInt("lives", lives);
        editor.putLong("lastTimeStamp",lastTimeStamp);
        // commit writes at once, so the game activity started from here reads the updated lives.
        editor.commit();
        showLives();
        TextView coins_amount = (TextView) findViewById(R.id.coins_amount);
        coins_amount.setText("" + cash);

        for (int i=1; i <= LEVELS_IN_WORLD; i++){
            final int finalI = i;
            // Resolves the view id from its name at runtime, so a missing layout id gives 0 and no
            // view.
            int resID = getResources().getIdentifier("button"+i, "id", "com.renledex.ThorBubbleShooter");
            if (isFirstTime){
                scaleView(resID, false);
            }
            // Only levels up to the unlocked one get listeners, the level background and their
            // number; the rest keep their layout look.
            if (currentLvel >= i) {

                Button tmpButton =  ((Button) findViewById(resID));

                tmpButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Button i starts level index i-1, so button1 starts index 0.
                        startLevel(finalI-1);

                    }
                });

                tmpButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ButtonPress(v);

                            // The release is timed instead of waiting for ACTION_UP; the Timer
                            // runs on its own thread, so the view change is posted back through
                            // runOnUiThread.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            ButtonRelease(v);
                                        }
                                    });
                                }
                            }, 100);

                        }



                        // Returning false leaves the touch unconsumed, so the click listener still
                        // fires and starts the level.
                        return false;
                    }
                });


                tmpButton.setBackgroundResource(R.drawable.level);

                tmpButton.setText(  ""+i );
            }
        }

        isFirstTime = false;

        // Posting waits until the scroll view has been laid out, so getTop and getBottom hold real
        // positions.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                // Jumps toward the bottom first so that smoothScrollTo starts from there.
                scroll.scrollTo(0, scroll.getBottom()  *mHeight/800);
                 int currentPlace = findViewById(getResources().getIdentifier("button"+currentLvel, "id", "com.renledex.ThorBubbleShooter")).getTop();
                currentPlace = currentPlace*800/mHeight;
                // The two conditions are complementary: levels up to 38 take this offset and
                // levels 39 and above take the next. Example at level 20 with mHeight 1600:
                // 110*20/38 is 57 in integer math, and (1110-57)*1600/800 adds 2106.
                if (currentLvel < 30+9){
                    currentPlace = currentPlace+(1110 -  (110*(currentLvel)/38)) * mHeight/800;

                }
                if (currentLvel > 30-1+9){
                    currentPlace = currentPlace+(110 - (2*(currentLvel))  ) *2 * mHeight/800;

                }
                // Above level 69 the view scrolls to the very top.
                if (currentLvel > 69) {
                    currentPlace = 0;
                }
                scroll.smoothScrollTo(0,  currentPlace );
            }
        });

    }

    /**
     * Moves the focus one level up, capped at LEVELS_IN_WORLD, and scrolls with the same offset
     * formula that onResume uses; the stored level does not change.
     */
    public void Jumpup(View v){
        currentLvel = Math.min(currentLvel + 1, LEVELS_IN_WORLD);

        scroll.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Jorin", "currentLvel " + currentLvel);
                int currentPlace = findViewById(getResources().getIdentifier("button"+currentLvel, "id", "com.renledex.ThorBubbleShooter")).getTop();
                Log.d("Jorin", "currentPlace " + currentPlace);

                currentPlace = currentPlace*800/mHeight;

                if (currentLvel < 30+9){
                    currentPlace = currentPlace+(1110 -  (110*(currentLvel)/38)) * mHeight/800;

                }
                if (currentLvel > 30-1+9){
                    currentPlace = currentPlace+(110 - (2*(currentLvel))  ) *2 * mHeight/800;

                }
                if (currentLvel > 69) {
                    currentPlace = 0;
                }

                Log.d("Jorin", "currentPlaceNEW " + currentPlace);

                scroll.smoothScrollTo(0,  currentPlace);
            }
        });

    }
    /**
     * Moves the focus one level down, not below START_LEVEL, and scrolls to that button's bottom
     * edge without the extra offset used by Jumpup.
     */
    public void Jumpdown(View v){
        currentLvel = Math.max(currentLvel - 1, START_LEVEL);

        scroll.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Jorin", "currentLvel " + currentLvel);
                int currentPlace = findViewById(getResources().getIdentifier("button"+currentLvel, "id", "com.renledex.ThorBubbleShooter")).getBottom();
                Log.d("Jorin", "currentPlace " + currentPlace);

                currentPlace = currentPlace*800/mHeight;
                Log.d("Jorin", "currentPlaceNEW " + currentPlace);

                scroll.smoothScrollTo(0,  currentPlace);
            }
        });

    }

    /**
     * Shows the life count and either "FULL" or a countdown to the next life. Example: interval
     * 1800 s with 600 s elapsed gives 1,200,000 ms to count down; if more than one interval has
     * passed, a full interval is used.
     */
    void showLives(){
        if( countDownTimer !=null) {
        countDownTimer.cancel();
        }
        TextView tvLivesTimer  = (TextView)findViewById(R.id.live_timer);
        TextView live_img = (TextView)findViewById(R.id.live_img);
        if (lives >= maxLives) {
            live_img.setText( ""+maxLives );
            tvLivesTimer.setText("FULL");
        } else {
            live_img.setText( ""+lives );
            if (System.currentTimeMillis() - lastTimeStamp > livesIntevals*1000) {
                counterTimer = livesIntevals*1000;
            } else {
                counterTimer = (int) ((livesIntevals * 1000) - (System.currentTimeMillis() - lastTimeStamp));
            }
            // A floor of one second keeps the timer from running with zero or a negative duration.
            if (counterTimer < 1000) {
                counterTimer = 1000;
            }
            setCounter(counterTimer);
        }
    }

    /**
     * Counts down the given milliseconds and shows minutes:seconds each second, for example 125000
     * ms as "2:05". When it ends it adds a life in memory and starts a new full interval until the
     * cap is reached. Each new timer goes into countDownTimer, so onPause cancels the latest one.
     */
    void setCounter(int timer){
        final TextView tvLivesTimer  = (TextView)findViewById(R.id.live_timer);
        final TextView live_img = (TextView)findViewById(R.id.live_img);

        countDownTimer = new CountDownTimer(timer, 1000) {
            public void onTick(long millisUntilFinished) {
                int secs = (int) (millisUntilFinished / 1000) % 60;
                String seconds = "" + secs;
                if (secs < 10) {
                    seconds = "0" + seconds;
                }
                tvLivesTimer.setText( (millisUntilFinished/1000) / 60 + ":"+ seconds);
            }

            public void onFinish() {
                lives++;
                if (lives  >= maxLives){
                    live_img.setText(""+maxLives);
                    tvLivesTimer.setText("FULL");
                } else {
                    live_img.setText(""+lives);
                    this.cancel();
                    setCounter(livesIntevals*1000);
                }

            }
        }.start();
    }

    /**
     * Takes a zero-based level index. Lives are only checked here and not taken away; with none
     * left the out-of-lives dialog opens.
     */
    public void startLevel(int lvl){
        if (lives>0) {
            Intent in = new Intent(levelSelect.this, FrozenBubble.class);
            in.putExtra("startingLevel", lvl);
            startActivity(in);
        } else {
            popup_nomorelives();
        }
    }

    /**
     * Scales margins by screen width over 480 and screen height over 800, and the size too unless
     * onlymargins is set. Example on 1080x1920: a 100 px left margin becomes 225 and a 40 px
     * height becomes 96. The math is integer and multiplies before it divides.
     */
    void scaleView(int ivInt, boolean onlymargins) {
        View iv = findViewById(ivInt);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin * mWidth / 480, layoutParams.topMargin * mHeight / 800, layoutParams. rightMargin * mWidth / 480, layoutParams.bottomMargin * mHeight / 800);
        if(!onlymargins) {
            layoutParams.height = layoutParams.height * mHeight / 800;
            layoutParams.width = layoutParams.width * mWidth / 480 ;
        }
    }
    void scaleViewInLinearLayout(int ivInt, boolean onlymargins) {
        View iv = findViewById(ivInt);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin * mWidth / 480, layoutParams.topMargin * mHeight / 800, layoutParams. rightMargin * mWidth / 480, layoutParams.bottomMargin * mHeight / 800);
        if(!onlymargins) {
            layoutParams.height = layoutParams.height * mHeight / 800;
            layoutParams.width = layoutParams.width * mWidth / 480 ;
        }
    }

    /**
     * Same scaling for views inside the dialog, always including size; the width and height come
     * in as parameters, and it needs dialog to already hold its content view.
     */
    void scaleViewDialog(int ivInt,int mWidth,int mHeight) {
        View iv = dialog.findViewById(ivInt);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin * mWidth / 480, layoutParams.topMargin * mHeight / 800, layoutParams. rightMargin * mWidth / 480, layoutParams.bottomMargin * mHeight / 800);

        layoutParams.height = layoutParams.height * mHeight / 800;
        layoutParams.width = layoutParams.width * mWidth / 480 ;

    }


    /**
     * Builds a new out-of-lives dialog on every call and stores it in dialog. It cannot be
     * cancelled by back or outside touches, so only the exit button or a granted reward closes it.
     */
    void popup_nomorelives(){
        dialog = new newDialog(this,R.style.Dialog);
        // A colour of 0 is fully transparent, so only the layout's own art shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.popup_nomorelives);
        dialog.setCancelable(false);

        scaleViewDialog(R.id.popup_pause, mWidth, mHeight);
        scaleViewDialog(R.id.popup_menu,mWidth,mHeight);
        scaleViewDialog(R.id.popup_title,mWidth,mHeight);
        scaleViewDialog(R.id.popup_play,mWidth,mHeight);

        ImageView play  = (ImageView) dialog.findViewById(R.id.popup_play);

        // The video button appears only if an ad is ready when the dialog opens; openRV checks
        // again on tap.
        if(mMediationAgent.isRewardedVideoAvailable()) {
            play.setVisibility(View.VISIBLE);
        }
        else{
            play.setVisibility(View.INVISIBLE);
        }

        // Here the press and release follow ACTION_DOWN and ACTION_UP directly; returning false
        // lets the click listener run.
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
            public void onClick(View v) {
                openRV(v);
            }
        });



        ImageView exit  = (ImageView) dialog.findViewById(R.id.popup_menu);

        exit.setOnTouchListener(new View.OnTouchListener() {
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
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        dialog.show();
    }
    /**
     * Shows the heart, plays the plus-one animation, and hides the heart again when the animation
     * ends.
     */
    public void heartAnimation(){
        final ImageView heart = (ImageView) findViewById(R.id.heart);
        heart.setVisibility(View.VISIBLE);
        Animation plusOneLife = AnimationUtils.loadAnimation(this, R.anim.plus_one);

        heart.startAnimation(plusOneLife);
        plusOneLife.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                heart.setVisibility(View.INVISIBLE);
            }

        });
    }

    /**
     * The analytics events are sent when the video is shown, whether or not a reward follows.
     */
    public void openRV(View view) {
            if(mMediationAgent.isRewardedVideoAvailable()) {
                mMediationAgent.showRewardedVideo("DefaultRewardedVideo");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Levels Map").setAction("Video Watched").build());
                GameAnalytics.addDesignEventWithEventId("Video Watched (life)");
                Answers.getInstance().logCustom(
                        new CustomEvent("Video Watched (life)"));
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
        Log.d("Jorin", "onRewardedVideoAdOpened()");
    }

    /**
     * The reward flag is read and cleared here, so a closed ad that granted nothing plays no
     * animation.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (videoDidReward) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    heartAnimation();
                }
            });

        }
        videoDidReward = false;

        Log.d("Jorin", "onRewardedVideoAdClosed()");
    }

    @Override
    public void onVideoAvailabilityChanged(boolean b) {
        if(b){
            runOnUiThread(new Runnable() {
                @Override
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
        Log.d("Jorin", "onVideoEnd()");

    }

    /**
     * Adds the life and saves it before the UI update; the text change is posted to the UI thread
     * and uses the same FULL rule as showLives. The flag is set for onRewardedVideoAdClosed, and
     * the out-of-lives dialog is dismissed.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d("Jorin", "onRewardedVideoAdRewarded");
        lives++;
        editor.putInt("lives", lives);
        editor.commit();
        final TextView tvLivesTimer  = (TextView)findViewById(R.id.live_timer);
        final TextView live_img = (TextView)findViewById(R.id.live_img);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lives  >= maxLives){
                    live_img.setText(""+maxLives);
                    tvLivesTimer.setText("FULL");
                } else {
                    live_img.setText(""+lives);
                }
            }
        });
        videoDidReward = true;
        dialog.dismiss();

    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError supersonicError) {
        Log.d("Jorin", "onRewardedVideoShowFail");
    }
}
