/*
 * Lets the user pick one role from a list fetched from the server and switch the account to it.
 * The base list activity runs the request from getLinkCall and hands the result to fillView, which
 * stores the list, finds the index of the current role and highlights it in the adapter. Tapping
 * an item only moves the highlight. The title bar's right button submits: if nothing changed or
 * the index is out of range it just closes, otherwise doChangeRole asks the helper to switch. On
 * success it restarts the main screen; on failure it puts the highlight back on the role that is
 * still active.
 */
package com.cydetec.link.platform.self;

import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.self.adapter.RoleListAdapter;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.link.platform.self.model.RoleVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 切换角色
 *
 */
public class SelectRoleActivity extends BaseHttpCallListActivity<RoleVo, RoleListVo> {
    private LinkTitleBar mTitleBar;

    /**
     * Index in mRoleList that is currently highlighted; it is -1 when the current role's key is
     * not found in the list.
     */
    private int mSelectedPosition;
    /**
     * Index of the role that was active when the list loaded; it is used to detect "no change" and
     * to restore the highlight after a failed switch.
     */
    private int mLastPosition;
    private List<RoleVo> mRoleList = new ArrayList<>();
    private RoleListAdapter mRoleListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_role;
    }

    @Override
    protected void initView(View container) {
        super.initView(container);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                finish();
            }
        });

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // For example, with three roles and the current role missing from the list,
                // mSelectedPosition is -1, so the button closes the screen without sending any
                // request.
                boolean invalidRole = mSelectedPosition < 0 || mSelectedPosition >= mRoleList.size();
                if (invalidRole || mSelectedPosition == mLastPosition) {
                    finish();
                } else {
                    doChangeRole();
                }
            }
        });
    }

    @Override
    protected HttpCall<Result<RoleListVo>> getLinkCall(int offset, int limit) {
        // The offset and limit are ignored, so the whole role list arrives in a single request.
        return ServiceGenerator.createService(UserApi.class).getRoleList();
    }

    @Override
    protected void fillView(RoleListVo data) {
        super.fillView(data);
        // This replaces the list that range checks, getPosition and doChangeRole read from.
        mRoleList = data.voList;
        // Both indexes start equal, so pressing the right button without tapping a row just
        // finishes.
        mLastPosition = mSelectedPosition = getPosition(data.currentRole.optionKey);
        mRoleListAdapter.setSelectPosition(mSelectedPosition);
        mRoleListAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseDataAdapter<RoleVo> createAdapter() {
        mRoleListAdapter = new RoleListAdapter(this, mRoleList);
        return mRoleListAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, RoleVo data) {
        // Taps outside the list or on the row already highlighted are ignored, which avoids a
        // redundant redraw.
        if (position < 0 || position >= mRoleList.size() || position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        mRoleListAdapter.setSelectPosition(mSelectedPosition);
        mRoleListAdapter.notifyDataSetChanged();
    }

    /**
     * A linear scan that returns the first index whose optionKey equals the given key, or -1 when
     * none matches; equals is called on the argument, so it must be non-null.
     */
    private int getPosition(String optionKey) {
        for (int i = 0; i < mRoleList.size(); i++) {
            if (optionKey.equals(mRoleList.get(i).optionKey)) {
                return i;
            }
        }
        return -1;
    }

    private void doChangeRole() {
        // The loading view stays up until one of the two callbacks below switches it back to
        // content.
        mProgressLayout.showLoading();
        SelectRoleHelper.changeRole(this, mRoleList.get(mSelectedPosition).optionKey, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The submit listener is removed so that further taps cannot start a second switch
                // while the main screen restarts.
                mTitleBar.setOnRightClickListener(null);
                mProgressLayout.showContent();
                ToastUtilWrapper.toast(R.string.pl_change_succeed);
                PlatformBusUtil.startMainActivityNewTask(SelectRoleActivity.this);
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mProgressLayout.showContent();
                // The highlight goes back to the role that is still active, so a later submit
                // compares against the real state.
                mSelectedPosition = mLastPosition;
                mRoleListAdapter.setSelectPosition(mSelectedPosition);
                mRoleListAdapter.notifyDataSetChanged();
                ToastUtilWrapper.toast(R.string.pl_change_failed);
                return null;
            }
        });
    }
}
