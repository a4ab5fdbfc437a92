/*
 * Binds a list of video entries into RecyclerView rows that all share one layout.
 * onCreateViewHolder inflates a row and MyViewHolder caches its child views once. onBindViewHolder
 * then fills the summary, agent name, score, cover, avatar and duration from the entry at that
 * position, styles the status badge through handleVideoStatus, and sets a click listener. The
 * click posts a stats event with houseId and then opens the entry's videoUrl, so videoList and
 * houseId are shared by every bind and click.
 */
package com.cydetec.link.house.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.newdetail.AgentAGCVideoVO;

import java.util.List;

public  class HouseAgcVideoItemAdapter extends RecyclerView.Adapter<HouseAgcVideoItemAdapter.MyViewHolder> {
    /**
     * The caller's list is kept without a copy, so size and items are always read live; changes to
     * it reach the screen only after the adapter is notified.
     */
    private final List<AgentAGCVideoVO.AgcVideoInfo> videoList;
    /**
     * Sent with every row click as the only argument of the stats event.
     */
    private String houseId;

    public HouseAgcVideoItemAdapter(List<AgentAGCVideoVO.AgcVideoInfo> videoList, String houseId) {
        this.videoList = videoList;
        this.houseId = houseId;
    }

    /**
     * The second argument is the view type; it is unused because every row uses the same layout.
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.view_house_detail_agc_video_item, viewGroup,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // Runs before the text is set, but it only touches the status badge, so the order does not
        // change the result.
        handleVideoStatus(myViewHolder, position);
        myViewHolder.tvVideoSummary.setText(videoList.get(position).summary);
        myViewHolder.tvAgentName.setText(videoList.get(position).agentName);
        // The score is truncated, not rounded, so a hotScore of 98.7 is shown as "98".
        int score = (int) videoList.get(position).hotScore;
        myViewHolder.tvHotScore.setText(String.valueOf(score));
        // The cover gets rounded corners of 6 and the avatar is cropped to a circle; each uses the
        // same drawable as placeholder and error image.
        ImageUtil.loadCenterCropWithRoundCorner(LibConfig.getContext(), videoList.get(position).headPic,
                R.drawable.img_default, R.drawable.img_default, myViewHolder.ivVideo, 6);
        ImageUtil.loadCenterCropWithCircle(LibConfig.getContext(), videoList.get(position).agentImg,
                R.drawable.icon_avator, R.drawable.icon_avator, myViewHolder.ivHeadPic);
        // The seconds are cut to a whole number before scaling to milliseconds: 75.9 becomes 75,
        // then 75000, which is formatted with the "mm:ss" pattern.
        String durationStr = DateUtil.getDateString((int) videoList.get(position).getDuration() * 1000l,
                DateUtil.getSafeSimpleDateFormat("mm:ss"));
        myViewHolder.tvDuration.setText(durationStr);
        // The listener reads videoList with the position captured at bind time, so it opens the
        // URL of the entry that was bound to this row.
        myViewHolder.llAdcVideoItem.setOnClickListener(view -> {
            HouseDigStaticsManager.postDetailAGCVideoClickEvent(houseId);
            SchemeAction.doUriAction(LibConfig.getContext(), videoList.get(position).videoUrl);
        });
    }

    /**
     * Shows a badge only for entries whose isAgentVideo is true. Every branch sets visibility, and
     * each styled branch sets text, text color and background together, so a recycled row never
     * keeps a badge or style left over from another entry.
     */
    private void handleVideoStatus(@NonNull MyViewHolder myViewHolder, int position) {
        if (videoList.get(position).isAgentVideo) {
            myViewHolder.tvVideoStatus.setVisibility(View.VISIBLE);
            // Only status 4 (ONLINE) and status 2 (REJECT) get their own style; this reads the
            // entry's own status, not the status of the outer AgentAGCVideoVO.
            switch (videoList.get(position).producePermissionStatus) {
                case AgentAGCVideoVO.AGCVideoStatus.AGC_PERMISSION_STATUS_ONLINE:
                    myViewHolder.tvVideoStatus.setTextColor(UIUtils.getColor(R.color.white));
                    myViewHolder.tvVideoStatus.setText(UIUtils.getString(R.string.house_my_video));
                    myViewHolder.tvVideoStatus.setBackgroundResource(R.drawable.bg_corner_6_eb4f4a);
                    break;
                case AgentAGCVideoVO.AGCVideoStatus.AGC_PERMISSION_STATUS_REJECT:
                    myViewHolder.tvVideoStatus.setTextColor(UIUtils.getColor(R.color.color_fa3f3f));
                    myViewHolder.tvVideoStatus.setText(UIUtils.getString(R.string.house_rejected));
                    myViewHolder.tvVideoStatus.setBackgroundResource(R.drawable.bg_corner_6_feebeb);
                    break;
                // Every other code, including -1 and 5 through 10, falls here and shows the
                // reviewing label.
                default:
                    myViewHolder.tvVideoStatus.setTextColor(UIUtils.getColor(R.color.color_FAAD14));
                    myViewHolder.tvVideoStatus.setText(UIUtils.getString(R.string.house_reviewing));
                    myViewHolder.tvVideoStatus.setBackgroundResource(R.drawable.bg_corner_6_fff7e8);
            }
        } else {
            // Has to be set explicitly, because a recycled holder may still show a badge from an
            // earlier agent video.
            myViewHolder.tvVideoStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvVideoSummary, tvAgentName, tvHotScore, tvDuration, tvVideoStatus;
        ImageView ivVideo, ivHeadPic;
        LinearLayout llAdcVideoItem;

        public MyViewHolder(View view) {
            super(view);
            tvVideoSummary = (TextView) view.findViewById(R.id.tv_video_summary);
            tvAgentName = (TextView) view.findViewById(R.id.tv_agent_name);
            tvHotScore = (TextView) view.findViewById(R.id.tv_hot_score);
            tvVideoStatus = (TextView) view.findViewById(R.id.tv_video_status);
            ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            ivHeadPic = (ImageView) view.findViewById(R.id.iv_avatar);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            llAdcVideoItem=(LinearLayout) view.findViewById(R.id.ll_agc_video_item);
        }
    }
}
