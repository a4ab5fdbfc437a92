/*
 * Binds follow-up records to list rows, each showing a voice player, a text remark, an error tip,
 * the author name and role, an optional top tag and a bottom menu gated by permissions. The type
 * passed to the constructor decides row spacing, the divider and whether the menu can appear.
 * Playback progress comes through a listener that bindMediaPlayer registers on the shared
 * MediaPlayerManager, and download results come through OnDownloaded. Both paths find the row's
 * SoundPlayData by file path or url, update it, and redraw that row's player through the ListView
 * given to setListView. release clears that ListView and frees the player only while this
 * adapter's listener is still registered.
 */
package com.cydetec.link.house.detail.adapter.follow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * All row clicks go to one OnItemClickListener, and the adapter is itself the download listener
 * for every row's SoundPlayerView.
 */
public class HouseFollowListAdapter extends ResourceListAdapter<HouseFollowInfoVo>
        implements VoiceCacheManager.OnFileDownloadListener {

    private OnItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Expected to be HOUSE_DETAIL or FOLLOW_DETAIL; any other value skips the margin and divider
     * switch and still allows the bottom menu.
     */
    private int type;
    /**
     * Built once per adapter; release compares it by identity with the listener MediaPlayerManager
     * currently holds.
     */
    private onPlayListener mOnPlayListener;
    /**
     * Turns an item index into a child view: child index = item index minus first visible
     * position.
     */
    private ListView mListView;

    public HouseFollowListAdapter(Context context, @Type int type, OnItemClickListener listener) {
        super(context, R.layout.house_follow_info_list_item);
        mContext = context;
        this.type = type;
        mItemClickListener = listener;
        mOnPlayListener = new onPlayListener() {
            @Override
            public void onPlay(String filePath, int state, int msec, int duration) {
                // With no path, no row can be matched, so nothing is updated.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                // Scans all items; the first whose playData.filePath equals the path wins, so
                // duplicate paths resolve to the lowest index.
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(filePath);
                if (pair != null) {
                    pair.second.duration = duration;
                    pair.second.currentPosition = msec;
                    pair.second.soundState = state;
                    // Example: item 12 with first visible position 10 maps to child 2; an item off
                    // screen gives a null child and updateView returns.
                    updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition()), pair.first);
                }
            }

            @Override
            public void onError(String filePath, int what, int extra) {
                // The toast shows even when the path is empty or matches no row.
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(filePath);
                if (pair != null) {
                    // The duration is re-read from the local file and the position reset to 0, so
                    // the player shows the whole clip again after a failed play.
                    pair.second.duration = MediaPlayerManager.getMediaDuration(pair.second.filePath);
                    pair.second.currentPosition = 0;
                    pair.second.soundState = 2;
                    updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition()), pair.first);
                }
            }
        };
    }

    /**
     * Reuses a ViewHolder kept in the view tag, so the lookups run once per inflated row. Every
     * visibility below is set on both branches because recycled rows would otherwise keep the last
     * item's state.
     */
    @Override
    public void bindView(final View view, final int position, final HouseFollowInfoVo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.create(view);
            view.setTag(holder);
        }
        // The margin params are changed in place, so the cast requires the parent to supply
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        switch (type) {
            case HOUSE_DETAIL:
                layoutParams.bottomMargin = 0;
                // In house detail, rows sit flush and are split by a divider indented by
                // margin_20; the last row, position == getCount() - 1, hides it.
                if (position == getCount() - 1) {
                    holder.dividerIv.setVisibility(View.GONE);
                } else {
                    holder.dividerIv.setVisibility(View.VISIBLE);
                    ((ViewGroup.MarginLayoutParams) holder.dividerIv.getLayoutParams()).leftMargin =
                            mContext.getResources().getDimensionPixelOffset(R.dimen.margin_20);
                }
                break;
            case FOLLOW_DETAIL:
                // In follow detail, rows are split by a margin_10 gap instead, with none after the
                // last row.
                if (position == getCount() - 1) {
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.bottomMargin =
                            mContext.getResources().getDimensionPixelOffset(R.dimen.margin_10);
                }
                break;
            default:
        }

        if (item.voiceInfo != null) {
            // playData is created once and kept on the item, so progress survives rebinding and
            // scrolling; the play and download callbacks find rows through this same object.
            if (item.voiceInfo.playData == null) {
                item.voiceInfo.playData = new SoundPlayData(item.voiceInfo.url);
            }
            if (!TextUtils.isEmpty(item.voiceInfo.url)) {
                holder.mSoundPlayerContainer.setVisibility(View.VISIBLE);
                holder.mSvSoundPlayer.setVisibility(View.VISIBLE);
                holder.mSvSoundPlayer.updateData(item.voiceInfo.playData, item.id);
                holder.mSvSoundPlayer.setDownloadListener(this);
                // findPlayDataByFilePath rebuilds the cache file name from this same stored user
                // code; with no agent info the player gets no user code.
                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                if (agentInfoVo != null) {
                    holder.mSvSoundPlayer.setUserCode(agentInfoVo.usercode);
                }
            } else {
                holder.mSoundPlayerContainer.setVisibility(View.GONE);
            }

            // Runs even when the url is empty; the player's container is then hidden, with
            // empty-url data and without a download listener.
            holder.mSvSoundPlayer.setVisibility(View.VISIBLE);
            holder.mSvSoundPlayer.updateData(item.voiceInfo.playData, item.id);
            if (!TextUtils.isEmpty(item.voiceInfo.remarkTime)) {
                holder.mLlSoundRemarkTime.setVisibility(View.VISIBLE);
                holder.mTvSoundRemarkTime.setText(StringUtil.trim(item.voiceInfo.remarkTime));
            } else {
                holder.mLlSoundRemarkTime.setVisibility(View.GONE);
            }

            // The caller flag is shown only when isCaller is false.
            if (!item.voiceInfo.isCaller) {
                holder.mCallerFlag.setVisibility(View.VISIBLE);
            } else {
                holder.mCallerFlag.setVisibility(View.GONE);
            }
        } else {
            holder.mSoundPlayerContainer.setVisibility(View.GONE);
            holder.mSvSoundPlayer.setVisibility(View.GONE);
            holder.mLlSoundRemarkTime.setVisibility(View.GONE);
            holder.mCallerFlag.setVisibility(View.GONE);
        }
        // Null and empty content both hide the remark.
        if (TextUtils.isEmpty(item.content)) {
            holder.mTvTextRemark.setVisibility(View.GONE);
        } else {
            holder.mTvTextRemark.setVisibility(View.VISIBLE);
            holder.mTvTextRemark.setText(StringUtil.trim(item.content));
        }
        // 语音异常信息
        if (TextUtils.isEmpty(item.errorMessage)) {
            holder.mTvSoundTips.setVisibility(View.GONE);
        } else {
            holder.mTvSoundTips.setVisibility(View.VISIBLE);
            holder.mTvSoundTips.setText(StringUtil.trim(item.errorMessage));
        }
        holder.mTvName.setText(StringUtil.trim(RoleSourceUIManager.showSourceWithName(item.userName, item.source)));
        // The name, supplement, open and close handlers all pass the same item and bound position;
        // the receiver tells them apart by the view. Each returns early when the analytics bridge
        // returns 1.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mItemClickListener.onItemClick(v, item, position);
            }
        });
        if (TextUtils.isEmpty(item.roleName)) {
            holder.mTvRoleName.setVisibility(View.GONE);
        } else {
            holder.mTvRoleName.setVisibility(View.VISIBLE);
            holder.mTvRoleName.setText(" · " + StringUtil.trim(item.roleName));
        }
        // Old tags are removed first so a recycled row does not pile them up; only a top item with
        // at least one tag gets a tag, built from the first CustomerTag.
        holder.mLlTopTag.removeAllViews();
        if (item.isTop && item.tags != null && item.tags.size() > 0) {
            TagItemVo tagItemVo = new TagItemVo();
            CustomerTag tag = item.tags.get(0);
            tagItemVo.name = tag.name;
            tagItemVo.color = tag.color;
            tagItemVo.borderColor = tag.borderColor;
            tagItemVo.backgroundColor = tag.backgroundColor;
            TagColorView tagColorView = new TagColorView(mContext, tagItemVo);
            holder.mLlTopTag.addView(tagColorView);
        }
        holder.mTvCreateTime.setText(StringUtil.trim(item.createTime));

        // House detail always hides the menu, as does an item with neither permission. Otherwise
        // remarkPermission shows Supplement, and publicPermission shows Open when the item is not
        // public or Close when it is, so at most one of those two appears.
        if ((!item.remarkPermission && !item.publicPermission) || type == HOUSE_DETAIL) {
            holder.mLlBottomMenu.setVisibility(View.GONE);
        } else {
            holder.mLlBottomMenu.setVisibility(View.VISIBLE);
            holder.mTvSupplement.setVisibility(item.remarkPermission ? View.VISIBLE : View.GONE);
            holder.mTvOpenSound.setVisibility(item.publicPermission && !item.isPublic ? View.VISIBLE : View.GONE);
            holder.mTvCloseSound.setVisibility(item.publicPermission && item.isPublic ? View.VISIBLE : View.GONE);
            holder.mTvSupplement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mItemClickListener.onItemClick(v, item, position);
                }
            });
            holder.mTvOpenSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mItemClickListener.onItemClick(v, item, position);
                }
            });
            holder.mTvCloseSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mItemClickListener.onItemClick(v, item, position);
                }
            });
        }
    }

    /**
     * Source-only marker on the constructor's type parameter; it lists no allowed values, so any
     * int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Type {

    }

    public static final int HOUSE_DETAIL = 1;
    public static final int FOLLOW_DETAIL = 2;

    /**
     * Called with the clicked view, the bound item and its position at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, HouseFollowInfoVo followInfoVo, int position);
    }

    /**
     * 更新播放器
     */
    private void updateView(View view, int position) {
        if (view == null) {
            return;
        }
        if (mListView.getFirstVisiblePosition() <= position
                && position <= mListView.getLastVisiblePosition()) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // Callers have already found this item with a non-null voiceInfo.
            SoundPlayData data = getItem(position).voiceInfo.playData;
            holder.mSvSoundPlayer.updateData(data, getItem(position).id);
        }
    }


    private Pair<Integer, SoundPlayData> findPlayDataByFile(String file) {
        // Searches the whole list, from 0 up to getCount(), end excluded.
        return findPlayDataByFile(file, 0, getCount());
    }

    /**
     * start is clamped to 0 and end to getCount(), and start > end returns null. Example: (-3, 50)
     * with 20 items scans indexes 0 to 19.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFile(String file, int start, int end) {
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
            if (getItem(i).voiceInfo == null) {
                continue;
            }
            SoundPlayData soundPlayData = getItem(i).voiceInfo.playData;
            // Rows with no file path never match, so a row whose clip is not downloaded is
            // skipped.
            if (soundPlayData != null && !TextUtils.isEmpty(soundPlayData.filePath)
                    && soundPlayData.filePath.equals(file)) {
                return new Pair<>(i, soundPlayData);
            }
        }
        return null;
    }

    /**
     * Matches with TextUtils.equals, where two nulls count as equal, so a null url matches a row
     * whose playData url is null.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByUrl(String url) {
        for (int i = 0; i < getCount(); i++) {
            SoundPlayData soundPlayData = getItem(i).voiceInfo == null ? null : getItem(i).voiceInfo.playData;
            if (soundPlayData != null && TextUtils.equals(soundPlayData.url, url)) {
                return new Pair<>(i, soundPlayData);
            }
        }
        return null;
    }

    /**
     * 根据文件路径查找播放数据
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        // Matches a downloaded file by rebuilding the expected cache name from the row's url, the
        // agent's user code and the item id, and comparing it with the path's file name. With no
        // stored agent info no row matches and null is returned.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).voiceInfo == null) {
                continue;
            }
            SoundPlayData soundPlayData = getItem(i).voiceInfo.playData;
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (agentInfoVo != null) {
                String userCode = agentInfoVo.usercode;
                if (filePath != null && soundPlayData != null
                        && TextUtils.equals(new File(filePath).getName(),
                        VoiceCacheManager.calFileName(soundPlayData.url, userCode, getItem(i).id))) {
                    return new Pair<>(i, soundPlayData);
                }
            }
        }
        return null;
    }

    /**
     * Holds each child of house_follow_info_list_item, looked up once when the row is first bound.
     */
    private static class ViewHolder {

        private ViewGroup container;
        private LinearLayout mLlSoundRemarkTime;
        private LinearLayout mLlBottomMenu;
        private TextView mTvSoundRemarkTime;
        private TextView mTvTextRemark;
        private TextView mTvSoundTips;
        private TextView mTvName;
        private TextView mTvRoleName;
        private TextView mTvCreateTime;
        private TextView mTvSupplement;
        private TextView mTvOpenSound;
        private TextView mTvCloseSound;
        private SoundPlayerView mSvSoundPlayer;
        private LinearLayout mLlTopTag;
        private ImageView dividerIv;
        private ImageView mCallerFlag;
        private ViewGroup mSoundPlayerContainer;

        static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            container = view.findViewById(R.id.house_follow_item_container);
            mLlSoundRemarkTime = view.findViewById(R.id.ll_sound_remark_time);
            mLlBottomMenu = view.findViewById(R.id.ll_bottom_menu);
            mTvSoundRemarkTime = view.findViewById(R.id.tv_sound_remark_time);
            mTvTextRemark = view.findViewById(R.id.tv_text_remark);
            mTvSoundTips = view.findViewById(R.id.tv_sound_tips);
            mTvName = view.findViewById(R.id.tv_name);
            mTvRoleName = view.findViewById(R.id.tv_role_name);
            mTvCreateTime = view.findViewById(R.id.tv_create_time);
            mTvSupplement = view.findViewById(R.id.tv_supplement);
            mTvOpenSound = view.findViewById(R.id.tv_open_sound);
            mTvCloseSound = view.findViewById(R.id.tv_close_sound);
            mSvSoundPlayer = view.findViewById(R.id.sv_sound_player);
            mLlTopTag = view.findViewById(R.id.ll_top_tag);
            mCallerFlag = view.findViewById(R.id.iv_player_caller_flag);
            mSoundPlayerContainer = view.findViewById(R.id.sound_player_container);
            dividerIv = view.findViewById(R.id.house_follow_item_divider);
        }
    }

    /**
     * Replaces whatever listener MediaPlayerManager holds, so progress from then on reaches this
     * adapter's rows.
     */
    public void bindMediaPlayer() {
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }


    /**
     * Clearing the ListView stops OnDownloaded from redrawing rows; the player is released only if
     * this adapter's listener is still the one registered, so a screen that bound later keeps
     * playing.
     */
    public void release() {
        mListView = null;
        if (mOnPlayListener == MediaPlayerManager.getInstance().getOnPlayListener()) {
            MediaPlayerManager.release(MediaPlayerManager.getInstance());
        }
    }

    /**
     * Must be set before the play or download callbacks can redraw rows.
     */
    public void setListView(ListView listView) {
        this.mListView = listView;
    }


    @Override
    public void OnDownloaded(String url, String filePath) {
        // The context must be an Activity for this cast; nothing is done once it is finishing or
        // the ListView is cleared.
        if (mContext == null || ((Activity) mContext).isFinishing() || mListView == null) {
            return;
        }
        // An empty path means the download failed; the row is then matched by its url.
        Pair<Integer, SoundPlayData> pair = TextUtils.isEmpty(filePath) ? findPlayDataByUrl(url)
                : findPlayDataByFilePath(filePath);
        if (pair == null) {
            return;
        }
        // A path marks the download done; an empty path marks it failed for that url; either way
        // the row is then redrawn.
        if (!TextUtils.isEmpty(filePath)) {
            pair.second.downloadFileFinish(filePath);
        } else {
            pair.second.downloadFileFailed(url);
        }
        updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition()),
                pair.first);
    }
}
