/*
 * Sends an agent rename request. On success it writes the new name into the cached agent info and
 * persists it before passing the result to the view.
 */
package com.cydetec.link.platform.self.presenter.impl;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.base.storage.SPManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.iview.IEditNameView;
import com.cydetec.link.platform.self.model.EditNameBean;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;

public class EditAgentNameImpl extends AbstractSelfPresenter<IEditNameView> {


    public EditAgentNameImpl(IEditNameView view) {
        super(view);
    }

    /**
     * 修改经纪人名称
     *
     * @param name
     */
    public void editAgentName(final String name) {
        execute(new SimpleHttpCallCreator<EditNameBean>() {
            @Override
            public HttpCall<Result<EditNameBean>> createHttpCall() {
                return cretaeApi().editAgentName(name);
            }


            @Override
            public void onRespose(Result<EditNameBean> response) {
                super.onRespose(response);
                // A detached view ends handling here, so neither the cache nor storage is updated
                // when no view is attached.
                final IEditNameView view = getView();
                if (view == null) {
                    return;
                }
                if (response == null) {
                    view.editError();
                    return;
                }
                EditNameBean data = response.data;
                int errno = response.errno;
                // errno 0 with null data falls through silently: no result, no error and no cache
                // update.
                if (errno == 0) {
                    if (view != null && data != null) {
                        final AgentInfoVo agentInfoVo = DataSupport.Companion.getInstance().getAgentInfo();
                        // The agent info returned by DataSupport is changed in place before
                        // saving, so both the stored object and the one returned by getAgentInfo
                        // carry the new name.
                        agentInfoVo.name = name;
                        SPManager.getInstance().save("com.torneza.config.LINK_LOGIN_INFO_KEY_212", agentInfoVo);
                        view.editResult(data.result, name);
                    }
                } else {
                    view.editError();
                }
            }

            @Override
            public void onError(Result<EditNameBean> result) {
                super.onError(result);
                // Request failures only show a toast; the view's editError is not called on this
                // path.
                ToastUtilWrapper.toast("提交失败，请重新提交");
            }
        });
    }


}
