/*
 * Builds a menu card from one ConfigItemVo. Its child resources become image tiles in a
 * four-column grid, and the card itself is wrapped in a ServiceModel whose showMoreInfo flag
 * depends on the card's action URL. init must run before loadApi, because loadApi fills the
 * adapter that init creates. Tile taps go through the adapter's click hook, which debounces the
 * tap, reports it by position and opens the tile URL in a web view. One specific tile title gets
 * extra page-id and log handling.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.control.LJCloudConfigManager;
import com.ke.crashly.uploadView.network.LjLogApi;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.ImageModel;
import com.cydetec.link.platform.self.models.ServiceModel;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class CommonModelImpl extends ModelPresenterImpl<IModelView> implements ModelPresenterBridge {

    private DefaultAdapter modelAdapter;
    private ServiceModel model;
    /**
     * Card config from the constructor. loadApi reads it without a null check, while onClick and
     * postItemClick tolerate null.
     */
    private ConfigItemVo menuCardBean;

    public CommonModelImpl(IModelView view, int weight, ConfigItemVo menuCardBean) {
        super(view, weight);
        this.menuCardBean = menuCardBean;
    }

    @Override
    public void init() {
        super.init();
        modelAdapter = new DefaultAdapter();
        // Inside this hook the parameter model is the tapped tile, not the presenter's
        // ServiceModel field of the same name.
        modelAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(
                    View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (!canClick(v)) {
                    return;
                }
                // The click is reported before the type and context checks, so a tap that passes
                // the debounce is counted even when no page is opened.
                postItemClick(position);// 上报点击

                Context context = getContext();
                if (!(model instanceof ImageModel) || context == null) {
                    return;
                }
                ImageModel imageModel = (ImageModel) model;
                String actionUrl = imageModel.getUrl();

                if (!TextUtils.isEmpty(actionUrl)) {
                    Bundle bundle = new Bundle();
                    // Only the tile whose title equals this literal gets the resource-id handling;
                    // every other tile opens its URL with an empty bundle.
                    if (TextUtils.equals(imageModel.getTitle(), "在线咨询")) {
                        final String realResource = IndexConfigSPUtil.getInstance().getFinalResourceId();
                        PlatformDigStatisticsManager.postZxzxClicked(realResource);

                        if (UriUtil.isDebug()) {
                            ToastUtilWrapper.toast("jump with pageId=" + realResource);
                        }

                        // There are three page-id cases. A URL ending in pageId= gets the id
                        // appended, e.g. ?pageId= with id abc becomes ?pageId=abc. A URL without
                        // pageId= gets the id in the bundle instead. A URL that already has
                        // pageId= followed by a value is left unchanged.
                        if (actionUrl.endsWith("pageId=")) {
                            actionUrl += realResource;
                        } else if (!actionUrl.contains("pageId=")) {
                            bundle.putString("pageId", realResource);
                        }


                        // Reads the cloud flag with a default of false, so isUpload has a Boolean
                        // to unbox when the key is absent.
                        final Boolean isUpload = LJCloudConfigManager.Companion.getMInstance().getConfigValue("Upload-Log-Config", "isUpload", false);
                        if (isUpload) {
                            LjLogApi.pushTodayLog(getContext());
                        }
                        
                    }
                    NewCommonBusUtil.startCommonWebView(context, actionUrl, bundle);
                    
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
        super.loadApi();
        // The tiles and ServiceModel are built once. Later calls do nothing while model is set, so
        // changes to menuCardBean after the first load are not picked up.
        if (model == null) {
            setLoadFinished(false);
            final List<ConfigItemVo> menuList = menuCardBean.getChildResources();
            final List<ImageModel> imageModels = new ArrayList<>();

            if (menuList != null) {
                for (int i = 0; i < menuList.size(); i++) {
                    final ConfigItemVo item = menuList.get(i);
                    // Tiles are appended in child-list order, which lets postItemClick map an
                    // adapter position back to the same child index.
                    imageModels.add(new ImageModel(item.imageUrl, item.title, item.actionUrl));
                }
            }
            modelAdapter.addModels(imageModels);

            // The more-info flag is set only when the card itself has an action URL, which onClick
            // below also requires.
            final boolean showMoreInfo = !TextUtils.isEmpty(menuCardBean.actionUrl);
            model = new ServiceModel(this, menuCardBean.title, showMoreInfo) {

                @Override
                protected void onExposureReport() {
                    super.onExposureReport();
                    // 上报
                    if (menuList != null) {
                        for (ConfigItemVo item : menuList) {
                            PlatformDigStatisticsManager.postMenuItemExposed(menuCardBean.title,
                                    item.title, item.actionUrl, item.getCategoryCode(), item.code);
                        }
                        PlatformDigStatisticsManager.postMenuCardExposed(menuCardBean.title,
                                menuCardBean.actionUrl, menuCardBean.getCategoryCode(), menuCardBean.code);
                    }
                }

            };
            // Loading is synchronous here, so the finished flag is set and dispatched in the same
            // call.
            setLoadFinished(true);
            dispatchLoadStatus();
        }
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public DefaultAdapter getModelAdapter() {
        return modelAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public int weight() {
        return getWeight();
    }


    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel item) {
        final Context context = getContext();
        if (context == null || item != model || menuCardBean == null
                || TextUtils.isEmpty(menuCardBean.actionUrl)) {
            return;
        }
        NewCommonBusUtil.startCommonWebView(context, menuCardBean.actionUrl, null);
    }

    /**
     * Looks up the tapped tile's config by position and reports it. A null card, a null child list
     * or an out-of-range position (e.g. 5 with four children) sends nothing.
     */
    private void postItemClick(int position) {
        if (menuCardBean == null) {
            return;
        }
        List<ConfigItemVo> childResources = menuCardBean.getChildResources();
        if (childResources == null || childResources.size() <= position) {
            return;
        }
        ConfigItemVo item = childResources.get(position);
        PlatformDigStatisticsManager.postMenuItemClick(menuCardBean.title, item.title, item.actionUrl,
                item.getCategoryCode(), item.code);
    }
}
