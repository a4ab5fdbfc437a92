/*
 * Shows the user's asset figures as a three-column grid of text tiles under a FundModel header.
 * Tapping the header toggles whether the figures are shown. loadApi fetches assets on every call,
 * creates or syncs the header from the stored visibility setting, and either replaces the tiles or
 * removes the header when no asset has a name. The setting lives in PersonalConfigSP, and both the
 * header flag and each tile's showTitle are set from it. init must run before loadApi and onClick,
 * because both use the adapter it creates.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.entity.Assets;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.FundModel;
import com.cydetec.link.platform.self.models.TextModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class FundModelPresenterImpl extends ModelPresenterImpl<IModelView> implements ModelPresenterBridge {
    private DefaultAdapter modelAdapter;

    private FundModel model;

    public FundModelPresenterImpl(IModelView view, int weight) {
        super(view, weight);
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public void init() {
        super.init();
        modelAdapter = new DefaultAdapter();
        // Tile taps are debounced, then open the tile's scheme through NewCommonBusUtil.start;
        // tiles without a scheme do nothing.
        modelAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(
                    View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (!canClick(v)) {
                    return;
                }
                Context context = getContext();
                if (!(model instanceof TextModel) || context == null) {
                    return;
                }
                final String scheme = ((TextModel) model).getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    return;
                }
                NewCommonBusUtil.start(context, scheme);
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }
        });
    }

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel item) {
        // Only taps on the header's parent view toggle visibility; taps on other header views are
        // ignored.
        if (v.getId() == R.id.ll_fund_parent) {
            if (!(item instanceof FundModel)) {
                return;
            }
            if (!canClick(v)) {
                return;
            }
            // The stored setting is flipped first, and the same new value is applied to the header
            // and each text tile. For example, stored true becomes false and every tile gets
            // showTitle false.
            final boolean isVisiable = PersonalConfigSP.getInstance().getPersonalFundEnable();
            PersonalConfigSP.getInstance().setPersonalFundEnable(!isVisiable);
            model.setVisiableFund(!isVisiable);
            notifyModel(model);
            for (OrdinaryAdapter.AbstractModel<?> abstractModel : modelAdapter.getModels()) {
                if (!(abstractModel instanceof TextModel)) {
                    continue;
                }
                ((TextModel) abstractModel).setShowTitle(!isVisiable);
                modelAdapter.notifyModelChanged(abstractModel);
            }
        }
    }

    @Override
    public void loadApi() {
        // The flag is marked unfinished before each request; only onResult sets it finished again
        // and dispatches.
        setLoadFinished(false);
        execute(new AbstractSelfPresenter.SimpleHttpCallCreator<Assets>() {
            @Override
            public HttpCall<Result<Assets>> createHttpCall() {
                return cretaeApi().getAssets();
            }

            @Override
            public void onResult() {
                setLoadFinished(true);
                dispatchLoadStatus();
            }

            @Override
            public void onSuccess(Assets assets) {
                super.onSuccess(assets);
                // A null body or null asset list leaves the header and tiles unchanged.
                if (assets == null || assets.assets == null) {
                    return;
                }
                boolean isVisiable = PersonalConfigSP.getInstance().getPersonalFundEnable();
                if (model == null) {
                    model = new FundModel(FundModelPresenterImpl.this, isVisiable);
                    model.setTitle("我的资产");
                } else {
                    // An existing header is notified only when the stored setting no longer
                    // matches its flag.
                    if (model.isVisiableFund() != isVisiable) {
                        model.setVisiableFund(isVisiable);
                        notifyModel(model);
                    }
                }
                List<TextModel> textModelList = new ArrayList<>();
                for (Assets.Asset asset : assets.assets) {
                    // Assets whose nameCn is null, empty or whitespace only, e.g. two spaces, are
                    // skipped.
                    if (TextUtils.isEmpty(asset.nameCn) || TextUtils.isEmpty(asset.nameCn.trim())) {
                        continue;
                    }
                    // A non-empty asset url is used as the tile scheme; otherwise the asset's
                    // scheme is prefixed with a fixed URI scheme.
                    String scheme = TextUtils.isEmpty(asset.url) ? ("lianjiaatom://" + asset.scheme) : asset.url;
                    final TextModel textModel = new TextModel(asset.data, asset.nameCn, scheme);
                    textModel.setShowTitle(isVisiable);
                    textModelList.add(textModel);
                }
                // If every asset was skipped, the header is removed from the view; otherwise the
                // new tile list replaces the adapter contents as a whole.
                if (textModelList.isEmpty()) {
                    removeModel(model);
                } else {
                    modelAdapter.replace(textModelList);
                }
            }
        });
    }

    @Override
    public DefaultAdapter getModelAdapter() {
        return modelAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public int weight() {
        return getWeight();
    }
}
