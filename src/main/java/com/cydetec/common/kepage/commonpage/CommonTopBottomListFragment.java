/*
 * Hosts a card list between a strip of top cards and a strip of bottom cards. newInstance stores
 * the PageConfig in the arguments, onAttach copies them into mPageInitParams, and onCreate reads
 * the config back. onViewCreated then builds the top list, adds or reuses a child list fragment in
 * commonpage_content, and builds the bottom list. Card, loading and refresh calls are passed on to
 * that child and do nothing until it exists. Top and bottom card calls go to lazily built
 * adapters, and page-scope params go to a PageScopeParamsCenter that is shared with the child.
 */
package com.cydetec.common.kepage.commonpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.PageConfig;
import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.card.CardAdapter;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.cardpage.CardAdapterHelper;
import com.cydetec.common.kepage.cardpage.ICardListView;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.cardpage.ILoadabilityAction;
import com.cydetec.common.kepage.cardpage.ILoadabilityView;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.cardpage.IPageScopeParamsOwner;
import com.cydetec.common.kepage.cardpage.PageScopeParamsCenter;
import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolderView;

import java.util.List;
import java.util.Map;

/**
 * Implements the same loading, refresh and card-list interfaces as its child, so callers can treat
 * this page like the list fragment it wraps.
 */
public class CommonTopBottomListFragment extends Fragment implements ITopBottomView, ICardPageContainer, ILoadabilityView, ILoadabilityAction, ICardListView {

    /**
     * Argument key for the PageConfig; it shares the Bundle with the caller's init params, so a
     * caller entry under the same key is overwritten.
     */
    public static final String KEY_PAGECONFIG = "KEY_PAGECONFIG";

    private IPagePlaceHolderView mPagePlaceHolderView;

    private PageConfig mPageConfig;

    private Bundle mPageInitParams;

    /**
     * Stays null until setupSinglePage runs, which is what checkFragmentValide tests before every
     * forwarded call.
     */
    private Fragment mCommonListFragment;

    private CardAdapter mTopContainerCardAdapter;
    private RecyclerView mTopContainer;

    private CardAdapter mBottomContainerCardAdapter;

    /**
     * Three typed references to the one child fragment, all assigned together in initInterfaces.
     */
    private ILoadabilityAction mLoadabilityPage;
    private ICardListView mCardListView;
    private ILoadabilityView mCommonPageView;

    /**
     * Created eagerly so params can be set or listened to before the child exists; the child
     * receives whichever center this field holds when setupSinglePage runs.
     */
    private PageScopeParamsCenter mPageScopeParamsCenter = PageScopeParamsCenter.create();

    public static CommonTopBottomListFragment newInstance(PageConfig pageConfig) {
        return newInstance(pageConfig, null);
    }

    /**
     * The caller's Bundle itself becomes the arguments rather than a copy, so later changes the
     * caller makes to it show up here.
     */
    public static CommonTopBottomListFragment newInstance(PageConfig pageConfig, Bundle initParams) {
        CommonTopBottomListFragment f = new CommonTopBottomListFragment();
        if (initParams == null) {
            initParams = new Bundle();
        }

        initParams.putSerializable(KEY_PAGECONFIG, pageConfig);
        f.setArguments(initParams);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        // The copy still contains the KEY_PAGECONFIG entry, and it is this copy that is handed on
        // to the child fragment as its init params.
        if (getArguments() != null) {
            mPageInitParams = new Bundle(getArguments());
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A config passed to setPageConfig before onCreate wins over the one in the arguments;
        // after the fragment is recreated, the field is empty again and the arguments are read.
        if (mPageConfig == null && getArguments() != null) {
            mPageConfig = (PageConfig) getArguments().getSerializable(KEY_PAGECONFIG);
        }

        if (mPageConfig != null) {
            mPagePlaceHolderView = mPageConfig.getPagePlaceHolderView();
        }
    }

    /**
     * Not saved with the fragment's state, and it must be set before onViewCreated for the layout
     * to use it.
     */
    public void setPageConfig(PageConfig pageConfig) {
        mPageConfig = pageConfig;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_top_bottom_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout contentContainer = view.findViewById(R.id.commonpage_content);
        // Without a config nothing is built, so mCommonListFragment stays null, every forwarded
        // call is skipped and getCardList returns null.
        if (mPageConfig != null) {

            // Top list, content and bottom list are built in that order, all on the same root
            // view.
            setupTopContainer(view);
            setupSinglePage(contentContainer, mPageConfig);
            setupBottomContainer(view);
        }
    }

    /**
     * Picks the child fragment, shares the params center with it, caches its interfaces, then
     * commits. If a data processor is configured, ListDataProcessorFragment receives it; otherwise
     * CommonCardListFragment is used.
     */
    public void setupSinglePage(ViewGroup parent, PageConfig pageConfig) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // After the fragment is recreated, the child fragment manager has already restored the old
        // child into the container, so it is reused instead of adding a second one on top.
        Fragment existing = fragmentManager.findFragmentById(R.id.commonpage_content);
        if (existing != null) {
            mCommonListFragment = existing;
        } else if (pageConfig.getListDataProcessor() == null) {
            mCommonListFragment = CommonCardListFragment.newInstance(pageConfig.getCommonCardPageConfig(), mPageInitParams);
        } else {
            mCommonListFragment = ListDataProcessorFragment.newInstance(pageConfig.getCommonCardPageConfig(), mPageInitParams, pageConfig.getListDataProcessor());
        }

        // The child, new or restored, must implement IPageScopeParamsOwner and the three forwarded
        // interfaces, or these casts throw ClassCastException.
        IPageScopeParamsOwner paramsOwner = (IPageScopeParamsOwner) mCommonListFragment;
        paramsOwner.injectPageGlobalParam(mPageScopeParamsCenter);

        initInterfaces();

        // Only a newly created child is added; for a restored one the transaction is committed
        // empty. commitAllowingStateLoss avoids an exception when the state has already been
        // saved, at the cost of losing the add if the state is then restored.
        if (existing == null) {
            transaction.add(R.id.commonpage_content, mCommonListFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs before the commit, so the forwarding methods work as soon as setupSinglePage returns,
     * even though the child's own views appear later.
     */
    private void initInterfaces() {
        mLoadabilityPage = (ILoadabilityAction) mCommonListFragment;
        mCardListView = (ICardListView) mCommonListFragment;
        mCommonPageView = (ILoadabilityView) mCommonListFragment;
    }

    /**
     * Uses the same lazily built adapter as addTopCard, so top cards added before the view existed
     * stay in the list beside the configured ones.
     */
    private void setupTopContainer(View rootFragmentView) {
        CardAdapter commonCardAdapter = getTopContainerCardAdapter();
        commonCardAdapter.addCardInfoList(mPageConfig.getTopCardList());
        mTopContainer = rootFragmentView.findViewById(R.id.top_container);
        mTopContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopContainer.setAdapter(commonCardAdapter);
    }

    /**
     * Same steps as the top list, but with the bottom adapter, getBottomCardList and
     * bottom_container.
     */
    private void setupBottomContainer(View rootFragmentView) {
        CardAdapter commonCardAdapter = getBottomContainerCardAdapter();
        commonCardAdapter.addCardInfoList(mPageConfig.getBottomCardList());
        mTopContainer = rootFragmentView.findViewById(R.id.bottom_container);
        mTopContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopContainer.setAdapter(commonCardAdapter);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated comes after onViewCreated, so the adapters registered here are the
        // ones already attached to the two lists; without a config, the getters create them here.
        getLifecycle().addObserver(getTopContainerCardAdapter());
        getLifecycle().addObserver(getBottomContainerCardAdapter());
    }

    /**
     * Lazy creation lets addTopCard and removeTopCard work before the view exists, and every
     * caller shares one adapter instance.
     */
    private CardAdapter getTopContainerCardAdapter() {
        if (mTopContainerCardAdapter == null) {
            mTopContainerCardAdapter = createTopContainerCardAdapter();
        }
        return mTopContainerCardAdapter;
    }

    private CardAdapter createTopContainerCardAdapter() {
        // getContext() is null before the fragment is attached, so an adapter first built that
        // early gets a null context.
        return CardAdapterHelper.createCardAdapter(getContext(), this);
    }

    private CardAdapter getBottomContainerCardAdapter() {
        if (mBottomContainerCardAdapter == null) {
            mBottomContainerCardAdapter = createBottomContainerCardAdapter();
        }
        return mBottomContainerCardAdapter;
    }

    private CardAdapter createBottomContainerCardAdapter() {
        return CardAdapterHelper.createCardAdapter(getContext(), this);
    }


    @Override
    public boolean isVisibleToUser() {
        // Reports the user-visible hint, which defaults to true unless a pager or host sets it to
        // false.
        return getUserVisibleHint();
    }

    @Override
    public Bundle getPageInitParams() {
        // Returns the copy made in onAttach, or null if no arguments were set; changing it does
        // not touch getArguments().
        return mPageInitParams;
    }


    /**
     * A non-null child is enough, because initInterfaces fills all three interface fields in the
     * same step that sets it.
     */
    private boolean checkFragmentValide() {
        return mCommonListFragment != null;
    }

    @Override
    public void setCardList(List<CardInfo> cards) {
        if (checkFragmentValide()) {
            mCardListView.setCardList(cards);
        }
    }

    @Override
    public void addCardList(List<CardInfo> cards) {
        if (checkFragmentValide()) {
            mCardListView.addCardList(cards);
        }
    }

    @Override
    public void addCardList(int index, List<CardInfo> cards) {
        if (checkFragmentValide()) {
            mCardListView.addCardList(index, cards);
        }
    }

    @Override
    public void addCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.addCard(cardInfo);
        }

    }

    @Override
    public void addCard(int index, CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.addCard(index, cardInfo);
        }

    }

    @Override
    public void removeCard(CardInfo cardInfo) {
        if (checkFragmentValide()) {
            mCardListView.removeCard(cardInfo);
        }
    }

    @Override
    public void removeCard(int index) {
        if (checkFragmentValide()) {
            mCardListView.removeCard(index);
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
        } else {
            // Before the child exists the result is null rather than an empty list, so callers
            // must check for null.
            return null;
        }
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        if (checkFragmentValide()) {
            mCommonPageView.setEnableRefresh(enable);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        if (checkFragmentValide()) {
            mCommonPageView.setEnableLoadMore(enable);
        }
    }

    @Override
    public void load() {
        if (checkFragmentValide()) {
            mLoadabilityPage.load();
        }
    }

    @Override
    public void load(Map<String, String> filters) {
        if (checkFragmentValide()) {
            mLoadabilityPage.load(filters);
        }
    }

    @Override
    public void reload() {
        if (checkFragmentValide()) {
            mLoadabilityPage.reload();
        }
    }

    @Override
    public void reload(Map<String, String> filters) {
        if (checkFragmentValide()) {
            mLoadabilityPage.reload(filters);
        }
    }

    @Override
    public void loadMore() {
        if (checkFragmentValide()) {
            mLoadabilityPage.loadMore();
        }
    }

    @Override
    public void loadMore(Map<String, String> filters) {
        if (checkFragmentValide()) {
            mLoadabilityPage.loadMore(filters);
        }
    }

    /**
     * Top and bottom card calls skip the child check; they act on the adapters whether or not the
     * list fragment exists.
     */
    @Override
    public void addTopCard(CardInfo cardInfo) {
        getTopContainerCardAdapter().addCardInfo(cardInfo);
    }

    @Override
    public void removeTopCard(CardInfo cardInfo) {
        getTopContainerCardAdapter().removeCard(cardInfo);
    }

    @Override
    public void addBottomCard(CardInfo cardInfo) {
        getBottomContainerCardAdapter().addCardInfo(cardInfo);
    }

    @Override
    public void removeBottomCard(CardInfo cardInfo) {
        getBottomContainerCardAdapter().removeCard(cardInfo);
    }

    @Nullable
    @Override
    public Bundle getPageScopeParam(@NonNull String key) {
        // All page-scope param calls go to the shared center, so the child fragment sees the same
        // values and listeners.
        return mPageScopeParamsCenter.getPageScopeParam(key);
    }

    @Override
    public void setPageScopeParam(@NonNull String key, @Nullable Bundle value) {
        mPageScopeParamsCenter.setPageScopeParam(key, value);
    }

    @Override
    public void addOnPageScopeParamChangeListener(@NonNull String key, @NonNull IPageScopeParams.OnPageScopeParamChangeListener paramChangeListener) {
        mPageScopeParamsCenter.addOnPageScopeParamChangeListener(key, paramChangeListener);
    }

    @Override
    public void removeParamChangeListener(@NonNull String key, @NonNull IPageScopeParams.OnPageScopeParamChangeListener paramChangeListener) {
        mPageScopeParamsCenter.removeParamChangeListener(key, paramChangeListener);
    }

    @Override
    public void removeParamChangeListener(@NonNull String key) {
        mPageScopeParamsCenter.removeParamChangeListener(key);
    }

    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter pageScopeParamsCenter) {
        // Replaces only this fragment's reference; a child injected earlier keeps the old center,
        // along with the values and listeners already registered on it.
        mPageScopeParamsCenter = pageScopeParamsCenter;
    }
}
