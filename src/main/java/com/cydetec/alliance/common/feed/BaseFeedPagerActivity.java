/*
 * Base activity for a paged feed, with a tab indicator placed over the viewPager inherited from
 * BaseViewPagerActivity. initView pushes the root layout below the status bar and wires up the
 * back and profile buttons. initData creates the presenter and initializes it with the launching
 * intent. It then builds one ClipTabView per label from getIndicators, binds the navigator to
 * viewPager, and finally asks the presenter to update tips. Activity results and destruction are
 * passed on to the presenter. When there are no labels, no navigator is built and updateTips is
 * never called.
 */
package com.cydetec.alliance.common.feed;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseViewPagerActivity;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.feed.presenter.IFeedPagerPresenter;
import com.cydetec.alliance.common.feed.view.IFeedPagerView;
import com.cydetec.alliance.common.indicator.CommonIndicator;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.indicator.CommonNavigator;
import com.cydetec.common.indicator.ITab;
import com.cydetec.common.indicator.ITabIndicator;
import com.cydetec.common.indicator.Indicator;
import com.cydetec.common.indicator.IndicatorHeleper;
import com.cydetec.common.indicator.adapter.IndicatorAdapter;
import com.cydetec.common.tips.TipDrawableManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public abstract class BaseFeedPagerActivity<P extends IFeedPagerPresenter>
        extends BaseViewPagerActivity
        implements IFeedPagerView {
    protected Indicator indicator;
    protected IndicatorAdapter mIndicatorAdapter;
    /**
     * Null until initData runs. onActivityResult and onDestroy check for null before using it.
     */
    protected P presenter;

    @Override
    protected void initView() {
        super.initView();
        View ll_root = findViewById(R.id.ll_root);
        int padding_left = UIUtils.dip2px(this, 10);
        // The top padding equals the status bar height, so the content starts below the status
        // bar. All other sides stay at zero.
        ll_root.setPadding(0, UIUtils.getStatusBarHeight(), 0, 0);
        indicator = (Indicator) findViewById(R.id.indicator);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click counts as handled and finish is
                // skipped. The other click listeners in this class use the same guard.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        findViewById(R.id.btn_go_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the official account detail screen for the id that the subclass supplies
                // through getAccountUcId.
                IMProxy.goToOfficialAccountDetailActivity(BaseFeedPagerActivity.this, getAccountUcId());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = createPresenter();
        // The presenter exists and has the intent even when the early return below skips building
        // the tabs.
        presenter.init(getIntent());
        List<String> indicators = getIndicators();
        // With a null or empty list there is no tab strip and no updateTips call.
        if (indicators == null || indicators.isEmpty()) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setIndicatorToFront(true);
        mIndicatorAdapter = new IndicatorAdapter() {
            @Override
            public int getCount() {
                return indicators.size();
            }

            @Override
            public ITabIndicator getIndicator() {
                return new CommonIndicator(BaseFeedPagerActivity.this);
            }

            // Each tab takes its label from the list position. The base text color and the white
            // clip color let ClipTabView repaint the covered part of the label white.
            @Override
            public ITab getTab(final int position) {
                ClipTabView clipTabView = new ClipTabView(BaseFeedPagerActivity.this);
                clipTabView.setText(indicators.get(position));
                clipTabView.setTextColor(Color.parseColor("#55e5e5e5"));
                clipTabView.setClipColor(Color.WHITE);
                // Takes a pixel size converted from 16dp, the same value ClipTabView uses by
                // default.
                clipTabView.setTextSize(UIUtils.dip2px(BaseFeedPagerActivity.this, 16));
                clipTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The final position captured here makes a tap jump the pager to exactly
                        // this tab.
                        viewPager.setCurrentItem(position);
                    }
                });
                return clipTabView;
            }
        };
        commonNavigator.setAdapter(mIndicatorAdapter);
        indicator.setNavigator(commonNavigator);
        IndicatorHeleper.bind(viewPager, commonNavigator);
        // Runs only after the navigator is attached, so the tabs already exist when tips are
        // updated.
        presenter.updateTips();
    }

    protected abstract P createPresenter();

    protected abstract String getAccountUcId();

    protected abstract List<String> getIndicators();

    @Override
    protected boolean enableScroll() {
        return true;
    }

    @Override
    public BaseFeedPagerActivity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup is passed to the presenter only if initData created one.
        // TipDrawableManager.unBind runs in every case.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        TipDrawableManager.unBind(this);
    }
}
