/*
 * Builds the profile tab as a recycler list fed by a chain of module presenters. Once lazy loading
 * starts, a tab presenter heads the chain and the agent module presenter follows it. After that
 * comes either one settings module, for bank managers, or one presenter per configured menu item,
 * and each presenter loads its own data. dispatchLoadStatus walks the chain in order and hands
 * each finished module's model to the head presenter, so modules appear in chain order.
 * Pull-to-refresh reloads every presenter after the head, and the title-bar buttons share a
 * per-view one-second click guard.
 */
package com.cydetec.link.platform.self.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.common.utils.AppUtil;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.FjhBplusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.base.util.Utils;
import com.cydetec.common.widget.CommonSwipeRefreshLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.models.WeightModel;
import com.cydetec.link.platform.self.presenter.IModelPresenter;
import com.cydetec.link.platform.self.presenter.ISelfPresenter;
import com.cydetec.link.platform.self.presenter.ISelfTabPresenter;
import com.cydetec.link.platform.self.presenter.impl.AgentModelPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.CommonModelImpl;
import com.cydetec.link.platform.self.presenter.impl.EvaluateModelPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.FundModelPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.OperateRolePresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.RedStarModelPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.RentEquityPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.ScoreModelPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.SelfTabPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.SettingModelPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.StoreCoinsPresenterImpl;
import com.cydetec.link.platform.self.presenter.impl.WalletModelPresenterImpl;
import com.cydetec.recyclerview.ExposureReportRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的-tab页
 */
public class SelfTabFragment extends BaseFragment implements ISelfTabView, IModelView, IAgentModelView {
    /**
     * Computed once in initView and then read by the title buttons, onLazyLoad and
     * setRoleSwitchStatus, so it is never re-evaluated during this fragment's life.
     */
    private boolean isBankManager;
    /**
     * Last accepted click time per view, read and written by canClick and cleared in onDestroy.
     */
    private Map<View, Long> mClickViews = new HashMap<>();
    private ExposureReportRecyclerView mRecyclerView;
    private CommonSwipeRefreshLayout mRefreshLayout;
    /**
     * Head of the presenter chain, which stays null until onLazyLoad; that is why the model
     * methods, reload and dispatchLoadStatus check it first.
     */
    private ISelfTabPresenter mPresenter;

    private ProgressLayout mProgressLayout;
    private TextView tvSwitchRole;

    private View titleContainer;
    private ImageView imgVersionTips;
    private Drawable titleBackground;

    /**
     * Second link of the chain, kept in its own field so onResume and onActivityResult can forward
     * to it directly.
     */
    private IModelPresenter mAgentModelPresenterImpl;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_self_tab_layout;
    }

    @Override
    protected void initView(View view) {
        // Must run before the button setup below, which hides the QR and settings icons for bank
        // managers.
        isBankManager = isBankManager();
        mProgressLayout = findViewById(R.id.progress_layout);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setEnableExpose(true);
        tvSwitchRole = findViewById(R.id.tv_switch_role);

        titleContainer = findViewById(R.id.rl_setting_container);
        ImageView qrIcon = findViewById(R.id.img_qr_icon);
        ImageView settingIcon = findViewById(R.id.img_setting);
        // mutate gives this view its own drawable state, so changing the alpha does not alter
        // other views that use the same background resource. The title bar starts fully
        // transparent.
        titleBackground = titleContainer.getBackground().mutate();
        titleBackground.setAlpha(0);
        imgVersionTips = findViewById(R.id.img_version_tips);

        tvSwitchRole.setOnClickListener(v -> {
            if (!canClick(v)) {
                return;
            }

            // 切换身份
            SelfDigManager.onClickMyMenu("35911");
            // FJH or B-plus channels open the company manager page; every other channel opens role
            // selection.
            if (isFJH()) {
                String uri = "lianjiaatom://newhouse/company/manager";

                if (UriUtil.isDebug()) {
                    NewCommonBusUtil.start(getAttachedContext(), uri);
                } else {
                    NewCommonBusUtil.start(getAttachedContext(), uri);
                }
            } else {
                NewCommonBusUtil.start(getAttachedContext(), "lianjiaatom://selectRole");
            }
        });

        // 跳转二维码
        if (isFJH() || isBankManager) {
            qrIcon.setVisibility(View.GONE);
        } else {
            qrIcon.setVisibility(View.VISIBLE);
            qrIcon.setOnClickListener(v -> {
                if (!canClick(v)) {
                    return;
                }
                mPresenter.onClickQrcode();
            });
        }

        //跳转设置
        if (isBankManager) {
            settingIcon.setVisibility(View.GONE);
            imgVersionTips.setVisibility(View.GONE);
        } else {
            settingIcon.setOnClickListener(v -> {
                if (!canClick(v)) {
                    return;
                }
                SelfDigManager.onClickMyMenu("35912");
                mPresenter.onClickSetting();
                imgVersionTips.setVisibility(View.GONE);
            });
        }

        mRefreshLayout.setScrollView(mRecyclerView);

        // The refresh header slogans come from a router method call keyed by sloganType 5. Its
        // result is cast to String[], which is the type setSlogans takes.
        Bundle sloganType = new Bundle();
        sloganType.putInt("sloganType", 5);
        String[] slogans = (String[]) MethodRouterUtil.call("lianjiaatom://main/method/get_slogans", sloganType);
        mRefreshLayout.setSlogans(slogans);
        mRefreshLayout.setSloganType(5);
        mRefreshLayout.setOnRefreshListener(this::reload);

        // The refresh spinner shows once per installed version. For example, a stored 120 against
        // a current 121 stores 121 and shows the spinner, and a delayed task stops it after 2000
        // ms. The next time the view is built it finds 121 and skips the spinner.
        int currSP = ConfigSpUtils.getMySelfRefreshShow();
        int currVersion = AppUtil.getVersionCode(getAttachedContext());
        boolean isShow = (currSP == currVersion);
        if (!isShow) {
            ConfigSpUtils.setMySelfRefreshShow(currVersion);
        }
        mRefreshLayout.setRefreshing(!isShow);
        if (!isShow) {
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
        imgVersionTips.setVisibility(NewCommonBusUtil.isShowNewVersionRedPoint() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These exposure events fire on every resume; the role-switch event fires only while that
        // view is visible.
        SelfDigManager.onExposeMyMenu("35914");
        SelfDigManager.onExposeMyMenu("35908");
        // 判断一下切换身份的图标是否显示
        if (tvSwitchRole.getVisibility() == View.VISIBLE) {
            SelfDigManager.onExposeMyMenu("35910");
        }

        if (mAgentModelPresenterImpl != null) {
            mAgentModelPresenterImpl.onResume();
        }
        mRecyclerView.onResumeExposure();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.onPauseExposure();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before initView has run, so the recycler view may still be null
        // here.
        if (mRecyclerView != null) {
            if (isVisibleToUser) {
                mRecyclerView.onResumeExposure();
            } else {
                mRecyclerView.onPauseExposure();
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The chain is built as: head presenter, then the agent module at index 0, then either
        // settings at index 1 or the configured menu modules numbered from 1. Each module calls
        // init before loadApi.
        mPresenter = new SelfTabPresenterImpl(this);
        mPresenter.init();

        // 经纪人信息模块固定排在链首
        mAgentModelPresenterImpl = new AgentModelPresenterImpl(this, 0, isBankManager);
        mAgentModelPresenterImpl.init();
        mAgentModelPresenterImpl.loadApi();
        mPresenter.setNext(mAgentModelPresenterImpl);
        ISelfPresenter insertPresenter = mPresenter.getNextPresenter();
        IModelPresenter p;

        if (isBankManager) {
            p = new SettingModelPresenterImpl(this, 1);
            p.init();
            p.loadApi();
            insertPresenter.setNext(p);
        } else {
            List<ConfigItemVo> configItemVoList = IndexConfigSPUtil.getMymenu();
            // With no configured menu, the chain ends at the agent module and the loading layout
            // is never shown.
            if (Utils.isEmpty(configItemVoList)) {
                return;
            }
            mProgressLayout.showLoading();
            // Reordering happens before numbering, so the indexes follow the adjusted order.
            resetOrder(configItemVoList);
            int size = configItemVoList.size();
            for (int i = 0; i < size; i++) {
                ConfigItemVo itemVo = configItemVoList.get(i);
                // An index is the item's position in the reordered list plus one, so a skipped
                // item leaves a gap. If the second item has no presenter, the third still gets
                // index 3.
                int start = i + 1;
                p = create(itemVo, start);
                if (p == null) {
                    continue;
                }
                p.init();
                p.loadApi();
                insertPresenter.setNext(p);
                // Advances to the presenter just added, so the next one is appended at the end of
                // the chain.
                insertPresenter = insertPresenter.getNextPresenter();
            }
        }
    }

    /**
     * Moves items with category code menu_benefit_center to the front and the kefu and anquan
     * items to the end, keeping their relative order within each group. Example: [A, benefit,
     * kefu, B] becomes [benefit, A, kefu, B] after the first pass and [benefit, A, B, kefu] after
     * the second.
     */
    private void resetOrder(List<ConfigItemVo> configItemVoList) {
        //权益中心移到最前，客服和安全移到最后
        if (configItemVoList != null && configItemVoList.size() > 0) {
            List<ConfigItemVo> chatList = new ArrayList<>();
            List<ConfigItemVo> giftList = new ArrayList<>();
            for (int i = 0; i < configItemVoList.size(); i++) {
                if ("mymenu_kefu".equals(configItemVoList.get(i).getCategoryCode()) || "mymenu_anquan".equals(configItemVoList.get(i).getCategoryCode())) {
                    chatList.add(configItemVoList.get(i));
                }
                if ("menu_benefit_center".equals(configItemVoList.get(i).getCategoryCode())) {
                    giftList.add(configItemVoList.get(i));
                }
            }

            for (int i = 0; i < giftList.size(); i++) {
                configItemVoList.remove(giftList.get(i));
                configItemVoList.add(i, giftList.get(i));
            }

            for (int i = 0; i < chatList.size(); i++) {
                configItemVoList.remove(chatList.get(i));
                configItemVoList.add(chatList.get(i));
            }
        }
    }

    /**
     * 依次重新加载链上所有presenter的数据
     */
    private void reload() {
        if (mPresenter == null) {
            return;
        }
        // Starts after the head, so the head presenter itself is never reloaded; only the module
        // presenters call loadApi again.
        IModelPresenter next = mPresenter.getNextPresenter();
        while (next != null) {
            next.loadApi();
            next = next.getNextPresenter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mAgentModelPresenterImpl != null) {
            mAgentModelPresenterImpl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setAdapter(DefaultAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public boolean isYjh() {
        return PackageChannel.YJH.isCurrentChannel();
    }

    @Override
    public Context getAttachedContext() {
        return getContext();
    }

    @Override
    public void addModel(WeightModel model) {
        if (mPresenter != null) {
            mPresenter.addModel(model);
        }
    }

    @Override
    public void notifyModel(WeightModel model) {
        if (mPresenter != null) {
            mPresenter.notifyModel(model);
        }
    }

    @Override
    public void removeModel(WeightModel model) {
        if (mPresenter != null) {
            mPresenter.removeModel(model);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mClickViews.clear();
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    /**
     * Timestamps taken around super.onCreate. They are passed to the render-complete record once
     * every module in the chain has finished.
     */
    private long onCreateStart = 0;
    private long onCreateEnd = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreateStart = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        onCreateEnd = SystemClock.uptimeMillis();
    }

    @Override
    public void dispatchLoadStatus() {
        if (mPresenter == null) {
            return;
        }
        // Walks the chain in order and stops at the first presenter that has not finished. Models
        // are therefore added only for a leading run of the chain, and a later module waits for
        // the earlier ones even if its own data is ready. success ends true only when every
        // presenter has finished; an empty chain leaves it false.
        IModelPresenter presenter = mPresenter.getNextPresenter();
        boolean success = presenter != null;
        while (presenter != null) {
            success = presenter.isLoadFinished();
            if (!success) {
                break;
            }
            // The loading view is replaced by content as soon as the first presenter in the chain
            // has finished.
            mProgressLayout.showContent();
            OrdinaryAdapter.AbstractModel model = presenter.getModel();
            if (model instanceof WeightModel) {
                // Each call adds again the model of every finished presenter from the start of the
                // chain. How a repeated model is handled is up to the head presenter's addModel.
                addModel((WeightModel) model);
            }

            presenter = presenter.getNextPresenter();
        }
        if (success) {
            // Only when the whole chain has finished does the refresh spinner stop and the render
            // time get recorded.
            mRefreshLayout.setRefreshing(false);

            //统计页面渲染完成
            ActivityRecordUtil.reRenderComplete(this, onCreateStart, onCreateEnd);
        }
    }

    @Override
    public void setRoleSwitchStatus(boolean isShow) {
        tvSwitchRole.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // For a bank manager with the role switch hidden, the title container takes the height the
        // switch view had at its last layout.
        if (isBankManager && !isShow) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
            params.height = tvSwitchRole.getHeight();
            titleContainer.setLayoutParams(params);
        }
    }

    @Override
    public void setRoleSwitchRank(String auth) {
        SensitiveDataMonitor.monitor(auth);
        tvSwitchRole.setText(auth);
    }

    @Override
    public void setRoleSwitchRes(int res) {
        Drawable drawable = UIUtils.getDrawable(res);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first given its
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvSwitchRole.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public boolean isFJH() {
        return FjhBplusUtil.isFjhOrBplusChannel();
    }

    /**
     * The first matching rule wins. kefu and anquan are matched on category code and both use
     * CommonModelImpl with the item; the other rules match on item code. The evaluate module is
     * created only in FJH channels. Any unmatched item returns null, and onLazyLoad skips it.
     */
    final IModelPresenter create(ConfigItemVo item, int index) {
        if (item == null) {
            return null;
        }
        //客服
        if (TextUtils.equals(item.getCategoryCode(), "mymenu_kefu")) {
            return new CommonModelImpl(this, index, item);
        }
        //安全后台配置化
        if (TextUtils.equals(item.getCategoryCode(), "mymenu_anquan")) {
            return new CommonModelImpl(this, index, item);
        }
        //我的钱包
        if (TextUtils.equals(item.code, "menu_new_wdqb")) {
            return new WalletModelPresenterImpl(this, index);
        }
        //红星任务
        if (TextUtils.equals(item.code, "menu_new_hxrw")) {
            return new RedStarModelPresenterImpl(this, index);
        }
        //运营角色
        if (TextUtils.equals(item.code, "menu_new_yyjshz")) {
            return new OperateRolePresenterImpl(this, index);
        }
        //我的资产
        if (TextUtils.equals(item.code, "menu_new_wdzc")) {
            return new FundModelPresenterImpl(this, index);
        }
        if (TextUtils.equals(item.code, "menu_new_bkf")) {
            return new ScoreModelPresenterImpl(this, index);
        }
        //待评价，仅房江湖渠道
        if (TextUtils.equals(item.code, "fjh_daipingjia") && isFJH()) {
            return new EvaluateModelPresenterImpl(this, index);
        }
        if (TextUtils.equals(item.code, "menu_new_mdhbqk")) {
            return new StoreCoinsPresenterImpl(this, index);
        }
        // 权益中心
        if (TextUtils.equals(item.code, "menu_benefit_center")) {
            return new RentEquityPresenterImpl(this, index);
        }
        return null;
    }

    public boolean isBankManager() {
        boolean isBankManager = false;
        try {
            // Only the A_PLUS channel asks the router. On other channels, or if the call throws
            // (including a null or non-boolean result failing the cast), the answer is false.
            if (PackageChannel.A_PLUS.isCurrentChannel()) {
                String uri = "lianjiaatom://main/method/isBankManage";
                Router router = Router.create(uri);
                isBankManager = (boolean) router.call();
            }
        } catch (Exception e) {
        }
        return isBankManager;
    }

    /**
     * 标题栏背景完全不透明时的滚动距离
     */
    private static int SCROLL_OFF_VALUE;

    /**
     * Maps the vertical scroll offset linearly to background alpha, reaching fully opaque at
     * SCROLL_OFF_VALUE. Example at 3x density: 40 dp is 120 px, so an offset of 60 gives
     * 60*255/120 = 127. An offset of 200 is capped at 255, and a negative offset is clamped to 0.
     */
    private void processTitleBar(int offSetY) {
        if (titleBackground == null) {
            return;
        }
        if (SCROLL_OFF_VALUE <= 0) {
            SCROLL_OFF_VALUE = UIUtils.dip2px(LibConfig.getContext(), 40);
        }
        int alpha = Math.min(offSetY * 255 / SCROLL_OFF_VALUE, 255);
        alpha = Math.max(alpha, 0);
        titleBackground.setAlpha(alpha);
    }

    /**
     * Accepts a click only if at least 1000 ms have passed since that view's last accepted click.
     * A rejected click does not update the stored time: a click accepted at 5000 makes one at 5600
     * rejected and one at 6100 accepted. A view seen for the first time is always accepted and
     * recorded.
     */
    private boolean canClick(View v) {
        Set<Map.Entry<View, Long>> set = mClickViews.entrySet();
        Iterator<Map.Entry<View, Long>> item = set.iterator();
        long nextTime = System.currentTimeMillis();
        while (item.hasNext()) {
            Map.Entry<View, Long> lastValue = item.next();
            if (lastValue.getKey() == v) {
                long lastTime = lastValue.getValue();
                if (nextTime - lastTime < 1000) {
                    return false;
                }
                break;
            }
        }
        mClickViews.put(v, nextTime);
        return true;
    }
}
