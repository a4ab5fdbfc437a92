/*
 * Wraps one MediaPlayer that plays a single file path on the voice-call stream and reports state
 * to an onPlayListener as (path, state, progress, duration). initData resets the player and
 * prepares it synchronously. start, seekTo and getDuration prepare again on demand after stop has
 * cleared the prepared flag. While playing, a Handler runnable reports state 3 each second; pause
 * reports 4, and stop reports 2. Errors reset the player to the same path and are passed on to the
 * listener.
 */
package com.cydetec.alliance.common.soundplay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.CustomerErrorUtil;

import java.io.IOException;

public class MediaPlayerProxy {

    /**
     * 定时器间隔
     */
    private static final long PERIOD = 1000;

    private String mFilePath = null;
    private MediaPlayer mPlayer;
    /**
     * True only after prepare() succeeds, and cleared by reset and stop, because a stopped
     * MediaPlayer must be prepared again before it can start.
     */
    private boolean mIsPrepare;
    private onPlayListener mOnPlayListener;
    /**
     * Tells pause apart from stop while the player is not playing; isPause and isStop combine it
     * with isPlaying.
     */
    private boolean mIsStop;
    /**
     * mediaPlayer的 UI回调 handler
     */
    private Handler mProgressHandler;
    private Runnable mProgressRunnable;

    public MediaPlayerProxy() {
        this(null);
    }

    public MediaPlayerProxy(String filePath) {
        super();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        initListener();
        initData(filePath);
    }

    private void initListener() {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // true makes the final state 2 report carry the full duration, not the last
                // position read.
                stop(true);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgressHandler.removeCallbacks(mProgressRunnable);
                initData(mFilePath);
                if (mOnPlayListener != null) {
                    mOnPlayListener.onError(mFilePath, what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        // A no-argument Handler binds to the constructing thread's Looper, so the proxy must be
        // built on a looper thread, and progress reports run there.
        mProgressHandler = new Handler();
        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing itself before reposting keeps only one pending copy, even when start
                // posts it again while it is already scheduled.
                mProgressHandler.removeCallbacks(this);
                mProgressHandler.postDelayed(this, PERIOD);
                sendState(3);
            }
        };
    }

    public void initData(String filePath) {
        // reset returns the player to idle, which setDataSource needs before a new source can be
        // set.
        mPlayer.reset();
        mIsPrepare = false;
        mIsStop = true;

        setData(filePath);
    }

    /**
     * A matching path keeps the loaded source and only seeks, without starting. Example: same
     * path, position 5000, duration 12000 seeks to 5000, and position -1 skips the seek. An empty
     * path makes getDuration throw IllegalArgumentException.
     */
    public void initData(String filePath, int position) {
        if (TextUtils.isEmpty(mFilePath) || !mFilePath.equals(filePath)) {
            initData(filePath);
        }
        if (position >= 0 && position <= getDuration()) {
            seekTo(position, false);
        }
    }

    private void setData(String filePath) {
        // An empty path clears mFilePath and leaves the player reset with no source.
        if (!TextUtils.isEmpty(filePath)) {
            mFilePath = filePath;

            try {
                mPlayer.setDataSource(mFilePath);
                checkPrepare();
            } catch (IOException e) {
                CustomerErrorUtil.simpleUpload("setData", "AlliancePlugin/m_common/MediaPlayerProxy", "MediaPlayerProxy setData exception", e);
            }
        } else {
            mFilePath = null;
        }
    }

    public void start() {
        start(false);
    }

    public void start(boolean pauseIfPlaying) {
        if (TextUtils.isEmpty(mFilePath)) {
            CustomerErrorUtil.simpleUpload("start", "AlliancePlugin/m_common/MediaPlayerProxy", "the mediaPlayer hasn't setData, mfilePath:" + mFilePath, "");
            return;
        }

        // With pauseIfPlaying set, start acts as a play/pause toggle.
        if (isPlaying() && pauseIfPlaying) {
            pause();
        } else {
            checkPrepare();
            // If prepare failed, nothing starts and no state is sent.
            if (!mIsPrepare) {
                return;
            }
            mPlayer.start();
            mIsStop = false;
            sendState(3);
            mProgressHandler.post(mProgressRunnable);
        }
    }

    public void stop() {
        stop(false);
    }

    private void stop(boolean toEnd) {
        // isStop is false while paused as well, so a paused player can be stopped. The position is
        // read before stop() because it is needed for the report.
        if (!isStop()) {
            int progress = mPlayer.getCurrentPosition();
            mPlayer.stop();
            mIsPrepare = false;
            mIsStop = true;
            // Example: stopping at 4300 of 9000 ms reports (2, 4300), while completion reports (2,
            // 9000).
            sendState(2, toEnd ? getDuration() : progress );
            mProgressHandler.removeCallbacks(mProgressRunnable);
        }
    }

    /**
     * 仅暂停播放
     */
    public void pause() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            sendState(4);
        }
        // The progress timer is removed even when nothing was playing.
        mProgressHandler.removeCallbacks(mProgressRunnable);
    }

    public void seekTo(int progress, boolean start) {
        if (TextUtils.isEmpty(mFilePath)) {
            throw new IllegalArgumentException("the mediaPlayer hasn't setData");
        }
        checkPrepare();
        mPlayer.seekTo(progress);
        if (start) {
            start();
        }
    }

    /**
     * Once released, mPlayer is null, so this must be the last call on the proxy.
     */
    void release() {
        mPlayer.release();
        mPlayer = null;
        mOnPlayListener = null;
        mProgressHandler.removeCallbacks(mProgressRunnable);
    }

    private void sendState(int state) {
        sendState(state, mPlayer.getCurrentPosition());
    }

    private void sendState(int state, int progress) {
        if (mOnPlayListener != null) {
            mOnPlayListener.onPlay(mFilePath, state, progress, mPlayer.getDuration());
        }
    }

    /**
     * prepare() is synchronous and blocks the calling thread until the source is ready.
     */
    private void checkPrepare() {
        if (!mIsPrepare) {
            try {
                mPlayer.prepare();
                mIsPrepare = true;
            } catch (IOException | IllegalStateException e) {
                CustomerErrorUtil.simpleUpload("checkPrepare", "AlliancePlugin/m_common/MediaPlayerProxy", "MediaPlayerProxy checkPrepare exception", e);
            }
        }
    }

    public int getDuration() {
        if (TextUtils.isEmpty(mFilePath)) {
            throw new IllegalArgumentException("the mediaPlayer hasn't setData");
        }
        checkPrepare();
        return mPlayer.getDuration();

    }

    public String getFilePath() {
        return mFilePath;
    }

    public boolean isPrepare() {
        return mIsPrepare;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPause() {
        return !mPlayer.isPlaying() && !mIsStop;
    }

    public boolean isStop() {
        return !mPlayer.isPlaying() && mIsStop;
    }

    public void setOnPlayListener(onPlayListener listener) {
        // Setting a different listener first stops playback, so the old listener receives the
        // state 2 report and the new one starts from stopped; setting the same listener does
        // nothing.
        if (mOnPlayListener != listener) {
            stop(false);
            mOnPlayListener = listener;
        }
    }

    public onPlayListener getOnPlayListener() {
        return mOnPlayListener;
    }

}
