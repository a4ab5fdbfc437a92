/*
 * Binds platform clue summaries to list rows: name, area, demand, source, last contact time,
 * status, a highlighted reminder and tags. Rows whose status allows contact show a call button,
 * which starts the contact flow through PlatformContactHelper and records the clicked clue in
 * mPlatformClueVo. The helper exists only when the adapter is built with an Activity context; with
 * any other context a click starts no contact flow. onDestory tears down the helper and cancels
 * mCheckClueCall if it is still pending.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PlatformClueVo;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class PlatformClueListAdapter extends ResourceListAdapter<PlatformClueVo> {
    private Context mContext;
    private PlatformContactHelper mPlatformContactHelper;
    private HttpCall<Result> mCheckClueCall;
    /**
     * Clue whose call button was pressed most recently; it is set only after the contact flow has
     * been started for it.
     */
    private PlatformClueVo mPlatformClueVo;

    public PlatformClueListAdapter(Context context) {
        super(context, R.layout.cu_item_plaftorm_clue);
        mContext = context;
        // The contact helper needs an Activity; any other context leaves it null.
        if (mContext instanceof Activity) {
            mPlatformContactHelper = new PlatformContactHelper((Activity) mContext);
        }
    }

    @Override
    public void bindView(View view, int position, PlatformClueVo clueVo) {
        PlatformClueViewHolder holder;
        if (view.getTag() == null) {
            holder = new PlatformClueViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PlatformClueViewHolder) view.getTag();
        }

        if (clueVo != null) {
            holder.mTvClueName.setText(clueVo.clueName);
            holder.mTvClueArea.setText(clueVo.districtIntention);
            holder.mTvClueDemand.setText(clueVo.clueDemand);
            holder.mTvClueSource.setText(clueVo.clueSourceName);
            holder.mTvClueRecentTime.setText(clueVo.recentContactsTime);

            // Commissioned, recovered and invalid clues hide the call button. All other codes
            // show it.
            if ((PlatformClueVo.CLUE_STATUS_CODE.RECOVERED == clueVo.clueStatusCode) || (PlatformClueVo.CLUE_STATUS_CODE.INVALID == clueVo.clueStatusCode) || (PlatformClueVo.CLUE_STATUS_CODE.COMMISSIONED == clueVo.clueStatusCode)) {
                holder.mIvCall.setVisibility(View.GONE);
            } else {
                holder.mIvCall.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so a recycled row calls out for the clue
                // it shows now and not the one it first displayed.
                holder.mIvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 for this click, the handler stops
                        // without starting contact.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (mPlatformContactHelper != null) {
                            mPlatformContactHelper.goToContactForResult("4", clueVo.clueId, 2);
                            mPlatformClueVo = clueVo;
                        }
                    }
                });
            }
            holder.mTvClueStatus.setText(clueVo.clueStatus);
            // TO_BE_CONTACTED uses the main color. Every other status is shown in grey.
            holder.mTvClueStatus.setTextColor(PlatformClueVo.CLUE_STATUS_CODE.TO_BE_CONTACTED == clueVo.clueStatusCode ?
                    UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.color_9297A6));
            if (TextUtils.isEmpty(clueVo.clueRemindMsg)) {
                holder.mTvClueRemindMsg.setVisibility(View.GONE);
            } else {
                holder.mTvClueRemindMsg.setVisibility(View.VISIBLE);
                // The reminder is rendered as HTML with its highlight color. Masking with 0xFFFFFF
                // drops the alpha byte, so a color of 0xFF123456 is formatted as "#123456".
                holder.mTvClueRemindMsg.setText(Html.fromHtml(
                        UIUtils.getHighlightStr(clueVo.clueRemindMsg, String.format("#%06X", (0xFFFFFF &
                                UIUtils.getColor(R.color.color_ff862d))))));
            }
            // Tags are applied on every bind, so a recycled layout is refilled from this clue's
            // tags.
            TagUtil.setShowTag(clueVo.tags, holder.mTagLayout);
        }
    }

    public void showFeedbackDialog(PlatformContactHelper.OnPostFeedbackListener listener) {
        if (mPlatformContactHelper != null && mPlatformClueVo != null) {

        }
    }

    public void onDestory() {
        if (mPlatformContactHelper != null) {
            mPlatformContactHelper.onDestroy();
        }
        // Cancels only a call that exists and has not already been canceled.
        if (mCheckClueCall != null && !mCheckClueCall.isCanceled()) {
            mCheckClueCall.cancel();
        }
    }

    private class PlatformClueViewHolder {
        private TextView mTvClueName;
        private TextView mTvClueArea;
        private TextView mTvClueDemand;
        private TextView mTvClueSource;
        private TextView mTvClueRecentTime;
        private ImageView mIvCall;
        private TextView mTvClueStatus;
        private TextView mTvClueRemindMsg;
        private TagLayout mTagLayout;

        /**
         * Looks up the row's views once; a null view leaves every field null.
         */
        public PlatformClueViewHolder(View view) {
            if (view == null) {
                return;
            }
            mTvClueName = (TextView) view.findViewById(R.id.tv_clue_name);
            mTvClueDemand = (TextView) view.findViewById(R.id.tv_clue_demand_value);
            mTvClueArea = (TextView) view.findViewById(R.id.tv_clue_area_value);
            mTvClueSource = (TextView) view.findViewById(R.id.tv_clue_source_value);
            mTvClueRecentTime = (TextView) view.findViewById(R.id.tv_clue_time_value);
            mIvCall = (ImageView) view.findViewById(R.id.iv_call);
            mTvClueStatus = (TextView) view.findViewById(R.id.tv_clue_status);
            mTvClueRemindMsg = (TextView) view.findViewById(R.id.tv_clue_remind_msg);
            mTagLayout = (TagLayout) view.findViewById(R.id.ll_tag);
        }
    }
}
