/*
 * Shows AI call history entries as list rows, each with a time, a description and, when the entry
 * has an audio url, a sound player. Each item keeps one SoundPlayData, made on its first bind. The
 * play listener (installed by bindMediaPlayer) and the download callback find the matching item by
 * file path or url, change that SoundPlayData, and redraw only its row if it is on screen. The
 * cache file name is built from the url, the user code and the timestamp joined with the position.
 * bindView, updateView and findPlayDataByFilePath must all build it the same way, or downloads
 * cannot be matched back to their rows.
 */
package com.cydetec.link.house.verify.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallHistoryVo;

import java.io.File;

public class HouseVerifyTruthAiCallRemarkListAdapter extends ResourceListAdapter<VerifyTruthAICallHistoryVo.HistoryList> implements
        VoiceCacheManager.OnFileDownloadListener {
    private Context mContext;
    private ListView mListView;
    private onPlayListener mOnPlayListener;

    public HouseVerifyTruthAiCallRemarkListAdapter(Context context, ListView listView) {
        super(context, R.layout.house_source_verify_truth_ai_call_remark_layout);
        mContext = context;
        mListView = listView;
        // One listener object is kept so bindMediaPlayer can hand it to the shared player at any
        // time.
        mOnPlayListener = new onPlayListener() {

            @Override
            public void onPlay(String filePath, int state, int currentPosition, int duration) {
                // Callbacks with an empty path are ignored; otherwise the row whose stored file
                // path equals this path is found, and the first match wins.
                if (!TextUtils.isEmpty(filePath)) {
                    Pair<Integer, SoundPlayData> playDataPair = findPlayDataByFile(filePath);
                    if (playDataPair != null) {
                        playDataPair.second.duration = duration;
                        playDataPair.second.currentPosition = currentPosition;
                        playDataPair.second.soundState = state;
                        // The child index is the adapter position minus the first visible
                        // position; a row off screen gives a null or out-of-range child, which
                        // updateView skips.
                        View view = mListView.getChildAt(playDataPair.first - mListView.getFirstVisiblePosition());
                        updateView(view, playDataPair.first);
                    }
                }
            }

            @Override
            public void onError(String filePath, int what, int extra) {
                // The toast is shown even when no row matches the failing file.
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (!TextUtils.isEmpty(filePath)) {
                    Pair<Integer, SoundPlayData> playDataPair = findPlayDataByFile(filePath);
                    if (playDataPair != null) {
                        // On error the progress goes back to 0, the duration is read again from
                        // the file, and the state is set to 2 so the row redraws from its file.
                        playDataPair.second.duration = MediaPlayerManager.getMediaDuration(playDataPair.second.filePath);
                        playDataPair.second.currentPosition = 0;
                        playDataPair.second.soundState = 2;
                        View view = mListView.getChildAt(playDataPair.first - mListView.getFirstVisiblePosition());
                        updateView(view, playDataPair.first);
                    }
                }
            }
        };
    }

    /**
     * Playback progress reaches the rows only after this is called, because the listener lives on
     * the shared MediaPlayerManager instance.
     */
    public void bindMediaPlayer() {
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    @Override
    public void bindView(View convertView, int position, VerifyTruthAICallHistoryVo.HistoryList item) {
        AICallHistoryViewHolder viewHolder;
        // The holder is cached in the view tag, so recycled row views skip the findViewById
        // lookups.
        if (convertView.getTag() == null) {
            viewHolder = new AICallHistoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AICallHistoryViewHolder) convertView.getTag();
        }

        String time = item.audioTimeStamp;
        SensitiveDataMonitor.monitor(time);
        viewHolder.mTimeTv.setText(time);

        String content = item.audioDesc;
        SensitiveDataMonitor.monitor(content);
        viewHolder.mDescTv.setText(content);

        // Entries without an audio url hide the player entirely, and no SoundPlayData is created
        // for them.
        if (TextUtils.isEmpty(item.audioUrl)) {
            viewHolder.mSoundPlayerView.setVisibility(View.GONE);
        } else {
            viewHolder.mSoundPlayerView.setVisibility(View.VISIBLE);
            // A SoundPlayData is built on the first bind and stored on the item. Later binds draw
            // from that same object, which the callbacks update.
            SoundPlayData playData = new SoundPlayData(item.audioUrl);
            viewHolder.mSoundPlayerView.setDownloadListener(this);
            if (item.playData == null) {
                item.playData = playData;
            }
            playData = item.playData;
            // With no logged-in agent info the cache lookup is skipped, and the player is still
            // filled from whatever playData already holds.
            AgentInfoVo userInfo = DataSupport.Companion.getInstance().getAgentInfo();
            if (userInfo != null) {
                viewHolder.mSoundPlayerView.setUserCode(userInfo.usercode);
                // The cache key joins the timestamp string with the position, so timestamp "T" at
                // position 3 gives "T3"; the same recording at another position gets another key.
                String filePath = FileCacheUtil.getVoiceFilePath(VoiceCacheManager.calFileName(item.audioUrl, userInfo.usercode, item.audioTimeStamp + position));
                File file = new File(filePath);
                // A cached file is adopted only while playData has no file path yet, so a path set
                // by an earlier download or bind is kept.
                if (!TextUtils.isEmpty(filePath) && file.exists() && TextUtils.isEmpty(playData.filePath)) {
                    playData.downloadFileFinish(filePath);
                    viewHolder.mSoundPlayerView.updateData(playData, item.audioTimeStamp + position);
                }
            }
            viewHolder.mSoundPlayerView.updateData(playData, item.audioTimeStamp + position);
        }
    }

    @Override
    public void OnDownloaded(String errorMsg, String filePath) {
        // The context is cast to Activity, so this adapter must be built with an Activity; after
        // the activity is finishing, results are dropped.
        if (mContext == null || ((Activity) mContext).isFinishing() || mListView == null) {
            return;
        }

        // An empty path means the download failed; the row is then matched by its url, which the
        // listener passes as the first argument.
        Pair<Integer, SoundPlayData> playDataPair = TextUtils.isEmpty(filePath) ? findPlayDataByUrl(errorMsg)
                : findPlayDataByFilePath(filePath);
        if (playDataPair == null) {
            return;
        }

        // A non-empty path records a finished download; otherwise the failure message is stored on
        // the row's playData.
        if (!TextUtils.isEmpty(filePath)) {
            playDataPair.second.downloadFileFinish(filePath);
        } else {
            playDataPair.second.downloadFileFailed(errorMsg);
        }

        // Here the child index adds the list's header count to the position offset.
        View view = mListView.getChildAt(playDataPair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount());
        updateView(view, playDataPair.first);
    }

    private void updateView(View view, int position) {
        if (view == null) {
            return;
        }

        // Only positions inside the visible range are redrawn, and they are redrawn from the
        // item's stored playData, not from fields passed in.
        if (mListView.getFirstVisiblePosition() <= position && position <= mListView.getLastVisiblePosition()) {
            AICallHistoryViewHolder viewHolder = (AICallHistoryViewHolder) view.getTag();
            SoundPlayData playData = getItem(position).playData;
            viewHolder.mSoundPlayerView.updateData(playData, getItem(position).audioTimeStamp + position);
        }
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath) {
        return findPlayDataByFile(filePath, 0, getCount());
    }

    /**
     * Searches the half-open range [index, length): a start past the end returns null, a negative
     * start is raised to 0, and an end past the item count is cut back to it.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath, int index, int length) {
        if (index > length) {
            return null;
        }
        if (index < 0) {
            index = 0;
        }
        if (length > getCount()) {
            length = getCount();
        }
        for (int i = index; i < length; i++) {
            VerifyTruthAICallHistoryVo.HistoryList item = getItem(i);
            SoundPlayData playData = getItem(i).playData;
            if (playData != null && !TextUtils.isEmpty(playData.filePath) && playData.filePath.equals(filePath)) {
                return new Pair<>(i, playData);
            }
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null url can match a playData with a null
     * url; the first match is returned.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByUrl(String url) {
        for (int i = 0; i < getCount(); i++) {
            SoundPlayData playData = getItem(i).playData;
            if (playData != null && TextUtils.equals(playData.url, url)) {
                return new Pair<>(i, playData);
            }
        }
        return null;
    }

    /**
     * Only the file name part of the path is compared, against a name rebuilt from each item's
     * url, the user code and its timestamp plus position; a null path or missing user info never
     * matches.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int i = 0; i < getCount(); i++) {
            VerifyTruthAICallHistoryVo.HistoryList item = getItem(i);
            SoundPlayData playData = item.playData;
            if (playData != null) {
                AgentInfoVo userInfo = DataSupport.Companion.getInstance().getAgentInfo();
                if (filePath != null && userInfo != null && TextUtils.equals(new File(filePath).getName(),
                        VoiceCacheManager.calFileName(playData.url, userInfo.usercode, item.audioTimeStamp + i))) {
                    return new Pair<>(i, playData);
                }
            }
        }
        return null;
    }

    class AICallHistoryViewHolder {

        private TextView mTimeTv;
        private TextView mDescTv;
        private SoundPlayerView mSoundPlayerView;

        public AICallHistoryViewHolder(View convertView) {
            mTimeTv = (TextView) convertView.findViewById(R.id.ai_call_remark_time_tv);
            mDescTv = (TextView) convertView.findViewById(R.id.ai_call_remark_desc_tv);
            mSoundPlayerView = (SoundPlayerView) convertView.findViewById(R.id.sv_sound_player);
        }
    }
}
