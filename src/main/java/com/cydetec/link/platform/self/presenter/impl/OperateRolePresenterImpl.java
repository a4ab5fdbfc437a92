/*
 * Shows a role medal card fetched from the server; tapping it opens the medal's action URL and
 * reports a module click. Each loadApi call refetches the medal. The model is created on the first
 * non-null result, and afterwards it is updated and redrawn only when the new medal differs by
 * ToolsUtils.isEquals.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.RoleOpenMedal;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.OperateRoleModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class OperateRolePresenterImpl extends ModelPresenterImpl<IModelView> {

    private OperateRoleModel mModel;

    public OperateRolePresenterImpl(IModelView view, int weight) {
        super(view, weight);
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return mModel;
    }

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel item) {
        if (!canClick(v)) {
            return;
        }
        if (!(item instanceof OperateRoleModel)) {
            return;
        }
        // A medal without an action URL makes the tap a no-op, with no click report either.
        RoleOpenMedal roleOpenMedal = ((OperateRoleModel) item).getRoleOpenMedal();
        if (roleOpenMedal == null || TextUtils.isEmpty(roleOpenMedal.getActionUrl())) {
            return;
        }
        NewCommonBusUtil.startCommonWebView(getContext(), roleOpenMedal.getActionUrl(), null);

        // The report is sent with a fixed module id, after the web view has been started.
        SelfDigManager.onAppModuleClick("36390");
    }

    @Override
    public void loadApi() {
        super.loadApi();
        setLoadFinished(false);
        execute(new AbstractSelfPresenter.SimpleHttpCallCreator<RoleOpenMedal>() {

            @Override
            public HttpCall<Result<RoleOpenMedal>> createHttpCall() {
                return cretaeApi().getRoleOpenMedal();
            }

            @Override
            public void onSuccess(RoleOpenMedal roleOpenMedal) {
                super.onSuccess(roleOpenMedal);
                // A null medal leaves any existing model unchanged.
                if (roleOpenMedal != null) {
                    if (mModel == null) {
                        // A model created for the first time is only stored here, not notified;
                        // later changes go through notifyModel.
                        mModel = new OperateRoleModel(getWeight(), roleOpenMedal);
                    } else if (!ToolsUtils.isEquals(roleOpenMedal, mModel.getRoleOpenMedal())) {
                        mModel.setRoleMedal(roleOpenMedal);
                        notifyModel(mModel);
                    }
                }
            }

            @Override
            public void onResult() {
                // This is the only place in this presenter that sets the load flag back to
                // finished and dispatches the status.
                setLoadFinished(true);
                dispatchLoadStatus();
            }
        });
    }
}
