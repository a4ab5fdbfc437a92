/*
 * Presents the self tab. It owns the one vertical list adapter that holds the cards of the model
 * presenters and routes taps on them. init wires the adapter into the view. Model presenters then
 * add, refresh or remove their WeightModel through addModel, notifyModel and removeModel. A tap on
 * a card is passed along the linked chain of model presenters to the one that owns the tapped
 * model. The settings and QR code actions open their pages directly.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.LinearItemDecoration;
import com.cydetec.link.platform.self.fragment.ISelfTabView;
import com.cydetec.link.platform.self.models.WeightModel;
import com.cydetec.link.platform.self.models.WeightModelHelper;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.link.platform.self.presenter.IModelPresenter;
import com.cydetec.link.platform.self.presenter.ISelfTabPresenter;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.Arrays;
import java.util.List;

public class SelfTabPresenterImpl extends AbstractSelfPresenter<ISelfTabView> implements ISelfTabPresenter {
    private DefaultAdapter mAdapter;
    private int mCurrentAgentRole = -1;
    /**
     * Created in init from the adapter, so addModel must not be called before init.
     */
    private WeightModelHelper modelHelper;

    public SelfTabPresenterImpl(ISelfTabView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        mAdapter = new DefaultAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                // Taps are captured on the store level text, the detail image, the fund area and
                // the whole item, and all of them go to onClick below.
                return Arrays.asList(viewHolder.findViewById(R.id.tv_agent_store_level),
                        viewHolder.findViewById(R.id.img_agent_detail),
                        viewHolder.findViewById(R.id.ll_fund_parent),
                        viewHolder.itemView);
            }

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                // Walks the chain from the first model presenter and forwards the click to the
                // first one whose model is the same instance as the tapped model. If none matches,
                // the tap is ignored.
                IModelPresenter presenter = getNextPresenter();
                while (presenter != null) {
                    if (presenter.getModel() == model) {
                        presenter.onClick(v, viewHolder, position, model);
                        break;
                    }
                    presenter = presenter.getNextPresenter();
                }
            }
        });
        // 绑定数据到control层的控件上
        ISelfTabView view = getView();
        Context context = getContext();
        // The view is set up only when both view and context exist. The adapter and helper are
        // created either way, so models can still be added.
        if (view != null && context != null) {
            view.addItemDecoration(new LinearItemDecoration(UIUtils.getPixel(10)));
            view.setLayoutManager(new LinearLayoutManager(context));
            view.setAdapter(mAdapter);
        }
        modelHelper = new WeightModelHelper(mAdapter);
    }

    @Override
    public void addModel(WeightModel model) {
        // Adding goes through the helper built on the adapter, while notify and remove act on the
        // adapter directly.
        modelHelper.addModel(model);
    }

    @Override
    public void notifyModel(WeightModel model) {
        mAdapter.notifyModelChanged(model);
    }

    @Override
    public void removeModel(WeightModel model) {
        mAdapter.remove(model);
    }

    /**
     * 响应 点击"设置"的事件
     */
    @Override
    public void onClickSetting() {
        Context context = getContext();
        if (context != null) {
            NewCommonBusUtil.start(context, "lianjiaatom://setting/detail");
        }
    }

    /**
     * 响应 点击"二维码"的事件
     */
    @Override
    public void onClickQrcode() {
        Context context = getContext();
        if (context != null) {
            // Opens the capture screen with the flag false, then logs a capture click with the
            // source "self_page".
            PlatformBusUtil.startCaptureActivity(context, false);
            PlatformDigStatisticsManager.postCaptureClicked("self_page", null);
        }
    }

}
