/*
 * Shows a paged list of book-show records in one of two modes, chosen by the arguments that the
 * two factories set. The real-time mode filters by status and by a row of choice chips; the tab
 * mode is keyed by a type string and hides the chip row. initView reads the arguments and starts
 * the filter request, and the response fills the chip row and writes one value per filter group
 * into mFilterMap, which getLinkCall sends with each real-time page request. getModels turns each
 * page into item rows with separators between them. Item clicks go to the detail screens,
 * add-customer actions go to the host activity, and scroll and refresh events go to listeners set
 * from outside.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.item.BookShowRealTimeItemModel;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.base.BaseRecyclerListFragment;
import com.cydetec.link.customer.common.bus.CustomerRouterFunction;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.cydetec.link.customer.newdetail.model.DemandCardLineModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 新版带看列表
 */
public class BookShowNewListFragment extends BaseRecyclerListFragment<BookShowListItemVo, BookShowListVo<BookShowListItemVo>> {

    /**
     * Receives forwarded RecyclerView scroll events; while it is null nothing is forwarded.
     */
    private OnScrollListener mOnScrollListener;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Maps each filter group key to the value of its selected chip; it starts empty in initView,
     * is filled by default and clicked chips, and is sent to the server only in the real-time
     * mode.
     */
    private Map<String, String> mFilterMap;
    /**
     * Picks the filter set and the real-time request, and is passed to every item row; it falls
     * back to 1 when the arguments carry no status.
     */
    private int mActionStatus;
    /**
     * One of the PageType values; any other value makes getLinkCall return null.
     */
    private String mPageType;
    private HorizontalScrollView mScrollView;
    private LinearLayout mChoiceContainer;
    private String mTabType;

    /**
     * Chip views per filter group: the outer key is the group's position, the inner key the
     * child's position in that group; it is rebuilt on each non-empty filter response.
     */
    private SparseArray<SparseArray<TextView>> mViewList;

    public interface PageType {
        String BOOK_SHOW_REAL_LIST = "BookShowRealList";
        String BOOK_SHOW_TAB_LIST = "BookShowTabList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The tab mode stores no status, so the status read in initView falls back to 1 for it.
     */
    public static BookShowNewListFragment newBookShowTabListFragment(String type) {
        BookShowNewListFragment fragment = new BookShowNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageId", PageType.BOOK_SHOW_TAB_LIST);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BookShowNewListFragment newBookShowRealTabFragment(int status) {
        BookShowNewListFragment fragment = new BookShowNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageId", PageType.BOOK_SHOW_REAL_LIST);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_new_bookshow_list;
    }

    @Override
    protected List<OrdinaryAdapter.AbstractModel<?>> getModels(List<BookShowListItemVo> dataList) {
        List<OrdinaryAdapter.AbstractModel<?>> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(dataList)) {
            for (BookShowListItemVo bookShowListItemVo : dataList) {
                if (bookShowListItemVo != null) {
                    // The add-customer callbacks reach the host only when it is one of the two
                    // checked activity types; under any other host they do nothing.
                    list.add(new BookShowRealTimeItemModel(bookShowListItemVo, mPageType, mTabType, mActionStatus, new BookShowRealTimeItemModel.OnAddCustomerListener() {
                        @Override
                        public void onAddCustomer(String bookShowId) {
                            if (getActivity() instanceof BookShowListPagerActivity) {
                                ((BookShowListPagerActivity) getActivity()).startAddSelectCustomerActivity(bookShowId);
                            } else if (getActivity() instanceof BookShowTabActivity) {
                                ((BookShowTabActivity) getActivity()).startAddSelectCustomerActivity(bookShowId);
                            }
                        }

                        @Override
                        public void onAddCustomerByUrl(String url, String timeData) {
                            if (getActivity() instanceof BookShowListPagerActivity) {
                                ((BookShowListPagerActivity) getActivity()).startAddCustomerByUrl(url, timeData);
                            } else if (getActivity() instanceof BookShowTabActivity) {
                                ((BookShowTabActivity) getActivity()).startAddCustomerByUrl(url, timeData);
                            }
                        }
                    }));
                    list.add(new DemandCardLineModel(0, true));
                }
            }
        }
        return list;
    }

    @Override
    protected HttpCall<Result<BookShowListVo<BookShowListItemVo>>> getLinkCall(int currentPage, int pageSize) {
        AgentInfoVo myVo = ConfigSpUtils.getAgentInfoVo();
        String currentAgentId = myVo != null ? myVo.id : "";
        if (TextUtils.equals(mPageType, PageType.BOOK_SHOW_REAL_LIST)) {
            return ServiceGenerator.createService(BookShowApi.class)
                    .getBookShowList(mFilterMap, mActionStatus, currentAgentId, currentPage, pageSize);
        } else if (TextUtils.equals(mPageType, PageType.BOOK_SHOW_TAB_LIST)) {
            return ServiceGenerator.createService(BookShowApi.class)
                    .getBookShowTabList(mTabType, currentAgentId, currentPage, pageSize);
        } else {
            return null;
        }
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        mOnScrollListener = scrollListener;
    }

    @Override
    protected void fillOtherView(BookShowListVo<BookShowListItemVo> result) {
    }

    /**
     * Reloads through the base class first, then tells the outside refresh listener if one is set.
     */
    public void setRefresh(){
        onRefresh();
        if(mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }
    public void setOnRefreshListener(OnRefreshListener refreshListener){
        mOnRefreshListener = refreshListener;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Created on each view creation, so no filter values exist until the filter response
        // arrives.
        mFilterMap = new HashMap<>();

        if (getArguments() != null) {
            // With no arguments at all the status stays 0 and the page type null, so getLinkCall
            // returns null.
            mActionStatus = getArguments().getInt("status", 1);
            mPageType = getArguments().getString("pageId");
            mTabType = getArguments().getString("type");
        }

        mScrollView = rootView.findViewById(R.id.scroll_view);
        mChoiceContainer = rootView.findViewById(R.id.ll_container);
        // Only the chip row's scroll view is toggled; the filter request below still runs in both
        // modes.
        if (TextUtils.equals(mPageType, PageType.BOOK_SHOW_TAB_LIST)) {
            //如果是tab类的带看则没有筛选栏
            mScrollView.setVisibility(View.GONE);
        } else if (TextUtils.equals(mPageType, PageType.BOOK_SHOW_REAL_LIST)) {
            mScrollView.setVisibility(View.VISIBLE);
        }
        //获取筛选列表，存到map中
        initFilterPresenter(new OnFilterChangeListener() {
            @Override
            public void onFilterChange(boolean isChanged) {
                if (isChanged) {
                    onRefresh();
                }
            }
        });

        // Every row's clicks reach this hook, but only item rows react; separator rows are
        // ignored.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel data) {
                if (data instanceof BookShowRealTimeItemModel) {
                    CustomerDigStaticsManager.postBookShowListClickItem();
                    BookShowListItemVo clickBookShowItem = ((BookShowRealTimeItemModel) data).getBookShowItem();
                    // The accompany check uses the fragment's mode, tab type and status, not the
                    // clicked record, so every item in one list takes the same branch.
                    if (BookShowListItemVo.isAccompany(mPageType, mTabType, mActionStatus)) {
                        CustomerRouterFunction.navigateToAccompanyScheduleFlutter(getActivity(), clickBookShowItem.id);
                    } else {
                        // STATUS_INPUTTED opens the detail through the activity with an extra
                        // page tag; other statuses start it from the fragment itself.
                        if (clickBookShowItem.statusCode == BookShowDetailVo.STATUS_TYPE.STATUS_INPUTTED) {
                            BookShowDetailActivity.startActivity(getActivity(), clickBookShowItem.id, "addBookShowPage", false, "daikan_detail");
                        } else {
                            BookShowDetailActivity.startActivity(BookShowNewListFragment.this, clickBookShowItem.id, "addBookShowPage", false);
                        }
                    }
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper vh) {
                return vh.itemView;
            }
        });
        // Forwards both callbacks; the state change passes only the new state, not the
        // RecyclerView.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(newState);
                }
            }
        });
    }

    private void initFilterPresenter(final OnFilterChangeListener filterChangeListener) {
        // Tied to the fragment lifecycle through lifeCycle; asks for the filter groups that match
        // the current status.
        lifeCycle(ServiceGenerator.createService(BookShowApi.class)
                .getBookShowListFilter(mActionStatus)).enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListFilterVo>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<CustomerListFilterVo>> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // Stops when the base callback marks the result unusable, leaving any chips
                // already shown untouched.
                if (!dataCorrect) {
                    return;
                }
                // An empty group list also leaves the existing chips and map entries as they are;
                // otherwise the row is cleared and rebuilt, with the chips of every group placed
                // one after another in the same container.
                if (CollectionUtil.isNotEmpty(data.data.voList)) {
                    mViewList = new SparseArray<>();
                    mChoiceContainer.removeAllViews();
                    List<CustomerListFilterVo> firstChildList = data.data.voList;
                    for (int i = 0; i < firstChildList.size(); i++) {
                        final CustomerListFilterVo firstChildVo = firstChildList.get(i);
                        final SparseArray<TextView> secondViewList = new SparseArray<>();
                        if (firstChildVo != null && CollectionUtil.isNotEmpty(firstChildVo.children)) {
                            for (int j = 0; j < firstChildVo.children.size(); j++) {
                                final CustomerListFilterVo filterVo = firstChildVo.children.get(j);
                                if (filterVo != null) {
                                    // Each chip's tag is its own filter object; the click handler
                                    // compares tags to tell the clicked chip from its siblings.
                                    LinearLayout lli = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cu_item_book_show_real_choice, null);
                                    final TextView tvItem = lli.findViewById(R.id.tv_item);
                                    tvItem.setText(filterVo.name);
                                    tvItem.setTag(filterVo);
                                    tvItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // When the analytics bridge returns 1, the click is
                                            // consumed and nothing changes.
                                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                                return;
                                            }
                                            // Worked case: tapping the chip that is already
                                            // selected gives false, so the map is rewritten with
                                            // the same value and no reload follows; tapping a
                                            // sibling gives true.
                                            boolean hasChanged = !filterVo.isSelected;
                                            filterVo.isSelected = true;
                                            if (secondViewList.size() > 0) {
                                                for (int index = 0; index < secondViewList.size(); index++) {
                                                    // Tags are compared by reference, so every sibling
                                                    // except the clicked chip loses its selection on
                                                    // both the view and its filter object; chips of
                                                    // other groups are untouched.
                                                    if (secondViewList.valueAt(index) != null && secondViewList.valueAt(index).getTag() != view.getTag()) {
                                                        secondViewList.valueAt(index).setSelected(false);
                                                        ((CustomerListFilterVo) secondViewList.valueAt(index).getTag()).isSelected = false;
                                                    }
                                                }
                                            }
                                            tvItem.setSelected(filterVo.isSelected);
                                            // There is one entry per group key, so a new choice
                                            // replaces that group's previous value.
                                            mFilterMap.put(firstChildVo.key, filterVo.value);
                                            if (filterChangeListener != null) {
                                                filterChangeListener.onFilterChange(hasChanged);
                                            }
                                        }
                                    });
                                    // Keyed by child index; null children are skipped, so keys can
                                    // have gaps, which is why the click loop walks with valueAt.
                                    secondViewList.put(j, tvItem);
                                    // 设置默认选中值，默认选择第一个
                                    if (j == 0) {
                                        // If a group's first child is null, no chip there starts
                                        // selected and the group's key stays out of the map until
                                        // a click.
                                        filterVo.isSelected = true;
                                        tvItem.setSelected(true);
                                        mFilterMap.put(firstChildVo.key, filterVo.value);
                                    }
                                    mChoiceContainer.addView(lli);
                                }
                            }
                        }
                        // Groups with a null or empty child list still get an empty entry, so
                        // outer keys stay equal to group positions.
                        mViewList.put(i, secondViewList);
                    }
                }
            }
        });
    }

    public interface OnScrollListener {

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(int newState);
    }

    /**
     * Receives whether a chip click changed the selection in its group.
     */
    interface OnFilterChangeListener {
        void onFilterChange(boolean isChange);
    }

    interface OnRefreshListener{
        void onRefresh();
    }
}
