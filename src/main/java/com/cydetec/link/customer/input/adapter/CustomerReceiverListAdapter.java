/*
 * Binds SysBrokerInfoVo records to cu_agent_item rows. Each row shows the avatar, "name · level",
 * the org, an accept tag coloured by canAccept, the show30 and transfer90 counts, and call and
 * chat buttons. A ViewHolder is created the first time a row view is bound and then cached in the
 * view's tag, so recycled views skip the view lookups. setData still rebinds every field and both
 * listeners on each bind.
 */
package com.cydetec.link.customer.input.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 经纪人用户列表适配器
 */

public class CustomerReceiverListAdapter extends ResourceListAdapter<SysBrokerInfoVo> {


    public CustomerReceiverListAdapter(Context context) {
        super(context, R.layout.cu_agent_item);
    }

    @Override
    public void bindView(View view, int position, SysBrokerInfoVo data) {
        // A recycled row already carries its holder in the tag; a fresh row gets one built and
        // stored.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.setData(data);
        // The divider is shown on every row except the last, where it is hidden.
        if (position != getCount() - 1) {
            holder.mLayoutDiv.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutDiv.setVisibility(View.GONE);
        }
    }

    /**
     * An inner (non-static) class, so setData can use the adapter's mContext.
     */
    public class ViewHolder {
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mTvOrg;
        private TextView mTag;
        private TextView mTvShowCount;
        private TextView mTvTransferCount;
        private View mViewCall;
        private View mViewMessage;
        private ViewGroup mLayoutDiv;

        public ViewHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvOrg = (TextView) view.findViewById(R.id.tv_org);
            mTag = (TextView) view.findViewById(R.id.tag);
            mTvShowCount = (TextView) view.findViewById(R.id.tv_show_count);
            mTvTransferCount = (TextView) view.findViewById(R.id.tv_transfer_count);
            mLayoutDiv = (ViewGroup) view.findViewById(R.id.ll_div);
            mViewCall = view.findViewById(R.id.iv_call);
            mViewMessage = view.findViewById(R.id.iv_message);
        }

        public void setData(final SysBrokerInfoVo brokerInfo) {
            ImageUtil.loadCenterCrop(mContext, brokerInfo.img, R.drawable.img_avatar_new, R.drawable.img_avatar_new, mIvAvatar);
            // Shown as "name · level"; null fields appear as the text "null" through string
            // concatenation.
            mTvName.setText(brokerInfo.name + " · " + brokerInfo.level);
            mTvOrg.setText(brokerInfo.orgName);
            mTag.setText(brokerInfo.canAccept ? mContext.getString(R.string.cu_can_accept) : mContext.getString(R.string.cu_cant_accept));
            // One colour drives the tag's text and its border: main_color when the broker can
            // accept, color_ff7783 when not.
            int tagColor = brokerInfo.canAccept ? mContext.getResources().getColor(R.color.main_color) : mContext.getResources().getColor(R.color.color_ff7783);
            mTag.setTextColor(tagColor);
            // mutate() gives this tag its own drawable state, so changing the stroke does not
            // recolour other views that share the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) mTag.getBackground().mutate();
            // The stroke is 0.5dp, converted to pixels for this device.
            gradientDrawable.setStroke(DensityUtil.dip2px(mContext, 0.5f), tagColor);

            // The template is split around "%s" into a prefix and a suffix, and the count is
            // placed between them in main_color. For "A%sB", split gives ["A","B"]. If "%s" is
            // missing, or sits at the very end (split drops the trailing empty piece), the length
            // is 1 and the view keeps its previous text.
            String[] split = UIUtils.getString(R.string.cu_show_count_30).split("%s");
            if (split.length == 2) {
                mTvShowCount.setText(UIUtils.getColorCharSequence(split[0], String.valueOf(brokerInfo.show30), split[1],
                        UIUtils.getColor(R.color.main_color)));
            }

            String[] split2 = UIUtils.getString(R.string.cu_transfer_count_3).split("%s");
            if (split2.length == 2) {
                mTvTransferCount.setText(UIUtils.getColorCharSequence(split2[0], String.valueOf(brokerInfo.transfer90),
                        split2[1], UIUtils.getColor(R.color.main_color)));
            }
            // The listeners are replaced on every bind, so a recycled row calls or chats with its
            // current broker rather than the one it showed before.
            mViewCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Dials the broker's mobile number; the analytics guard above can swallow the
                    // click first.
                    ContactUtil.goToCall(mContext, brokerInfo.mobile);
                }
            });
            mViewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Opens a chat keyed by the broker's id.
                    CommonMethodRouterUtil.goToChat(brokerInfo.id);
                }
            });
        }
    }
}
