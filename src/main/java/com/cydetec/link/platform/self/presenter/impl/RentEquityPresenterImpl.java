/*
 * Supplies the rent equity card row. loadApi runs the base load, marks this load unfinished and
 * requests the card data, and each reply then creates, updates or drops the RentEquityModel that
 * getModel returns.
 */
package com.cydetec.link.platform.self.presenter.impl;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.entity.RentEquityBean;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.RentEquityModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class RentEquityPresenterImpl extends ModelPresenterImpl<IModelView> {
    private RentEquityModel model;

    public RentEquityPresenterImpl(IModelView view, int weight) {
        super(view, weight);
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public void loadApi() {
        super.loadApi();
        setLoadFinished(false);
        requestRentEquity();
    }

    // 获取租赁权益卡信息
    private void requestRentEquity() {
        execute(new AbstractSelfPresenter.SimpleHttpCallCreator<RentEquityBean>() {
            @Override
            public HttpCall<Result<RentEquityBean>> createHttpCall() {
                return cretaeApi().getRentEquityCard();
            }

            @Override
            public void onSuccess(RentEquityBean rentEquityBean) {
                super.onSuccess(rentEquityBean);
                // No data or zero cards clears the model, so getModel returns null afterwards.
                if (rentEquityBean == null || rentEquityBean.getEquityCards().length == 0) {
                    model = null;
                } else {
                    if (model == null) {
                        // The first non-empty reply builds the model and marks the load finished
                        // before dispatching, without waiting for onResult.
                        setLoadFinished(false);
                        model = new RentEquityModel(getWeight(), rentEquityBean);
                        setLoadFinished(true);
                        dispatchLoadStatus();
                    } else if (!ToolsUtils.isEquals(rentEquityBean, model.getRentEquity())) {
                        // 有更新自己数据的情况下进行回调
                        model.setRentEquity(rentEquityBean);
                        dispatchLoadStatus();
                    }
                }
            }

            @Override
            public void onResult() {
                // onResult dispatches the status again, so a reply that created or changed the
                // model dispatches twice when onResult also runs.
                setLoadFinished(true);
                dispatchLoadStatus();
            }
        });
    }
}
