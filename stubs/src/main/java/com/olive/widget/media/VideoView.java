// Stand-in for the widget library's VideoView: a SurfaceView that plays a file or stream with MediaPlayer.
package com.olive.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnVideoSizeChangedListener {

	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	private MediaPlayer mPlayer;
	private SurfaceHolder mHolder;
	private boolean mPrepared;
	private int mVideoWidth, mVideoHeight;
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private MediaPlayer.OnCompletionListener mOnCompletion;
	private MySizeChangeLinstener mSizeListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		mSizeListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletion = l;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		stopPlayback();
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		try {
			mPlayer.setDataSource(getContext(), uri);
			// Without a surface yet the player is attached in surfaceCreated.
			if (mHolder != null) {
				mPlayer.setDisplay(mHolder);
			}
			mPlayer.setScreenOnWhilePlaying(true);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (mPrepared) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mPlayer.pause();
		}
	}

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
	}

	public void seekTo(int ms) {
		if (mPrepared) {
			mPlayer.seekTo(ms);
		}
	}

	public int getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mPrepared ? mPlayer.getDuration() : 0;
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		if (mOnPrepared != null) {
			mOnPrepared.onPrepared(mp);
		}
	}

	public void onCompletion(MediaPlayer mp) {
		if (mOnCompletion != null) {
			mOnCompletion.onCompletion(mp);
		}
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		if (mSizeListener != null) {
			mSizeListener.doMyThings();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}
}
