/*
 * Hosts a card list page that can sit under an optional filter bar, and passes list and card calls
 * on to a child list fragment. On view creation it reads the PageConfig from its arguments and
 * installs custom placeholder views. If neither a filter URL nor a tag filter URL is set, it adds
 * the list at once. Otherwise it shows loading, creates a CommonFilterFragment, and adds the list
 * only when the filter reports that initialization is complete. Filter selections are kept in
 * mFilterConfigParams and are merged into load, reload and loadMore calls.
 */
package com.cydetec.common.kepage.commonpage;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.common.kepage.PageConfig;
import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.cardpage.ICardListView;
import com.cydetec.common.kepage.cardpage.ILoadabilityAction;
import com.cydetec.common.kepage.cardpage.ILoadabilityView;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.cardpage.PageScopeParamsCenter;
import com.cydetec.common.kepage.commonfilter.CommonFilterFragment;
import com.cydetec.common.kepage.commonfilter.CommonFilterListener;
import com.cydetec.common.kepage.commonfilter.OnTabGroupItemClickListener;
import com.cydetec.common.kepage.commonfilter.selection.IFilterTabController;
import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolderView;
import com.cydetec.common.kepage.commonpage.pageplaceholder.PageLoadState;
import com.cydetec.common.kepage.temporaryui.ProgressLayout;
import com.cydetec.common.kepage.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonCardFilterListFragment extends Fragment implements IFilterView, ITopBottomView, ILoadabilityView, ILoadabilityAction, ICardListView, IPageScopeParams {

    /**
     * Argument key under which newInstance stores the serialized PageConfig that onViewCreated
     * reads back.
     */
    public static final String KEY_PAGECONFIG = "KEY_PAGECONFIG";
    private PageConfig mPageConfig;
    private String mPageUrl;
    private String mFilterUrl;
    private String mMoreFilterUrl;
    private String mTagFilterUrl;
    /**
     * Created eagerly so page scope calls work before anything is injected. setupSinglePage hands
     * the list fragment whichever instance is held at that moment, so a later injection does not
     * reach a list that is already set up.
     */
    private PageScopeParamsCenter mPageScopeParamsCenter = PageScopeParamsCenter.create();
    private OnTabGroupItemClickListener mOnTabGroupItemClickListener;
    private CommonFilterFragment mFilterFragment;
    /**
     * Null until setupSinglePage runs. Every list and card method checks it and does nothing while
     * it is null, and getCardList returns null, so calls made before the filter finishes
     * initializing are dropped.
     */
    private CommonTopBottomListFragment commonTopBottomListFragment;


    /**
     * Custom tab group settings kept so setupFilterPage can apply them to each newly created
     * filter fragment.
     */
    IFilterTabController mFilterTabController;
    View mFilterView;
    boolean mFilterAddLast;
    private ProgressLayout progressLayout;
    private IPagePlaceHolderView mPagePlaceHolderView;
    /**
     * Latest filter selection. It is replaced as a whole on each onConfigsChange and is the base
     * map for load, reload and loadMore.
     */
    private Map<String, String> mFilterConfigParams = new HashMap<>();

    /**
     * Puts the config into the given bundle, or into a new one when it is null, so caller-supplied
     * arguments travel alongside it. The bundle passed in is modified.
     */
    public static CommonCardFilterListFragment newInstance(PageConfig pageConfig, Bundle args) {
        CommonCardFilterListFragment fragment = new CommonCardFilterListFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(KEY_PAGECONFIG, pageConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kepage_ui_fragment_filter_page,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with
        // newInstance. A null config leaves all URLs null, which leads setupPages to the single
        // page path.
        mPageConfig = (PageConfig) getArguments().getSerializable(KEY_PAGECONFIG);
        if(mPageConfig != null){
            mPageUrl = mPageConfig.getPageUrl();
            mFilterUrl = mPageConfig.getFilterUrl();
            mTagFilterUrl = mPageConfig.getTagFilterUrl();
            mMoreFilterUrl = mPageConfig.getMoreFilterUrl();
            mPagePlaceHolderView = mPageConfig.getPagePlaceHolderView();
        }
        progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);

        // Placeholders are installed before setupPages so that the loading view shown for a filter
        // page is already the custom one.
        initProgressLayout();
        setupPages();

        // Retry runs setupPages again, which replaces the earlier filter fragment with a new one.
        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v,this) == 1) {
                    return;
                }
                setupPages();
            }
        });
    }

    private void initProgressLayout() {
        progressLayout.setCustomLoadingView(getProgressagePlaceHolderView(PageLoadState.LOADING));
        progressLayout.setCustomNoContentView(getProgressagePlaceHolderView(PageLoadState.NO_CONTENT));
        progressLayout.setCustomFailedView(getProgressagePlaceHolderView(PageLoadState.FAILED));
        progressLayout.setCustomNetworkErrorView(getProgressagePlaceHolderView(PageLoadState.NETWORK_ERROR));
    }

    /**
     * Maps each of the four load states to the matching placeholder factory method. It returns
     * null when no placeholder view was configured or when the state matches none of them.
     */
    private View getProgressagePlaceHolderView(PageLoadState pageLoadState) {
        View view = null;
        if (mPagePlaceHolderView != null) {
            if (PageLoadState.LOADING == pageLoadState) {
                view = mPagePlaceHolderView.getLoadingPlaceHolderView(this);
            } else if (PageLoadState.NO_CONTENT == pageLoadState) {
                view = mPagePlaceHolderView.getNoContentPlaceHolderView(this);
            } else if (PageLoadState.FAILED == pageLoadState) {
                view = mPagePlaceHolderView.getFailedPlaceHolderView(this);
            } else if (PageLoadState.NETWORK_ERROR == pageLoadState) {
                view = mPagePlaceHolderView.getNetErrorPlaceHolderView(this);
            }
        }
        return view;
    }

    private void setupPages(){
        // The filter path is taken when either filter URL is set. With both null, the list is
        // added directly and the progress layout is not put into loading state here.
        if(mFilterUrl == null && mTagFilterUrl == null){
            setupSinglePage(mPageUrl);
        }else{
            // Top padding of 49.5 dp, converted to pixels for the current screen density.
            // initOnCompleted applies the same offset again through DensityUtil.
            progressLayout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49.5f, getResources().getDisplayMetrics()),0,0);
            progressLayout.showLoading();
            setupFilterPage(mFilterUrl,mTagFilterUrl);
        }

    }

    private void setupFilterPage(String filterUrl, String tagFilterUrl){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A new filter fragment is created on every call, including retries. The stored listener
        // and custom tab group are reapplied below so they carry over.
        mFilterFragment = (CommonFilterFragment) CommonFilterFragment.newInstance(filterUrl, tagFilterUrl, mMoreFilterUrl,null);
        if(mFilterFragment!=null){
            mFilterFragment.setOnTabGroupClickListener(mOnTabGroupItemClickListener);
        }
        if(mFilterTabController!=null && mFilterView!=null){
            mFilterFragment.addCustomTabGroup(mFilterTabController,mFilterView,mFilterAddLast);
        }
        mFilterFragment.setCommonFilterListener(new CommonFilterListener(){

            @Override
            public void onConfigsChange(Map<String, String> configs) {
                // Clearing first makes the map mirror the latest selection, so keys dropped from
                // the filter do not linger. A null configs leaves the map empty.
                mFilterConfigParams.clear();
                if(configs != null) {
                    mFilterConfigParams.putAll(configs);
                }
                if(commonTopBottomListFragment != null){
                    // Reloads with the raw configs map, not a merged copy, so the list receives
                    // exactly the filter's current selection.
                    commonTopBottomListFragment.reload(configs);
                }
            }

            @Override
            public void initOnCompleted() {
                // The list is added only once the filter is ready, so until then the list and card
                // methods of this class do nothing.
                setupSinglePage(mPageUrl);
                progressLayout.showContent();
                progressLayout.setPadding(0, DensityUtil.dip2px(CommonCardFilterListFragment.this.getContext(),49.5f),0,0);
            }

            @Override
            public void initOnError() {
                // Shows the failed view. Its retry listener calls setupPages, which builds a fresh
                // filter fragment.
                progressLayout.showFailed();
            }
            @Override
            public void onFilterItemSelected(String itemParent, String itemKey, String itemValue) {
                if(mOnTabGroupItemClickListener!=null){
                    mOnTabGroupItemClickListener.onFilterItemSelected(itemParent,itemKey,itemValue);
                }
            }

            @Override
            public void onFilterSelfDesignItemSelected(String itemParent, String itemKey1, int startValue, int endValue, String itemValue) {
                if(mOnTabGroupItemClickListener!=null){
                    mOnTabGroupItemClickListener.onFilterSelfDesignItemSelected(itemParent,itemKey1,startValue,endValue,itemValue);
                }
            }
        });
        // replace swaps out any earlier filter fragment in the container, so retries do not stack
        // filters.
        transaction.replace(R.id.commonpage_filter, mFilterFragment);
        // commitAllowingStateLoss lets the transaction commit even after the host's state has been
        // saved. The cost is that the change may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    private void setupSinglePage(String url){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Reuses a list fragment already in the content container, so a second call does not add a
        // duplicate; only a newly created instance is added below.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.commonpage_content);
        commonTopBottomListFragment = existing instanceof CommonTopBottomListFragment
                ? (CommonTopBottomListFragment) existing : CommonTopBottomListFragment.newInstance(mPageConfig);
        // The current page scope center is passed each time, so a reused fragment also receives
        // the center held now.
        commonTopBottomListFragment.injectPageGlobalParam(mPageScopeParamsCenter);
        if (commonTopBottomListFragment != existing) {
            transaction.add(R.id.commonpage_content, commonTopBottomListFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setOnTabGroupClickListener(OnTabGroupItemClickListener onTabGroupClickListener) {
        this.mOnTabGroupItemClickListener = onTabGroupClickListener;
        if(mFilterFragment!=null){
            mFilterFragment.setOnTabGroupClickListener(mOnTabGroupItemClickListener);
        }
    }

    @Override
    public void addCustomTabGroup(IFilterTabController filterTabController, View filterView, boolean addLast) {
        this.mFilterTabController = filterTabController;
        this.mFilterView = filterView;
        this.mFilterAddLast = addLast;
        if(mFilterFragment!=null){
            mFilterFragment.addCustomTabGroup(filterTabController,filterView,addLast);
        }

    }

    private boolean checkFragmentValide(){
        return commonTopBottomListFragment != null;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        if(checkFragmentValide()) {
            commonTopBottomListFragment.setEnableRefresh(enable);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.setEnableLoadMore(enable);
        }
    }

    @Override
    public void load() {
        if(checkFragmentValide()){
            // Passes the filter map itself rather than a copy; only the Map overloads build a
            // merged copy.
            commonTopBottomListFragment.load(mFilterConfigParams);
        }
    }

    @Override
    public void load(Map<String, String> paramValueMap) {
        if(checkFragmentValide()){
            // Builds a fresh copy with filter values first, then caller values, so the caller wins
            // on duplicate keys and mFilterConfigParams stays unchanged. Example: filter {city=sh}
            // and caller {city=bj, page=2} send {city=bj, page=2}, while a null caller map sends
            // {city=sh}.
            Map<String, String> params = new HashMap<>(mFilterConfigParams);
            if (paramValueMap != null) {
                params.putAll(paramValueMap);
            }
            commonTopBottomListFragment.load(params);
        }
    }

    @Override
    public void reload() {
        if(checkFragmentValide()){
            commonTopBottomListFragment.reload(mFilterConfigParams);
        }
    }

    @Override
    public void reload(Map<String, String> paramValueMap) {
        if(checkFragmentValide()){
            // Same merge as load(Map): caller keys override filter keys in a fresh copy.
            Map<String, String> params = new HashMap<>(mFilterConfigParams);
            if (paramValueMap != null) {
                params.putAll(paramValueMap);
            }
            commonTopBottomListFragment.reload(params);
        }
    }

    @Override
    public void loadMore() {
        if(checkFragmentValide()){
            commonTopBottomListFragment.loadMore(mFilterConfigParams);
        }
    }

    @Override
    public void loadMore(Map<String, String> paramValueMap) {
        if(checkFragmentValide()){
            // Same merge as load(Map): caller keys override filter keys in a fresh copy.
            Map<String, String> params = new HashMap<>(mFilterConfigParams);
            if (paramValueMap != null) {
                params.putAll(paramValueMap);
            }
            commonTopBottomListFragment.loadMore(params);
        }
    }

    @Override
    public void setCardList(List<CardInfo> cardList) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.setCardList(cardList);
        }
    }

    @Override
    public void addCardList(List<CardInfo> cardList) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.addCardList(cardList);
        }
    }

    @Override
    public void addCardList(int index, List<CardInfo> cardInfoList) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.addCardList(index, cardInfoList);
        }
    }

    @Override
    public void addCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.addCard(cardInfo);
        }
    }

    @Override
    public void addCard(int index, CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.addCard(index,cardInfo);
        }
    }

    @Override
    public void removeCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.removeCard(cardInfo);
        }
    }

    @Override
    public void removeCard(int index) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.removeCard(index);
        }
    }

    @Override
    public void updateCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.updateCard(cardInfo);
        }
    }

    @Override
    public List<CardInfo> getCardList() {
        if(checkFragmentValide()){
           return commonTopBottomListFragment.getCardList();
        }
        // Returns null, not an empty list, when no list fragment exists yet.
        return null;
    }

    @Override
    public void addTopCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.addTopCard(cardInfo);
        }
    }

    @Override
    public void removeTopCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.removeTopCard(cardInfo);
        }
    }

    @Override
    public void addBottomCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.addBottomCard(cardInfo);
        }
    }

    @Override
    public void removeBottomCard(CardInfo cardInfo) {
        if(checkFragmentValide()){
            commonTopBottomListFragment.removeBottomCard(cardInfo);
        }
    }

    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter center) {
        // Only replaces the center held here; a list fragment already set up keeps the center it
        // was given.
        mPageScopeParamsCenter = center;
    }

    @Override
    public Bundle getPageScopeParam(String key) {
        // Delegates to whichever center is current: the one created by default or the one
        // injected.
        return mPageScopeParamsCenter.getPageScopeParam(key);
    }

    @Override
    public void setPageScopeParam(String key, Bundle value) {
        mPageScopeParamsCenter.setPageScopeParam(key, value);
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
}
