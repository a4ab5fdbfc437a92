/*
 * Binds the remarks of a clue detail into a nested list, showing each one as text or as a
 * recording player, and keeps those players in step with a shared media player and a voice file
 * cache. Playback progress arrives through the listener built in the constructor, and download
 * results arrive through OnDownloaded. Both paths find the matching row, write the new state into
 * that remark's SoundPlayData and redraw the row only if it is on screen. Play data is stored on
 * the remark records, so state survives view recycling and bindView reapplies it. bindMediaPlayer
 * registers the listener with the shared player, and release detaches the adapter.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PlatformClueDetailVo;

import java.io.File;
import java.util.List;

public class PlatformClueDetailAdapter extends ResourceListAdapter<PlatformClueDetailVo.RemarkInformation> implements VoiceCacheManager.OnFileDownloadListener {
    private NestedListView mListView;
    /**
     * Full remark list from the caller; bindView compares its size with the adapter's own items to
     * decide whether the last row really ends the list.
     */
    private List<PlatformClueDetailVo.RemarkInformation> mAllRemarks;
    private onPlayListener mOnPlayListener;

    public PlatformClueDetailAdapter(Context context, NestedListView nestedListView,
                                     List<PlatformClueDetailVo.RemarkInformation> remarks) {
        super(context, R.layout.cu_item_platform_clue_detail);
        mListView = nestedListView;
        mAllRemarks = remarks;
        // Player callbacks carry only the file path, so each one looks the row up by path, and
        // paths with no matching row are ignored.
        mOnPlayListener = new onPlayListener() {
            @Override
            public void onPlay(String path, int currentState, int currentPosition, int duration) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(path);
                if (pair != null) {
                    pair.second.duration = duration;
                    pair.second.currentPosition = currentPosition;
                    pair.second.soundState = currentState;
                    // The list child index is the adapter position minus the first visible
                    // position; updateView ignores a null child or an off-screen position.
                    updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition()), pair.first);
                }
            }

            @Override
            public void onError(String path, int what, int extra) {
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(path);
                if (pair != null) {
                    // An error resets the row: position goes back to 0 and the duration is read
                    // again from the file, so the player shows the full length.
                    pair.second.duration = MediaPlayerManager.getMediaDuration(pair.second.filePath);
                    pair.second.currentPosition = 0;
                    pair.second.soundState = 2;
                    updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition()), pair.first);
                }
            }
        };
    }

    /**
     * Clearing the list reference makes later download callbacks return early. The shared player
     * is released only while this adapter's listener is the one bound, so a player since taken
     * over by another listener is left alone.
     */
    public void release() {
        mListView = null;
        if (mOnPlayListener == MediaPlayerManager.getInstance().getOnPlayListener()) {
            MediaPlayerManager.release(MediaPlayerManager.getInstance());
        }
    }

    public void bindMediaPlayer() {
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath) {
        return findPlayDataByFile(filePath, 0, getCount());
    }

    /**
     * Linear search over [start, end) for the first item whose play data has this exact file path.
     * If start is greater than end, the result is null before any clamping. Otherwise the range is
     * clipped to the items: with 5 items, start -2 and end 10 scan positions 0 to 4.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath, int start, int end) {
        if (start > end) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > getCount()) {
            end = getCount();
        }
        for (int i = start; i < end; i++) {
            SoundPlayData data = getItem(i).playData;
            if (data != null && !TextUtils.isEmpty(data.filePath)) {
                if (data.filePath.equals(filePath)) {
                    return new Pair<>(i, data);
                }
            }
        }
        return null;
    }

    /**
     * Matches a downloaded file to a row by comparing its bare file name with the cache name built
     * from the item's URL, the agent's user code and the remark's operation time. Without agent
     * info, every lookup returns null.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int j = 0; j < getCount(); j++) {
            PlatformClueDetailVo.RemarkInformation remarkInformation = getItem(j);
            SoundPlayData data = remarkInformation.playData;
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (agentInfoVo != null && filePath != null && data != null && TextUtils.equals(new File(filePath).getName(), VoiceCacheManager.calFileName(data.url, agentInfoVo.usercode, remarkInformation.operationTime))) {
                return new Pair<>(j, data);
            }
        }
        return null;
    }

    /**
     * Used when a download reports no file path, so only the URL is left to match on; the first
     * row with an equal URL wins.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByUrl(String url) {
        for (int j = 0; j < getCount(); j++) {
            SoundPlayData data = getItem(j).playData;
            if (data != null && url != null && TextUtils.equals(data.url, url)) {
                return new Pair<>(j, data);
            }
        }
        return null;
    }

    /**
     * Only a row inside the visible range is redrawn; rows off screen keep their new state in
     * playData and pick it up on their next bind.
     */
    private void updateView(View view, int position) {
        if (view != null && position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
            PlatformClueDetailViewHolder holder = (PlatformClueDetailViewHolder) view.getTag();
            SoundPlayData data = getItem(position).playData;
            holder.mSoundPlayerView.updateData(data, getItem(position).operationTime);
        }
    }

    @Override
    public void bindView(View view, int position, PlatformClueDetailVo.RemarkInformation clueRecord) {
        PlatformClueDetailViewHolder holder;
        // The holder, the player's user code and the download listener are set once per view, when
        // it is first inflated; without agent info the player gets neither setting.
        if (view.getTag() == null) {
            holder = new PlatformClueDetailViewHolder(view);
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (agentInfoVo != null) {
                holder.mSoundPlayerView.setUserCode(agentInfoVo.usercode);
                holder.mSoundPlayerView.setDownloadListener(this);
            }
            view.setTag(holder);
        } else {
            holder = (PlatformClueDetailViewHolder) view.getTag();
        }
        if (clueRecord != null) {
            holder.mTvRemarkTime.setText(clueRecord.operationTime);
            if (!TextUtils.isEmpty(clueRecord.isMyRemarkedMsg)) {
                holder.mTvMyRemarkMsg.setVisibility(View.VISIBLE);
                holder.mTvMyRemarkMsg.setText(clueRecord.isMyRemarkedMsg);
            } else {
                holder.mTvMyRemarkMsg.setVisibility(View.GONE);
            }
            // Text and recording remarks are told apart by dataType. Any other value leaves the
            // visibility from the recycled view unchanged.
            if (PlatformClueDetailVo.REMARK_TYPE.REMARK_TYPE_TEXT == clueRecord.dataType) {
                holder.mTvRemarkText.setVisibility(View.VISIBLE);
                holder.mTvRemarkText.setText(clueRecord.remark);
                holder.mSoundPlayerView.setVisibility(View.GONE);
            } else if (PlatformClueDetailVo.REMARK_TYPE.REMARK_TYPE_RECORDING == clueRecord.dataType) {
                holder.mTvRemarkText.setVisibility(View.GONE);
                holder.mSoundPlayerView.setVisibility(View.VISIBLE);
                loadVoiceLayout(holder, clueRecord);
            }
        }

        // The divider under the last row is hidden only when every remark is loaded. With 5
        // remarks and 5 items it is hidden at position 4, while with 3 of 5 loaded it stays
        // visible at position 2.
        if (CollectionUtil.isNotEmpty(mAllRemarks) && CollectionUtil.isNotEmpty(mData)) {
            if (mAllRemarks.size() == mData.size() && position == mData.size() - 1) {
                holder.mLineView.setVisibility(View.GONE);
            } else {
                holder.mLineView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mLineView.setVisibility(View.VISIBLE);
        }
    }


    private void loadVoiceLayout(PlatformClueDetailViewHolder holder, PlatformClueDetailVo.RemarkInformation clueRecord) {
        if (!TextUtils.isEmpty(clueRecord.soundUrl)) {
            holder.mSoundPlayerView.setVisibility(View.VISIBLE);
            // Play data is built once per remark and kept on the record. If the cached file for
            // this URL, user and time already exists, it is marked as downloaded right away.
            if (clueRecord.playData == null) {
                clueRecord.playData = new SoundPlayData(clueRecord.soundUrl);
                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                if (agentInfoVo != null) {
                    String filePath = VoiceCacheManager.getFile(clueRecord.soundUrl, agentInfoVo.usercode, clueRecord.operationTime);
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            clueRecord.playData.downloadFileFinish(filePath);
                        }
                    }
                }
            }
            holder.mSoundPlayerView.updateData(clueRecord.playData, clueRecord.operationTime);
        } else {
            holder.mSoundPlayerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void OnDownloaded(String url, String filePath) {
        // Download results may arrive after the screen has closed or release has run. The cast
        // requires the adapter to have been built with an Activity context.
        if (mContext == null || ((Activity) mContext).isFinishing() || mListView == null) {
            return;
        }
        // An empty file path means the download failed, so the row is found by URL and its play
        // data marked failed; otherwise it is found by file name and marked finished.
        Pair<Integer, SoundPlayData> pair = TextUtils.isEmpty(filePath) ? findPlayDataByUrl(url) : findPlayDataByFilePath(filePath);
        if (pair == null) {
            return;
        }

        if (!TextUtils.isEmpty(filePath)) {
            pair.second.downloadFileFinish(filePath);
        } else {
            pair.second.downloadFileFailed(url);
        }

        // The child index adds the list's header view count to the offset from the first visible
        // row.
        View view = mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount());
        updateView(view, pair.first);
    }

    private class PlatformClueDetailViewHolder {
        private TextView mTvRemarkTime;
        private TextView mTvRemarkText;
        private TextView mTvMyRemarkMsg;
        private SoundPlayerView mSoundPlayerView;
        private View mLineView;

        /**
         * Looks up the row's views once; a null view leaves every field null.
         */
        public PlatformClueDetailViewHolder(View view) {
            if (view == null) {
                return;
            }
            mTvRemarkTime = (TextView) view.findViewById(R.id.tv_platform_clue_time);
            mTvRemarkText = (TextView) view.findViewById(R.id.tv_platform_clue_note);
            mTvMyRemarkMsg = (TextView) view.findViewById(R.id.tv_my_remark_msg);
            mSoundPlayerView = (SoundPlayerView) view.findViewById(R.id.sound_platform_clue_remark);
            mLineView = view.findViewById(R.id.clue_remark_time_line);
        }
    }
}
