/*
 * Fetches the roles the agent may take, shows them in a bottom dialog, and switches to the role
 * the user picks. loadAgentRoles requests the role list through the lazily built UserApi. On
 * success, showAgentRoles finds which listed role matches the server's current role and builds the
 * dialog; an error, no-data or empty result closes the activity instead. Pressing submit with a
 * different role calls switchAgentRole, which hands the role's optionKey to SelectRoleHelper. On
 * success it copies the role's organisation and company fields into the stored agent info and
 * restarts the main screen. mCurrentRole is the state shared between the list handling and the
 * submit check.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.base.util.Utils;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.hook.ClickHookView;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.self.SelectRoleHelper;
import com.cydetec.link.platform.self.SwitchRoleActivity;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.iview.ISwitchAgentRoleView;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.link.platform.self.model.RoleVo;
import com.cydetec.link.platform.self.models.RoleListModel;
import com.cydetec.link.platform.self.presenter.ISwitchAgentRolePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 切换经纪人角色的实现类
 */
public class SwitchAgentRolePresenterImpl extends LifeRecyclePresenterImpl<ISwitchAgentRoleView,
        SwitchRoleActivity> implements ISwitchAgentRolePresenter {
    private int mCurrentAgentRole = -1;
    /**
     * Set in showAgentRoles to the list entry whose optionValue equals the response's current
     * role. It stays null when no entry matches, so any non-null selection then counts as a
     * change.
     */
    private RoleVo mCurrentRole;

    public SwitchAgentRolePresenterImpl(ISwitchAgentRoleView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    @Override
    public void loadAgentRoles() {
        // The view and activity are read before the request because the callbacks below use them.
        // If either is already gone, nothing is requested and no loading state is shown.
        final ISwitchAgentRoleView iView = getView();
        final SwitchRoleActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.showLoading();
        // onSuccess renders the dialog and clears the loading state. The error, none and empty
        // callbacks each finish the activity, so the screen does not stay open without a role
        // list.
        execute(new HttpCallCreatorImpl<RoleListVo>() {

            @Override
            public HttpCall<Result<RoleListVo>> createHttpCall() {
                return createApi().getRoleList();
            }

            @Override
            public void onSuccess(RoleListVo roleListVo) {
                showAgentRoles(roleListVo);
                iView.showSuccess();
            }

            @Override
            public void showError() {
                act.finish();
            }

            @Override
            public void showNone() {
                act.finish();
            }

            @Override
            public void showEmpty() {
                act.finish();
            }
        });
    }

    private void showAgentRoles(RoleListVo vo) {
        // A response with no roles or no current role returns before any dialog is built, so
        // nothing is shown for it.
        if (vo == null || Utils.isEmpty(vo.voList) || vo.currentRole == null) {
            return;
        }

        final SwitchRoleActivity act = getActivity();
        if (act == null) {
            return;
        }

        int size = vo.voList.size();
        // Every entry is checked, so if several share the current optionValue, the last one is
        // kept in mCurrentRole.
        for (int i = 0; i < size; i++) {
            RoleVo role = vo.voList.get(i);
            if (role != null && vo.currentRole != null && TextUtils.equals(vo.currentRole.optionValue, role.optionValue)) {
                this.mCurrentRole = role;
            }
        }

        final RoleListModel roleModel = new RoleListModel(vo);
        // The dialog is bottom-aligned and full width, with a height of 30% of the screen, for
        // example 600 px on a 2000 px screen. It cannot be cancelled by touching outside, so only
        // the two hooked buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder().model(roleModel).build(new AlertDialog.AlertHandler() {
            @Override
            protected int getGravity() {
                return Gravity.BOTTOM;
            }

            @Override
            protected int getWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            protected int getHeight() {
                return (int) (UIUtils.getScreenHeight() * 0.3f);
            }

            @Override
            protected boolean isOutCancelable() {
                return false;
            }
        });

        dialog.addHookView(new ClickHookView() {
            @Override
            public List<? extends View> onHookViews(ViewHolder holder) {
                // Only the cancel and submit views get the click hook; onClick tells them apart by
                // view id.
                return Arrays.asList(holder.findViewById(R.id.tv_cancel), holder.findViewById(R.id.tv_submit));
            }

            @Override
            protected void onClick(View view, ViewHolder holder, BasicModel model) {
                // The dialog is dismissed first for either button, before the activity finishes or
                // the switch starts.
                dialog.dismiss();
                if (view.getId() == R.id.tv_cancel) {
                    act.finish();
                }

                if (view.getId() == R.id.tv_submit) {
                    RoleVo selectRole = roleModel.getSelectRole();
                    // Picking nothing, or the role already current, just closes the screen without
                    // a role change. The comparison uses RoleVo.equals against mCurrentRole.
                    if (selectRole == null || selectRole.equals(mCurrentRole)) {
                        act.finish();
                    } else {
                        switchAgentRole(roleModel.getSelectRole());
                    }
                }


            }
        });
        // The dialog is shown through the activity's support fragment manager, so it needs an
        // activity that is still attached.
        dialog.show(act.getSupportFragmentManager());
    }

    private void switchAgentRole(RoleVo vo) {
        final SwitchRoleActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The loading state set here is cleared by showSuccess in both the success and the failure
        // callback, before the activity finishes.
        activity.showLoading();

        // The change is requested by the role's optionKey, while the current-role match above
        // compares optionValue.
        SelectRoleHelper.changeRole(activity, vo.optionKey,
                () -> {
                    activity.showSuccess();
                    // 需要更新个人信息数据
                    AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
                    // When no cached agent info exists, the profile update is skipped, but the
                    // success toast and restart still happen.
                    if (agentInfo != null) {
                        agentInfo.orgCode = vo.orgCode;
                        agentInfo.orgName = vo.orgName;
                        agentInfo.compName = vo.companyName;
                        agentInfo.compCode = vo.companyCode;
                        PlatformMethodRouterUtil.setAgentInfo(agentInfo);
                    }

                    ToastUtilWrapper.toast(R.string.pl_change_succeed);
                    // The main screen is started in a new task before this activity finishes.
                    PlatformBusUtil.startMainActivityNewTask(activity);
                    activity.finish();
                    return null;
                },
                () -> {
                    activity.showSuccess();
                    ToastUtilWrapper.toast(R.string.pl_change_failed);
                    activity.finish();
                    return null;
                });
    }

    private UserApi mApi;

    /**
     * The service is created on the first call and cached in mApi, so later requests reuse the
     * same instance.
     */
    final UserApi createApi() {
        if (mApi == null) {
            mApi = ServiceGenerator.createService(UserApi.class);
        }
        return mApi;
    }
}
