/*
 * Lifecycle and playback commands that a rewarded-video presenter must support.
 */
package com.supersonic.rewardedvideoadunit.presentation;

public interface IRVPresenter {

    public void prepare() throws Exception;

    public void pause();

    public void resume();

    public void reset();

    public void show();

    public void mute();

}
