/*
 * Supplies one RedStarModel row. loadApi fetches the RedStar data through the base presenter's
 * execute, and a tap on the row opens its home page in the common web view. The model is created
 * on the first non-null reply and updated in place afterwards, with notifyModel called only when
 * the data differs.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.entity.RedStar;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.RedStarModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class RedStarModelPresenterImpl extends ModelPresenterImpl<IModelView> {
    private RedStarModel model;

    public RedStarModelPresenterImpl(IModelView view, int weight) {
        super(view, weight);
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel holderModel) {
        // canClick comes from the base presenter, and the tap is ignored when it returns false.
        if (!canClick(v)) {
            return;
        }

        if (!(holderModel instanceof RedStarModel)) {
            return;
        }

        RedStarModel model = (RedStarModel)holderModel;
        RedStar star = model.getRedStar();
        // Nothing opens when the star is missing or its home page URL is empty.
        if (star != null && !TextUtils.isEmpty(star.redstarHomePageUrl)) {
            NewCommonBusUtil.startCommonWebView(getContext(), star.redstarHomePageUrl, null);
        }
    }

    @Override
    public void loadApi() {
        // The load counts as unfinished until onResult marks it finished and dispatches the
        // status.
        setLoadFinished(false);
        execute(new AbstractSelfPresenter.SimpleHttpCallCreator<RedStar>() {
            @Override
            public HttpCall<Result<RedStar>> createHttpCall() {
                return cretaeApi().getRedStar();
            }

            @Override
            public void onResult() {
                setLoadFinished(true);
                dispatchLoadStatus();
            }

            @Override
            public void onSuccess(RedStar data) {
                super.onSuccess(data);
                if (data != null) {
                    // The first reply only creates the model, with no notifyModel. An equal later
                    // reply changes nothing, and null data keeps the previous model.
                    if (model == null) {
                        model = new RedStarModel(getWeight(), data);
                    } else if (!ToolsUtils.isEquals(data, model.getRedStar())) {
                        model.setRedStar(data);
                        notifyModel(model);
                    }
                }
            }
        });
    }
}
