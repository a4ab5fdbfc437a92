/*
 * Shows voice recordings as list rows, each with a labelled time, a select icon, an optional sound
 * player and a text that sums up the recognition result. setType picks between the record list and
 * the result list, which changes icon visibility and the summary wording. setDelType picks sale or
 * rental wording. Each item keeps one SoundPlayData, made on its first bind; the play listener
 * (installed by bindMediaPlayer) and the download callback find that item by file path or url,
 * update it, and redraw its row if visible. Cache file names are keyed by the item id, and
 * bindView, updateView and findPlayDataByFilePath must build them alike.
 */
package com.cydetec.link.house.verify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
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
import com.cydetec.link.house.verify.bean.HouseVoiceItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

public class HouseVoiceVerifyAdapter extends ResourceListAdapter<HouseVoiceItemVo> implements
        VoiceCacheManager.OnFileDownloadListener {

    public static final int TYPE_RECORD = 0x01; // 录制列表
    public static final int TYPE_RESULT = 0x02; // 审核列表

    /**
     * Defaults to 0, which matches neither constant: the select icon's visibility is then left as
     * the layout has it, and the summary follows the result branch.
     */
    private int type;
    /**
     * Only 1 picks the sale wording in getVoiceVerifyResult; any other value, including the
     * default 0, picks rental wording.
     */
    private int delType;
    private Context mContext;
    private ListView mListView;
    private onPlayListener mOnPlayListener;
    /**
     * Told after every select-icon toggle, with no arguments, so it must read isSelected from the
     * items itself.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public HouseVoiceVerifyAdapter(Context context, ListView listView) {
        super(context, R.layout.house_verify_truth_voice_item_layout);
        mContext = context;
        mListView = listView;
        // One listener object is kept so bindMediaPlayer can hand it to the shared player whenever
        // the list becomes active.
        mOnPlayListener = new onPlayListener() {

            @Override
            public void onPlay(String filePath, int state, int currentPosition, int duration) {
                // Empty paths are ignored; otherwise the first row whose stored file path equals
                // this path gets the new duration, position and state.
                if (!TextUtils.isEmpty(filePath)) {
                    Pair<Integer, SoundPlayData> playDataPair = findPlayDataByFile(filePath);
                    if (playDataPair != null) {
                        playDataPair.second.duration = duration;
                        playDataPair.second.currentPosition = currentPosition;
                        playDataPair.second.soundState = state;
                        // The child index is the position minus the first visible position; rows
                        // off screen resolve to null and updateView skips them.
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
                        // On error the position goes back to 0, the duration is read again from
                        // the file, and the state is set to 2.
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
     * Playback callbacks reach the rows only after this is called, since the listener is set on
     * the shared MediaPlayerManager instance.
     */
    public void bindMediaPlayer() {
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    @Override
    public void bindView(View convertView, int position, HouseVoiceItemVo item) {
        VoiceHistoryViewHolder viewHolder;
        // The holder is cached in the view tag so recycled rows skip the view lookups.
        if (convertView.getTag() == null) {
            viewHolder = new VoiceHistoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VoiceHistoryViewHolder) convertView.getTag();
        }

        // The time text is a fixed label followed by item.extend.
        String time = String.format("音频时间：%s", item.extend);
        SensitiveDataMonitor.monitor(time);
        viewHolder.mTimeTv.setText(time);

        if (type == TYPE_RECORD) {
            viewHolder.mSelectIv.setVisibility(View.VISIBLE);
        } else if (type == TYPE_RESULT) {
            viewHolder.mSelectIv.setVisibility(View.GONE);
        }

        // The icon is set from isSelected on every bind, since a recycled view may still show
        // another item's state.
        if (item.isSelected) {
            viewHolder.mSelectIv.setImageResource(R.drawable.house_add_status_checked);
        } else {
            viewHolder.mSelectIv.setImageResource(R.drawable.house_add_status_normal);
        }

        // A new click listener is set on each bind, capturing this item and holder, so a recycled
        // view always toggles the item it currently shows.
        viewHolder.mSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is ignored and the selection is
                // not changed.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                // Flips both the icon and the item's flag, so the shown state and the stored state
                // stay the same.
                if (item.isSelected) {
                    viewHolder.mSelectIv.setImageResource(R.drawable.house_add_status_normal);
                    item.isSelected = false;
                } else {
                    viewHolder.mSelectIv.setImageResource(R.drawable.house_add_status_checked);
                    item.isSelected = true;
                }

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected();
                }
            }
        });

        // Entries without a url hide the player, and no SoundPlayData is created for them.
        if (TextUtils.isEmpty(item.url)) {
            viewHolder.mSoundPlayerView.setVisibility(View.GONE);
        } else {
            viewHolder.mSoundPlayerView.setVisibility(View.VISIBLE);
            // A SoundPlayData is made on the first bind and kept on the item. Later binds show
            // that same copy, which the callbacks find and update.
            SoundPlayData playData = new SoundPlayData(item.url);
            viewHolder.mSoundPlayerView.setDownloadListener(this);
            if (item.playData == null) {
                item.playData = playData;
            }
            playData = item.playData;
            // Without logged-in agent info the cache check is skipped, but the player still shows
            // the stored playData.
            AgentInfoVo userInfo = DataSupport.Companion.getInstance().getAgentInfo();
            if (userInfo != null) {
                viewHolder.mSoundPlayerView.setUserCode(userInfo.usercode);
                // The cache key is the item id as a string, so an item keeps the same file name at
                // any list position.
                String filePath = FileCacheUtil.getVoiceFilePath(VoiceCacheManager.calFileName(item.url, userInfo.usercode, String.valueOf(item.id)));
                File file = new File(filePath);
                // A cached file is adopted only while playData has no path yet, so an earlier
                // download's path is kept.
                if (!TextUtils.isEmpty(filePath) && file.exists() && TextUtils.isEmpty(playData.filePath)) {
                    playData.downloadFileFinish(filePath);
                    viewHolder.mSoundPlayerView.updateData(playData, String.valueOf(item.id));
                }
            }
            viewHolder.mSoundPlayerView.updateData(playData, String.valueOf(item.id));
        }

        String content = getVoiceVerifyResult(item);

        SensitiveDataMonitor.monitor(content);
        viewHolder.mDescTv.setText(content);
    }

    @Override
    public void OnDownloaded(String errorMsg, String filePath) {
        // An empty path means the download failed; the row is then matched by its url, which the
        // listener passes as the first argument.
        Pair<Integer, SoundPlayData> playDataPair = TextUtils.isEmpty(filePath) ? findPlayDataByUrl(errorMsg)
                : findPlayDataByFilePath(filePath);
        if (playDataPair == null) {
            return;
        }

        // A non-empty path marks the download finished; otherwise the failure message is stored on
        // the playData.
        if (!TextUtils.isEmpty(filePath)) {
            playDataPair.second.downloadFileFinish(filePath);
        } else {
            playDataPair.second.downloadFileFailed(errorMsg);
        }

        // Here the list's header count is added to the position offset to find the row's child
        // view.
        View view = mListView.getChildAt(playDataPair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount());
        updateView(view, playDataPair.first);
    }

    private void updateView(View view, int position) {
        if (view == null) {
            return;
        }

        // Only rows inside the visible range are redrawn, from the item's stored playData and its
        // id.
        if (mListView.getFirstVisiblePosition() <= position && position <= mListView.getLastVisiblePosition()) {
            VoiceHistoryViewHolder viewHolder = (VoiceHistoryViewHolder) view.getTag();
            SoundPlayData playData = getItem(position).playData;
            viewHolder.mSoundPlayerView.updateData(playData, String.valueOf(getItem(position).id));
        }
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath) {
        return findPlayDataByFile(filePath, 0, getCount());
    }

    /**
     * Scans the half-open range [index, length), with a negative start raised to 0 and the end cut
     * to the item count; a start past the end returns null.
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
            HouseVoiceItemVo item = getItem(i);
            SoundPlayData playData = getItem(i).playData;
            if (playData != null && !TextUtils.isEmpty(playData.filePath) && playData.filePath.equals(filePath)) {
                return new Pair<>(i, playData);
            }
        }
        return null;
    }

    /**
     * TextUtils.equals lets a null url match a playData whose url is null; the first match is
     * returned.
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
     * Compares only the file name, against a name rebuilt from each item's url, the user code and
     * the id; a null path or missing user info never matches.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int i = 0; i < getCount(); i++) {
            HouseVoiceItemVo item = getItem(i);
            SoundPlayData playData = item.playData;
            if (playData != null) {
                AgentInfoVo userInfo = DataSupport.Companion.getInstance().getAgentInfo();
                if (filePath != null && userInfo != null && TextUtils.equals(new File(filePath).getName(),
                        VoiceCacheManager.calFileName(playData.url, userInfo.usercode, String.valueOf(item.id)))) {
                    return new Pair<>(i, playData);
                }
            }
        }
        return null;
    }

    /**
     * For the record list the text is always a fixed not-yet-submitted message. Otherwise an empty
     * voiceInfo together with appIntention -1 gives a no-result message. Any other case builds a
     * sentence: delType picks the sale or rental words, and an intention of 0 inserts 不 before the
     * status. A non-empty voiceInfo adds a house-information part. For example, delType 1,
     * intention 0 and an empty voiceInfo give "此语音包含：出售意愿为不在售". voiceInfo must be non-null on this
     * branch, since isEmpty is called on it.
     */
    private String getVoiceVerifyResult(HouseVoiceItemVo item) {
        String result;
        if (type == TYPE_RECORD) {
            result = "此语音尚未提交识别，暂无识别结果";
        } else {
            if (item.voiceInfo.isEmpty() && item.appIntention == -1) {
                result = "暂无识别结果";
            } else {
                String appType = "出售意愿";
                String statusName = "在售";
                if (delType != 1) {
                    appType = "出租意愿";
                    statusName = "在租";
                }

                if (item.voiceInfo.isEmpty()) {
                    result = String.format("此语音包含：%s为%s%s", appType, (item.intention != 0 ? "" : "不"), statusName);
                } else {
                    result = String.format("此语音包含：房屋信息、%s为%s%s", appType, (item.intention != 0 ? "" : "不"), statusName);
                }
            }
        }
        return result;
    }

    /**
     * Holds the four views of one row, looked up once per row view and reused through the view
     * tag.
     */
    class VoiceHistoryViewHolder {

        private TextView mTimeTv;
        private TextView mDescTv;
        private ImageView mSelectIv;
        private SoundPlayerView mSoundPlayerView;

        public VoiceHistoryViewHolder(View convertView) {
            mTimeTv = (TextView) convertView.findViewById(R.id.voice_extend_time_tv);
            mDescTv = (TextView) convertView.findViewById(R.id.voice_desc_tv);
            mSelectIv = (ImageView) convertView.findViewById(R.id.voice_select_iv);
            mSoundPlayerView = (SoundPlayerView) convertView.findViewById(R.id.sv_sound_player);
        }
    }
}
