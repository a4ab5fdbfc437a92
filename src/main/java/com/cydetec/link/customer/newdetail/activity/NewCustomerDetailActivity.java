/*
 * Shows one customer's detail page: a header with name, sex icon, a three-star rate, tags,
 * foldable basic-info rows, single-column cards and bottom buttons, above a RecyclerView and a tab
 * indicator fed by a chain of per-demand presenters. init creates the main presenter, which calls
 * back setBaseInfo for the header and onLoadBaseApiSuccessed with the demand tabs. That method
 * links one delegate presenter per demand through mPresenter.next and starts each load. A result
 * callback then appends each finished presenter's models in chain order and records its first and
 * last adapter positions. Scroll sync, position lookup and retry re-insertion all depend on those
 * stored ranges.
 */
package com.cydetec.link.customer.newdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.detailmore.MoreAuthDialogHelper;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.common.widget.IndicatorModel;
import com.cydetec.alliance.common.widget.IndicatorRecyclerView;
import com.cydetec.alliance.common.widget.LinkSwipeRefreshLayout;
import com.cydetec.alliance.common.widget.NestedLinearLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newdetail.entity.BaseInfoItem;
import com.cydetec.link.customer.newdetail.entity.BaseInfoVo;
import com.cydetec.link.customer.newdetail.presenter.IBaseNewCustomerDetailPresenter;
import com.cydetec.link.customer.newdetail.presenter.impl.BaseNewCustomerDetailPresenterImpl;
import com.cydetec.link.customer.newdetail.presenter.impl.NewCustomerDetailDelegatePresenterImpl;
import com.cydetec.link.customer.newdetail.presenter.impl.NewCustomerDetailPresenterImpl;
import com.cydetec.link.customer.newdetail.view.INewCustomerDetailView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for NewCustomerDetailPresenterImpl and for every delegate presenter in its
 * chain, and as the swipe-refresh listener that reloads the page.
 */
@PageId("ershouke/xiangqing")
public class NewCustomerDetailActivity extends LoadingActivity implements INewCustomerDetailView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Public request codes; results for any request code are passed to the presenter in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_REFRESH = 0x01;
    public static final int REQUEST_CODE_REFRESH_CARD = 0x02;
    // 是否需要刷新列表
    public static final String EXTRA_NEED_REFRESH_PAGE = "EXTRA_NEED_REFRESH_PAGE";
    private LinkTitleBar mTitleBar;
    private NestedLinearLayout mLayoutContent;
    private LinkSwipeRefreshLayout mRefreshView;
    private IndicatorRecyclerView mIndicator;
    private RecyclerView mRecyclerView;
    private NewCustomerDetailPresenterImpl mPresenter;
    /**
     * Adapter position of a pending far scroll; set only by scrollToTarget when the target lies
     * past the last visible row, and read by the scroll listener to finish aligning it.
     */
    private int mTargetPosition;
    private BottomBtnsLayout mLlBottomContainer;
    private TextView mTvName;
    private ImageView mIvSex;
    /**
     * Three star views, filled in by setRate.
     */
    private ImageView[] mIvStars;
    private FlowLayout mLlTag;

    /**
     * Hidden container for the basic-info rows beyond limitLine; created on first use, cleared and
     * reused on later builds, and shown or hidden by the expand and collapse rows.
     */
    private LinearLayout mLlSubBase;
    private LinearLayout mLLBase; // 基本信息
    // 基本信息列表
    private List<BaseInfoItem.ItemVo> mBaseInfo;
    /**
     * Number of basic-info rows visible while collapsed; 0 turns folding off.
     */
    private int mLimitLine = 0;
    /**
     * Total basic-info row count, set only when folding applies; createBaseView uses it to pick
     * the last row, which gets the collapse control.
     */
    private int mBITotalSize = 0;

    /**
     * Guide popup, null until initPopWindow runs; showPopWindow does nothing while it is null.
     */
    public PopupWindow mPopupWindow;
    private View mPopupView;

    /**
     * Opening the page goes through CustomerBusUtil, which takes only the customer id.
     */
    public static void startActivity(Context context, String customerId) {
        CustomerBusUtil.startCustomerDetailActivity(context, customerId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is created in init, so results that arrive before that are not forwarded.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_new_customer_layout;
    }

    @Override
    protected int getProgressBackgroundColor() {
        return UIUtils.getColor(R.color.transparent);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mLayoutContent = findViewById(R.id.layout_content);
        // The refresh view's id comes from the common library's R, not this module's.
        mRefreshView = findViewById(com.cydetec.alliance.common.R.id.refresh);
        mRefreshView.setOnRefreshListener(this);

        // 新版IM
        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        // The chat button is owned by ChatBtnPresenter and placed in the title bar's right area.
        mTitleBar.getRightRootView().addView(chatBtnPresenter.getViewBtn());

        mIndicator = (IndicatorRecyclerView) findViewById(R.id.anchor_recycler_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The listener has two jobs: it finishes a two-step scroll started by scrollToTarget, and
        // it moves the tab indicator to the section under the first visible row.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // After a far scroll, scrollToPosition leaves the target at the bottom edge, so on
                // the next scroll event its top offset is scrolled away to pin it at the top. With
                // target 20 and first visible 17, child index 3 is used, and the flag is cleared
                // so this happens once.
                if (mPresenter.isMoveAgain()) {
                    if (mTargetPosition >= 0) {
                        mPresenter.setMoveAgain(false);
                        int targetPosition = mTargetPosition;
                        int position = targetPosition - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // The target is only a laid-out child when its index falls within the
                        // visible children; otherwise no extra scroll happens.
                        if (position >= 0 && position < recyclerView.getChildCount()) {
                            int y = recyclerView.getChildAt(position).getTop();
                            recyclerView.scrollBy(0, y);
                        }
                    }
                }
                // Skipped while a tab click drives the scroll. The index counts chain presenters
                // before the one whose stored range holds the first visible row: with ranges
                // [0..4] and [5..9] and first visible 7, the index is 1. If no range matches, it
                // ends equal to the chain length.
                if (mPresenter.isClickedTab() == false) {
                    if (mIndicator.getVisibility() == View.VISIBLE) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        int index = 0;
                        BaseNewCustomerDetailPresenterImpl nextPresenter = mPresenter.next;
                        while (nextPresenter != null) {
                            int firstModePosition = nextPresenter.getFirstModePosition();
                            int lastModelPosition = nextPresenter.getLastModelPosition();
                            if (firstModePosition <= firstVisibleItemPosition && firstVisibleItemPosition <= lastModelPosition) {
                                break;
                            } else {
                                index++;
                            }
                            nextPresenter = nextPresenter.next;
                        }
                        mIndicator.calcuteAnchor(index);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state clears the tab-click flag, so later scroll events
                // resync the indicator.
                mPresenter.setClickedTab(false);
            }
        });
        mLlBottomContainer = (BottomBtnsLayout) findViewById(R.id.ll_btn_container);
        // Header views are looked up here, before init runs, so setBaseInfo can fill them.
        initHeaderView();
    }

    @Override
    public void initPopWindow() {
        // Inflated without a parent; its layout params come from the PopupWindow, which has a
        // fixed width of 177dp and wraps its height.
        mPopupView = LayoutInflater.from(this).inflate(R.layout.cu_popwindow_detail_guide, null);
        mPopupWindow = new PopupWindow(mPopupView, UIUtils.dip2px(this, 177), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        // Measured ahead of time so showPopWindow can read the popup's height before it is shown;
        // the height spec is UNSPECIFIED.
        mPopupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void showPopWindow(String title, View view, View.OnClickListener listener) {
        if (mPopupWindow == null) {
            return;
        }
        TextView titleGuide = (TextView) mPopupView.findViewById(R.id.guide_title);
        TextView knowBtn = (TextView) mPopupView.findViewById(R.id.guide_know);
        titleGuide.setText(title);
        knowBtn.setOnClickListener(listener);
        // Places the popup's bottom edge at the anchor's top: y is the anchor's screen y minus the
        // measured popup height.
        int popupHeight = mPopupView.getMeasuredHeight();
        int[] location = new int[2];
        // Skipped when the anchor is null or not attached to a window, because a popup cannot be
        // shown against a view without a window token.
        if (null != view && null != view.getWindowToken()) {
            view.getLocationOnScreen(location);
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0], location[1] - popupHeight);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Order matters: the presenter reads the intent before switchNewOrOldDetail loads the
        // page, and onRefresh calls that same method again.
        mPresenter = new NewCustomerDetailPresenterImpl(this);
        mPresenter.init(getIntent());
        mPresenter.switchNewOrOldDetail();
    }

    @Override
    public void setAdapter(@NonNull DefaultAdapter defaultAdapter) {
        // The presenter supplies both the list and indicator adapters and layout managers through
        // these four setters.
        mRecyclerView.setAdapter(defaultAdapter);
    }

    @Override
    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setIndicatorAdapter(@NonNull DefaultAdapter defaultAdapter) {
        mIndicator.setAdapter(defaultAdapter);
    }

    @Override
    public void setIndicatorLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        mIndicator.setLayoutManager(layoutManager);
    }

    @Override
    public void onLoadBaseApiSuccessed(List<BaseInfoItem.DemandTabItem> demandList) {
        // The result callback is registered on the main presenter before any child presenter
        // starts loading; this happens even when demandList is null.
        mPresenter.registerResultCallback(mCallResultCallback);
        if (demandList == null) {
            return;
        }
        int size = demandList.size();
        // The tab container is shown only when there are at least two demands.
        findViewById(R.id.ll_tab_container).setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        BaseNewCustomerDetailPresenterImpl lastChild = null;
        BaseNewCustomerDetailPresenterImpl firstChild = null;
        NewCustomerDetailPresenterImpl parent = mPresenter;
        for (int i = 0; i < size; i++) {
            BaseInfoItem.DemandTabItem demand = demandList.get(i);
            // Each demand becomes a delegate presenter built from an intent carrying the customer
            // id, delegate type and brand; loadApi(false) starts its request at once.
            BaseNewCustomerDetailPresenterImpl<INewCustomerDetailView> nextPresenter = new NewCustomerDetailDelegatePresenterImpl(this);
            nextPresenter.setTabTitle(demand.name, demand.delegateType, demand.delegateBrand);
            nextPresenter.init(createIntent(demand));
            nextPresenter.loadApi(false);
            // Builds a singly linked list in demand order: the first presenter becomes the head
            // and each later one is appended through lastChild.next.
            if (lastChild == null) {
                firstChild = nextPresenter;
                lastChild = firstChild;
            } else {
                lastChild.next = nextPresenter;
                lastChild = lastChild.next;
            }
        }
        // Hangs the new chain off the main presenter; an empty list sets next to null.
        parent.next = firstChild;
    }

    @Override
    public boolean isContainModel(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        // Model lookup and notification always go to the main presenter, which owns the adapter.
        return mPresenter.isContainModel(abstractModel);
    }

    @Override
    public void notifyModel(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        mPresenter.notifyModel(abstractModel);
    }

    /**
     * After a child presenter reloads, its block of rows is swapped in place. Its old rows are
     * removed from its first position, its new models are inserted there, its range is reset, and
     * every later presenter's range is shifted.
     */
    @Override
    public void retryLoadApiSuccessed(BaseNewCustomerDetailPresenterImpl current) {
        if (current == null) {
            return;
        }
        int startPosition = current.getFirstModePosition();
        // The remove count is read from getModelSize() before the new models are inserted.
        int removeSize = current.getModelSize();
        mPresenter.removeModels(startPosition, removeSize);

        int endPosition = current.getLastModelPosition();
        // The presenter's models are copied into a new list before they are handed to the main
        // presenter.
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>(current.getModels());
        mPresenter.insertModelsBefore(models, startPosition);
        current.setFirstModePosition(startPosition);
        // With start 10 and 4 new models, the range becomes [10..13].
        current.setLastModelPosition(startPosition + models.size() - 1);

        // 更新后续model position
        int insertSize = models.size();
        // The offset is the inserted count minus getModelSize(); an offset of 2 moves a later
        // range [14..18] to [16..20].
        int offsetSize = insertSize - current.getModelSize();
        BaseNewCustomerDetailPresenterImpl presenter = current.next;
        while (presenter != null) {
            int s = presenter.getFirstModePosition();
            int e = presenter.getLastModelPosition();
            presenter.setFirstModePosition(s + offsetSize);
            presenter.setLastModelPosition(e + offsetSize);
            presenter = presenter.next;
        }
    }


    /**
     * Only a LinearLayoutManager is handled. With rows 5..12 visible: target 3 is brought in by
     * scrollToPosition; target 8 is child 3, whose top is scrolled away; target 20 is brought in
     * by scrollToPosition and remembered, and moveAgain lets the scroll listener pin it to the
     * top.
     */
    @Override
    public void scrollToTarget(int targetPosition) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (targetPosition <= firstVisibleItemPosition) {
                mRecyclerView.scrollToPosition(targetPosition);
            } else if (targetPosition <= lastVisibleItemPosition) {
                View topChild = mRecyclerView.getChildAt(targetPosition - firstVisibleItemPosition);
                int y = topChild.getTop();
                mRecyclerView.scrollBy(0, y);
            } else {
                mTargetPosition = targetPosition;
                mRecyclerView.scrollToPosition(targetPosition);
                mPresenter.setMoveAgain(true);
            }
        }
    }

    @Override
    public void scrollIndicatorToTarget(int targetPosition) {
        // The indicator gets a tab index here, not an adapter position.
        mIndicator.calcuteAnchor(targetPosition);
    }

    /**
     * 头部信息
     */
    @Override
    public void setBaseInfo(BaseInfoVo data) {
        // With null data the content layout keeps whatever visibility it had before.
        if (data == null) {
            return;
        }
        mLayoutContent.setVisibility(View.VISIBLE);
        // The knowledge notification is attached to the title bar each time header data arrives.
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar,
                getPageId(), true);

        // 名字+性别
        mTvName.setText(data.name);
        ImageUtil.loadCenterCrop(this, data.sexIcon, null, null, mIvSex);

        // 关注度
        setRate(mIvStars, data.rate);

        // 标签
        setTags(mLlTag, data.tags);

        // 基本信息
        if (CollectionUtil.isNotEmpty(data.list)) {
            // Old rows are cleared first so a refresh rebuilds the block instead of appending to
            // it; rows are then added in data.list order.
            mLLBase.removeAllViews();
            for (BaseInfoItem baseItem : data.list) {
                // The row types are: TYPE_BASE is the expandable basic info block, TYPE_FOLLOW and
                // TYPE_WATCH_RECORD share the single-column card with different sub-item layouts,
                // and TYPE_BOTTOM_BTNS is the bottom button bar. Other types are ignored.
                switch (baseItem.type) {
                    case BaseInfoItem.TYPE_BASE: // 默认样式
                        initBaseInfoView(baseItem.customerBaseInfo);
                        break;
                    case BaseInfoItem.TYPE_FOLLOW: // 通用卡片
                        // 跟进样式
                    case BaseInfoItem.TYPE_WATCH_RECORD:
                        // 看房样式
                        initSingleColumnCard(baseItem.singleColumnCard, baseItem.type);
                        break;
                    case BaseInfoItem.TYPE_BOTTOM_BTNS:
                        initBottomBtns(baseItem.bottomButtons);
                        break;
                }
            }
        }
    }

    @Override
    public void showMoreDialog(ListVo<CommonDetailMoreAuthVo> data) {
        // An empty or null list shows no dialog and posts no exposure events.
        if (CollectionUtil.isEmpty(data.voList)) {
            return;
        }
        MoreAuthDialogHelper.create(this)
                .setData(data.voList)
                .setCallBack(new MoreAuthDialogHelper.Callback() {
                    @Override
                    public void onItemClick(View v, int position, CommonDetailMoreAuthVo data) {
                        // The chosen item is handled by the presenter.
                        mPresenter.onMoreItemClick(data);
                    }
                })
                .showDialog();
        // Exposure events are posted once the dialog has been asked to show.
        postMoreItemShowEvent(data.voList);
    }

    /**
     * Posts an element-exposure event for each non-null item with a non-empty expoEventId in
     * extData. Because a null extData yields an empty id, the HashMap copy is only made when
     * extData exists.
     */
    private void postMoreItemShowEvent(List<CommonDetailMoreAuthVo> voList) {
        for (CommonDetailMoreAuthVo vo : voList) {
            if (vo != null) {
                String expoEventId = vo.extData != null ? vo.extData.get("expoEventId") : "";
                String uiCode = vo.extData != null ? vo.extData.get("uiCode") : "";
                if (!TextUtils.isEmpty(expoEventId)) {
                    DigStatisticsManager.post(expoEventId, "AppElementExpo", new HashMap<>(vo.extData), uiCode);
                }
            }
        }
    }

    /**
     * Returns the first chain presenter whose range is well formed (start >= 0, end >= start) and
     * holds the position. With ranges [0..4] and [5..9], position 6 gives the second. A presenter
     * with no models has end = start - 1 and never matches. Returns null if none match.
     */
    @Override
    public BaseNewCustomerDetailPresenterImpl findPresenterByPosition(int position) {
        BaseNewCustomerDetailPresenterImpl next = mPresenter.next;
        while (next != null) {
            int startPosition = next.getFirstModePosition();
            int endPosition = next.getLastModelPosition();
            if (startPosition >= 0 && endPosition >= startPosition && startPosition <= position && endPosition >= position) {
                return next;
            }
            next = next.next;
        }
        return null;
    }

    @Override
    public BaseNewCustomerDetailPresenterImpl findPresenterByDelegateType(String delegateType, String delegateBrand) {
        BaseNewCustomerDetailPresenterImpl next = mPresenter.next;
        while (next != null) {
            if (TextUtils.equals(next.getDelegateType(), delegateType)
                    && TextUtils.equals(next.getDelegateBrand(), delegateBrand)) {
                return next;
            }
            next = next.next;
        }
        return null;
    }

    @Override
    public int getLinkedSize() {
        int size = 0;
        BaseNewCustomerDetailPresenterImpl next = mPresenter.next;
        while (next != null) {
            size++;
            next = next.next;
        }
        return size;
    }

    private void initBottomBtns(BaseInfoItem.BottomButtons data) {
        // Old buttons are removed so each rebuild replaces the set.
        if (mLlBottomContainer != null) {
            mLlBottomContainer.removeAllBtn();
        }
        // The container is hidden only when both the left and right lists are empty.
        if (!CollectionUtil.isNotEmpty(data.leftList) && !CollectionUtil.isNotEmpty(data.rightList)) {
            mLlBottomContainer.setVisibility(View.GONE);
        } else {
            mLlBottomContainer.setVisibility(View.VISIBLE);
        }

        if (CollectionUtil.isNotEmpty(data.leftList)) {
            for (BaseInfoItem.ItemVo vo : data.leftList) {
                // Left buttons keep list order and use the icon-over-text view from
                // createBottomLeftButtonView; each click passes its item to the presenter.
                mLlBottomContainer.addLeftBtn(createBottomLeftButtonView(vo.name, vo.icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics click hook ends the click there;
                        // the same check opens every click handler in this class.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.onBottomBtnClickAction(vo);
                    }
                }));

                // A "showing" button also posts a show event with the customer id each time the
                // buttons are built.
                if ("showing".equals(vo.type)) {
                    CustomerDigStaticsManager.postCustomerBookInputShow(getCustomerId());
                }
            }
        }

        if (CollectionUtil.isEmpty(data.rightList)) {
            return;
        }

        // 需要反序显示
        int size = CollectionUtil.size(data.rightList) - 1;
        for (int k = size; k >= 0; k--) {
            final BaseInfoItem.ItemVo vo = data.rightList.get(k);
            mLlBottomContainer.addRightBtn(vo.name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mPresenter.onBottomBtnClickAction(vo);
                }
            });
        }
    }

    private View createBottomLeftButtonView(String contents, String icon, View.OnClickListener listener) {
        View buttonView = LayoutInflater.from(this).inflate(R.layout.cu_bottom_view_left, null);
        // Inflated without a parent, so width (56dp) and height are set explicitly.
        buttonView.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.dip2px(this, 56), ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) buttonView.findViewById(R.id.tv_text)).setText(contents);
        ImageUtil.loadCenterCrop(this, icon, null, null, (ImageView) buttonView.findViewById(R.id.iv_icon));
        buttonView.setOnClickListener(listener);
        return buttonView;
    }

    /**
     * Builds one card with a title, an optional "more" label and one sub-row per item in a layout
     * chosen by type, then appends it to mLLBase after the rows already there.
     */
    private void initSingleColumnCard(BaseInfoItem.SingleColumnCard data, int type) {
        if (data == null) {
            return;
        }
        View singleRowView = LayoutInflater.from(this).inflate(R.layout.cu_detail_header_single_column_item, null);
        TextView title = singleRowView.findViewById(R.id.tv_title);
        title.setText(data.title);

        if (data.more != null) {
            TextView moreText = singleRowView.findViewById(R.id.tv_more);
            moreText.setText(data.more.name);
        }

        if (CollectionUtil.isNotEmpty(data.list)) {
            LinearLayout subLayout = singleRowView.findViewById(R.id.ll_contents);
            for (BaseInfoItem.ItemVo vo : data.list) {
                // The type decides the sub-row layout; other types get a card with no sub-rows.
                if (type == BaseInfoItem.TYPE_FOLLOW) {
                    View followItem = LayoutInflater.from(this).inflate(R.layout.cu_detail_header_follow_sub_item, null);
                    SpannableTextView tv = followItem.findViewById(R.id.stv_content);
                    tv.setColors(UIUtils.getColor(R.color.main_text), UIUtils.getColor(R.color.main_text_sub));
                    tv.setSizes(14, 13);
                    String title1 = vo.name;
                    // Names longer than 10 characters are cut: a 12-character name shows its first
                    // 10 plus "...". The value gets a leading space and a smaller,
                    // secondary-colored style.
                    if (title1.length() > 10) {
                        title1 = title1.substring(0, 10) + "...";
                    }
                    tv.setContents(title1, " " + vo.value);
                    subLayout.addView(followItem);
                } else if (type == BaseInfoItem.TYPE_WATCH_RECORD) {
                    View watchItem = LayoutInflater.from(this).inflate(R.layout.cu_detail_header_watch_sub_item, null);
                    TextView tvTag = watchItem.findViewById(R.id.tv_tag);
                    tvTag.setText(vo.name);
                    TextView tvContent = watchItem.findViewById(R.id.tv_content);
                    // Watch-record values are rendered as HTML.
                    UIUtils.setTextFromHtml(tvContent, vo.value);
                    subLayout.addView(watchItem);
                }
            }
        }

        // view点击事件
        singleRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // A click reaches the presenter only when the card has a "more" entry, whose value
                // and the card type are passed along.
                if (data.more != null) {
                    mPresenter.onSingleColumnClickAction(data.more.value, type);
                }
            }
        });

        mLLBase.addView(singleRowView);
    }

    /**
     * 展开方案：
     * 1.根据基本信息的接口中limitLine的值创建基本信息（小于基本信息数量时）。
     * 2.根据展开页面的按钮的变化去添加相应的布局，即把子View的LinearLayout设置为GONE或VISIBLE。
     */
    private void initBaseInfoView(BaseInfoItem.CustomerBaseInfo data) {
        if (data == null || CollectionUtil.isEmpty(data.list)) {
            return;
        }
        // The first build creates the container hidden with a vertical layout; later builds only
        // clear it.
        if (mLlSubBase == null) {
            mLlSubBase = new LinearLayout(this);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlSubBase.setLayoutParams(linearLayoutParams);
            mLlSubBase.setOrientation(LinearLayout.VERTICAL);
            mLlSubBase.setVisibility(View.GONE);
        } else {
            mLlSubBase.removeAllViews();
        }
        mLimitLine = data.limitLine;
        // When limitLine is 0, or not below the item count, every row is built here without an
        // expand control. Otherwise only the first limitLine rows are created now, and the rest
        // are built lazily on first expand.
        int totalBaseInfoSize = CollectionUtil.size(data.list);
        // Example: limitLine 3 with 7 items. Rows 0 and 1 are plain, row 2 gets the expand
        // control, and the empty hidden container is appended right after it. The first expand
        // builds rows 3 to 6 inside it, and row 6 gets the collapse control.
        if (mLimitLine > 0 && mLimitLine < totalBaseInfoSize) {
            mBaseInfo = data.list;
            mBITotalSize = totalBaseInfoSize;
            for (int i = 0; i < mLimitLine; i++) {
                BaseInfoItem.ItemVo vo = data.list.get(i);
                createBaseView(i, vo);
            }
            mLLBase.addView(mLlSubBase);
        } else {
            for (BaseInfoItem.ItemVo vo : data.list) {
                mLLBase.addView(createBaseItem(vo, false, false));
            }
        }
    }

    /**
     * Chooses where a row goes and which control it gets, based on its index. Rows before
     * limitLine - 1 go to mLLBase, the row at limitLine - 1 gets expand, and later rows go to
     * mLlSubBase, with the last one getting collapse.
     */
    private void createBaseView(int i, BaseInfoItem.ItemVo vo) {
        if (mLimitLine < mBITotalSize) {
            if (i < mLimitLine - 1) {
                mLLBase.addView(createBaseItem(vo, false, false));
            } else if (i == mLimitLine - 1) {
                View limitLine = createBaseItem(vo, true, false);
                mLLBase.addView(limitLine);
            } else if (i > mLimitLine - 1) {
                if (i != mBITotalSize - 1) {
                    mLlSubBase.addView(createBaseItem(vo, false, false));
                } else {
                    mLlSubBase.addView(createBaseItem(vo, false, true));
                }
            }
        } else {
            // When the limit is not below the total, each row is a plain row in mLLBase.
            mLLBase.addView(createBaseItem(vo, false, false));
        }
    }

    /**
     * Inflates one name/value row with an optional icon. The two flags pick its operate label:
     * expand with a down arrow, collapse with an up arrow, or hidden. Rows with neither flag only
     * report the click to analytics.
     */
    private View createBaseItem(BaseInfoItem.ItemVo vo, boolean isLimitLine, boolean isClickItem) {
        View view = LayoutInflater.from(this).inflate(R.layout.cu_detail_header_base_item, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(vo.name);
        ((TextView) view.findViewById(R.id.tv_content)).setText(vo.value);
        if (!TextUtils.isEmpty(vo.icon)) {
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ImageUtil.loadCenterCrop(this, vo.icon, null, null, ivIcon);
        }
        final TextView tv = view.findViewById(R.id.tv_operate);
        if (isLimitLine) {
            //创建展开收起的按钮
            tv.setVisibility(View.VISIBLE);
            tv.setText(UIUtils.getString(R.string.expand));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.cu_icon_down_arrow), null);
        } else if (isClickItem) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(UIUtils.getString(R.string.back_up));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.cu_icon_up_arrow), null);
        } else {
            tv.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (isLimitLine) {
                    // Expanding builds or shows the hidden rows and hides this row's expand label.
                    createOutLimitView();
                    tv.setVisibility(View.GONE);
                } else if (isClickItem) {
                    // To collapse, the expand label is shown again on child limitLine - 1 of
                    // mLLBase. That is where initBaseInfoView places the expand row when its rows
                    // are the first ones added after setBaseInfo clears the block. Then the sub
                    // container is hidden.
                    if (mLLBase.getChildCount() > mLimitLine) {
                        View button = mLLBase.getChildAt(mLimitLine - 1);
                        View innerView = button.findViewById(R.id.tv_operate);
                        innerView.setVisibility(View.VISIBLE);
                    }
                    if (mLlSubBase != null) {
                        mLlSubBase.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    /**
     * The first expand builds the rows from index mLimitLine to the end into the sub container;
     * later expands only show the rows already built.
     */
    private void createOutLimitView() {
        if (mLlSubBase == null) {
            return;
        }
        if (mLlSubBase.getChildCount() > 0) {
            mLlSubBase.setVisibility(View.VISIBLE);
        } else {
            mLlSubBase.setVisibility(View.VISIBLE);
            int outLimitStartIndex = mLimitLine;
            for (int i = outLimitStartIndex; i < mBaseInfo.size(); i++) {
                createBaseView(i, mBaseInfo.get(i));
            }
        }
    }

    private void initHeaderView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvSex = (ImageView) findViewById(R.id.iv_sex);

        // The rate is always drawn with exactly three star views.
        mIvStars = new ImageView[3];
        mIvStars[0] = findViewById(R.id.iv_star_1);
        mIvStars[1] = findViewById(R.id.iv_star_2);
        mIvStars[2] = findViewById(R.id.iv_star_3);

        mLlTag = findViewById(R.id.ll_tag);
        mLLBase = findViewById(R.id.ll_base);
    }

    /**
     * Star i is checked when rate > i: rate 2 checks the first two stars, rate 0 or less checks
     * none, and 3 or more checks all three.
     */
    private void setRate(ImageView[] iv_stars, int rate) {
        for (int i = 0; i < iv_stars.length; i++) {
            iv_stars[i].setImageDrawable(LibConfig.getResources().
                    getDrawable(rate > i ? R.drawable.cu_new_star_checked : R.drawable.cu_new_star_normal));
        }
    }

    private void setTags(FlowLayout tagContainer, List<TagItemVo> tags) {
        // Null or empty tags hide the flow layout; otherwise it is cleared and refilled with one
        // colored tag view per item, built on the LibConfig context.
        if (CollectionUtil.isEmpty(tags)) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.removeAllViews();
            for (TagItemVo vo : tags) {
                TagColorView tagView = new TagColorView(LibConfig.getContext(), vo);
                tagContainer.addView(tagView);
            }
        }
    }

    @Override
    public String getCustomerName() {
        // Returns an empty string until init has created the presenter.
        return mPresenter == null ? "" : mPresenter.getCustomerName();
    }

    @Override
    public String getCustomerUcId() {
        return mPresenter == null ? "" : mPresenter.getCustomerUcId();
    }

    @Override
    public void dismissPopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public View findViewByPosition(int position) {
        // Positions at or past the model count give null, as does a position the layout manager
        // has not laid out.
        if (position < mPresenter.getModelCount()) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            return layoutManager.findViewByPosition(position);
        }
        return null;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (mPresenter != null) {
            // Retries whichever stage failed: the base API takes priority, then the more-button
            // API.
            if (mPresenter.isRetryBaseApi()) {
                mPresenter.loadApi();
            } else if (mPresenter.isRetryMoreButtonApi()) {
                mPresenter.loadMoreButton();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Each chain presenter is destroyed in order before the result callback is removed
            // from the main presenter.
            BaseNewCustomerDetailPresenterImpl nextPresenter = mPresenter.next;
            while (nextPresenter != null) {
                nextPresenter.onDestroy();
                nextPresenter = nextPresenter.next;
            }
            mPresenter.unRegisterResultCallback(mCallResultCallback);
        }
    }

    /**
     * Reacts only to CustomerHttpCall results, on success or error, by re-running
     * dispatchHttpCallStatus.
     */
    private final LifeRecyclePresenterImpl.HttpCallResultCallback mCallResultCallback = new LifeRecyclePresenterImpl.HttpCallResultCallback() {
        @Override
        public void onResult(LifeRecyclePresenterImpl.IHttpCallCreator iHttpCallCreator, boolean isError) {
            if (iHttpCallCreator instanceof BaseNewCustomerDetailPresenterImpl.CustomerHttpCall) {
                dispatchHttpCallStatus();
            }
        }
    };

    /**
     * Appends the chain's models in chain order. Each FINISH presenter not yet added gets an
     * indicator tab and has its models appended. The walk stops at the first presenter that has
     * not finished, so a later presenter that finishes first waits until the earlier one is done.
     */
    private void dispatchHttpCallStatus() {
        int size = getLinkedSize();
        BaseNewCustomerDetailPresenterImpl next = mPresenter.next;
        while (next != null) {
            IBaseNewCustomerDetailPresenter.HttpCallStatus status = next.getHttpCallStatus();
            if (status == IBaseNewCustomerDetailPresenter.HttpCallStatus.FINISH) {
                List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>(next.getModels());
                if (!next.isAddedModels()) {
                    mPresenter.addIndicatorModel(new IndicatorModel(next.getTabTitle(), false, -1));
                    // With 6 models already present and 4 new ones, the presenter's range becomes
                    // [6..9]; an empty model list gives [6..5].
                    int size1 = mPresenter.getModelCount();
                    mPresenter.addModels(models);
                    next.setFirstModePosition(size1);
                    next.setLastModelPosition(size1 + models.size() - 1);
                }
            } else {
                break;
            }
            next = next.next;
        }
        // Only when every presenter has finished does the walk reach the end; the guide popup is
        // then requested and the callback removed, so it runs no more.
        if (next == null) {
            mPresenter.showInputBookShowPopWindow();
            mPresenter.unRegisterResultCallback(mCallResultCallback);
        }
    }

    @Override
    public View findBottomBtnByPosition(int position) {
        // Returns the left-side button at that index, or null for a negative index or one past the
        // end.
        if (position >= 0 && mLlBottomContainer != null && mLlBottomContainer.getLeftLayout() != null) {
            if (mLlBottomContainer.getLeftLayout().getChildCount() > position) {
                return mLlBottomContainer.getLeftLayout().getChildAt(position);
            }
        }
        return null;
    }

    @Override
    public void onStopRefresh() {
        // Stops the spinner and clears the presenter's swipe flag, which onRefresh sets.
        if (mRefreshView != null && mPresenter != null) {
            mRefreshView.setRefreshing(false);
            mPresenter.setIsSwipeRefresh(false);
        }
    }

    @Override
    public void hideAllLayout() {
        if (mLayoutContent != null && mLlBottomContainer != null) {
            // INVISIBLE hides the content and buttons but keeps their space in the layout.
            mLayoutContent.setVisibility(View.INVISIBLE);
            mLlBottomContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getCustomerId() {
        return mPresenter == null ? "" : mPresenter.getCustomerId();
    }

    /**
     * Builds the intent each delegate presenter's init reads: the main presenter's customer id
     * plus the demand's delegate type and brand, under fixed keys.
     */
    private Intent createIntent(BaseInfoItem.DemandTabItem demand) {
        Intent intent = new Intent();
        intent.putExtra("key_customer_id", mPresenter.getCustomerId());
        intent.putExtra("key_delegate_type", demand.delegateType);
        intent.putExtra("key_delegate_brand", demand.delegateBrand);
        return intent;
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            // The swipe flag is set before the reload, so the presenter can tell this load came
            // from a pull; onStopRefresh clears it.
            mPresenter.setIsSwipeRefresh(true);
            mPresenter.switchNewOrOldDetail();
        }
    }

    @Override
    public NewCustomerDetailActivity getActivity() {
        return this;
    }
}
