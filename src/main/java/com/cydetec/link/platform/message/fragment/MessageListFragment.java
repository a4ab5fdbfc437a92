package com.cydetec.link.platform.message.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.link.platform.R;

/**
 * 底部tab聊天tab
 */
public class MessageListFragment extends BaseFragment {
    public static final String TAG = MessageListFragment.class.getSimpleName();
    Fragment childFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(View view) {
        if (CommonMethodRouterUtil.isLogin()) {
            childFragment = FragmentRouterUtil.createConversationListFragment(getContext());
            Activity activity = getActivity();
            if (childFragment != null && activity != null && !activity.isFinishing()) {
                IntentUtils.replaceFragment(getChildFragmentManager(),R.id.simple_fragment, childFragment, false);
            }

            if (childFragment == null) {
                CustomerErrorUtil.simpleUpload("getTabFragmentNullError", "Alliance/platform/MessageListFragment", "getIMTabError", "");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (childFragment != null) {
            childFragment.setUserVisibleHint(isVisibleToUser);
            childFragment.setMenuVisibility(isVisibleToUser);
        }
    }
}
