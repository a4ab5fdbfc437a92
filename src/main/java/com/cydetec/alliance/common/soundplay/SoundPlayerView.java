/*
 * Shows one audio clip as a control button, a seek bar and position/duration text, and turns
 * clicks into download, play or pause requests. The owner binds a SoundPlayData with updateData,
 * which stores it and redraws through refreshView. The view reads soundState, filePath,
 * currentPosition and duration from that data, but writes only soundState (before a download) and
 * currentPosition (after a seek). Playback goes through the player returned by
 * MediaPlayerManager.getInstance. Downloads go through the static downloadFile, which saves the
 * body with VoiceCacheManager and reports the resulting path to an OnFileDownloadListener.
 */
package com.cydetec.alliance.common.soundplay;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 音频播放View
 */
public class SoundPlayerView extends LinearLayout {

    private static final String TAG = SoundPlayerView.class.getSimpleName();
    /**
     * Static, so the value from the latest setUserCode call on any instance is used by every view
     * and by the static downloadFile when it names cached files.
     */
    private static String mUserCode;

    public ImageView mViewCtrl;
    public SeekBar mSeekbarView;
    public TextView mTextViewPosition;
    public TextView mTextViewDuration;
    /**
     * Element 0 is true while the user drags the seek bar thumb; refreshView then leaves the
     * position text alone, so the dragged time shown by onProgressChanged is not overwritten.
     */
    private final Boolean[] mIsChangingPack = new Boolean[1];
    /**
     * Aimed at the control icon; it starts in state 1 and ends in states 0, 2 and 4.
     */
    Animator repeatRotationAnim;

    // 音频资源数据
    private SoundPlayData mPlayData;
    /**
     * Id of the bound clip, passed to downloadFile so that the cache file name includes it.
     */
    private String mId;
    private VoiceCacheManager.OnFileDownloadListener mDownloadListener;
    private PermissionListener mPermissionListener;

    public SoundPlayerView(Context context) {
        this(context, null);
    }

    public SoundPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        bindView(LayoutInflater.from(context).inflate(R.layout.view_media_player, this, true));

        repeatRotationAnim = AnimatorInflater.loadAnimator(context, R.animator.rotation_repeat);
        repeatRotationAnim.setTarget(mViewCtrl);

        mIsChangingPack[0] = false;
        mSeekbarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last position the user dragged to; onStopTrackingTouch seeks to this value and
            // stores it.
            int tempProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the kept value and the text, so setProgress calls made by
                // refreshView are ignored here.
                if (fromUser) {
                    tempProgress = progress;
                    //进度改变时时间显示
                    mTextViewPosition.setText(DateUtil.getDateString(progress, DateUtil.getSafeSimpleDateFormat("mm:ss")));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChangingPack[0] = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The dragging flag is cleared first so the position text refreshes again even
                // when no data is bound yet.
                mIsChangingPack[0] = false;
                if (mPlayData == null) {
                    return;
                }
                // Without a local file there is nothing to seek, so the thumb snaps back to the
                // stored position.
                if (TextUtils.isEmpty(mPlayData.filePath)) {
                    seekBar.setProgress(mPlayData.currentPosition);
                    return;
                }
                MediaPlayerProxy mediaPlayer = MediaPlayerManager.getInstance();
                // The player is sought only when it currently holds this clip's file; otherwise
                // only the stored position changes, and the next start for this clip passes that
                // position to getInstance.
                if (mPlayData.filePath.equals(mediaPlayer.getFilePath())) {
                    mediaPlayer.seekTo(tempProgress, false);
                }
                mPlayData.currentPosition = tempProgress;
            }
        });
    }

    private void bindView(View mediaPlayerView) {
        mViewCtrl = mediaPlayerView.findViewById(R.id.iv_ctrl);
        mSeekbarView = mediaPlayerView.findViewById(R.id.sb_progress);
        mTextViewPosition = mediaPlayerView.findViewById(R.id.tv_position);
        mTextViewDuration = mediaPlayerView.findViewById(R.id.tv_duration);

        mViewCtrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge means the click is consumed, and the
                // view's own handling is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                SoundPlayerView.this.onClick(v);
            }
        });
    }

    /**
     * 更新数据
     */
    public void updateData(SoundPlayData data, String id) {
        mPlayData = data;
        mId = id;
        refreshView(data);
    }

    /**
     * Maps soundState to the icon: 0 gives the download icon, 1 the spinning thumb icon, 3 the
     * pause icon, and 2 or 4 the play icon. Any other value leaves the icon and animation as they
     * were, while the seek bar and texts are refreshed for every state.
     */
    private void refreshView(SoundPlayData playData) {
        switch (playData.soundState) {
            case 0:
                mViewCtrl.setImageResource(R.drawable.icon_download);
                repeatRotationAnim.end();
                break;
            case 1:
                mViewCtrl.setImageResource(R.drawable.icon_seekbar_thumb);
                repeatRotationAnim.start();
                break;
            case 3:
                mViewCtrl.setImageResource(R.drawable.icon_pause);
                break;
            case 2:
            case 4:
                mViewCtrl.setImageResource(R.drawable.icon_play);
                // The rotation ends half a second later rather than at once; the no-argument
                // Handler posts to the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        repeatRotationAnim.end();
                    }
                }, 500);
                break;
        }

        int duration = playData.duration;
        // The maximum is the clip duration, so progress and currentPosition share its unit; a
        // duration of 0 gives a bar with no range.
        mSeekbarView.setMax(duration);
        mSeekbarView.setProgress(playData.currentPosition);
        if (!mIsChangingPack[0]) {
            mTextViewPosition.setText(DateUtil.getDateString(playData.currentPosition, DateUtil.getSafeSimpleDateFormat("mm:ss")));
        }
        // The duration gets a leading slash so that, next to the position text, it reads as
        // position/duration.
        mTextViewDuration.setText("/" + DateUtil.getDateString(duration, DateUtil.getSafeSimpleDateFormat("mm:ss")));
    }

    /**
     * A permission listener that returns false stops the click before anything else happens; with
     * no listener set, no check is made.
     */
    public void onClick(View view) {
        if (mPermissionListener != null) {
            if (!mPermissionListener.checkPermission()) {
                return;
            }
        }
        if (mPlayData == null) {
            return;
        }
        if (view.equals(mViewCtrl)) {
            switch (mPlayData.soundState) {
                case 2:
                case 4:
                    // States 2 and 4 start playback and state 3 pauses it, in both cases through
                    // the player obtained for this clip's path and stored position.
                    MediaPlayerManager.getInstance(mPlayData.filePath, mPlayData.currentPosition).start(true);
                    break;
                case 3:
                    MediaPlayerManager.getInstance(mPlayData.filePath, mPlayData.currentPosition).pause();
                    break;
                // A click in state 0 acts only when a download listener is set. The state then
                // becomes 1 and the icon starts spinning at once, and it stays that way until new
                // data is bound, because the download result goes to the listener and not to this
                // view.
                case 0:

                    //下载文件
                    if (mDownloadListener != null) {
                        mPlayData.soundState = 1;
                        refreshView(mPlayData);
                        downloadFile(getContext(), mPlayData.url, mId, mDownloadListener);
                    }
                    break;
            }
        }
    }

    /**
     * 停止播放
     */
    public static void stopPlayer(SoundPlayData playData) {
        // Pauses the player obtained for the given clip's path and position; no view instance is
        // needed.
        MediaPlayerManager.getInstance(playData.filePath, playData.currentPosition).pause();
    }

    /**
     * Reports null to the listener for an empty url, a missing save path, a failed request or a
     * failed save, and reports the saved file path on success. The listener is dereferenced, so it
     * must not be null.
     */
    public static void downloadFile(Context context, String url, String id, final VoiceCacheManager.OnFileDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.OnDownloaded(url, null);
            return;
        }
        BasicApi basicApi = ServiceGenerator.createService(BasicApi.class);
        basicApi.downloadFile(url).enqueue(new LinkCallbackAdapter<ResponseBody>(context) {
            @Override
            public void onResponse(final ResponseBody responseBody, final Response<?> errResponse, Throwable throwable) {

                if (responseBody != null) {
                    // The name is built from the same url, static user code and id that
                    // VoiceCacheManager.getFile uses, so a later lookup with those values finds
                    // this file.
                    final String filePath = FileCacheUtil.getVoiceFilePath(VoiceCacheManager.calFileName(url, mUserCode, id));
                    if (TextUtils.isEmpty(filePath)) {
                        // With no path there is nothing to save, so the failure is reported once.
                        listener.OnDownloaded(url, null);
                        return;
                    }
                    VoiceCacheManager.saveFile(responseBody, filePath, new VoiceCacheManager.OnSaveFileCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // When the write actually runs, saveFile delivers its result from the
                            // AsyncTask's onPostExecute, so the listener is called on the main
                            // thread.
                            listener.OnDownloaded(url, success ? filePath : null);
                        }
                    });

                } else {

                    // A toast and a log line appear only when an HTTP error response exists; a
                    // failure that carries only a throwable reports null without either.
                    if (errResponse != null) {
                        ToastUtilWrapper.toast("下载失败，请稍后尝试");
                        LogUtil.w(TAG, errResponse.code() + " " + (errResponse.message() == null ? "" : errResponse.message()));
                    }
                    listener.OnDownloaded(url, null);

                }
            }
        });
    }

    public void setUserCode(String userCode) {
        mUserCode = userCode;
    }

    public void setDownloadListener(VoiceCacheManager.OnFileDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        mPermissionListener = permissionListener;
    }

    public interface PermissionListener {
        boolean checkPermission();
    }

}
