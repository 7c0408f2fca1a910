/*
 * Sets out the playback controls that a video player offers, from preparing the media through
 * starting, pausing, rewinding, stopping and resetting it.
 */
package com.supersonic.videoplayer;

import java.io.IOException;

public interface IVideoPlayer {
	public void prepare() throws IOException, IllegalStateException;
	public void start() throws IllegalStateException;
	public void resume() throws IllegalStateException;
	public void pause() throws IllegalStateException;
	public void rewind() throws IllegalStateException;
	public void stop() throws IllegalStateException;
	public void reset();
}
