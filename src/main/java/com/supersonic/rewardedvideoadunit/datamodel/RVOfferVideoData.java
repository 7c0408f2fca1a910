/*
 * Serializable description of an offer's video: whether it autoplays, its type, its time, and the
 * video and poster sources. RVVideoPresenter hands only videoSource to NativeVideoPlayer; the
 * other fields are just stored here.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

import java.io.Serializable;

public class RVOfferVideoData implements Serializable {

    private boolean autoPlay;

    private RVVideoType videoType;

    private float videoTime;

    /**
     * RVVideoPresenter's constructor passes this value straight to NativeVideoPlayer as the video
     * to play.
     */
    private String videoSource;

    private String videoPosterSource;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public RVVideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(RVVideoType videoType) {
        this.videoType = videoType;
    }

    public float getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(float videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoPosterSource() {
        return videoPosterSource;
    }

    public void setVideoPosterSource(String videoPosterSource) {
        this.videoPosterSource = videoPosterSource;
    }

}
