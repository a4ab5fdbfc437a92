/*
 * Binds one card in a horizontal row, pairing an agent's details with a recommended house and
 * letting the user accept or reject the recommendation. bindData fills the agent, remark and house
 * views and wires taps to call, chat, the agent's profile and the house page. It then passes the
 * VO's recoStatus to changeRecommendStatus, which switches between the accept/reject buttons and a
 * result row. Accepting sends dealRecommend and, on success, writes the new status into the shared
 * VO. This class never sets RECOMMED_REFUSE itself, and rejecting only opens an editor page.
 */
package com.cydetec.link.customer.newdetail.model;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.widget.ShrinkView;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newdetail.entity.AgentRecommendHouseVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class AgentRecommendItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Passed to startRejectEditorPage together with the demand id and the house code.
     */
    public static final int REFUSE_PAGE_REQUESTCODE = 0x6749;
    /**
     * Values of the VO's recoStatus; for any other value changeRecommendStatus changes nothing,
     * and the views stay as they were last bound.
     */
    public static final int RECOMMED_UNDEAL = 0;//未处理状态
    public static final int RECOMMED_PASS = 1;//接收
    public static final int RECOMMED_REFUSE = 2;//拒绝
    private AgentRecommendHouseVo mAgentRecommendHouseVo;
    /**
     * True only for the final card of the row; bindData gives that card an 18dp right margin.
     */
    private boolean mIsLastItem;
    private OrdinaryAdapter.ViewHolderWrapper mCurrentHolder;

    public AgentRecommendItemModel(AgentRecommendHouseVo agentRecommendHouseVo, boolean isLastItem) {
        this.mAgentRecommendHouseVo = agentRecommendHouseVo;
        this.mIsLastItem = isLastItem;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_agent_recommend_item;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        mCurrentHolder = holder;
        // Tags the item view with this model under the tv_demand_accept id. The accept callback
        // compares this tag, so a late response does not redraw a holder that has been rebound to
        // another card.
        holder.itemView.setTag(R.id.tv_demand_accept, this);
        // Only the last card gets the extra right margin. The params are copied from the current
        // ones before the margin is set. Non-last cards have the right margin reset, since a
        // recycled holder may have been last.
        if (mIsLastItem) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(holder.itemView.getLayoutParams());
            // getDimension returns pixels as a float, and the cast drops the fraction, so 40.5px
            // becomes 40.
            layoutParams.rightMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dimen_18dp);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.rightMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        ImageView iv_agent_avatar = holder.findViewById(R.id.iv_agent_avatar);
        TextView tv_agent_name = holder.findViewById(R.id.tv_agent_name);
        TextView tv_agent_level = holder.findViewById(R.id.tv_agent_level);
        TextView tv_dealNumInfo = holder.findViewById(R.id.tv_dealNumInfo);
        ShrinkView tv_demand_detail = holder.findViewById(R.id.tv_demand_detail);

        ImageView iv_house_img = holder.findViewById(R.id.iv_house_img);
        TextView tv_house_title = holder.findViewById(R.id.tv_house_title);
        TextView tv_detail0 = holder.findViewById(R.id.tv_detail0);
        TextView tv_detail1 = holder.findViewById(R.id.tv_detail1);
        TextView tv_score = holder.findViewById(R.id.tv_score);

        TextView tv_demand_total_price = holder.findViewById(R.id.tv_demand_total_price);

        final Context context = holder.itemView.getContext();
        //经纪人信息
        ImageUtil.loadCenterCropWithCircle(context, mAgentRecommendHouseVo.brokerInfo.avatar, null, null, iv_agent_avatar);
        tv_agent_name.setText(mAgentRecommendHouseVo.brokerInfo.name);
        // Joins the brand, the localized broker word and the level with no separators, e.g. brand
        // "A" and level "B" give "A" + broker text + "B".
        tv_agent_level.setText(mAgentRecommendHouseVo.brokerInfo.brand + context.getString(R.string.cu_broker) + mAgentRecommendHouseVo.brokerInfo.level);
        tv_dealNumInfo.setText(mAgentRecommendHouseVo.brokerInfo.dealNumInfo);

        holder.findViewById(R.id.iv_ic_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed and the action is
                // skipped; every click listener in this class uses the same guard.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                ContactUtil.goToCall(context, mAgentRecommendHouseVo.brokerInfo.phone);
            }
        });

        holder.findViewById(R.id.iv_ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Chat is keyed by the agent's userId, the same id that opens the profile page and
                // is sent as agentId on accept.
                CommonMethodRouterUtil.gotoChatWithUcid(mAgentRecommendHouseVo.brokerInfo.userId);
            }
        });

        holder.findViewById(R.id.agent_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                CustomerBusUtil.goToUserActivity(context, mAgentRecommendHouseVo.brokerInfo.userId);
            }
        });

        //客户信息
        if (!TextUtils.isEmpty(mAgentRecommendHouseVo.recommendRemark)) {
            holder.findViewById(R.id.demand_detail_container).setVisibility(View.VISIBLE);
            // The remark is measured ahead of time into a StaticLayout with a 13dp grey
            // anti-aliased paint, and that layout is handed to ShrinkView through setLayout.
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.dimen_13dp));
            textPaint.setColor(context.getResources().getColor(R.color.color_666666));
            tv_demand_detail.setLayout(ShrinkView.buildStaticLayout(mAgentRecommendHouseVo.recommendRemark, textPaint));
        } else {
            // Hidden when the remark is null or empty, which also hides a remark left visible by
            // the holder's previous card.
            holder.findViewById(R.id.demand_detail_container).setVisibility(View.GONE);
        }

        //房源信息
        int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        // Requests the picture at the slot size of 100dp by 80dp, converted to pixels, and uses
        // the default image both as placeholder and on error.
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrl(mAgentRecommendHouseVo.houseInfo.picUrl, width, height),
                R.drawable.img_default, R.drawable.img_default, iv_house_img);
        tv_house_title.setText(mAgentRecommendHouseVo.houseInfo.title);
        tv_detail0.setText(mAgentRecommendHouseVo.houseInfo.detailInfo);
        tv_detail1.setText(mAgentRecommendHouseVo.houseInfo.showingInfo);
        String scoreInfo = mAgentRecommendHouseVo.houseInfo.score;
        // A non-empty score is shown with the 分 suffix, e.g. "4.8" becomes "4.8分"; a null or empty
        // score hides the view.
        if (!TextUtils.isEmpty(scoreInfo)) {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(scoreInfo + "分");
        } else {
            tv_score.setVisibility(View.GONE);
        }

        tv_demand_total_price.setText(mAgentRecommendHouseVo.houseInfo.totalPrice);

        final TagLayout tagLayout = holder.findViewById(R.id.ll_tag);
        final List<TagItemVo> tags = mAgentRecommendHouseVo.houseInfo.tagItems;
        setTags(tagLayout, tags);

        holder.findViewById(R.id.house_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                CustomerBusUtil.startHouseDetailActivity(context, mAgentRecommendHouseVo.houseInfo.houseDelCode);
            }
        });

        // The status is read from the VO, so after accept or an outside status update, the next
        // bind shows the new state.
        changeRecommendStatus(holder, mAgentRecommendHouseVo.recoStatus);
    }

    private void changeRecommendStatus(final OrdinaryAdapter.ViewHolderWrapper holder, int recoStatus) {

        // Pending state shows the buttons and hides the result row. The listeners are set again on
        // every bind so they capture the current holder.
        if (recoStatus == RECOMMED_UNDEAL) {//未处理
            holder.findViewById(R.id.ll_agent_recommend).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.ll_agent_recommend_result).setVisibility(View.GONE);

            holder.findViewById(R.id.tv_demand_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    accept(holder);
                }
            });
            holder.findViewById(R.id.tv_demand_reject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Rejecting leaves recoStatus unchanged here and only opens the editor page
                    // with the demand id, the house code and REFUSE_PAGE_REQUESTCODE.
                    CustomerBusUtil.startRejectEditorPage(holder.itemView.getContext(),
                            mAgentRecommendHouseVo.demandId, mAgentRecommendHouseVo.houseInfo.houseDelCode, REFUSE_PAGE_REQUESTCODE);
                }
            });
        } else if (recoStatus == RECOMMED_PASS) {//接收
            // Accepted and rejected states both hide the buttons and show the result row,
            // differing only in the status text and the icon.
            holder.findViewById(R.id.ll_agent_recommend).setVisibility(View.GONE);
            holder.findViewById(R.id.ll_agent_recommend_result).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.tv_recommend_status)).setText(R.string.cu_agent_recommend_status_accept);
            holder.findViewById(R.id.iv_recommend_status_ic).setBackgroundResource(R.drawable.cu_ic_agent_recommend_pass);
        } else if (recoStatus == RECOMMED_REFUSE) {//拒绝
            holder.findViewById(R.id.ll_agent_recommend).setVisibility(View.GONE);
            holder.findViewById(R.id.ll_agent_recommend_result).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.tv_recommend_status)).setText(R.string.cu_agent_recommend_status_reject);
            holder.findViewById(R.id.iv_recommend_status_ic).setBackgroundResource(R.drawable.cu_ic_agent_recommend_reject);
        }
    }

    private void accept(final OrdinaryAdapter.ViewHolderWrapper holder) {
        // The current user's broker id comes from stored agent info and is sent as null when none
        // is stored.
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        String brokerId = agentInfo != null ? agentInfo.id : null;
        String agentId = mAgentRecommendHouseVo.brokerInfo.userId;
        String customerId = mAgentRecommendHouseVo.customerId;
        long demandId = mAgentRecommendHouseVo.demandId;
        String cityCode = ConfigSpUtils.getCurrentWorkCityCode();
        String houseCode = mAgentRecommendHouseVo.houseInfo.houseDelCode;
        final CustomerApi api = ServiceGenerator.createService(CustomerApi.class);

        // The last argument is the literal 1, the same value as RECOMMED_PASS, the status applied
        // when the request succeeds.
        api.dealRecommend(brokerId, agentId, customerId, demandId, cityCode, houseCode, 1).enqueue(new LinkCallbackAdapter<Result>(holder.itemView.getContext()) {
            @Override
            public void onResponse(Result body, Response<?> originalResponse, Throwable t) {
                super.onResponse(body, originalResponse, t);
                // dataCorrect is inherited from LinkCallbackAdapter and is read after
                // super.onResponse has handled the response.
                if (dataCorrect) {
                    // The VO is updated even when the holder has moved on, so the accepted state
                    // appears whenever this model is bound again.
                    mAgentRecommendHouseVo.recoStatus = RECOMMED_PASS;
                    // Redraws only while the holder's tag still points at this model, meaning it
                    // was not rebound to another card while the request ran.
                    if (holder.itemView.getTag(R.id.tv_demand_accept) == AgentRecommendItemModel.this) {
                        changeRecommendStatus(holder, RECOMMED_PASS);
                    }
                }
            }
        });
    }

    /**
     * Adds the tag views later on the UI thread through post. The runnable is stored as the
     * layout's tag and checks that it still is the tag when it runs. If the holder is rebound
     * first, the stale runnable returns without adding views, so only the newest tag list is
     * drawn.
     */
    private void setTags(TagLayout LL_tag, final List<TagItemVo> tags) {
        final TagLayout tagLayout = LL_tag;
        if (CollectionUtil.isEmpty(tags)) {
            tagLayout.setVisibility(View.GONE);
            // Clearing the tag makes any runnable still queued from an earlier bind return without
            // adding views.
            tagLayout.setTag(R.id.ll_tag, null);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            // Old tag views are removed at once, so a recycled layout does not show the previous
            // card's tags while the new ones wait to be added.
            tagLayout.removeAllViews();
            Runnable addTags = new Runnable() {
                @Override
                public void run() {
                    if (tagLayout.getTag(R.id.ll_tag) != this) {
                        return;
                    }
                    for (TagItemVo vo : tags) {
                        TagColorView tagTextView = new TagColorView(tagLayout.getContext(), vo);
                        tagLayout.addView(tagTextView);
                    }
                }
            };
            tagLayout.setTag(R.id.ll_tag, addTags);
            tagLayout.post(addTags);
        }
    }
}
