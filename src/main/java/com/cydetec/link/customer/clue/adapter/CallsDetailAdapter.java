/*
 * Adapts call records for a ListView, filling each row with its date, status, source, house card
 * and voice player, and keeping each row's playback and download state current. bindView builds or
 * reuses an ItemHolder and runs the common, house-card and voice loaders. loadVoiceLayout creates
 * each item's SoundPlayData once and keeps it on the item. The play listener and OnDownloaded
 * locate the matching item by file path, cache file name or url, update that data, and redraw only
 * the row if it is on screen. bindMediaPlayer must be called for play events to arrive, and
 * release detaches the list and frees the shared player only if it still reports this adapter's
 * listener.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.clue.presenter.CallSoundViewHolder;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.common.utils.SoundPermissionHelper;

import java.io.File;

public class CallsDetailAdapter extends ResourceListAdapter<CallInfoVo>
        implements VoiceCacheManager.OnFileDownloadListener {

    /**
     * Used to turn an item index into a child row; release sets it to null.
     */
    private ListView mListView;
    private Context mContext;

    public class ItemHolder {
        TextView mDate;
        TextView mStatus;
        TextView mSource;
        LinearLayout mHouseCard;
        LinearLayout mHouseCardLayout;
        LinearLayout mSpLayout;
        CallSoundViewHolder mCallHolder;

        public ItemHolder(View view) {
            mDate = (TextView) view.findViewById(R.id.cu_tv_call_detail_item_date);
            mStatus = (TextView) view.findViewById(R.id.cu_tv_call_detail_item_status);
            mSource = (TextView) view.findViewById(R.id.cu_tv_call_detail_item_source);
            mHouseCard = (LinearLayout) view.findViewById(R.id.cu_tv_call_detail_item_hs);
            mHouseCardLayout = (LinearLayout) view.findViewById(R.id.ll_customer_housecard);
            mSpLayout = (LinearLayout) view.findViewById(R.id.ll_sp);
            // The player view's permission uses the adapter-wide flag as it is when the holder is
            // built; loadVoiceLayout later applies each item's own flag to the agent's own
            // recordings.
            mCallHolder = new CallSoundViewHolder(mSpLayout);
            SoundPermissionHelper.setPermissionControl(mCallHolder.mPlayerView, mListenPermission);
        }
    }

    public CallsDetailAdapter(Context context, ListView listView) {
        super(context, R.layout.cu_calls_detail_item);
        mListView = listView;
        mContext = context;
        // Defaults to allowed, so holders built before setListenPermission is called can play.
        mListenPermission = true;

        mOnPlayListener = new onPlayListener() {
            @Override
            public void onPlay(String path, int state, int currentPosition, int duration) {
                if (TextUtils.isEmpty(path)) return;
                // Matches on the local file path the player was given, so only items whose
                // recording is already downloaded can match.
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(path);
                if (pair == null) return;
                // Progress is copied into the item's data so a row that scrolls away and is bound
                // again shows the same state.
                pair.second.duration = duration;
                pair.second.currentPosition = currentPosition;
                pair.second.soundState = state;
                // A child index is the list position minus the first visible position, with header
                // rows counted: index 5, one header and first visible position 3 give child 3.
                // Off-screen rows give an index outside the children, for which getChildAt returns
                // null and updateView does nothing.
                View view = mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() +
                        mListView.getHeaderViewsCount());
                updateView(view, pair.first);
            }

            @Override
            public void onError(String path, int state, int extra) {
                // The toast is shown even when the path is empty and no row can be found.
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (TextUtils.isEmpty(path)) return;
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(path);
                if (pair == null) return;
                // Playback is reset to position 0 with the file's own duration, so the row shows
                // the full length again after a failure.
                pair.second.duration = MediaPlayerManager.getMediaDuration(pair.second.filePath); // 获取音频时长
                pair.second.currentPosition = 0;
                pair.second.soundState = 2;
                updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount()), pair.first);
            }
        };
    }

    @Override
    public void OnDownloaded(String url, String path) {
        // Returns when the hosting activity is finishing, or after release has cleared the list.
        if (mContext == null || ((Activity) mContext).isFinishing()) return;
        if (mListView == null) return;

        // The item is matched by the cache file name, not by the full path. On failure the path is
        // empty, so the item is matched by its url instead.
        Pair<Integer, SoundPlayData> pair = TextUtils.isEmpty(path) ? findPlayDataByUrl(url)
                : findPlayDataByFilePath(path);
        if (pair == null) return;

        // A non-empty path marks the file as ready; an empty one records a failed download for
        // that url.
        if (!TextUtils.isEmpty(path))
            pair.second.downloadFileFinish(path);
        else
            pair.second.downloadFileFailed(url);
        View view = mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() +
                mListView.getHeaderViewsCount());
        updateView(view, pair.first);
    }

    @Override
    public void bindView(View view, int position, CallInfoVo item) {
        ItemHolder holder;
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            // The holder is stored as the tag only when agent info exists. Without it the holder
            // is rebuilt on every bind, and its player gets no user code and no download listener.
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (null != agentInfoVo) {
                holder.mCallHolder.mPlayerView.setUserCode(agentInfoVo.usercode);
                holder.mCallHolder.mPlayerView.setDownloadListener(this);
                view.setTag(holder);
            }
        } else {
            holder = (ItemHolder) view.getTag();
        }
        loadCommonLayout(holder, item);
        loadHouseCard(holder, item);
        loadVoiceLayout(holder, item);
    }

    private void loadCommonLayout(ItemHolder holder, CallInfoVo item) {
        holder.mDate.setText(item.startTime);
        // CONNECT_STATUS_BLOCK means not connected. Any other value hides the status label.
        if (item.connectStatus == CallInfoVo.CONNECT_STATUS_BLOCK) {
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setText("未接通");
        } else {
            holder.mStatus.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.source)) {
            holder.mSource.setVisibility(View.GONE);
        } else {
            holder.mSource.setVisibility(View.VISIBLE);
            holder.mSource.setText(item.source);
        }
    }

    private void loadVoiceLayout(ItemHolder holder, CallInfoVo item) {
        if (!TextUtils.isEmpty(item.voiceUrl)) {
            holder.mSpLayout.setVisibility(View.VISIBLE);
            // Only the agent's own recordings get play data and the per-item permission; others
            // show just the layout from loadSelfLayout.
            holder.mCallHolder.loadSelfLayout(item.isSelfVoice, item.lastBrokerName, item.voiceCallTimeStr);
            if (item.isSelfVoice) {
                // Created once per item and kept on it, so progress and download state outlive
                // view recycling.
                if (null == item.playData) {
                    item.playData = new SoundPlayData(item.voiceUrl);
                    //读取已缓存的录音文件
                    AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                    if (null != agentInfoVo) {
                        // A cached recording is reused only when a path comes back and the file
                        // exists on disk; otherwise the player starts from the url.
                        String path = VoiceCacheManager.getFile(item.voiceUrl, agentInfoVo.usercode, item.id);
                        boolean isOk = false;
                        if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                            isOk = true;
                        }
                        if (isOk)
                            item.playData.downloadFileFinish(path);
                    }
                }
                holder.mCallHolder.mPlayerView.updateData(item.playData, item.id);
                SoundPermissionHelper.setPermissionControl(holder.mCallHolder.mPlayerView, item.listenPermission);
            }
        } else {
            holder.mSpLayout.setVisibility(View.GONE);
        }
    }

    private void loadHouseCard(ItemHolder holder, CallInfoVo item) {
        holder.mHouseCardLayout.setVisibility(item.hasHouseCard() ? View.VISIBLE : View.GONE);
        // The same hasHouseCard check drives both the visibility and whether the card is filled.
        if (item.hasHouseCard()) {
            HouseCardHelper.showHouseCardAndCanClick(holder.mHouseCard, item.houseData);
        }
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFile(String file) {
        return findPlayDataByFile(file, 0, getCount());
    }

    /**
     * end is exclusive and is clamped to the item count, and start is clamped to 0. A start above
     * end returns null before any clamping. With 10 items, start -2 and end 100 scan indexes 0 to
     * 9. The first match wins.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFile(String file, int start, int end) {
        if (start > end) {
            return null;
        }
        if (start < 0) start = 0;
        if (end > getCount()) end = getCount();
        for (int i = start; i < end; ++i) {
            SoundPlayData data = getItem(i).playData;
            if (data == null) continue;
            if (!TextUtils.isEmpty(data.filePath) && data.filePath.equals(file)) {
                return new Pair<>(i, data);
            }
        }
        return null;
    }

    /**
     * Used after a failed download, when no path exists. TextUtils.equals also treats two null
     * urls as equal.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByUrl(String url) {
        for (int i = 0; i < getCount(); ++i) {
            SoundPlayData data = getItem(i).playData;
            if (data != null && TextUtils.equals(data.url, url)) {
                return new Pair<>(i, data);
            }
        }
        return null;
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int i = 0; i < getCount(); ++i) {
            CallInfoVo item = getItem(i);
            SoundPlayData data = item.playData;
            if (data == null) {
                continue;
            }
            // Agent info is read again for each item. Without agent info, or with a null path, no
            // item matches.
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (filePath != null && agentInfoVo != null) {
                File file = new File(filePath);
                // The expected cache name is built from the item's url, the user code and the item
                // id, and it is compared with the last path segment only.
                String fileName = VoiceCacheManager.calFileName(data.url,agentInfoVo.usercode,item.id);
                if (TextUtils.equals(file.getName(), fileName)) {
                    return new Pair<>(i, data);
                }
            }
        }
        return null;
    }

    private void updateView(View view, int index) {
        if (view == null) return;
        int listPosition = index + mListView.getHeaderViewsCount();
        // Only rows inside the visible range are redrawn. The holder comes from the view's tag,
        // which bindView set.
        if (mListView.getFirstVisiblePosition() <= listPosition && listPosition <= mListView.getLastVisiblePosition()) {
            ItemHolder holder = (ItemHolder) view.getTag();
            SoundPlayData data = getItem(index).playData;
            holder.mCallHolder.mPlayerView.updateData(data, getItem(index).id);
        }
    }


    /**
     * Read only when a holder is built, so changes affect rows created afterwards.
     */
    private boolean mListenPermission;

    public void setListenPermission(boolean listenPermission) {
        mListenPermission = listenPermission;
    }

    public void release() {
        mListView = null;
        // The shared player is freed only while this adapter's listener is still registered, so
        // playback that another screen owns is left running.
        if (mOnPlayListener == MediaPlayerManager.getInstance().getOnPlayListener()) {
            MediaPlayerManager.release(MediaPlayerManager.getInstance());
        }
    }

    public void bindMediaPlayer() {
        // Registers on the singleton player; getOnPlayListener returns this one registered
        // listener, which release compares against.
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    private onPlayListener mOnPlayListener;
}
