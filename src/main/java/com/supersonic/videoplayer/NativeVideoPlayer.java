/*
 * Plays a media path with Android's MediaPlayer onto a TextureView that it adds to a given parent
 * layout, sizing itself to keep the video's aspect ratio. Callers drive it through prepare, start,
 * pause, resume, rewind, stop and reset; all but reset check the state held in mCurrentState, and
 * MediaPlayer and surface-texture callbacks also move that state and forward events to the
 * optional IVideoPlayerCallbacks. prepare() must come first, and its asynchronous completion in
 * onPrepared sets PREPARED, which start() requires. While playing, a Handler reposts a progress
 * task every half second that reports each newly reached whole second.
 */
package com.supersonic.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class NativeVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener, IVideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener
{
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	
	private static final int STATE_ERROR = -1;
	public static final int MILLIS_PER_SECOND = 1000;
	/**
	 * 1000 / 2, so the progress task is reposted every 500 ms and notices each new second within
	 * half a second.
	 */
	private static final int PROGRESS_INDICATOR_POST_DELAY_TIME_INTERVAL = MILLIS_PER_SECOND / 2;

	private int mVideoWidth;
	private int mVideoHeight;
	private int mCurrentState;
	/**
	 * Last whole second passed to onProgress; start() and rewind() reset it to 0 so progress is
	 * reported again from the beginning.
	 */
	private int lastTimeNotified = 0;
	private Surface mSurface;
	private Context mContext;
	private ViewGroup mVg;
	private String mVideoResourcePath;
	private MediaPlayer mMediaPlayer;
	private Handler mProgressIndicatorHandler;
	private ProgressIndicator mProgressIndicator;
	private IVideoPlayerCallbacks mVideoPlayerCallbacks;
	/**
	 * Holds 1 while muted and 0 otherwise, acting as the toggle flag for mute().
	 */
	private float mLastVolumeBeforeMute;

	// Periodically updates the progress indicator with the current playback time
	private final Runnable mProgressUpdateTask = new Runnable()
	{
		public void run() {
			try {
				// Once playback stops, the task is not reposted, which ends the loop until start,
				// resume, rewind or a new surface posts it again.
				if(mMediaPlayer.isPlaying())
				{
					// The position is floored to whole seconds, e.g. 3400 ms gives 3.
					int curVideoPositionInSeconds = mMediaPlayer.getCurrentPosition() / MILLIS_PER_SECOND;

					// Polling twice a second sees each second about twice, so this check sends one
					// notification per second; with lastTimeNotified at 2 and position 3, it
					// reports 3.
					if(curVideoPositionInSeconds > lastTimeNotified)
					{
						lastTimeNotified = curVideoPositionInSeconds;
						mProgressIndicator.setTime(curVideoPositionInSeconds);
						// Integer percent of the total, e.g. 3 s of a 60 s video gives 300 / 60 =
						// 5; a total of 0 yields 0 instead of dividing by zero.
						mProgressIndicator.setPercent(mProgressIndicator.getTotalTime() > 0 ? (curVideoPositionInSeconds * 100) / mProgressIndicator.getTotalTime() : 0);

						if(mVideoPlayerCallbacks != null)
							mVideoPlayerCallbacks.onProgress(NativeVideoPlayer.this, mProgressIndicator);
					}

					mProgressIndicatorHandler.postDelayed(this, PROGRESS_INDICATOR_POST_DELAY_TIME_INTERVAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public NativeVideoPlayer(Context c, String path, ViewGroup vg, IVideoPlayerCallbacks vpc) throws Exception
	{
		super(c);

		if(c == null)
			throw new Exception("Please provide a valid context");
		else if(vg == null)
			throw new Exception("Please provide a valid view group");

		mVideoWidth = 0;
		mVideoHeight = 0;
		mContext = c;
		// The view stays hidden until start() makes it visible, and it takes the parent's layout
		// parameters so it fills the same area.
		setVisibility(View.GONE);
		setLayoutParams(vg.getLayoutParams());
	
		mVg = vg;
		mVideoResourcePath = path;
		mVideoPlayerCallbacks = vpc;

		mVg.addView(this);

		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mProgressIndicatorHandler = new Handler();
		mProgressIndicator = new ProgressIndicator();
		
		try {
			// On a failed data source the constructor reports an unknown error and returns early,
			// skipping the initialisation below.
			mMediaPlayer.setDataSource(mVideoResourcePath);
		} catch (IOException e) {
			if(mVideoPlayerCallbacks != null)
				reportVideoErrorMessage(MediaPlayer.MEDIA_ERROR_UNKNOWN);
			return;
		}

		mCurrentState = STATE_IDLE;
		mLastVolumeBeforeMute = 0;
		mProgressIndicator.setPercent(0);
	}

	public void prepare() throws IOException, IllegalStateException
	{
		if(mCurrentState != STATE_IDLE)
			throw new IllegalStateException("called prepare() when player state is not idle");

		mCurrentState = STATE_PREPARING;
		// Listeners are attached here rather than in the constructor, so surface and player events
		// only start arriving once preparation begins.
		setSurfaceTextureListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		// Returns at once; onPrepared or onError later reports the outcome.
		mMediaPlayer.prepareAsync();
	}

	public void start() throws IllegalStateException
	{
		if(mCurrentState != STATE_PREPARED)
			throw new IllegalStateException("trying to play a video when player state is not prepared");
		
		setVisibility(View.VISIBLE);
		setFocusableInTouchMode(true);
		mMediaPlayer.start();
		mCurrentState = STATE_PLAYING;
		
		lastTimeNotified = 0;
		// Posting with no delay runs the first progress check on the next Handler turn.
		mProgressIndicatorHandler.post(mProgressUpdateTask);
		
		if(mVideoPlayerCallbacks != null)
			mVideoPlayerCallbacks.onStart(this);
	}

	public void resume() throws IllegalStateException
	{
		if(mCurrentState != STATE_PAUSED)
			throw new IllegalStateException("trying to resume a video when player state is not paused");

		// With no surface yet the state still becomes PLAYING; onSurfaceTextureAvailable then
		// starts the player and fires onResume when the surface appears.
		mCurrentState = STATE_PLAYING;

		if(mSurface != null)
		{
			mProgressIndicatorHandler.post(mProgressUpdateTask);
			mMediaPlayer.start();
			
			if(mVideoPlayerCallbacks != null)
				mVideoPlayerCallbacks.onResume(this);
		}
	}

	public void pause()
	{
		// Checks both the tracked state and the MediaPlayer itself, so a player that has stopped
		// on its own, or whose surface was destroyed, cannot be paused.
		if(mCurrentState != STATE_PLAYING || !mMediaPlayer.isPlaying())
			throw new IllegalStateException("trying to pause a video when player state is not playing");
		
		mProgressIndicatorHandler.removeCallbacks(mProgressUpdateTask);
		mMediaPlayer.pause();
		mCurrentState = STATE_PAUSED;
		
		if(mVideoPlayerCallbacks != null)
			mVideoPlayerCallbacks.onPause(this);
	}

	public void stop()
	{
		if(mCurrentState != STATE_PLAYING)
			throw new IllegalStateException("trying to stop a video when player isn't playing");

		mProgressIndicatorHandler.removeCallbacks(mProgressUpdateTask);
		mMediaPlayer.stop();
		mCurrentState = STATE_IDLE;

		if(mVideoPlayerCallbacks != null)
			mVideoPlayerCallbacks.onStop(this);
	}

	public void rewind() throws IllegalStateException
	{
		// Only PLAYING and PAUSED pass; a paused video is moved back to 0 but stays paused.
		if(mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED)
			throw new IllegalStateException("trying to rewind a video before video playback had started");

		mMediaPlayer.seekTo(0);
		lastTimeNotified = 0;

		if(mCurrentState == STATE_PLAYING)
		{
			mMediaPlayer.start();
			mProgressIndicatorHandler.post(mProgressUpdateTask);
			mCurrentState = STATE_PLAYING;
		}

		if(mVideoPlayerCallbacks != null)
			mVideoPlayerCallbacks.onRewind(this);
	}
	
	public void reset()
	{
		// Cancels the progress loop before the player is released so the task cannot query it
		// afterwards.
		mProgressIndicatorHandler.removeCallbacks(mProgressUpdateTask);

		if(mMediaPlayer != null)
			mMediaPlayer.release();
		mCurrentState = STATE_IDLE;

		if(mSurface != null)
		{
			mSurface.release();
			mSurface = null;
		}

		setVisibility(View.GONE);
	}

	public void mute()
	{
		int tmpVolume = 0;

		// Alternates on each call: the first call sets volume 0 and marks muted, the next restores
		// both channels to full volume 1.
		if(mLastVolumeBeforeMute == 0)
			mLastVolumeBeforeMute = 1;
		else
		{
			mLastVolumeBeforeMute = 0;
			tmpVolume = 1;
		}
		mMediaPlayer.setVolume(tmpVolume, tmpVolume);
	}

	public boolean isPlaying()
	{
		// Requires both the tracked state and the MediaPlayer to agree, so a player paused by a
		// destroyed surface reports false while mCurrentState stays PLAYING.
		return mCurrentState == STATE_PLAYING && mMediaPlayer.isPlaying();
	}

	public int getCurrentState()
	{
		return mCurrentState;
	}

	public void onPrepared(MediaPlayer mp)
	{
		mVideoHeight = mp.getVideoHeight();
		mVideoWidth = mp.getVideoWidth();
		mMediaPlayer = mp;
		// Duration is kept in whole seconds so the progress task can compute percentages against
		// it.
		mProgressIndicator.setTotalTimeInSeconds(mMediaPlayer.getDuration() / MILLIS_PER_SECOND);
		mCurrentState = STATE_PREPARED;
		
		if(mVideoPlayerCallbacks != null)
			mVideoPlayerCallbacks.onPrepared(this);
	}

	public void onCompletion(MediaPlayer mp)
	{
		// Completion is recorded as PAUSED, not IDLE, so rewind() and resume() remain allowed
		// afterwards.
		mCurrentState = STATE_PAUSED;
		mProgressIndicatorHandler.removeCallbacks(mProgressUpdateTask);
		
		if(mVideoPlayerCallbacks != null)
			mVideoPlayerCallbacks.onCompleted(this);
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		if(mVideoPlayerCallbacks != null)
			reportVideoErrorMessage(what);
		
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}
	
	/**
	 * Maps a MediaPlayer error code to a readable message; callers check that callbacks exist
	 * first, and codes not listed here produce no callback.
	 */
	private void reportVideoErrorMessage(int frameworkError)
	{
		if(frameworkError == MediaPlayer.MEDIA_ERROR_IO)
			mVideoPlayerCallbacks.onError(this, frameworkError, "File or network related operation error");
		else if(frameworkError == MediaPlayer.MEDIA_ERROR_MALFORMED)
			mVideoPlayerCallbacks.onError(this, frameworkError, "Bitstream is not conforming to the related coding standard or file spec");
		else if(frameworkError == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
			mVideoPlayerCallbacks.onError(this, frameworkError, "Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one");
		else if(frameworkError == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
			mVideoPlayerCallbacks.onError(this, frameworkError, "Some operation takes too long to complete, usually more than 3-5 seconds");
		else if(frameworkError == MediaPlayer.MEDIA_ERROR_UNKNOWN)
			mVideoPlayerCallbacks.onError(this, frameworkError, "Unspecified media player error, please check that the video path exists");
		else if(frameworkError == MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
			mVideoPlayerCallbacks.onError(this, frameworkError, "Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature");
		else if(frameworkError == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
			mVideoPlayerCallbacks.onError(this, frameworkError, "The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file");
				
	}
	
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		if(mSurface == null)
		{
			// A new Surface is only made when none is held; onSurfaceTextureDestroyed releases the
			// old one and clears the field so a later texture gets a fresh one.
			mSurface = new Surface(surface);
			// Seeks to the current position before attaching the surface, so playback continues
			// from where it stopped.
			mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
			mMediaPlayer.setSurface(mSurface);
		}

		// Covers the return from a destroyed surface and a resume() made while no surface existed:
		// in both cases the state is still PLAYING, so playback and the progress loop restart
		// here.
		if(mCurrentState == STATE_PLAYING)
		{
			mProgressIndicatorHandler.post(mProgressUpdateTask);
			mMediaPlayer.start();
			
			if(mVideoPlayerCallbacks != null)
				mVideoPlayerCallbacks.onResume(this);
		}
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
	}

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		// Pauses the MediaPlayer but leaves mCurrentState at PLAYING, which lets
		// onSurfaceTextureAvailable resume playback automatically when a surface returns.
		if(mMediaPlayer != null && getCurrentState() == STATE_PLAYING)
			mMediaPlayer.pause();

		mProgressIndicatorHandler.removeCallbacks(mProgressUpdateTask);

		if(mSurface != null)
		{
			mSurface.release();
			mSurface = null;
		}
		
		// Returning true tells TextureView that the SurfaceTexture may be released now.
		return true;
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
	}
		
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
		// Before onPrepared the video size is 0, so the view keeps these default sizes and skips
		// the aspect-ratio fitting below.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		
		if(mVideoWidth > 0 && mVideoHeight > 0)
		{
			int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

			if(widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY)
			{
				width = widthSpecSize;
				height = heightSpecSize;
				
				// Cross-multiplying compares the aspect ratios without division; e.g. a 1920x1080
				// video in an exact 1000x1000 box gives 1920000 > 1080000, so height becomes 1000
				// * 1080 / 1920 = 562 (integer division).
				if(mVideoWidth * height < width * mVideoHeight)
				{
					width = height * mVideoWidth / mVideoHeight;
				}
				else if(mVideoWidth * height > width * mVideoHeight)
				{
					height = width * mVideoHeight / mVideoWidth;
				}
			}
			else if(widthSpecMode == MeasureSpec.EXACTLY)
			{
				// only the width is fixed, adjust the height to match aspect ratio if possible
				width = widthSpecSize;
				// The height follows the width's aspect ratio, e.g. width 1000 for a 1920x1080
				// video gives height 562.
				height = width * mVideoHeight / mVideoWidth;

				if(heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize)
				{
					// couldn't match aspect ratio within the constraints
					height = heightSpecSize;
				}
			}
			else if(heightSpecMode == MeasureSpec.EXACTLY)
			{
				// only the height is fixed, adjust the width to match aspect ratio if possible
				height = heightSpecSize;
				width = height * mVideoWidth / mVideoHeight;
                
				if(widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize)
				{
					// couldn't match aspect ratio within the constraints
					width = widthSpecSize;
				}
			}
			else
			{
				// neither the width nor the height are fixed, try to use actual video size
				width = mVideoWidth;
				// The height limit is applied first and the width limit second, so when both
				// limits bind, the second resize can shrink the height again.
				height = mVideoHeight;
                
				if(heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize)
				{
					// too tall, decrease both width and height
					height = heightSpecSize;
					width = height * mVideoWidth / mVideoHeight;
				}
                
				if(widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize)
				{
                  // too wide, decrease both width and height
					width = widthSpecSize;
					height = width * mVideoHeight / mVideoWidth;
				}
			}
		}
		
		// Must always be called from onMeasure; the result is the video size fitted inside the
		// constraints.
		setMeasuredDimension(width, height);
	}
}
