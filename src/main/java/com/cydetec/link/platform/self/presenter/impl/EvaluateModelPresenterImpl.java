/*
 * Shows a fixed evaluation prompt card. Tapping it opens the evaluation list in a web view,
 * picking one of two addresses from the debug flag.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.view.View;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.EvaluateModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class EvaluateModelPresenterImpl extends ModelPresenterImpl<IModelView> {

    private EvaluateModel model;
    private static final String EvaluateTitle = "待评价";
    private static final String EvaluateContent = "为了提升您的作业安全，诚邀您的评价";

    public EvaluateModelPresenterImpl(IModelView view, int weight) {
        super(view, weight);
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel item) {
        if (!canClick(v)) {
            return;
        }
        // Taps on other item types are dropped only after canClick has already recorded the view.
        if (!(item instanceof EvaluateModel)) {
            return;
        }
        final boolean debug = UriUtil.isDebug();
        // The address is chosen on each tap from UriUtil.isDebug, not stored.
        String url = debug ? "http://test-evaluate.example/evaluate/list?activedTab=3" : "https://evaluate.example/evaluate/list?activedTab=3";
        NewCommonBusUtil.startCommonWebView(getContext(), url, null);
    }

    @Override
    public void loadApi() {
        // The model is built synchronously on the first call only, so loading finishes and is
        // dispatched at once; later calls change nothing.
        if (model == null) {
            setLoadFinished(false);
            model = new EvaluateModel(getWeight(), EvaluateTitle, EvaluateContent);
            setLoadFinished(true);
            dispatchLoadStatus();
        }
    }
}
