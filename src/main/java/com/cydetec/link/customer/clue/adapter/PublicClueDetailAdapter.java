/*
 * Renders a clue's history in a RecyclerView as demand entries (key/value sub-rows) and remark
 * entries (text plus an optional voice clip), and keeps the voice players in step with a shared
 * MediaPlayerManager. Playback and download callbacks find the affected item by file path, write
 * progress into that item's persistent SoundPlayData, and call updateVoiceView. updateVoiceView
 * posts a payload refresh only for visible rows, and the payload bind copies the stored state into
 * the row's SoundPlayerView. bindMediaPlayer must be called for callbacks to arrive, and release
 * unhooks the layout manager and releases the player if it still reports to this adapter.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueRemarkListVo;

import java.io.File;
import java.util.List;

public class PublicClueDetailAdapter extends RecyclerView.Adapter {
    /**
     * Values compared against each item's dataType in getItemViewType; only PUBLIC_CLUE_DEMAND
     * picks the demand layout, and every other value gets the remark layout.
     */
    public static final int PUBLIC_CLUE_ALL = 0;
    public static final int PUBLIC_CLUE_DEMAND = 1;
    public static final int PUBLIC_CLUE_REMARK = 2;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<ClueRemarkListVo> mListData;
    /**
     * Index of the item that last reported media state 3 in onPlay; stopCurPlayView reads it, and
     * it stays 0 until such a report arrives.
     */
    private int mCurPlayingPos;
    /**
     * Used only to find the visible range in updateVoiceView; release sets it to null, after which
     * no playback refresh is posted.
     */
    private LinearLayoutManager mLLManager;
    private onPlayListener mOnPlayListener;

    public PublicClueDetailAdapter(Context context, List<ClueRemarkListVo> listData, LinearLayoutManager llManager) {
        mLayoutInflater = LayoutInflater.from(context);
        mListData = listData;
        mContext = context;
        mLLManager = llManager;
        initVoice();
    }

    private void initVoice() {
        // Created once per adapter so release can tell, by identity, whether the shared player
        // still reports here.
        mOnPlayListener = new onPlayListener(){

            @Override
            public void onPlay(String file, int mediaState, int currentPosition, int duration) {
                if (TextUtils.isEmpty(file)) {
                    return;
                }
                // Items are matched by the local file path stored in their playData, so an item
                // whose clip has not finished downloading cannot be found here.
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(file);
                if (pair == null) {
                    return;
                }

                int cntPos = pair.first;
                if (CollectionUtil.size(mListData) < cntPos) {
                    return;
                }

                //更新内存
                SoundPlayData data = mListData.get(cntPos).playData;
                data.duration = duration;
                data.currentPosition = currentPosition;
                data.soundState = mediaState;
                // Only state 3 moves mCurPlayingPos, so stopCurPlayView later targets the last
                // item that reported this state.
                if (mediaState == 3) {
                    mCurPlayingPos = cntPos;
                }
                //更新UI
                updateVoiceView(cntPos);
            }

            @Override
            public void onError(String file, int errorType, int errorExtra) {
                // The toast is shown before any lookup, so it appears even when the file is empty
                // or matches no item.
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (TextUtils.isEmpty(file)) {
                    return;
                }

                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(file);
                if (pair == null) {
                    return;
                }

                int cntPos = pair.first;
                if (CollectionUtil.size(mListData) < cntPos) {
                    return;
                }

                SoundPlayData data = mListData.get(cntPos).playData;
                // On error the clip is reset: its duration is read from the file, position goes
                // back to 0 and the state is set to 2, which the payload bind treats as a reason
                // to stop the player.
                data.duration = MediaPlayerManager.getMediaDuration(pair.second.filePath);
                data.currentPosition = 0; //回退到0
                data.soundState = 2;
                updateVoiceView(pair.first);
            }
        };
    }

    /**
     * Stops the last item recorded in mCurPlayingPos, but only if that item is still in state 3.
     * It sets state 4 and posts payload 1, and the payload bind then calls
     * SoundPlayerView.stopPlayer. If the list is empty it does nothing.
     */
    public void stopCurPlayView() {
        if (CollectionUtil.isEmpty(mListData)) {
            return;
        }

        SoundPlayData soundData = mListData.get(mCurPlayingPos).playData;
        if (soundData != null && soundData.soundState == 3) {
            soundData.soundState = 4;
            notifyItemChanged(mCurPlayingPos, 1);
        }
    }

    public void updateVoiceView(int cntPos) {
        if ( mLLManager != null ) {
            int start = mLLManager.findFirstVisibleItemPosition();
            int end = mLLManager.findLastVisibleItemPosition();
            // Rows outside the visible range get no notification; they pick up the stored
            // SoundPlayData on their next full bind. For example, with rows 3 to 8 visible,
            // position 10 is skipped.
            if (cntPos >= start && cntPos <= end) {
                notifyItemChanged(cntPos, 1); // 有效范围内小刷新
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on getItemViewType returning each item's raw dataType.
        if (viewType == PUBLIC_CLUE_DEMAND) {
            View view = mLayoutInflater.inflate(R.layout.cu_public_clue_demand_item, parent, false);
            return new DemandItemViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.cu_public_clue_remark_item, parent, false);
            return new RemarkItemViewHolder(view);
        }
    }

    /**
     * Any payload takes the light path: only a remark row's sound player is updated from the
     * item's playData, and the text, time and tag are left alone. An empty payload list falls
     * through to the full bind.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (CollectionUtil.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof RemarkItemViewHolder && CollectionUtil.size(mListData) >= position) {
                RemarkItemViewHolder itemHolder = (RemarkItemViewHolder) holder;
                SoundPlayData data = mListData.get(position).playData;
                if (data != null) {
                    itemHolder.mSoundPlayer.updateData(data, null);
                    // States 4 and 2 are the ones set by stopCurPlayView and onError, so either
                    // one also stops the shared player for that clip.
                    if (data.soundState == 4 || data.soundState == 2) {
                        SoundPlayerView.stopPlayer(data);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DemandItemViewHolder) {
            DemandItemViewHolder itemHolder = (DemandItemViewHolder) holder;
            ClueRemarkListVo clueRemarkListVo = mListData.get(position);
            // Position 0 gets the highlighted tag and main text colour, and every later row is
            // grey, so only the first entry stands out.
            itemHolder.mIvTimeTag.setBackgroundResource(position == 0 ?
                    R.drawable.cu_public_clue_timetag_light : R.drawable.cu_public_clue_timetag_gray);
            itemHolder.mTvTime.setTextColor(position == 0 ?
                    UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.main_text_sub));
            itemHolder.mTvTime.setText(clueRemarkListVo.operationTime);
            // The last row hides its connecting line, so the timeline does not run past the final
            // entry.
            itemHolder.mTimeLine.setVisibility(position == CollectionUtil.size(mListData) - 1 ?
                    View.INVISIBLE : View.VISIBLE);
            // The container is cleared before sub-rows are appended, so a recycled holder shows
            // only this item's sub-rows.
            itemHolder.mLlDemandDetail.removeAllViews();
            if (!CollectionUtil.isEmpty(clueRemarkListVo.detailVoList)) {
                for (int i = 0; i < CollectionUtil.size(clueRemarkListVo.detailVoList); i++) {
                    addSubItem(itemHolder.mLlDemandDetail, clueRemarkListVo.detailVoList.get(i).key, clueRemarkListVo.detailVoList.get(i).value);
                }
            }
        } else if (holder instanceof RemarkItemViewHolder) {
            RemarkItemViewHolder itemHolder = (RemarkItemViewHolder) holder;
            ClueRemarkListVo clueRemarkListVo = mListData.get(position);
            itemHolder.mIvTimeTag.setBackgroundResource(position == 0 ?
                    R.drawable.cu_public_clue_timetag_light : R.drawable.cu_public_clue_timetag_gray);
            itemHolder.mTvTime.setTextColor(position == 0 ?
                    UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.main_text_sub));
            itemHolder.mTvTime.setText(clueRemarkListVo.operationTime);
            itemHolder.mTimeLine.setVisibility(position == CollectionUtil.size(mListData) - 1 ?
                    View.INVISIBLE : View.VISIBLE);

            if (!TextUtils.isEmpty(clueRemarkListVo.remark)) {
                itemHolder.mTvRemark.setVisibility(View.VISIBLE);
                itemHolder.mTvRemark.setText(clueRemarkListVo.remark);
            } else {
                itemHolder.mTvRemark.setVisibility(View.GONE);
            }

            // A remark without a soundUrl hides the player entirely, so a recycled holder does not
            // keep a previous row's player visible.
            if (!TextUtils.isEmpty(clueRemarkListVo.soundUrl)) {
                itemHolder.mSoundPlayer.setVisibility(View.VISIBLE);
                // The view is first given a fresh SoundPlayData with the operation time and then
                // the item's persistent playData, which is created only once per item. Playback
                // progress therefore survives rebinding and recycling.
                itemHolder.mSoundPlayer.updateData(new SoundPlayData(clueRemarkListVo.soundUrl), clueRemarkListVo.operationTime);
                if (clueRemarkListVo.playData == null) {
                    clueRemarkListVo.playData = new SoundPlayData(clueRemarkListVo.soundUrl);
                }
                itemHolder.mSoundPlayer.updateData(clueRemarkListVo.playData, null);
                // The current agent's user code is passed to the player; the same code is used in
                // findPlayDataByFilePath to match downloaded file names.
                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                if (agentInfoVo != null) {
                    itemHolder.mSoundPlayer.setUserCode(agentInfoVo.usercode);
                }
                // The listener captures this bind's item and holder. A callback writes download
                // results into that item's playData and refreshes that holder.
                itemHolder.mSoundPlayer.setDownloadListener(new VoiceCacheManager.OnFileDownloadListener() {
                    @Override
                    public void OnDownloaded(String url, String filePath) {
                        // The cast to Activity assumes the adapter was built with an Activity
                        // context; callbacks that arrive after the Activity starts finishing, or
                        // after the list is emptied, are dropped.
                        if (mContext == null || ((Activity) mContext).isFinishing()
                                || CollectionUtil.isEmpty(mListData)) {
                            return;
                        }
                        Pair<Integer, SoundPlayData> pair = findPlayDataByFilePath(filePath);
                        // A non-empty path must belong to some item in the list or it is ignored;
                        // an empty path skips this check and is recorded as a download failure for
                        // the captured item's url.
                        if (pair == null && !TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(filePath)) {
                            clueRemarkListVo.playData.downloadFileFinish(filePath);
                        } else {
                            clueRemarkListVo.playData.downloadFileFailed(url);
                        }
                        itemHolder.mSoundPlayer.updateData(clueRemarkListVo.playData, null);
                    }
                });
            } else {
                itemHolder.mSoundPlayer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Makes this adapter the shared player's listener; without this call onPlay and onError never
     * arrive.
     */
    public void bindMediaPlayer() {
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    public void release() {
        mLLManager = null;
        // The singleton is released only while its listener is still this adapter's, so a player
        // that another screen has rebound since then is not released here.
        if (mOnPlayListener == MediaPlayerManager.getInstance().getOnPlayListener()) {
            MediaPlayerManager.release(MediaPlayerManager.getInstance());
        }
    }

    /**
     * Finds the item whose expected cache file name, computed from its url and the current user
     * code, equals the file name of the downloaded path. If no agent info is stored, every item is
     * skipped and null is returned.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int i = 0; i < getItemCount(); i++) {
            SoundPlayData data = mListData.get(i).playData;
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (agentInfoVo == null) {
                continue;
            }
            String user = agentInfoVo.usercode;
            if (filePath != null && data != null && TextUtils.equals(new File(filePath).getName(), VoiceCacheManager.calFileName(data.url, user, null))) {
                return new Pair<>(i, data);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mListData);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's dataType is returned unchanged; onCreateViewHolder decides which layout that
        // value selects.
        return mListData.get(position).dataType;
    }

    private void addSubItem(ViewGroup container, String demandKey, String demandValue) {
        // The sub-row is inflated with no parent and then appended to the container, and the key
        // text gets a full-width colon after it.
        View view = mLayoutInflater.inflate(R.layout.cu_public_clue_demand_sub_item, null);
        ((TextView) view.findViewById(R.id.demand_key)).setText(demandKey + "：");
        ((TextView) view.findViewById(R.id.demand_value)).setText(demandValue);
        container.addView(view);
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath) {
        return findPlayDataByFile(filePath, 0, getItemCount());
    }

    /**
     * Scans the half-open range [leftIndex, rightIndex) after clamping it to the list bounds, and
     * returns the first item whose playData.filePath equals filePath, together with its index. For
     * example, leftIndex -2 and rightIndex 10 with 4 items scans indices 0 to 3.
     */
    public Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath, int leftIndex, int rightIndex) {
        // The order check runs before clamping, so any range with left greater than right returns
        // null, even if clamping would have fixed it.
        if (leftIndex > rightIndex) {
            return null;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        if (rightIndex > getItemCount()) {
            rightIndex = getItemCount();
        }
        int index = leftIndex;
        while (index < rightIndex) {
            SoundPlayData data = mListData.get(index).playData;
            if (data != null && !TextUtils.isEmpty(data.filePath) && data.filePath.equals(filePath)) {
                return new Pair<>(index, data);
            }
            index++;
        }
        return null;
    }

    /**
     * Holds the views of a remark row: time tag, connecting line, remark text, voice player and
     * time.
     */
    class RemarkItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTimeTag;
        View mTimeLine;
        TextView mTvRemark;
        SoundPlayerView mSoundPlayer;
        TextView mTvTime;

        public RemarkItemViewHolder(View view) {
            super(view);
            mIvTimeTag = (ImageView) view.findViewById(R.id.clue_remark_time_tag);
            mTimeLine = view.findViewById(R.id.clue_remark_time_line);
            mTvRemark = (TextView) view.findViewById(R.id.clue_remark_detail_text);
            mSoundPlayer = (SoundPlayerView) view.findViewById(R.id.clue_remark_detail_voice);
            mTvTime = (TextView) view.findViewById(R.id.clue_remark_detail_time);
        }
    }

    /**
     * Holds the views of a demand row; mLlDemandDetail receives one inflated sub-row per key/value
     * pair on every full bind.
     */
    class DemandItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTimeTag;
        View mTimeLine;
        LinearLayout mLlDemandDetail;
        TextView mTvTime;

        public DemandItemViewHolder(View view) {
            super(view);
            mIvTimeTag = (ImageView) view.findViewById(R.id.clue_demand_time_tag);
            mTimeLine = view.findViewById(R.id.clue_demand_time_line);
            mLlDemandDetail = (LinearLayout) view.findViewById(R.id.clue_demand_container);
            mTvTime = (TextView) view.findViewById(R.id.clue_demand_detail_time);
        }
    }
}
