/*
 * Shows a paged list of blocked users and lets the user open a blocked user's profile or unblock
 * them. The base list activity requests pages through getLinkCall and shows them in the adapter
 * from createAdapter, whose listener passes row actions back here. Unblocking calls
 * UserApi.setBlock with false, then reloads the list and opens the unblocked user's profile.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.adapter.BlockedListAdapter;
import com.cydetec.link.platform.self.model.AgentBlockInfoVo;
import com.cydetec.link.platform.self.model.CommonResultVo;

import retrofit2.Response;

public class BlockedListActivity extends BaseHttpCallListActivity<AgentBlockInfoVo, ListVo<AgentBlockInfoVo>> {
    private UserApi mUserApi;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blocked_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the API object already exists during the base class's
        // setup.
        mUserApi = ServiceGenerator.createService(UserApi.class);
        super.onCreate(savedInstanceState);
    }


    private void runUserBlockCall(final String ucID) {
        // Passing false to setBlock lifts the block on this user id.
        lifeCycle(mUserApi.setBlock(ucID, false)).enqueue(new LinkCallbackAdapter<Result<CommonResultVo>>(this) {
            @Override
            public void onResponse(Result<CommonResultVo> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                // Stops on a failed call or an empty data body, without showing a toast of its
                // own.
                if (!dataCorrect || null == response.data) {
                    return;
                }

                if (response.data.success) {
                    ToastUtilWrapper.toast("解除屏蔽成功");
                    // Reloads the list, then opens the profile of the user who was just unblocked.
                    onRefresh();
                    UserProfileActivity.startActivity(BlockedListActivity.this, ucID);
                } else {
                    // When the server refuses, its message is shown with surrounding whitespace
                    // trimmed.
                    ToastUtilWrapper.toast(StringUtil.trim(response.data.message));
                }
            }
        });

    }


    /**
     * Left empty because row taps are handled by the listener given to the adapter in
     * createAdapter.
     */
    @Override
    protected void onItemClick(View v, int position, AgentBlockInfoVo item) {
    }

    @Override
    protected HttpCall<Result<ListVo<AgentBlockInfoVo>>> getLinkCall(int currentPage, int pageSize) {
        return mUserApi.getBlockList(currentPage, pageSize);
    }

    @Override
    protected BaseDataAdapter<AgentBlockInfoVo> createAdapter() {
        return new BlockedListAdapter(this, new OnItemClickListener<AgentBlockInfoVo>() {
            @Override
            public void onItemClick(int actionId, AgentBlockInfoVo data, View view) {
                // Action 1 opens the blocked user's profile, action 2 unblocks them, and any other
                // id is ignored.
                switch (actionId) {
                    case 1:
                        UserProfileActivity.startActivity(BlockedListActivity.this, data.blockedUcId);
                        break;
                    case 2: // 解除屏蔽
                        runUserBlockCall(data.blockedUcId);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
