/*
 * Supplies the wallet entry for a list of personal items. loadApi fetches wallet info for the
 * current user and a fixed client type and keeps it in a WalletModel; onClick opens that info's
 * url through SchemeAction. The model is created on the first response that has a url. After that
 * it is updated, and notifyModel called, only when new info differs from the stored info. The
 * load-finished flag is cleared before the request and set again in onResult, just before the load
 * status is dispatched.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.base.DataSupport;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.entity.WalletInfo;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.WalletModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 自选功能我的钱包model
 */

public class WalletModelPresenterImpl extends ModelPresenterImpl<IModelView> {

    /**
     * Null until a response with a non-empty url arrives, so getModel returns null before then.
     */
    private WalletModel model;

    public WalletModelPresenterImpl(IModelView v, int weight) {
        super(v, weight);
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
        // Clicks rejected by canClick, clicks on other model types, and models without wallet info
        // all do nothing.
        if (!canClick(v)) {
            return;
        }

        if (!(model instanceof WalletModel)) {
            return;
        }

        WalletInfo walletInfo = ((WalletModel) model).getWalletInfo();
        if (walletInfo == null) {
            return;
        }

        // The url is parsed and rebuilt without change, then handed to SchemeAction with the
        // plugin context.
        Uri uri = Uri.parse(walletInfo.url).buildUpon().build();
        SchemeAction.doUriAction(getPluginContext(), uri);
    }

    @Override
    public void loadApi() {
        // Marked unfinished before the request; onResult marks it finished again.
        setLoadFinished(false);
        execute(new AbstractSelfPresenter.SimpleHttpCallCreator<WalletInfo>() {
            @Override
            public HttpCall<Result<WalletInfo>> createHttpCall() {
                return cretaeApi().getWalletInfo(getUcid(), getClientType());
            }

            @Override
            public void onSuccess(WalletInfo walletInfo) {
                super.onSuccess(walletInfo);

                // A null response or one with an empty url leaves any existing model as it is. The
                // first creation does not call notifyModel; only later changes do.
                if (walletInfo != null && !TextUtils.isEmpty(walletInfo.url)) {
                    if (model == null) {
                        model = new WalletModel(getWeight(), walletInfo);
                    } else if (!ToolsUtils.isEquals(walletInfo, model.getWalletInfo())) {
                        model.setWalletInfo(walletInfo);
                        notifyModel(model);
                    }
                }
            }

            @Override
            public void onResult() {
                setLoadFinished(true);
                dispatchLoadStatus();
            }
        });
    }

    /**
     * The user id comes from the DataSupport singleton each time a request is built.
     */
    String getUcid() {
        return DataSupport.Companion.getInstance().getUCID();
    }

    String getClientType() {
        return "FJH";
    }

}
