/*
 * Shows a paged list of system messages for one message type, taken from the "type" intent extra.
 * That type picks the title-bar text and the official account that the right title-bar icon opens,
 * and it is sent to the server with each page request. The base list activity asks getLinkCall for
 * a page number and size, and the adapter from createAdapter fills each row with a MsgFeedBean's
 * key, time and info. Opening the screen also clears the unread count of the conversation given by
 * a nonzero "id" extra.
 */
package com.cydetec.link.platform.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SimpleMessageActivity extends BaseHttpCallListActivity<MsgFeedBean, ListVo<MsgFeedBean>> {
    public static final String EXTRA_TYPE = "type";
    /**
     * These two types are the only values that set a title and an account id; any other type
     * leaves the default title and an empty account id.
     */
    public static final int TYPE_BUILD_DICTIONARY = 50;
    public static final int TYPE_CYDETEC_SHOP = 60;

    private int mType;
    private long mId;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // mType is read again from the intent here, with 0 as the default, so it replaces any
        // earlier value before the title switch and the first page request.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        LinkTitleBar titleBar = view.findViewById(R.id.title_bar);
        String accountId = "";
        switch (mType) {
            case TYPE_BUILD_DICTIONARY:
                accountId = "REDS_MESSAGE";
                titleBar.setTitleText(getString(R.string.building_dictionary));
                break;
            case TYPE_CYDETEC_SHOP:
                titleBar.setTitleText(getString(R.string.cydetec_shop));
                accountId = "LMALL_ORDER";
                break;
        }
        // The "id" extra defaults to 0, so the unread count is cleared only when a real id was
        // passed.
        if (getIntent().getLongExtra("id", 0) != 0) {
            IMProxy.clearConvUnreadCount(getIntent().getLongExtra("id", 0));
        }
        // The anonymous click listener can capture only an effectively final local, so the switch
        // result is copied into one.
        String finalAccountId = accountId;
        // The listener is on the right icon, so a tap on it opens the official account page for
        // the chosen type.
        titleBar.setRightView(R.drawable.icon_zhuye, null);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and the account page
                // is not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                IMProxy.goToOfficialAccountDetailActivity(SimpleMessageActivity.this, finalAccountId);
            }
        });
        titleBar.setRightViewVisible(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.simple_message_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<MsgFeedBean>>> getLinkCall(int pageNum, int pageSize) {
        // Sends mType together with the paging values chosen by the base class, so a type of 50
        // asks the server only for that type's messages.
        return ServiceGenerator.createService(MessageApi.class).getSystemMessageList(mType, pageNum, pageSize);
    }

    @Override
    protected BaseDataAdapter<MsgFeedBean> createAdapter() {
        return new SimpleListAdapter(this);
    }

    /**
     * Left empty, so tapping a message row does nothing.
     */
    @Override
    protected void onItemClick(View v, int position, MsgFeedBean object) {

    }

    class SimpleListAdapter extends ResourceListAdapter<MsgFeedBean> {

        public SimpleListAdapter(Context context) {
            super(context, R.layout.simple_message_item);
        }

        @Override
        public void bindView(View v, int position, MsgFeedBean data) {
            // The holder is cached in the row view's tag, so findViewById runs only the first time
            // a recycled row view is bound.
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            holder.mType.setText(data.key);
            holder.mTimeStamp.setText(DateUtil.getDateString(data.time, null, ""));
            holder.mContent.setText(data.info);
        }

        class ViewHolder {
            public TextView mType;
            public TextView mTimeStamp;
            public TextView mContent;

            ViewHolder(View v) {
                mType = (TextView) v.findViewById(R.id.tv_type);
                mTimeStamp = (TextView) v.findViewById(R.id.tv_timestamp);
                mContent = (TextView) v.findViewById(R.id.tv_content);
            }
        }
    }
}
