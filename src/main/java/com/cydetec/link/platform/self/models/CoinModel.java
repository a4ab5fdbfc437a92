/*
 * Binds the coin section: a title, a right-side link text, a nested list whose layout manager and
 * adapter come from the bridge, a clickable block and an info icon with a popup. Both click
 * targets open url in the common web view only when it is non-empty, and each reports an event
 * with its own fixed code and arguments. Content comparison checks the title first and then looks
 * at the bridge adapter's models. Each exposure also reports a show event.
 */
package com.cydetec.link.platform.self.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.base.DataSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.CoinsInfo;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.link.platform.self.utils.CoinPopHelper;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CoinModel extends BridgetModel {
    /**
     * Stored and returned through getCoinModel, but bindData does not read it.
     */
    private CoinsInfo coinsInfo;
    private String title;
    private String rightTitle;
    /**
     * When empty, both the right-title click and the block click do nothing.
     */
    private String url;
    /**
     * Text for the info popup. When it is empty, the coin_management string is shown instead.
     */
    private String description;
    private String orgCode;

    public CoinModel(ModelPresenterBridge bridge) {
        super(bridge);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_coin_layout;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public CoinsInfo getCoinModel() {
        return coinsInfo;
    }

    public void setCoinModel(CoinsInfo coinModel) {
        this.coinsInfo = coinModel;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        // Views here may be missing from the layout, so each is null-checked before use, except
        // the coin block.
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_coin_title);
        if (tvTitle != null) {
            SensitiveDataMonitor.monitor(title);
            tvTitle.setText(title);
        }
        TextView tvCoinNext = (TextView) holder.findViewById(R.id.tv_coin_next);
        if (tvCoinNext != null) {
            SensitiveDataMonitor.monitor(rightTitle);
            tvCoinNext.setText(rightTitle);
            tvCoinNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    NewCommonBusUtil.startCommonWebView(view.getContext(), url, null);
                    // Reports the link click with orgCode only. The block click below also sends
                    // the user id and city code.
                    SelfDigManager.onStoreCoinsClick("87723", orgCode);
                }
            });

        }
        RecyclerView mRecyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_coin);
        if (mRecyclerView != null) {
            // The nested list is wired again on every bind, so it always shows whatever the
            // bridge's adapter currently holds.
            mRecyclerView.setLayoutManager(bridge.getLayoutManager());
            mRecyclerView.setAdapter(bridge.getModelAdapter());
        }

        // 金币模块
        LinearLayout ll_coin_model = (LinearLayout) holder.findViewById(R.id.ll_coin_model);
        ll_coin_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                NewCommonBusUtil.startCommonWebView(view.getContext(), url, null);
                SelfDigManager.onStoreCoinsClick("47299", getUcid(), orgCode, getcityCode());
            }
        });

        // 详情按钮
        ImageView ivCoinTitle = (ImageView) holder.findViewById(R.id.iv_coin_title);
        if (ivCoinTitle != null) {
            ivCoinTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    Context context = view.getContext();
                    CoinPopHelper.showLeftCoinPop(view, TextUtils.isEmpty(description) ? context.getString(R.string.coin_management) : description);
                }
            });
        }
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // The cast assumes the adapter only compares this model with other CoinModel instances.
        CoinModel coinModel = (CoinModel) model;
        // A changed title returns false before the nested models are looked at.
        if (!TextUtils.equals(coinModel.title, this.title)) {
            return false;
        }
        DefaultAdapter adapter = bridge.getModelAdapter();
        if (adapter == null) {
            // With no bridge adapter, the decision falls back to the superclass comparison.
            return super.isContentTheSame(model);
        }
        // Returns false if any model in the bridge adapter reports false when compared with
        // itself, and true otherwise.
        for (OrdinaryAdapter.AbstractModel oldModel : adapter.getModels()) {
            if (!oldModel.isContentTheSame(oldModel)) {
                return false;
            }
        }
        return true;
    }

    String getUcid() {
        // Read from the DataSupport singleton when the click happens, so it reflects the current
        // session rather than the state at bind time.
        DataSupport dataSupport = DataSupport.Companion.getInstance();
        return dataSupport.getUCID();
    }

    String getcityCode() {
        DataSupport dataSupport = DataSupport.Companion.getInstance();
        return dataSupport.getCityCode();
    }
    /**
     * 曝光埋点
     */
    @Override
    protected void onExposureReport() {
        super.onExposureReport();
        // Runs after the base exposure handling and reports the coin show event with the fixed
        // argument "1,3".
        SelfDigManager.onStoreCoinsShow("1,3");
    }
}
