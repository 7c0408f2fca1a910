/*
 * Plays a single rewarded video offer full screen. onCreate reads the offer, the orientation and
 * the UI descriptor from the launching intent, builds a black frame layout, and hands it to a
 * presenter wrapped in an offer flow. The flow's callback chain drives playback: prepared starts
 * the offer, started keeps the screen on, completed reports the reward and finishes. Pause and
 * window-focus changes pause or resume the presenter, and every stage is reported through the
 * static RVFlow callback, ending with offerClosed in onDestroy.
 */
package com.supersonic.rewardedvideoadunit.presentation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.supersonic.presentationengine.IAction;
import com.supersonic.presentationengine.IActionFactory;
import com.supersonic.presentationengine.SupersonicPercentFrameLayout;
import com.supersonic.rewardedvideoadunit.businesslogic.IRVOfferFlowCallback;
import com.supersonic.rewardedvideoadunit.businesslogic.RVFlow;
import com.supersonic.rewardedvideoadunit.businesslogic.RVOfferFlow;
import com.supersonic.rewardedvideoadunit.businesslogic.SupersonicCloseActivityAction;
import com.supersonic.rewardedvideoadunit.businesslogic.SupersonicMuteVideoAction;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;

/**
 * RewardedVideoActivity is an android activity that the unit opened. This is the view
 * that the user is an interactive with during the SDK's presentation.
 * <p/>
 */
public class RewardedVideoActivity extends Activity implements IActionFactory {

    /**
     * Read from the UI descriptor in onCreate; decides whether the decor flags are re-applied on
     * focus gain and volume key presses.
     */
    private boolean mIsImmersive;
    /**
     * Created in the constructor so it already exists when onCreate posts to it.
     */
    private Handler mHandler;
    private RVOfferFlow mOfferFlow;
    private RVOffer mRVOffer;
    /**
     * Stays null if the presenter constructor throws in onCreate.
     */
    private RVVideoPresenter mPresenter = null;
    private String mTag = this.getClass().getName();
    /**
     * True only between onResume and onPause, so focus changes move the presenter only while the
     * activity is resumed.
     */
    private boolean mOnResume = false;

    public RewardedVideoActivity() {
        mHandler = new Handler();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reported before any intent data is read, so the listener hears of the open even when
        // setup fails later.
        RVFlow.staticRVFlowCallback.offerOpened();

        mRVOffer = (RVOffer) getIntent().getSerializableExtra("RVOffer");
        String orientation = (String) getIntent().getSerializableExtra("orientation");
        setOrientationFromIntent(orientation);

        RVUIDescriptor rvuiDescriptor = (RVUIDescriptor) getIntent().getSerializableExtra("RVUIDescriptor");
        // The descriptor extra must be present, since it is read outside the try block.
        mIsImmersive = rvuiDescriptor.isImmersive();

        // Both window changes come before setContentView; requestWindowFeature only takes effect
        // before content is added.
        hideStatusBar();
        hideTitle();

        if (mIsImmersive) {
            mHandler.post(decor_view_settings);
        }

        SupersonicPercentFrameLayout frameLayout = new SupersonicPercentFrameLayout(this);
        // Wraps content width and fills the height, centred, with black showing around the video.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.BLACK);

        try {
            // This activity is passed as both the first and the last argument.
            mPresenter = new RVVideoPresenter(this, mRVOffer, frameLayout, rvuiDescriptor, this);

            mOfferFlow = new RVOfferFlow(mRVOffer, mPresenter);
            mOfferFlow.setRVOfferFlowCallbacks(mRVOfferFlowCallback);
            // Starts the callback chain; prepared() in mRVOfferFlowCallback then calls startOffer.
            mOfferFlow.prepareOffer();

        }catch (Exception e){
            // Any setup failure is reported and the activity finishes, but setContentView below
            // still runs because it follows the catch.
            RVFlow.staticRVFlowCallback.showFailed(e);
            finish();
        }

        setContentView(frameLayout);
    }

    @Override
    public IAction createAction(String actionId) throws Exception {
        // Maps "1" to a close action on this activity and "2" to a mute action on the current
        // presenter; any other id throws.
        if ("1".equals(actionId)) {
            return new SupersonicCloseActivityAction(this);
        } else if ("2".equals(actionId)) {
            return new SupersonicMuteVideoAction(mPresenter);
        } else {
            throw new Exception("trying the create action with invalid id");
        }
    }


    /**
     * Called by the offer flow in the order prepared, started, then completed or failed; each
     * ending path finishes the activity.
     */
    private IRVOfferFlowCallback mRVOfferFlowCallback = new IRVOfferFlowCallback() {
        @Override
        public void prepared() {
            try {
                // A failure to start is handled exactly like a setup failure.
                mOfferFlow.startOffer();
            } catch (Exception e) {
                RVFlow.staticRVFlowCallback.showFailed(e);
                finish();
            }
        }

        @Override
        public void started() {
            // The screen stays awake only once playback has begun; onDestroy clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            RVFlow.staticRVFlowCallback.videoStart();
        }

        @Override
        public void completed() {
            // The reward is reported before videoEnd, and finish() leads to onDestroy, so
            // offerClosed comes last.
            RVFlow.staticRVFlowCallback.offerRewarded(mRVOffer.getCredits());
            RVFlow.staticRVFlowCallback.videoEnd();
            finish();
        }

        @Override
        public void failed(Exception e) {
            RVFlow.staticRVFlowCallback.showFailed(e);
            finish();
        }
    };


    public void onResume() {
        mOnResume = true;
        super.onResume();
    }

    public void onPause() {
        mOnResume = false;
        // Pauses playback on every pause, whatever the focus state.
        mPresenter.pause();
        super.onPause();
    }


    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mPresenter != null) {
            // The presenter is reset before its reference is dropped.
            mPresenter.reset();
            mPresenter = null;
        }

        mOfferFlow = null;
        mRVOffer = null;
        mHandler = null;

        // Reported on every destroy, including after a failed setup.
        RVFlow.staticRVFlowCallback.offerClosed();
    }

    private void setOrientationFromIntent(String orientation) {
        // Landscape is the default, so null or any value other than "portrait" gives sensor
        // landscape.
        int androidOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (orientation != null) {
            switch (orientation) {
                case "portrait":
                    androidOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case "landscape":
                    androidOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
            }
        }
        this.setRequestedOrientation(
                androidOrientation);
    }


    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        //disable back button
        if (keyCode == KeyEvent.KEYCODE_BACK && !mRVOffer.isBackPressedEnabled()) {
            // Returns without calling super, so the activity does not handle back while the offer
            // disallows it.
            return false;
        }

        //in immersive mode, re-apply the system UI flags a short delay after a volume key press
        if (mIsImmersive && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            // Volume keys can bring back the system bars, so the flags are re-applied 500 ms
            // later.
            mHandler.postDelayed(decor_view_settings, 500);
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && mIsImmersive) {
            mHandler.post(decor_view_settings);
        }


        // For example, when an overlay takes focus from a resumed activity the presenter pauses,
        // and it resumes once focus returns.
        if (hasFocus && mOnResume) {
            mPresenter.resume();
        }

        if (!hasFocus && mOnResume) {
            mPresenter.pause();
        }
    }

    //hide title from screen view
    private void hideTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    //hide status bar (battery bar on top) from screen view
    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    //hides the navigation and status bars; sticky immersive mode on 19 and above when immersive is requested
    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            // Sticky immersive needs API 19 and mIsImmersive, and the layout flags need API 16;
            // HIDE_NAVIGATION is always set. On API 18 this gives HIDE_NAVIGATION plus the four
            // layout and fullscreen flags, without sticky.
            final int android_19_settings = android.os.Build.VERSION.SDK_INT >= 19 && mIsImmersive ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0;
            final int android_16_settings = android.os.Build.VERSION.SDK_INT >= 16 ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN : 0;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android_16_settings | android_19_settings);
        }
    };
}
