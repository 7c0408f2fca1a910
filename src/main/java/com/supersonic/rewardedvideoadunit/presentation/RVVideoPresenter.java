/*
 * Drives one offer's video screen. The constructor creates a NativeVideoPlayer for the offer's
 * video source and registers itself as the player's listener. prepare builds the layout from the
 * descriptor and then prepares the player. show removes the spinner widgets and starts playback.
 * Player events are forwarded to an IRVPresenterCallback. A "ready to play" event that arrives
 * while paused is held back and delivered on resume.
 */
package com.supersonic.rewardedvideoadunit.presentation;

import android.content.Context;
import android.view.ViewGroup;

import com.supersonic.presentationengine.IActionFactory;
import com.supersonic.presentationengine.SupersonicDefaultLayoutBuilder;
import com.supersonic.presentationengine.SupersonicDefaultWidgetFactory;
import com.supersonic.presentationengine.SupersonicLayout;
import com.supersonic.presentationengine.SupersonicWidget;
import com.supersonic.presentationengine.widgets.SupersonicSpinner;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;
import com.supersonic.videoplayer.IVideoPlayer;
import com.supersonic.videoplayer.IVideoPlayerCallbacks;
import com.supersonic.videoplayer.NativeVideoPlayer;
import com.supersonic.videoplayer.ProgressIndicator;

import java.util.ArrayList;

public class RVVideoPresenter implements IVideoPlayerCallbacks, IRVPresenter {

    private String mTag = this.getClass().getName();
    /* (1) Model Items */
    private RVUIDescriptor mRvuiDescriptor;

    // -- Layout Specific items --
    private SupersonicDefaultLayoutBuilder mDefaultLayoutBuilder;
    private ViewGroup mViewGroup;
    private IActionFactory mActionFactory;
    private SupersonicLayout mSupersonicLayout;
    private SupersonicDefaultWidgetFactory mDefaultWidgetFactory;
    private Context mContext;

    /* (2) View Items */
    private NativeVideoPlayer mVideoPlayer;

    /* (3) Callbacks */
    private IRVPresenterCallback mPresenterCallback;

    /* (4) Internal flags */
    private boolean mVideoStateLifeCyclePlaying = false;
    /**
     * Set by pause and cleared by resume; onPrepared reads it to decide whether to defer the ready
     * event.
     */
    private boolean mPresenterIsPaused = false;
    /**
     * Set only when onPrepared fires while paused, and cleared once resume has delivered the held
     * event.
     */
    private boolean mVideoIsPreparedAndReadyToPlay = false;

    /** C-tor */
    public RVVideoPresenter(Context context,
            RVOffer offer,
            ViewGroup viewGroup,
            RVUIDescriptor rvuiDescriptor,
            IActionFactory actionFactory
            )
            throws Exception {
        // Only offer, rvuiDescriptor and viewGroup are checked; context and actionFactory are
        // stored as given.
        if (offer == null) {
            throw new Exception("offer is null");
        }

        if (rvuiDescriptor == null) {
            throw new Exception("rvuiDescriptor is null");
        }

        if (viewGroup == null) {
            throw new Exception("view is null");
        }

        mDefaultLayoutBuilder = new SupersonicDefaultLayoutBuilder();
        // offer.getRvVideoData() must be non-null here. Passing this registers the presenter for
        // player events from now on.
        mVideoPlayer = new NativeVideoPlayer(context,
                offer.getRvVideoData().getVideoSource(), viewGroup, this);
        mViewGroup = viewGroup;
        mRvuiDescriptor = rvuiDescriptor;
        mActionFactory = actionFactory;
        mContext = context;
        mDefaultWidgetFactory = new SupersonicDefaultWidgetFactory();
    }

    /**
     * This must be set before any lifecycle call or player event, because every path calls
     * mPresenterCallback without a null check.
     */
    public void setPresenterCallback(IRVPresenterCallback presenterCallback) {
        mPresenterCallback = presenterCallback;
    }

    @Override
    public void prepare() throws Exception {
        // The layout is built first; mSupersonicLayout stays null until then, and show needs it.
        // onPrepared is expected to follow the player's prepare.
        mSupersonicLayout = mDefaultLayoutBuilder.buildLayout(mContext, mViewGroup,
                mRvuiDescriptor.getSupersonicLayoutDescriptor(),
                mDefaultWidgetFactory, mActionFactory);
        mVideoPlayer.prepare();
    }

    @Override
    public void pause() {
        mPresenterIsPaused = true;
        if (mVideoPlayer != null) {
            // Marks the video as playing so that the next resume call resumes the player.
            mVideoStateLifeCyclePlaying = true;
            try {
                mVideoPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            mVideoStateLifeCyclePlaying = false;
        }
        mPresenterCallback.presenterPaused();
    }

    @Override
    public void resume() {
        // The pause flag is cleared first, so an onPrepared arriving during the rest of resume
        // goes straight to the callback.
        mPresenterIsPaused = false;
        // Deliver a "ready to play" that arrived while paused
        if (mVideoIsPreparedAndReadyToPlay)
        {
            mVideoIsPreparedAndReadyToPlay = false;
            mPresenterCallback.videoReadyToPlay();
        }

        // The player is resumed only if pause recorded it as playing; the flag is cleared so a
        // second resume does nothing.
        if (mVideoPlayer != null && mVideoStateLifeCyclePlaying) {
            mVideoStateLifeCyclePlaying = false;
            try {
                mVideoPlayer.resume();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mPresenterCallback.presenterResumed();
    }

    @Override
    public void show() {
        // Spinners are collected first and removed in a second loop, so the layout's widget list
        // is not changed while it is being walked.
        ArrayList<SupersonicWidget> widgetsToRemove = new ArrayList<SupersonicWidget>();
        for (SupersonicWidget widget : mSupersonicLayout.getLayoutWidgets()) {

            if (widget != null) {
                // This is an exact class match, so a subclass of SupersonicSpinner is not removed.
                if (widget.getClass().equals(SupersonicSpinner.class)) {
                    widgetsToRemove.add(widget);
                }
            }

        }

        try {
            for (SupersonicWidget widget : widgetsToRemove) {
                mSupersonicLayout.removeWidget(widget);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Playback starts even if removing a spinner threw.
        mVideoPlayer.start();
    }

    @Override
    public void reset() {
        if (mVideoPlayer != null)
            mVideoPlayer.reset();
    }

    @Override
    public void mute() {
        if (mVideoPlayer!=null)
        mVideoPlayer.mute();
    }

    // *** Video Events Callbacks ***

    @Override
    public void onPrepared(IVideoPlayer vp) {
        // For example, pause then onPrepared sets the flag and sends nothing; the later resume
        // sends videoReadyToPlay once.
        if (!mPresenterIsPaused) {
            mPresenterCallback.videoReadyToPlay();
        } else {
            mVideoIsPreparedAndReadyToPlay = true;
        }
    }

    @Override
    public void onStart(IVideoPlayer vp) {
        // Marks the video as playing.
        mVideoStateLifeCyclePlaying = true;

        mPresenterCallback.videoPlaybackStarted();
    }

    @Override
    public void onPause(IVideoPlayer vp) {
        mPresenterCallback.videoPlaybackPaused();
    }

    @Override
    public void onResume(IVideoPlayer vp) {
        mPresenterCallback.videoPlaybackResumed();
    }

    /**
     * Stop and rewind are not forwarded to the presenter callback.
     */
    @Override
    public void onStop(IVideoPlayer vp) {
    }

    @Override
    public void onRewind(IVideoPlayer vp) {
    }

    @Override
    public void onProgress(IVideoPlayer vp, ProgressIndicator pi) {
        mPresenterCallback.videoPlaybackProgressedWithIndicator(pi);
    }

    @Override
    public void onCompleted(IVideoPlayer vp) {
        mPresenterCallback.videoPlaybackCompleted();
    }

    @Override
    public void onError(IVideoPlayer vp, int errorCode, String errorText) {
        mPresenterCallback.videoPlaybackProgressionFailed(errorCode, errorText);
    }

}
