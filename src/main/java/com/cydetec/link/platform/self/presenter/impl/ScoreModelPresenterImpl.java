/*
 * Builds the score card of the self page: a four-column grid of centered text items, one per asset
 * returned by the scores API. Loading is a chain. loadApi clears the previous star data, and
 * requestNewShopStar may fetch store star-grade data. Only when that request is done does
 * requestStoreCardInfo fetch the assets. The star data kept in openStarBean is written over the
 * asset named "store" before the grid items are built, so the star step must finish first. Tapping
 * an item opens its url in a web view and logs a click event chosen by the item's position.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.Assets;
import com.cydetec.link.platform.self.entity.OpenStarBean;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.ScoreModel;
import com.cydetec.link.platform.self.models.TextCenterModel;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class ScoreModelPresenterImpl extends ModelPresenterImpl<IModelView> implements ModelPresenterBridge {
    /**
     * Inner adapter for the grid items. It is created in init, so init must run before
     * setModelCard replaces its content.
     */
    private DefaultAdapter modelAdapter;
    /**
     * Card model handed to the host list. It is created lazily on the first successful scores
     * response and reused after that.
     */
    private ScoreModel model;
    /**
     * Star-grade data from the latest load. It is null when the menu entry is absent or the
     * request gave no data, and then the "store" asset is left unchanged.
     */
    private OpenStarBean openStarBean;

    public ScoreModelPresenterImpl(IModelView view, int weight) {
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
        modelAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                // canClick gates repeated taps. Nothing happens when the model is not a
                // TextCenterModel, its url is empty or no context is available.
                if (!canClick(v)) {
                    return;
                }
                if (!(model instanceof TextCenterModel)) {
                    return;
                }
                Context context = getContext();
                String url = ((TextCenterModel) model).getUrl();
                if (!TextUtils.isEmpty(url) && context != null) {
                    NewCommonBusUtil.startCommonWebView(context, url, null);
                    // The event id depends only on the tapped position, so a change in asset order
                    // changes which id a card reports.
                    SelfDigManager.onAppModuleClick(getEvtIdByPosition(position));
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }
        });
    }

    @Override
    public void loadApi() {
        // Marks loading as unfinished and drops the old star data, so star values from an earlier
        // load are never applied to new assets.
        setLoadFinished(false);
        openStarBean = null;
        requestNewShopStar();
    }

    private void requestNewShopStar() {
        String actionUrl = "";
        // The star endpoint is not fixed. Its url comes from the stored menu config entry with
        // code "menu_new_mddj", and the first match wins.
        List<ConfigItemVo> modules = IndexConfigSPUtil.getMymenu();
        for (int i = 0; modules != null && i < modules.size(); i++) {
            ConfigItemVo bean = modules.get(i);
            if ("menu_new_mddj".equals(bean.code)) {
                actionUrl = bean.actionUrl;
                break;
            }
        }
        // Without that entry the star step is skipped and the scores request starts at once.
        if (TextUtils.isEmpty(actionUrl)) {
            requestStoreCardInfo();
            return;
        }
        final String url = actionUrl;
        execute(new SimpleHttpCallCreator<OpenStarBean>() {
            @Override
            public HttpCall<Result<OpenStarBean>> createHttpCall() {
                return cretaeApi().getOpenStar(url, getOrgCode());
            }

            @Override
            public void onSuccess(OpenStarBean data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                openStarBean = data;
                // Defaults are filled only when openCity is 1, the same condition updateStoreInfo
                // checks, so an empty title or content shows default text instead of a blank.
                if (openStarBean.getOpenCity() == 1) {
                    if (TextUtils.isEmpty(openStarBean.getContent())) {
                        openStarBean.setContent("--");
                    }
                    if (TextUtils.isEmpty(openStarBean.getTitle())) {
                        openStarBean.setTitle("门店星级");
                    }
                }
            }

            @Override
            public void onResult() {
                super.onResult();
                // The scores request is started here, after the star request is handled, so
                // openStarBean is already set when updateStoreInfo reads it.
                requestStoreCardInfo();
            }
        });
    }

    String getOrgCode(){
        // Falls back to an empty org code when no agent info is stored.
        AgentInfoVo agent = DataSupport.Companion.getInstance().getAgentInfo();
        return agent != null ? agent.orgCode : "";
    }

    private void requestStoreCardInfo() {
        execute(new SimpleHttpCallCreator<Assets>() {
            @Override
            public HttpCall<Result<Assets>> createHttpCall() {
                return cretaeApi().getScores();
            }

            @Override
            public void onResult() {
                // Load completion is reported from onResult, apart from onSuccess, which updates
                // the grid only when assets are present.
                setLoadFinished(true);
                dispatchLoadStatus();
            }

            @Override
            public void onSuccess(Assets data) {
                super.onSuccess(data);
                if(data != null && data.assets != null){
                    // Order matters: the star data is first written into the asset objects, and
                    // setModelCard then reads the changed nameCn, data and url.
                    updateStoreInfo(data.assets);
                    setModelCard(data);
                }
            }
        });
    }

    private void updateStoreInfo(List<Assets.Asset> assets) {
        // Example: with openCity 1 and assets named store, a and b, only the store entry takes the
        // star title, content and action url, and it keeps its place in the list.
        if (openStarBean == null || openStarBean.getOpenCity() != 1) {
            return;
        }
        if (assets == null || assets.size() == 0) {
            return;
        }
        // 用门店星级数据覆盖 "store" 项
        Assets.Asset starGrade = null;
        for (int i = 0; i < assets.size(); i++) {
            if ("store".equals(assets.get(i).name)) {
                starGrade = assets.get(i);
                break;
            }
        }
        if (starGrade != null) {
            starGrade.nameCn = openStarBean.getTitle();
            starGrade.data = openStarBean.getContent();
            starGrade.url = openStarBean.getActionUrl();
        }
    }

    private void setModelCard(Assets scoreVo) {
        if (model == null) {
            model = new ScoreModel(this);
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (Assets.Asset assets : scoreVo.assets) {
            // Assets whose nameCn is null, empty or only whitespace get no grid item.
            if (TextUtils.isEmpty(assets.nameCn) || TextUtils.isEmpty(assets.nameCn.trim())) {
                continue;
            }
            TextCenterModel cardItem = new TextCenterModel(assets.data,assets.nameCn,assets.url);
            models.add(cardItem);
        }
        // If no asset passes the filter, the whole card is removed from the host list instead of
        // showing an empty grid. Otherwise the grid content is replaced in full.
        if (models.isEmpty()) {
            removeModel(model);
        } else {
            modelAdapter.replace(models);
        }
    }

    @Override
    public DefaultAdapter getModelAdapter() {
        return modelAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new four-column vertical grid manager is created on every call.
        return new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
    }

    @Override
    public int weight() {
        return getWeight();
    }

    private String getEvtIdByPosition(int id) {
        // Positions 0 to 3 map to fixed event ids, and any other position logs an empty id.
        if (id == 0) {
            return "36419";
        } else if (id == 1) {
            return "36420";
        } else if (id == 2) {
            return "36421";
        }else if (id == 3) {
            return "38861";
        }
        return "";
    }

}
