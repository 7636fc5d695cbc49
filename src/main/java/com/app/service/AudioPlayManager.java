/*
 * Wraps one MediaPlayer as a lazily created singleton and passes its events to registered
 * AudioLinstener objects. play(String) resumes when the URL equals audioUrl; otherwise playNewUrl
 * resets the player and prepares asynchronously, and onPrepared starts playback and notifies
 * listeners. play(List) keeps a queue that onCompletion drains one URL at a time, and stop()
 * clears both the queue and the current URL. isPlaying and isPaused are flags kept by these
 * methods, not read from the player. playLocal and getLocalDuration prepare synchronously on the
 * same player, so they end whatever was playing.
 */
package com.app.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.app.activity.YWBaseActivity;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioPlayManager implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	private final String TAG = "XX";

	/**
	 * Created by the first call to either instance method; later calls return it and ignore any
	 * context passed.
	 */
	private static AudioPlayManager _instance;

	private MediaPlayer mMediaPlayer;

	private Context context;

	/**
	 * The last requested stream URL; "" means none, so any non-empty URL passed to play then
	 * starts fresh instead of resuming.
	 */
	private String audioUrl = "";
	
	private boolean isPlaying = false;

	private boolean isPaused = false;

	private YWBaseActivity currentActivity = null;

	private Set<AudioLinstener> linsteners = null;

	/**
	 * Pending URLs, consumed from the head by play(List) and onCompletion.
	 */
	private List<String> urls = new ArrayList<String>();

	private AudioPlayManager(Context contextL) {
		context = contextL;
		linsteners = new HashSet<AudioLinstener>();
		initMediaPlayer();
	}

	public static AudioPlayManager instance() {
		if (_instance == null) {
			// The no-argument form takes the application context from RuntimeData rather than an
			// activity.
			_instance = instance(RuntimeData.getInstance().getContext().getApplicationContext());
		}
		return _instance;
	}

	public static AudioPlayManager instance(Context context) {
		if (_instance == null) {
			_instance = new AudioPlayManager(context);
		}
		return _instance;
	}

	public void initMediaPlayer() {
		// 1.create a media player
		mMediaPlayer = new MediaPlayer();
		// 2.set the player's configuration, realted to audiomanger usage
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 3. listener
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnCompletionListener(this);
	}

	public void playLocal(String url) {
		if (mMediaPlayer == null)
			mMediaPlayer = new MediaPlayer();
		try {
			// stopPlay resets the player to the idle state that setDataSource requires.
			stopPlay();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			isPlaying = true;
			isPaused = false;
		} catch (Exception e) {
			LogUtil.error(TAG, "AudioPlayManager:playLocal:" + e.toString());
			// A playLocal failure reaches listeners as code 2.
			if (linsteners != null) {
				for (AudioPlayManager.AudioLinstener obj : linsteners) {
					obj.onError(2);
				}
			}
		}
	}

	public void play(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (mMediaPlayer == null) {
			initMediaPlayer();
		}
		// Calling play("a") twice makes the second call a resume(), which only calls start() on
		// the player.
		if (url.equals(audioUrl)) {
			resume();
		} else {
			audioUrl = url;
			playNewUrl(url);
		}
	}

	public void play(List<String> urls) {
		if (null == urls || urls.size() == 0)
			return;
		this.urls = urls;
		// remove(0) changes the caller's list, which is kept as the queue: for [a, b, c], "a"
		// plays and [b, c] waits for onCompletion.
		play(urls.remove(0));
	}

	/**
	 * Preparation is asynchronous and playback starts in onPrepared. A failure to set the source is
	 * reported to listeners, as code 1.
	 */
	public void playNewUrl(String url) {
		if (mMediaPlayer == null)
			mMediaPlayer = new MediaPlayer();
		try {
			stopPlay();
			mMediaPlayer.setDataSource(context, Uri.parse(url));
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			LogUtil.error(TAG, "AudioPlayManager:MediaPlayer IllegalArgumentException:" + e.toString());
			onNewUrlFailed();
		} catch (IllegalStateException e) {
			LogUtil.error(TAG, "AudioPlayManager:MediaPlayer IllegalStateException:" + e.toString());
			onNewUrlFailed();
		} catch (IOException e) {
			LogUtil.error(TAG, "AudioPlayManager:MediaPlayer IOException:" + e.toString());
			onNewUrlFailed();
		} finally {
			// Logged in finally, so the URL appears in the log whether or not the source was set.
			LogUtil.debug(TAG, "AudioPlayManager:mediaPlayer:播放音乐:" + url);
		}
	}

	private void onNewUrlFailed() {
		// Clearing the URL makes a retry of the same URL go through playNewUrl again instead of
		// resume.
		audioUrl = "";
		if (linsteners != null) {
			for (AudioPlayManager.AudioLinstener obj : linsteners) {
				obj.onError(1);
			}
		}
		if (currentActivity != null) {
			currentActivity.hideProgress();
		}
	}

	public void pause() {
		if (mMediaPlayer == null)
			return;
		mMediaPlayer.pause();
		// isPlaying stays true while paused, so getDuration keeps answering.
		isPaused = true;
	}

	public void resume() {
		if (mMediaPlayer == null)
			return;
		try {
			mMediaPlayer.start();
		} catch (Exception e) {
			LogUtil.error(TAG, "AudioPlayManager:MediaPlayer resume:" + e.toString());
		}
		// isPaused is cleared even when start() throws.
		isPaused = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer == null)
			return;
		try {
			mMediaPlayer.seekTo(msec);
		} catch (Exception e) {
			LogUtil.error(TAG, "AudioPlayManager:seekTo:" + e.toString());
		}
	}

	public int getCurrentPosition() {
		if (mMediaPlayer == null)
			return -1;
		try {
			return mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			LogUtil.error(TAG, "AudioPlayManager:MediaPlayer:getCurrentPosition:" + e.toString());
		}
		return -1;
	}

	public int getDuration() {
		int ret = -1;
		// The duration is only asked for while the isPlaying flag is set; otherwise the result is
		// -1.
		if (mMediaPlayer != null && isPlaying) {
			try {
				ret = mMediaPlayer.getDuration();
			} catch (Exception e) {
				LogUtil.error(TAG, "AudioPlayManager:MediaPlayer:getDuration:" + e.toString());
			}
		}
		return ret;
	}

	public int getLocalDuration(String url) {
		// Stops current playback first; the player ends in the reset state whether or not the
		// duration was read.
		stopPlay();
		try {
			if (mMediaPlayer == null)
				return -1;
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepare();
		} catch (IOException e) {
			LogUtil.error(TAG, "AudioPlayManager:getLocalDuration:" + e.toString());
			// A failed prepare leaves the player in an error state; reset returns it to idle.
			mMediaPlayer.reset();
			return -1;
		}
		int ret = mMediaPlayer.getDuration();
		stopPlay();
		return ret;
	}

	public void stop() {
		// Emptying the queue and the URL means onCompletion has nothing to chain, and a later play
		// of the same URL starts anew.
		urls.clear();
		audioUrl = "";
		stopPlay();
	}

	private void stopPlay() {
		if (mMediaPlayer != null) {
			// With the flag cleared, onCompletion does nothing until onPrepared or playLocal sets
			// it again.
			isPlaying = false;
			if (mMediaPlayer.isPlaying() || isPlaying) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
		}
	}

	public void release() {
		if (mMediaPlayer != null) {
			stopPlay();
			// After release the field is null, so the next play() builds a new player through
			// initMediaPlayer.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		LogUtil.debug("wzc", percent + "% buffer");
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Listeners are told first, then the next queued URL is passed to play: for a queue [b],
		// "b" is removed and its asynchronous preparation begins.
		if (isPlaying) {
			if (linsteners != null) {
				for (AudioPlayManager.AudioLinstener obj : linsteners) {
					obj.onCompletion();
				}
			}
			if (urls.size() > 0) {
				String url = urls.remove(0);
				play(url);
			}
			// Set to false after chaining; onPrepared sets it back to true once the next URL is
			// ready.
			isPlaying = false;
		}
	}

	@Override
	public boolean onError(MediaPlayer arg0, int what, int extra) {
		String whatName = "";
		// Both switches only turn the codes into readable log text.
		switch (what) {
			case MediaPlayer.MEDIA_ERROR_UNKNOWN :
				whatName = "MEDIA_ERROR_UNKNOWN";
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
				whatName = "MEDIA_ERROR_SERVER_DIED";
				break;
			case 200 :
				whatName = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED :
				whatName = "MEDIA_ERROR_MALFORMED";
				break;
			case MediaPlayer.MEDIA_ERROR_IO :
				whatName = "MEDIA_ERROR_IO";
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED :
				whatName = "MEDIA_ERROR_UNSUPPORTED";
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
				whatName = "MEDIA_ERROR_TIMED_OUT";
				break;
			default :
				whatName = "" + what;
		}

		String extraName = "";
		switch (extra) {
			case MediaPlayer.MEDIA_INFO_UNKNOWN :
				extraName = "MEDIA_INFO_UNKNOWN";
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING :
				extraName = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START :
				extraName = "MEDIA_INFO_VIDEO_RENDERING_START";
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START :
				extraName = "MEDIA_INFO_METADATA_UPDATE";
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END :
				extraName = "MEDIA_INFO_BUFFERING_END";
				break;
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING :
				extraName = "MEDIA_INFO_BAD_INTERLEAVING";
				break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE :
				extraName = "MEDIA_INFO_NOT_SEEKABLE";
				break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE :
				extraName = "MEDIA_INFO_METADATA_UPDATE";
				break;
			default :
				extraName = "" + extra;
		}
		LogUtil.warn(TAG, "AudioPlayManager:MediaPlayer错误:" + whatName + "," + extraName);
		// A player error reaches listeners as code 3.
		if (linsteners != null) {
			for (AudioPlayManager.AudioLinstener obj : linsteners) {
				obj.onError(3);
			}
		}
		// Returning false lets MediaPlayer go on to call the completion listener after this error.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		isPlaying = true;
		isPaused = false;
		// audioUrl passed to listeners was set by play() before prepareAsync was called, so it names
		// the URL being prepared.
		mediaplayer.start();
		if (linsteners != null) {
			for (AudioPlayManager.AudioLinstener obj : linsteners) {
				obj.onStartPlay(audioUrl);
			}
		}
		if (currentActivity != null) {
			currentActivity.hideProgress();
		}
		LogUtil.debug(TAG, "mediaPlayer:onPrepared");
		LogUtil.debug(TAG, "mediaPlayer总时长:" + mediaplayer.getDuration());
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * onError codes used here: 1 is a playNewUrl failure, 2 is a playLocal
	 * failure, 3 is a player error callback.
	 */
	public interface AudioLinstener {
		void onStartPlay(String url);

		void onError(int typeId);

		void onCompletion();
	}

	public void regLinstener(AudioLinstener linstener) {
		if (linsteners == null) {
			linsteners = new HashSet<AudioPlayManager.AudioLinstener>();
		}
		// Re-registering a listener removes it and adds it back, so the set size does not change.
		if (!linsteners.contains(linstener)) {
			linsteners.add(linstener);
		} else {
			linsteners.remove(linstener);
			linsteners.add(linstener);
		}
	}

	public void unRegLinstener(AudioLinstener linstener) {
		// Unregistering null or an unknown listener does nothing.
		if (linsteners != null && linstener != null && linsteners.contains(linstener)) {
			linsteners.remove(linstener);
		}
	}

	public String getPlayUrl() {
		return audioUrl;
	}

	/**
	 * This is the live queue, so a caller's changes alter what onCompletion plays next.
	 */
	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
}
