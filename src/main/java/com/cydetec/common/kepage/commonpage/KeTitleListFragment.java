/*
 * Hosts a titled page: it inflates a layout with a back button and a title, then places one
 * content fragment into the commonpage_content frame, either recovered from the child fragment
 * manager or built by KePageFragmentFactory from the PageConfig. The PageConfig comes from
 * setPageConfig or, failing that, from the arguments written by newInstance, and without one no
 * content fragment is created. Every card, loading, top/bottom and filter call made on this
 * fragment is forwarded to that content fragment through fields cast from it in initInterfaces,
 * and does nothing while it is absent. Page-scope parameters live in a PageScopeParamsCenter that
 * is also injected into the content fragment, so both use one store.
 */
package com.cydetec.common.kepage.commonpage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.common.kepage.PageConfig;
import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.cardpage.ICardListView;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.cardpage.ILoadabilityAction;
import com.cydetec.common.kepage.cardpage.ILoadabilityView;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.cardpage.IPageScopeParamsOwner;
import com.cydetec.common.kepage.cardpage.PageScopeParamsCenter;
import com.cydetec.common.kepage.commonfilter.OnTabGroupItemClickListener;
import com.cydetec.common.kepage.commonfilter.selection.IFilterTabController;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

/**
 * 带有标题的列表页。下面有Fragment容器，可成为容纳列表所有内容的单一页面
 */
public class KeTitleListFragment extends Fragment implements IFilterView, ITopBottomView,
        ICardPageContainer, ILoadabilityView, ILoadabilityAction, ICardListView {

    /**
     * Argument key under which newInstance stores the PageConfig and onCreate reads it back.
     */
    public static final String KEY_PAGECONFIG = "KEY_PAGECONFIG";

    /**
     * Content fragment placed in commonpage_content; it is null until setupSinglePage runs, and
     * checkFragmentValide uses that to turn every forwarded call into a no-op.
     */
    private Fragment mCommonListFragment;

    /**
     * These four fields all point to mCommonListFragment, cast once in initInterfaces to each
     * interface this fragment forwards to.
     */
    private ICardListView mCardListView;
    private ILoadabilityAction mLoadabilityPage;
    private ILoadabilityView mCommonPageView;
    private ITopBottomView mTopBottomView;

    /**
     * 页面启动参数
     */
    private Bundle mPageInitParams;
    /**
     * 页面范围内全局参数管理器
     */
    private PageScopeParamsCenter mPageScopeParamsCenter = PageScopeParamsCenter.create();

    private PageConfig mPageConfig;

    private TextView mNavIcon;
    private TextView mTitleTv;

    private OnTabGroupItemClickListener mTabGroupClickListener;
    private IFilterTabController mFilterTabController;
    private View mFilterView;
    /**
     * Filter callback and custom tab group saved by setOnTabGroupClickListener and
     * addCustomTabGroup, so that calls made before the content fragment exists are replayed in
     * setupSinglePage.
     */
    private boolean mFilterAddLast;

    public static KeTitleListFragment newInstance(PageConfig config) {
        return newInstance(config, null);
    }

    /**
     * The given extras Bundle itself is modified and becomes the arguments, so its other entries
     * also reach getPageInitParams through onAttach; a null extras is replaced by a fresh Bundle.
     */
    public static KeTitleListFragment newInstance(PageConfig config, Bundle extras) {
        KeTitleListFragment instance = new KeTitleListFragment();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(KEY_PAGECONFIG, config);
        instance.setArguments(extras);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        if (getArguments() != null) {
            // A copy is kept so that later puts into the arguments and into the init params stay
            // separate; without arguments the init params stay null.
            mPageInitParams = new Bundle(getArguments());
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A config set by setPageConfig takes precedence; only when none was set is it read from
        // the arguments under KEY_PAGECONFIG.
        if (mPageConfig == null) {
            mPageConfig = (PageConfig) getArguments().getSerializable(KEY_PAGECONFIG);
        }
    }

    /**
     * <p>这个方法必须在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}之前调用，
     * 这样才能保证{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}的时候，View是初始化好的</p>
     *
     * @param pageConfig 页面配置
     */
    public void setPageConfig(PageConfig pageConfig) {
        this.mPageConfig = pageConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title_list_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout containerLayout = view.findViewById(R.id.commonpage_content);
        // Without a config neither the title bar nor the content fragment is set up, and the
        // forwarded calls below then do nothing.
        if (mPageConfig != null) {
            setupViews(view, mPageConfig);
            setupSinglePage(containerLayout, mPageConfig);
        }
    }

    private void setupViews(View view, PageConfig pageConfig) {
        mNavIcon = view.findViewById(R.id.tv_nav_icon);
        mNavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 for this click, the handler stops without
                // finishing.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                //"返回"直接finish当前Activity
                Activity activity = getActivity();
                if (activity != null) {
                    // Finishes the whole host Activity rather than popping this fragment.
                    activity.finish();
                }
            }
        });

        mTitleTv = view.findViewById(R.id.tv_nav_title);
        mTitleTv.setText(pageConfig.getPageTitle());
    }

    /**
     * 配置单一页面布局
     *
     * @param container  列表容器
     * @param pageConfig 列表配置信息
     */
    public void setupSinglePage(ViewGroup container, PageConfig pageConfig) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // On recreation the child fragment manager has already restored the content fragment.
        Fragment restoredFragment = getChildFragmentManager().findFragmentById(R.id.commonpage_content);
        // When the child manager already holds a fragment in the frame, it is reused instead of
        // creating a second one; otherwise the factory builds one from pageConfig.
        mCommonListFragment = restoredFragment != null
                ? restoredFragment : KePageFragmentFactory.createContentFragment(pageConfig, null);

        // Both filter steps forward whatever setOnTabGroupClickListener and addCustomTabGroup
        // stored earlier, which is null if they were never called; content fragments that are not
        // IFilterView skip both.
        if (mCommonListFragment instanceof IFilterView) {
            // 把Tab点击回调传给列表Fragment
            ((IFilterView) mCommonListFragment).setOnTabGroupClickListener(mTabGroupClickListener);
        }

        if (mCommonListFragment instanceof IFilterView) {
            // 添加自定义的tab
            ((IFilterView) mCommonListFragment).addCustomTabGroup(mFilterTabController, mFilterView, mFilterAddLast);
        }

        //给mCommonListFragment注入页面全局参数管理
        ((IPageScopeParamsOwner) mCommonListFragment).injectPageGlobalParam(mPageScopeParamsCenter);

        // The content fragment must implement IPageScopeParamsOwner, cast just above, and all four
        // interfaces cast in initInterfaces, or a ClassCastException is thrown; it receives the
        // center held at this moment, so a later injectPageGlobalParam on this fragment does not
        // reach it.
        initInterfaces();

        // A restored fragment is already attached to the frame, so it is not added again, and the
        // transaction is then committed empty; commitAllowingStateLoss lets this run even after
        // the state was saved, at the cost that the add may be lost if that state is restored.
        if (restoredFragment == null) {
            transaction.add(R.id.commonpage_content, mCommonListFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Casting once here lets every forwarding method reach the content fragment through a typed
     * field.
     */
    private void initInterfaces() {
        mLoadabilityPage = (ILoadabilityAction) mCommonListFragment;
        mCardListView = (ICardListView) mCommonListFragment;
        mCommonPageView = (ILoadabilityView) mCommonListFragment;
        mTopBottomView = (ITopBottomView) mCommonListFragment;
    }

    @Override
    public boolean isVisibleToUser() {
        // Reports the user visible hint set on this fragment, which is true unless changed through
        // setUserVisibleHint.
        return getUserVisibleHint();
    }

    @Override
    public Bundle getPageInitParams() {
        // The copy made in onAttach; null if the fragment had no arguments or has not been
        // attached yet.
        return mPageInitParams;
    }

    @Override
    public Bundle getPageScopeParam(String key) {
        return mPageScopeParamsCenter.getPageScopeParam(key);
    }

    @Override
    public void setPageScopeParam(String key, Bundle pageScopeParam) {
        mPageScopeParamsCenter.setPageScopeParam(key, pageScopeParam);
    }

    @Override
    public void addOnPageScopeParamChangeListener(String key, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mPageScopeParamsCenter.addOnPageScopeParamChangeListener(key, listener);
    }

    @Override
    public void removeParamChangeListener(String key, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mPageScopeParamsCenter.removeParamChangeListener(key, listener);
    }

    @Override
    public void removeParamChangeListener(String key) {
        mPageScopeParamsCenter.removeParamChangeListener(key);
    }

    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter pageScopeParamsCenter) {
        // Replaces the center that this fragment's page-scope methods use; a content fragment set
        // up earlier keeps the center it was given in setupSinglePage.
        this.mPageScopeParamsCenter = pageScopeParamsCenter;
    }

    /**
     * Only tests that a content fragment was assigned, not whether it has been added or has a view
     * yet.
     */
    private boolean checkFragmentValide() {
        //如果当前的Container没有嵌套任何一个Fragment，那么允许走完流程，只是没有任何响应
        return mCommonListFragment != null;
    }

    @Override
    public void setCardList(List<CardInfo> cardInfoList) {
        if (checkFragmentValide()) {
            mCardListView.setCardList(cardInfoList);
        }
    }

    @Override
    public void addCardList(List<CardInfo> cardInfoList) {
        if (checkFragmentValide()) {
            mCardListView.addCardList(cardInfoList);
        }
    }

    @Override
    public void addCardList(int position, List<CardInfo> cardInfoList) {
        if (checkFragmentValide()) {
            mCardListView.addCardList(position, cardInfoList);
        }
    }

    @Override
    public void addCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.addCard(cardInfo);
        }
    }

    @Override
    public void addCard(int position, CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.addCard(position, cardInfo);
        }
    }

    @Override
    public void removeCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.removeCard(cardInfo);
        }
    }

    @Override
    public void removeCard(int position) {
        if (checkFragmentValide()) {
            mCardListView.removeCard(position);
        }
    }

    @Override
    public void updateCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.updateCard(cardInfo);
        }
    }

    @Override
    public List<CardInfo> getCardList() {
        if (checkFragmentValide()) {
            return mCardListView.getCardList();
        }
        // Returns null rather than an empty list when there is no content fragment.
        return null;
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        if (checkFragmentValide()) {
            mCommonPageView.setEnableRefresh(enableRefresh);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        if (checkFragmentValide()) {
            mCommonPageView.setEnableLoadMore(enableLoadMore);
        }
    }

    @Override
    public void load() {
        if (checkFragmentValide()) {
            // Each load variant is handed to the content fragment as ILoadabilityAction, with any
            // params map passed through unchanged.
            mLoadabilityPage.load();
        }
    }

    @Override
    public void load(Map<String, String> params) {
        if (checkFragmentValide()) {
            mLoadabilityPage.load(params);
        }
    }

    @Override
    public void reload() {
        if (checkFragmentValide()) {
            mLoadabilityPage.reload();
        }
    }

    @Override
    public void reload(Map<String, String> params) {
        if (checkFragmentValide()) {
            mLoadabilityPage.reload(params);
        }
    }

    @Override
    public void loadMore() {
        if (checkFragmentValide()) {
            mLoadabilityPage.loadMore();
        }
    }

    @Override
    public void loadMore(Map<String, String> params) {
        if (checkFragmentValide()) {
            mLoadabilityPage.loadMore(params);
        }
    }

    @Override
    public void addTopCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            // Top and bottom cards go to the content fragment as ITopBottomView.
            mTopBottomView.addTopCard(cardInfo);
        }
    }

    @Override
    public void removeTopCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mTopBottomView.removeTopCard(cardInfo);
        }
    }

    @Override
    public void addBottomCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mTopBottomView.addBottomCard(cardInfo);
        }
    }

    @Override
    public void removeBottomCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mTopBottomView.removeBottomCard(cardInfo);
        }
    }

    @Override
    public void setOnTabGroupClickListener(OnTabGroupItemClickListener listener) {
        // The listener is stored before forwarding so that setupSinglePage can pass it to a
        // content fragment created later; when one already exists, it is updated at once.
        this.mTabGroupClickListener = listener;
        if (mCommonListFragment instanceof IFilterView) {
            // 把Tab点击回调传给列表Fragment
            ((IFilterView) mCommonListFragment).setOnTabGroupClickListener(listener);
        }
    }

    @Override
    public void addCustomTabGroup(IFilterTabController tabController, View sumLayout, boolean addToLast) {
        // Stored for the same replay in setupSinglePage; when the content fragment already exists
        // the group is forwarded immediately, and the stored values are forwarded again if
        // setupSinglePage runs for a new view.
        this.mFilterTabController = tabController;
        this.mFilterView = sumLayout;
        this.mFilterAddLast = addToLast;
        if (mCommonListFragment instanceof IFilterView) {
            // 添加自定义的tab
            ((IFilterView) mCommonListFragment).addCustomTabGroup(tabController, sumLayout, addToLast);
        }
    }
}
