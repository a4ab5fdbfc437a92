package com.cydetec.link.platform.message.fragment;

import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.MsgUnreadCountManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Description: 消息中心浮窗
 */

public class ChatBtnFragment extends BaseFragment implements View.OnClickListener, MsgUnreadCountManager.MsgUnreadCountListener {

    private ImageView iv_point;
    private MsgUnreadCountManager mMsgUnreadCountManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_btn;
    }

    @Override
    protected void initView(View view) {
        iv_point = (ImageView) findViewById(R.id.iv_point);
        view.setOnClickListener(this);
        mMsgUnreadCountManager = new MsgUnreadCountManager(this);
        mMsgUnreadCountManager.register();
        mMsgUnreadCountManager.syncTotalUnreadCount(this);
    }

    @Override
    public void onDestroyView() {
        mMsgUnreadCountManager.unregister();
        super.onDestroyView();
    }

    @Override
    public void onMsgUnreadCountUpdated(int count) {
        iv_point.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        // 去消息会话列表
        NewCommonBusUtil.startMessageListActivity(LibConfig.getContext());
    }
}
