/*
 * Lists the events a video player reports back to its owner: preparation, start, resume, pause,
 * rewind, stop, completion, periodic progress and errors with a code and message.
 */
package com.supersonic.videoplayer;

public interface IVideoPlayerCallbacks {
	public void onPrepared(IVideoPlayer vp);
	public void onStart(IVideoPlayer vp);
	public void onResume(IVideoPlayer vp);
	public void onProgress(IVideoPlayer vp, ProgressIndicator pi);
	public void onPause(IVideoPlayer vp);
	public void onRewind(IVideoPlayer vp);
	public void onStop(IVideoPlayer vp);
	public void onCompleted(IVideoPlayer vp);
	public void onError(IVideoPlayer vp, int rc, String errorMsg);
}
