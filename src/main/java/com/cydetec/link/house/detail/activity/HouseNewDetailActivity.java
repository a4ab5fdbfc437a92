/*
 * Shows a house detail page as one scrolling list, with a tab strip that follows the scroll and a
 * bar of bottom action buttons. A main presenter first loads the tab list. For each tab the
 * activity builds a tab presenter and chains them into a singly linked list that starts at
 * mPresenter.next. As each tab's request finishes, the tabs are appended to the shared list in
 * chain order, and each records the first and last adapter positions of its models. Scrolling, tab
 * clicks, retries and exposure reporting all work by walking this chain and its position ranges,
 * while a second presenter drives the bottom buttons and their dialogs.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.StatusBarUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.common.widget.IndicatorModel;
import com.cydetec.alliance.common.widget.IndicatorRecyclerView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailNavVo;
import com.cydetec.link.house.detail.dialog.HouseBigProprietorDialogFragment;
import com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment;
import com.cydetec.link.house.detail.dialog.HousePriceExceedMaxDialog;
import com.cydetec.link.house.detail.dialog.HouseSourceAdjustPriceDialog;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.link.house.detail.iview.IBottomButtonsView;
import com.cydetec.link.house.detail.iview.IHouseDetailView;
import com.cydetec.link.house.detail.presenter.IBaseHouseDetailTabPresenter;
import com.cydetec.link.house.detail.presenter.impl.BaseHouseDetailTabPresenterImpl;
import com.cydetec.link.house.detail.presenter.impl.BottomButtonsPresenterImpl;
import com.cydetec.link.house.detail.presenter.impl.HouseDetailPresenterImpl;
import com.cydetec.link.house.detail.presenter.impl.HouseDetailTabPresenterImpl;
import com.cydetec.link.house.detail.utils.HouseAddressHelper;
import com.cydetec.link.house.detail.utils.HouseFloorHelper;
import com.cydetec.link.house.detail.utils.HouseMoreAuthLevelDialogHelper;
import com.cydetec.link.house.event.FollowStatusChangeEvent;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.dependency.AnalyticsOnClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@PageId("ershoufang/xiangqing")
public class HouseNewDetailActivity extends LoadingActivity implements IHouseDetailView, IBottomButtonsView, View.OnClickListener {
    /**
     * Holds the bottom action buttons; the add and remove methods below fill it as the bottom
     * presenter decides which buttons apply.
     */
    private BottomBtnsLayout mBottomContainer;
    private BottomButtonsPresenterImpl mBottomPresenter;

    private LinkTitleBar mTitleBar;
    private Drawable titleBackground;
    /**
     * The scroll distance, 130dp converted to pixels once when the class loads, over which the
     * title bar fades from MIN_ALPHA_VAL up to fully opaque.
     */
    private static final int SCROLL_OFF_VALUE = UIUtils.dip2px(LibConfig.getContext(), 130);
    /**
     * Lowest alpha for the title background, out of 255, so the bar never becomes fully
     * transparent at the top of the page.
     */
    private static final int MIN_ALPHA_VAL = 38;

    private IndicatorRecyclerView mIndicator;
    private RecyclerView mRecyclerView;

    private static final String HOUSE_BIG_PROPRIETOR_DIALOG_TAG = "house_big_proprietor_dialog_tag";

    private HouseDetailPresenterImpl mPresenter;
    /**
     * Adapter position waiting for the second, aligning scroll that the next onScrolled performs
     * when the presenter's move-again flag is set.
     */
    private int mTargetPosition;
    private ImageView mImgBetIcon;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_new_house_detail_layout;
    }

    @Override
    protected void initView() {
        // Views are looked up after the base class sets the content view from getLayoutRes.
        super.initView();
        StatusBarUtil.setDarkStatusWhiteText(getWindow());
        mTitleBar = findViewById(R.id.title_bar);
        mIndicator = findViewById(R.id.indicator);
        // mutate() gives this bar its own drawable state, so later alpha changes do not reach
        // other views that share the same background resource.
        titleBackground = mTitleBar.getBackground().mutate();
        titleBackground.setAlpha(MIN_ALPHA_VAL);

        mBottomContainer = findViewById(R.id.bottom_button_container);
        mImgBetIcon = findViewById(R.id.house_nice_house_on_bet_icon);

        mRecyclerView = findViewById(R.id.recycler_view);
        // This one listener drives three things: the title fade, the second half of a tab jump,
        // and which tab is highlighted while the user scrolls.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                int currIndex = llm.findFirstVisibleItemPosition();
                // currIndex is 0 while the first item is still visible. It can also be NO_POSITION
                // (-1), in which case findViewByPosition returns null and nothing fades.
                if (currIndex <= 0) {
                    View child = layoutManager.findViewByPosition(currIndex);
                    if (null != child) {
                        // The first item's top goes negative as it scrolls up, so negating it
                        // gives the distance scrolled so far.
                        int offset = -child.getTop();
                        processSearchItemAnimation(offset);
                    }
                }
                // Content above this many pixels is hidden behind the title bar and the tab strip.
                int marginTop = getTabMarginTop();
                if (mPresenter.isMoveAgain() && mTargetPosition >= 0) {
                    mPresenter.setMoveAgain(false);
                    // Converts the adapter position to an index among the attached children. For
                    // example, target 12 with first visible 10 gives child 2.
                    int newPosition = mTargetPosition - currIndex;
                    if (newPosition >= 0 && newPosition < recyclerView.getChildCount()) {
                        View nextChild = recyclerView.getChildAt(newPosition);
                        // Scrolls so the target's top sits just under the title bar and tab strip,
                        // not under them. Clearing the flag first keeps this adjustment to one
                        // pass.
                        recyclerView.scrollBy(0, nextChild.getTop() - marginTop);
                    }
                }
                // Skipped while a tab-click scroll is running, so the tab the user tapped stays
                // highlighted instead of passing through every tab in between.
                if (!mPresenter.isClickedTab()) {
                    int lastIndex = llm.findLastVisibleItemPosition();
                    int newIndex = currIndex;
                    // Picks the first visible item whose bottom is below the covered area, meaning
                    // the first item the user can actually see. If none is found before lastIndex,
                    // currIndex is kept.
                    for (int i = currIndex; i < lastIndex; i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child != null && child.getBottom() > marginTop) {
                            newIndex = i;
                            break;
                        }
                    }
                    int tabIndex = getTabIndexByPosition(newIndex);
                    mIndicator.calcuteAnchor(tabIndex);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state ends a tab-click scroll, so highlighting follows the
                // scroll again after that.
                mPresenter.setClickedTab(false);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exposure is reported only once scrolling stops, and not for every frame.
                    dispatchExpose(recyclerView);
                }
            }
        });

        // Draws the current user name as a watermark behind the list.
        WaterMarkUtil.setWatermarkBitmapBackground(this, mRecyclerView, ConfigSpUtils.getUsername());

        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        chatBtnPresenter.setChatIcon(UIUtils.getDrawable(R.drawable.icon_message));
        mTitleBar.getRightRootView().addView(chatBtnPresenter.getViewBtn());
    }

    @Override
    protected void init() {
        super.init();
        // The main presenter is created and loaded first. Its base load success calls
        // onLoadBaseApiSuccessed, which builds the tab chain.
        mPresenter = new HouseDetailPresenterImpl(this);
        mPresenter.init(getIntent());
        mPresenter.loadApi();

        mBottomPresenter = new BottomButtonsPresenterImpl(this);
        mBottomPresenter.init(getIntent());
        mBottomPresenter.loadApi();
        // Registers for onHouseDetailRefresh, which reloads the whole page; onDestroy unregisters.
        PluginEventBusUtil.register(this);
    }

    @Subscribe
    public void onHouseDetailRefresh(HouseDetailRefreshEvent event) {
        mPresenter.loadApi();
    }

    @Override
    protected void onRetry() {
        // The main data is always reloaded, but the bottom buttons only when their earlier load
        // did not succeed.
        super.onRetry();
        if (null != mPresenter) {
            mPresenter.loadApi();
        }
        if (null != mBottomPresenter && !mBottomPresenter.isLoadApiSuccessed()) {
            mBottomPresenter.loadApi();
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both presenters; each is left to ignore request codes it does
        // not own.
        if (null != mPresenter) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
        if (null != mBottomPresenter) {
            mBottomPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
            // Each tab presenter in the chain is destroyed as well, because the main presenter
            // only links to them.
            BaseHouseDetailTabPresenterImpl next = mPresenter.next;
            while (next != null) {
                next.onDestroy();
                next = next.next;
            }
        }
        PluginEventBusUtil.unregister(this);
        // Resets a static flag in ModelHelper so the next detail page does not inherit this
        // house's value.
        ModelHelper.setVRHouse(false);
    }

    /**
     * Called as HTTP calls on the main presenter finish. Only tab-request calls start a new pass
     * that appends finished tabs; otherKeepAction is not used.
     */
    private final LifeRecyclePresenterImpl.HttpCallResultCallback mCallResultCallback = new LifeRecyclePresenterImpl.HttpCallResultCallback() {

        /**
         * 返回结果给调用者
         *
         * @param otherKeepAction 是否还有其他Http活动
         */
        @Override
        public void onResult(LifeRecyclePresenterImpl.IHttpCallCreator call, boolean otherKeepAction) {
            if (call instanceof BaseHouseDetailTabPresenterImpl.HouseHttpCall) {
                dispatchHttpCallStatus();
            }
        }
    };

    /**
     * 在基础接口请求结束时
     * 1. 注册请求列表，监听每个tab的接口请求
     * 2. 初始化 tab 链表
     * 3. 发起每个tab的接口请求
     */
    @Override
    public void onLoadBaseApiSuccessed(List<HouseNewDetailNavVo> data) {
        // Registered before any tab request starts, so no tab completion is missed. It stays
        // registered until dispatchHttpCallStatus has placed every tab. If data is null, no chain
        // is built.
        mPresenter.registerResultCallback(mCallResultCallback);
        if (null != data) {
            int size = data.size();
            BaseHouseDetailTabPresenterImpl currPresenter = null;
            BaseHouseDetailTabPresenterImpl headPresenter = null;
            for (int i = 0; i < size; i++) {
                HouseNewDetailNavVo vo = data.get(i);
                BaseHouseDetailTabPresenterImpl presenter = new HouseDetailTabPresenterImpl(this);
                presenter.setTabTitle(vo.desc);
                // Each tab presenter gets its own intent carrying the tab key and house id from
                // createIntent.
                presenter.init(createIntent(vo));
                presenter.loadApi(false);
                // The first presenter becomes the head; each later one is linked after the current
                // tail, so chain order matches the order of data.
                if (null == currPresenter) {
                    currPresenter = headPresenter = presenter;
                } else {
                    currPresenter.next = presenter;
                    currPresenter = currPresenter.next;
                }
            }
            // The chain is attached only after every tab has been created and started.
            mPresenter.next = headPresenter;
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
    public void setIndicatorAdapter(DefaultAdapter adapter) {
        mIndicator.setAdapter(adapter);
    }

    @Override
    public void setIndicatorLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mIndicator.setLayoutManager(layoutManager);
    }

    @Override
    public boolean isContainModel(OrdinaryAdapter.AbstractModel<?> mdoel) {
        return mPresenter.isContainModel(mdoel);
    }

    @Override
    public void notifyModel(OrdinaryAdapter.AbstractModel<?> model) {
        mPresenter.notifyModel(model);
    }

    @Override
    public void retryLoadApiSuccessed(BaseHouseDetailTabPresenterImpl presenter) {
        // Replaces a tab's old models with its reloaded ones at the same start position. For
        // example, a tab at 10 with 4 models has positions 10..13 removed and 6 new models
        // inserted at 10, giving it the range 10..15.
        if (null == presenter) return;
        int targetIndex = presenter.getFirstModePosition();
        int size = presenter.getModelSize();
        mPresenter.removeModels(targetIndex, size);
        int insertIndex = targetIndex;
        // Copied before inserting, so later changes to the presenter's own list do not change what
        // was inserted.
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList(presenter.getModels());
        mPresenter.insertModelsBefore(models, insertIndex);
        // Later tabs are shifted by the removal and the insertion, but models inserted at a tab's
        // start go to the tab before it, so that tab's end and this tab's range are set here.
        BaseHouseDetailTabPresenterImpl previous = findPresenterByPosition(targetIndex - 1);
        if (previous != null) {
            previous.setLastModelPosition(targetIndex - 1);
        }
        presenter.setFirstModePosition(targetIndex);
        presenter.setLastModelPosition(targetIndex - 1 + models.size());
    }

    @Override
    public void scrollToTarget(int targetPosition) {
        // Only a LinearLayoutManager is handled; any other layout manager leaves the list where it
        // is.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstIndex = llm.findFirstVisibleItemPosition();
            int lastIndex = llm.findLastVisibleItemPosition();
            // A target above the first visible item, or equal to it, is brought on screen by
            // scrollToPosition. The move-again flag then lets the next onScrolled align it under
            // the tab strip.
            if (targetPosition <= firstIndex) {
                mTargetPosition = targetPosition;
                mRecyclerView.scrollToPosition(targetPosition);
                mPresenter.setMoveAgain(true);
            } else if (targetPosition <= lastIndex) {
                // The target is already attached, so one scrollBy lines its top up with the bottom
                // of the title bar and tab strip.
                int marginTop = getTabMarginTop();
                View targetView = mRecyclerView.getChildAt(targetPosition - firstIndex);
                int offset = targetView.getTop() - marginTop;
                mRecyclerView.scrollBy(0, offset);
            } else {
                // A target below the screen is handled the same two-step way as one above it.
                mTargetPosition = targetPosition;
                mRecyclerView.scrollToPosition(targetPosition);
                mPresenter.setMoveAgain(true);
            }
        }
    }

    @Override
    public void scrollIndicatorToTarget(int tabPosition) {
        // Only moves the highlighted tab; the list itself does not scroll.
        mIndicator.calcuteAnchor(tabPosition);
    }

    @Override
    public void removeModels(int position, int itemCount) {
        if (null != mPresenter) {
            mPresenter.removeModels(position, itemCount);
        }
    }

    @Override
    public void handleHouseNiceModels(int start) {
        if (null != mPresenter) {
            mPresenter.handleHouseNiceModels(start);
        }
    }

    @Override
    public void visiableBetIcon() {
        mImgBetIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void invisiablebetIcon() {
        mImgBetIcon.setVisibility(View.GONE);
    }

    @Override
    public BaseHouseDetailTabPresenterImpl findPresenterByPosition(int currIndex) {
        // Walks the chain and returns the first tab whose inclusive range contains currIndex. Tabs
        // without a valid range (first below 0, or last before first) are skipped. Returns null
        // when no tab covers the position.
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        while (next != null) {
            int firstModePosition = next.getFirstModePosition();
            int lastModelPosition = next.getLastModelPosition();
            if (firstModePosition < 0 || lastModelPosition < firstModePosition) {
                next = next.next;
                continue;
            }
            if (firstModePosition <= currIndex && lastModelPosition >= currIndex) {
                return next;
            }
            next = next.next;
        }
        return null;
    }

    @Override
    public BaseHouseDetailTabPresenterImpl findPresenterByIndicator(int indicatorPosition) {
        // Indicator positions count only tabs with a valid range, since only those got a tab
        // entry. The search returns the tab whose count first passes indicatorPosition: indicator
        // 0 maps to the first valid tab, even if invalid tabs come before it.
        int validIndex = 0;
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        while (next != null) {
            int firstModePosition = next.getFirstModePosition();
            int lastModelPosition = next.getLastModelPosition();
            if (firstModePosition >= 0 && lastModelPosition >= firstModePosition) {
                validIndex++;
            }
            if (validIndex > indicatorPosition) {
                return next;
            }
            next = next.next;
        }
        return null;
    }

    @Override
    public BaseHouseDetailTabPresenterImpl findLastPresenter() {
        // Returns the chain's tail whether or not it has a valid range, or null if no tabs exist.
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        BaseHouseDetailTabPresenterImpl last = null;
        while (next != null) {
            last = next;
            next = next.next;
        }
        return last;
    }

    @Override
    public int getLinkedSize() {
        // Counts every tab in the chain, including tabs that have no models yet.
        int linkSize = 0;
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        while (next != null) {
            linkSize++;
            next = next.next;
        }
        return linkSize;
    }

    private void dispatchHttpCallStatus() {
        // Passes the tab count, capped at 4, to each IndicatorModel. With 6 tabs each model gets
        // 4; with 2 tabs, 2.
        int linkSize = Math.min(4, getLinkedSize());
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        while (next != null) {
            // Tabs are placed strictly in chain order. The walk stops at the first tab whose
            // request is not finished, so a later tab that finished early waits until every tab
            // before it is done.
            if (next.getHttpCallStatus() == IBaseHouseDetailTabPresenter.HttpCallStatus.FINISH) {
                List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>(next.getModels());
                if (!models.isEmpty()) {
                    // Tabs already placed on an earlier pass are skipped. A finished tab with no
                    // models gets no indicator entry and no range.
                    if (!next.isAddedModels()) {
                        //处理接口请求结束的情况
                        mPresenter.addIndicatorModel(new IndicatorModel(next.getTabTitle(), false, linkSize));
                        // The current model count is where this tab's models start. Example: with
                        // 7 models already in the list, adding 5 gives the range 7..11.
                        int index = mPresenter.getModelCount();
                        mPresenter.addModels(models);
                        // The head tab's start is set to 0 rather than to index, so its range also
                        // covers any models that were in the list before it.
                        next.setFirstModePosition(mPresenter.next == next ? 0 : index);
                        next.setLastModelPosition(index - 1 + models.size());
                    }
                }
            } else {
                break;
            }
            next = next.next;
        }
        // next is null only if every tab was finished, so the callback is removed once nothing is
        // left to place. After a break it stays registered for the next completion.
        if (next == null) {
            mPresenter.unRegisterResultCallback(mCallResultCallback);
        }
    }

    //标题动画
    private void processSearchItemAnimation(int offset) {
        if (mTitleBar == null) return;
        if (titleBackground == null) return;

        // Scales the scroll offset linearly to 0..255, then clamps it to MIN_ALPHA_VAL..255. For
        // example, scrolling half of SCROLL_OFF_VALUE gives about 127.
        int alpha = Math.min(offset * 255 / SCROLL_OFF_VALUE, 255);
        alpha = Math.max(alpha, MIN_ALPHA_VAL);
        titleBackground.setAlpha(alpha);
        // The tab strip and its spacer view appear only once the title bar is fully opaque, at
        // 255.
        int indicatorVisibility = alpha >= 255 ? View.VISIBLE : View.GONE;
        mIndicator.setVisibility(indicatorVisibility);
        findViewById(R.id.view_blank).setVisibility(indicatorVisibility);
    }

    private int getTabIndexByPosition(int currIndex) {
        // Returns the matching tab's index among tabs with a valid range, counting only those
        // (invalid tabs are skipped before the count goes up). This keeps it in step with the
        // indicator entries. If no tab matches, the count of valid tabs is returned.
        int firstCount = 0;
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        while (next != null) {
            int firstModePosition = next.getFirstModePosition();
            int lastModelPosition = next.getLastModelPosition();
            if (firstModePosition < 0 || lastModelPosition < firstModePosition) {
                next = next.next;
                continue;
            }
            if (firstModePosition <= currIndex && lastModelPosition >= currIndex) {
                return firstCount;
            }
            next = next.next;
            firstCount++;
        }
        return firstCount;
    }

    private int getTabMarginTop() {
        // Both heights are 0 until layout has run, and the tab strip adds nothing to it while it
        // is GONE.
        return mTitleBar.getHeight() + mIndicator.getHeight();
    }

    private Intent createIntent(HouseNewDetailNavVo vo) {
        // Carries the tab key and house id that the tab presenter reads in its init.
        Intent intent = new Intent();
        intent.putExtra("key_tab", vo.key);
        intent.putExtra("house_del_code", mPresenter.getHouseId());
        return intent;
    }

    @Override
    public void removeAllButtons() {
        mBottomContainer.removeAllBtn();
    }

    @Override
    public void addClaimButton(boolean isClaimed) {
        // A claimable house gets an active claim button. Otherwise a disabled-style button is
        // added whose click shows why the user cannot claim.
        if (isClaimed) {
            mBottomContainer.addRightBtn(R.string.house_claim_house, R.id.house_detail_bottom_claim_tv, this);
        } else {
            //无认领房源权限
            mBottomContainer.createClaimNotEnableButton(R.id.tv_see_no_claim_permission_button, this);
        }
    }

    @Override
    public void addLeftButton(int iconRes, int titleRes, int id) {
        mBottomContainer.addLeftBtn(iconRes, titleRes, id, this);
    }

    @Override
    public void addRightButton(int titleRes, int id) {
        mBottomContainer.addRightBtn(titleRes, id, this);
    }

    @Override
    public void addShareButton() {
        mBottomContainer.addLeftBtn(R.drawable.house_share, R.string.house_share, R.id.house_detail_bottom_share_tv, new AnalyticsOnClickListener() {
            // Runs before the click is handled, adding the house id and business type to the
            // analytics data for this view.
            public void onPreClick(View v) {
                AnalyticsUtils.setViewId(v, "share");
                JsonObject obj = AnalyticsUtils.getExtraParamObject(v);
                obj.addProperty("house_code", mPresenter.getHouseId());
                obj.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(String.valueOf(1)));
            }

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped; otherwise it goes to
                // the activity's shared onClick dispatch.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                HouseNewDetailActivity.this.onClick(v);
            }
        });
    }

    @Override
    public void addContactButton() {
        mBottomContainer.addRightBtn(R.string.house_contact_owner, R.id.house_detail_bottom_contact_tv, new AnalyticsOnClickListener() {
            // Adds the fixed analytics properties for the contact button before the click is
            // handled.
            public void onPreClick(View v) {
                AnalyticsUtils.setViewId(v, "lianxiyezhu");
                JsonObject obj = AnalyticsUtils.getExtraParamObject(v);
                obj.addProperty("source_type", "app房源详情页-联系业主");
                obj.addProperty("event", "default");
                obj.addProperty("key", "联系业主");
                obj.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(String.valueOf(1)));
            }

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                HouseNewDetailActivity.this.onClick(v);
            }
        });
    }

    @Override
    public void changeFocusIcon(boolean isNeedFocus) {
        // Looked up on each call because the focus button exists only if the bottom presenter
        // added it; if not, the call does nothing.
        TextView view = findViewById(R.id.house_detail_bottom_attention_tv);
        if (view == null) return;
        if (isNeedFocus) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_source_attention_focus), null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_source_attention_unfocus), null, null);
        }
    }

    @Override
    public void showGradeDialog(String houseCode, List<Map<String, String>> item, String currentKey, String desc) {
        HouseModifyGradeDialogFragment modifyGradeDialogFragment = HouseModifyGradeDialogFragment.newInstance(houseCode, item, currentKey, desc);
        modifyGradeDialogFragment.setContext(this);
        modifyGradeDialogFragment.setCallback(new HouseModifyGradeDialogFragment.Callback() {
            @Override
            public void onGradeModified(String gradeType, String currentGrade) {
                // Any grade change reloads the whole page, so every tab shows the new grade.
                mPresenter.loadApi();
            }
        });
        modifyGradeDialogFragment.show(getFragmentManager(), HOUSE_MODIFY_GRADE_DIALOG_TAG);
    }

    private static final String HOUSE_MODIFY_GRADE_DIALOG_TAG = "house_modify_grade_dialog";


    @Override
    public void onClick(View v) {
        // Sends each bottom-button click to the bottom presenter by view id; ids not listed here
        // do nothing.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.house_detail_bottom_claim_tv) {
            mBottomPresenter.checkAndClaimHouse();
        } else if (id == R.id.tv_see_no_claim_permission_button) {
            mBottomPresenter.showNoClaimPermissionReason();
        } else if (id == R.id.house_detail_bottom_more_tv) {
            mBottomPresenter.loadMoreDialog();
        } else if (id == R.id.house_detail_bottom_attention_tv) {
            // Gets the tapped TextView so the presenter can update the button directly.
            mBottomPresenter.focusHouse((TextView) v);
        } else if (id == R.id.house_detail_bottom_share_tv) {
            mBottomPresenter.shareHouse();
        } else if (id == R.id.house_detail_bottom_follow_tv) {
            mBottomPresenter.writeFollow();
        } else if (id == R.id.house_detail_bottom_contact_tv) {
            mBottomPresenter.contactHost(mPresenter.getHouseId());
        }
    }

    /**
     * 写跟进弹出dialog
     */
    @Override
    public void showWriteFollowDialog() {
        // Input is capped at 500 characters. Confirming sends the text to the bottom presenter;
        // cancelling does nothing.
        new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {
                        mBottomPresenter.createFollow(content);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setTitle(getResources().getString(R.string.house_write_followup))
                .setTextMaxLength(500)
                .show();
    }

    @Override
    public void showAddressDialog() {
        // The progress bar is shown when the helper starts loading and dismissed when loading
        // completes.
        final MyProgressBar progressBar = new MyProgressBar(this);
        HouseAddressHelper.create(this).loadDataAndShowDialog(mPresenter.getHouseId(), new HouseAddressHelper.Callback() {
            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    @Override
    public void showFloorDialog() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        HouseFloorHelper.create(this).loadDataAndShowDialog(mPresenter.getHouseId(), new HouseFloorHelper.Callback() {
            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    @Override
    public void showMoreLevelDialog(final HouseMoreLevelListVo data) {
        HouseMoreAuthLevelDialogHelper.create(this)
                .setKnowledgeLocationId("ershoufang/xiangqing/gengduo")
                .setData(data)
                .setCallBack(new HouseMoreAuthLevelDialogHelper.Callback() {
                    @Override
                    public void onItemClick(View view, int index, CommonDetailMoreAuthVo item) {
                        // Forwards the clicked item together with the extra data of the list it
                        // came from.
                        mBottomPresenter.moreItemClick(item, data.extData);
                    }
                })
                .showDialog();
    }

    @Override
    public void showBigProprietorDialog(String houseCode, String proprietorRelationId, boolean isBig) {
        HouseBigProprietorDialogFragment proprietorDialogFragment = HouseBigProprietorDialogFragment.newInstance(houseCode, proprietorRelationId, isBig);
        proprietorDialogFragment.setCallback(new HouseBigProprietorDialogFragment.Callback() {
            // Saving in this dialog has no follow-up action on the page.
            @Override
            public void onSavedAction() {
            }
        });
        proprietorDialogFragment.show(getFragmentManager(), HOUSE_BIG_PROPRIETOR_DIALOG_TAG);
    }

    @Override
    public void showAdjustPriceDialog(String totalPrice, String lowMarketPrice, String maxPrice) {
        // The price the user enters is checked against the market and maximum prices. Each of the
        // three callbacks below handles one outcome of that check.
        HouseSourceAdjustPriceDialog adjustPriceDialog = new HouseSourceAdjustPriceDialog(getActivity(), totalPrice, lowMarketPrice, maxPrice);
        adjustPriceDialog.setCallback(new HouseSourceAdjustPriceDialog.Callback() {
            @Override
            public void onLowTheEvaluatePrice(HousePriceValidateVo result) {
                // A price at or below the evaluation, or between it and the maximum, is submitted
                // right away with the evaluation tip.
                mBottomPresenter.sendReason(adjustPriceDialog.getPrice(), null, null, UIUtils.getString(R.string.house_source_evaluate_tip));
            }

            @Override
            public void onBetweenEvaluateAndMaxPrice(HousePriceValidateVo result) {
                mBottomPresenter.sendReason(adjustPriceDialog.getPrice(), null, null, UIUtils.getString(R.string.house_source_evaluate_tip));
            }

            @Override
            public void onBeyondTheMaxPrice(HousePriceValidateVo result) {
                // A price above the maximum first shows a confirmation dialog, and the submission
                // happens from there.
                showMaxPriceDialog(result, adjustPriceDialog.getPrice());
            }
        });
        adjustPriceDialog.show();
    }

    @Override
    public void sendReasonSuccess(String message) {
        ToastUtilWrapper.toast(message);
        // Sets a transparent progress background first, so the reload overlay does not hide the
        // page.
        setProgressBackgroundColor(UIUtils.getColor(R.color.transparent));
        mPresenter.loadApi();
    }

    @Override
    public void changeFollowStatus(String message) {
        ToastUtilWrapper.toast(message);
        // Tells other subscribers that the follow status changed; this page only shows the
        // message.
        PluginEventBusUtil.post(new FollowStatusChangeEvent());
    }

    private void showMaxPriceDialog(HousePriceValidateVo result, final String price) {
        new HousePriceExceedMaxDialog(getActivity(), result).show((dialog, which) -> {
            // Any button that gets past the analytics bridge submits the price; the value of which
            // is not checked here.
            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
            String tip;
            // result.isLink chooses which tip text goes with the submission.
            if (result.isLink) {
                tip = UIUtils.getString(R.string.house_source_max_tip);
            } else {
                tip = UIUtils.getString(R.string.house_source_evaluate_tip);
            }
            mBottomPresenter.sendReason(price, "", "", tip);
        });
    }

    @Override
    public void showClaimDialog(DialogVo data, boolean isClaim) {
        CheckCommonDialog dialog = CheckCommonDialog.newInstance(this).setData(data);
        dialog.setCallBack(new CheckCommonDialog.CallBack() {
            @Override
            public void onDialogDismiss(DialogVo.ButtonVo button, DialogVo dialogData) {
                dialog.dismiss();
            }

            @Override
            public void onBusinessHandler(Context context, DialogVo.ButtonVo button, DialogVo data) {
                // Button actions are handled only for claim dialogs; for other dialogs only
                // dismissal has an effect.
                if (isClaim) {
                    dialog.dismiss();
                    // Only a button of type 4 claims the house; any other button just closes the
                    // dialog.
                    if (button.type == 4) {
                        mBottomPresenter.claimHouse();
                    }
                    // The analytics event is sent only when the dialog data carries extra data,
                    // which holds its eventId and detail.
                    if (null != data.extData) {
                        String eventId = data.extData.get("eventId");
                        String detail = data.extData.get("detail");
                        HouseDigStaticsManager.postPoolClickEvent(eventId, button.desc, detail);
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showPuzzlePic(boolean hasPuzzle, boolean isCooperation) {
        // Without a puzzle, the title bar's sub-right view and its listener are left as they are.
        if (hasPuzzle) {
            mTitleBar.setSubRightView(R.drawable.icon_puzzle, "");
            mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    HouseDigStaticsManager.postImagePuzzleClick(mPresenter.getHouseId());
                    //进入图片拼图
                    mBottomPresenter.goToPuzzleImg(mPresenter.getHouseId(), isCooperation ? "haofang" : "frame", ModelHelper.isVRHouse());
                }
            });
        }
    }

    @Override
    public void loadApiWithTransparentBg() {
        // Same transparent-background reload as after a price reason is sent, for callers outside
        // this class.
        setProgressBackgroundColor(UIUtils.getColor(R.color.transparent));
        if (mPresenter != null) {
            mPresenter.loadApi();
        }
    }

    private void dispatchExpose(RecyclerView recyclerView) {
        // Every tab in the chain reports its own exposure, including tabs with no models in the
        // list.
        BaseHouseDetailTabPresenterImpl next = mPresenter.next;
        while (next != null) {
            next.onExpose(recyclerView);
            next = next.next;
        }
    }

    @Override
    public HouseNewDetailActivity getActivity() {
        return this;
    }
}
