/*
 * Builds the store coins card, a three-column grid of coin figures for the agent's current org.
 * loadApi first fetches the role list to learn the current role. On the first load with a role it
 * shows a placeholder card with three "--" items and logs an exposure event. It then fetches coin
 * data for the role's org code and replaces the placeholders and card texts with it. The role
 * field is shared with the click handler, which opens the coins web page and logs a click with the
 * org code.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.base.DataSupport;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.CoinsInfo;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.link.platform.self.model.RoleVo;
import com.cydetec.link.platform.self.models.CoinModel;
import com.cydetec.link.platform.self.models.CoinTextCenterModel;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class StoreCoinsPresenterImpl extends ModelPresenterImpl<IModelView> implements ModelPresenterBridge {

    /**
     * Inner adapter for the grid items. It is created in init and filled first by the placeholder
     * step and then by the coins response.
     */
    private DefaultAdapter modelAdapter;
    /**
     * 界面卡片数据
     */
    private  CoinModel model;
    /**
     * 经纪人身份
     */
    private  RoleVo role;
    /**
     * 是否首次进入
     */
    private boolean isFirstEnter = true;
    public StoreCoinsPresenterImpl(IModelView view, int weight) {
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
                if (!canClick(v)) {  //防快速连续点击
                    return;
                }
                String URL;

                // The target page depends on UriUtil.isDebug(): a test host in debug builds and
                // the production host otherwise.
                if (UriUtil.isDebug()) {
                    URL = "http://mbrand-test.example/shangJi/my";
                } else {
                    URL = "https://mbrand.example/shangJi/my";
                }
                NewCommonBusUtil.startCommonWebView(getContext(), URL, null);
                // Reads role.orgCode, which is set only once loadApi has received a current role.
                SelfDigManager.onStoreCoinsClick("47299", getUcid(),role.orgCode,getcityCode());
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }
        });
    }

    @Override
    public void loadApi() {
        setLoadFinished(false);
        execute(new SimpleHttpCallCreator<RoleListVo>() {

            @Override
            public HttpCall<Result<RoleListVo>> createHttpCall() {
                return cretaeApi().getRoleList();
            }

            @Override
            public void onResult() {
                setLoadFinished(true);
                dispatchLoadStatus();
            }

            @Override
            public void onSuccess(RoleListVo data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                // A response without currentRole keeps the role from an earlier load. The method
                // stops here only when no role has been loaded yet.
                if (data.currentRole != null) {
                    role = data.currentRole;
                }
                if (role == null) {
                    return;
                }
                // 首次进入时fake数据
                if(isFirstEnter){
                    // Placeholder model and items let the card appear before the coins response.
                    // Their last constructor argument runs 0, 1, 2, the same sequence the coins
                    // response produces with number % 3.
                    model =new CoinModel(StoreCoinsPresenterImpl.this);
                    model.setTitle("贝壳币管理");
                    model.setRightTitle("");
                    model.setUrl("");
                    model.setDescription("");
                    List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
                    CoinTextCenterModel material = new CoinTextCenterModel("--","我已赚币","","",role.orgCode,0);
                    models.add(material);
                    material =new CoinTextCenterModel("--","门店已赚币","","",role.orgCode,1);
                    models.add(material);
                    material =new CoinTextCenterModel("--","门店剩余额度","","",role.orgCode,2);
                    models.add(material);
                    StoreCoinsPresenterImpl.this.modelAdapter.replace(models);
                    // Cleared so the placeholders and the exposure event happen only once per
                    // presenter instance.
                    isFirstEnter = false;
                    SelfDigManager.onStoreCoinsExpose("47298",
                            getUcid(),
                            role.orgCode,getcityCode());
                }
                // With a null org code no coins request is made, and the placeholders stay.
                if (role.orgCode != null) {
                    model.setOrgCode(role.orgCode);
                    execute(new SimpleHttpCallCreator<CoinsInfo>() {
                        @Override
                        public HttpCall<Result<CoinsInfo>> createHttpCall() {
                            return cretaeApi().getCoins(role.orgCode);
                        }

                        @Override
                        public void onResult() {
                            // Each of the two requests reports load status from its own onResult,
                            // so the host is notified after the role list and again after the
                            // coins request.
                            setLoadFinished(true);
                            dispatchLoadStatus();
                        }

                        @Override
                        public void onSuccess(CoinsInfo data) {
                            super.onSuccess(data);
                            if (data != null) {
                                // model is normally already set by the placeholder step. This
                                // branch builds it from the response only if it is still null.
                                if (model == null) {
                                    model = new CoinModel(StoreCoinsPresenterImpl.this);
                                    model.setCoinModel(data);
                                    model.setTitle(data.title);
                                    model.setRightTitle(data.urlName);
                                    model.setUrl(data.url);
                                    model.setDescription(data.description);

                                } else {
                                    // Compares with ToolsUtils.isEquals and asks the host to
                                    // redraw the card only when the new data differs from the
                                    // stored coin model.
                                    if (!ToolsUtils.isEquals(data, model.getCoinModel())) {
                                        notifyModel(model);
                                    }
                                }
                                List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
                                // Title, right title and description are replaced only by
                                // non-empty values, so the placeholder texts remain otherwise. The
                                // url is always replaced, even by an empty value.
                                if (!TextUtils.isEmpty(data.title)) {
                                    model.setTitle(data.title);
                                }
                                if (!TextUtils.isEmpty(data.urlName)) {
                                    model.setRightTitle(data.urlName);
                                }
                                model.setUrl(data.url);
                                if (!TextUtils.isEmpty(data.description)) {
                                    model.setDescription(data.description);
                                }
                                // With no columns the method returns before touching the grid, so
                                // the earlier items stay in place.
                                if (data.columns == null || data.columns.isEmpty()) {
                                    return;
                                }
                                // number counts only the kept columns, so number % 3 cycles 0, 1,
                                // 2 over the visible items. Example: columns A, B without content,
                                // C, D and E give A 0, C 1, D 2, E 0.
                                int number = 0;
                                for (int j = 0; j < data.columns.size(); j++) {
                                    CoinsInfo.CoinItem columnsVo = data.columns.get(j);
                                    if (TextUtils.isEmpty(columnsVo.title)
                                            || TextUtils.isEmpty(columnsVo.content)) {
                                        continue;
                                    }
                                    CoinTextCenterModel material = new CoinTextCenterModel(columnsVo.content, columnsVo.title, columnsVo.description, data.url,role.orgCode,number%3);
                                    models.add(material);
                                    number ++;
                                }
                                // The grid content is replaced in full by the kept items.
                                StoreCoinsPresenterImpl.this.modelAdapter.replace(models);
                            }
                        }
                    });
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
        // Three columns, matching the three placeholder items.
        return new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public int weight() {
        return getWeight();
    }

    /**
     * The ucid and city code are read from the shared DataSupport instance at call time, not from
     * the role response.
     */
    String getUcid() {
        return DataSupport.Companion.getInstance().getUCID();
    }
    String getcityCode() {
        return DataSupport.Companion.getInstance().getCityCode();
    }

}
