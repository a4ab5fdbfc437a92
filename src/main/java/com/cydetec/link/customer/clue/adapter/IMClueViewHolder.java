/*
 * Binds one contact clue to a row: its name, contacted time, tags, a call button and a chat
 * button. Calling dials the clue's phone and then reports the click to the server in a request
 * whose reply is ignored. The holder can wrap a row the adapter supplies, or inflate its own row
 * with no parent. onDestroy cancels the last report request if it is still pending.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.IMClueVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class IMClueViewHolder {

    View mRootView;

    private TextView mTvName;
    private TagLayout mLayoutTag;
    private TextView mTvContactedTime;
    private ImageView mIvCall;
    private ImageView mIvChat;

    private HttpCall<Result> mRecordRetentionCall;

    private Context mContext;

    public IMClueViewHolder(View view, Context context) {
        mRootView = view;
        mContext = context;
        initView();
    }

    public IMClueViewHolder(Context context) {
        // Inflated with a null parent, so the layout params of the root view are not applied until
        // a caller adds the view to a container.
        mRootView = LayoutInflater.from(context).inflate(R.layout.cu_item_im_clue, null);
        mContext = context;
        initView();
    }

    private void initView() {
        if (mRootView == null) {
            return;
        }
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mLayoutTag = (TagLayout) mRootView.findViewById(R.id.ll_tags_container);
        mTvContactedTime = (TextView) mRootView.findViewById(R.id.tv_contacted_time);
        mIvCall = (ImageView) mRootView.findViewById(R.id.iv_call);
        mIvChat = (ImageView) mRootView.findViewById(R.id.iv_chat_btn);
    }

    public void setData(final IMClueVo vo) {
        mTvName.setText(vo.name);
        // Html.fromHtml parses any markup in contactedTime, and the concatenation keeps only its
        // plain text after the label.
        mTvContactedTime.setText(UIUtils.getString(R.string.cu_contacted_time) + Html.fromHtml(vo.contactedTime));
        // INVISIBLE rather than GONE keeps the call icon's space, so the layout does not shift
        // when a clue has no phone.
        mIvCall.setVisibility(TextUtils.isEmpty(vo.phone) ? View.INVISIBLE : View.VISIBLE);
        mIvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                ContactUtil.goToCall(mContext, vo.phone);
                recordClickPhone(vo);
            }
        });
        mIvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // Chat needs a ucid; without one, a toast is shown instead of opening the chat.
                if (!TextUtils.isEmpty(vo.ucid)) {
                    CommonMethodRouterUtil.goToChat(vo.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        });
        setTags(vo.tags);
    }

    private void recordClickPhone(IMClueVo vo) {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        // Each call click replaces the stored request, so onDestroy can cancel only the most
        // recent one; customerType is sent as its string form.
        mRecordRetentionCall = customerApi.recordRotentialClickPhone(vo.id, String.valueOf(vo.customerType));
        mRecordRetentionCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result entity, Response<?> response, Throwable throwable) {
            }
        });
    }

    /**
     * An empty tag list hides the container. Otherwise the old tag views are removed first, so a
     * recycled row never keeps the previous item's tags, and one TagColorView is added per tag.
     */
    public static void setTags(TagLayout tagLayout, List<TagItemVo> tags) {
        if (CollectionUtil.isEmpty(tags)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            for (TagItemVo tagItemVo : tags) {
                tagLayout.addView(new TagColorView(tagLayout.getContext(), tagItemVo));
            }
        }
    }

    private void setTags(List<TagItemVo> tags) {
        setTags(mLayoutTag, tags);
    }

    public View getRootView() {
        return mRootView;
    }

    public void onDestroy() {
        if (mRecordRetentionCall != null && !mRecordRetentionCall.isCanceled()) {
            mRecordRetentionCall.cancel();
        }
    }


}
