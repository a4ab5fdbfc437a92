/*
 * Shows one customer's viewing list, either booked viewing schedules or viewing records, in a
 * single ListView by swapping between two adapters. Once the view exists, getConditionList loads
 * the filter options for the current type. Its response may replace TYPE_DEFAULT with the server's
 * defaultItem, stores both per-type condition sets and rebuilds the tab group. Each tab listener
 * writes one of the shared filter fields (mType, mStartTime, mAgentId, mDelegateType) and calls
 * onRefresh. getLinkCall builds the list request from these fields and mPageIndex, and
 * fillView/bindData place the returned page into the list for the current type.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.CustomerDetailArrangeAdapter;
import com.cydetec.link.customer.bookshow.adapter.CustomerDetailGuideAdapter;
import com.cydetec.link.customer.bookshow.model.old.CustomerConditionListVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerConditionVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerDetailGuideVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerShowInfoVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 带看安排、带看记录列表
 */

public class CustomerDetailGuideFragment extends BaseHttpCallFragment<CustomerDetailGuideVo>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Sent as the type argument to both getGuideList and getCustomeCondition; TYPE_DEFAULT is
     * replaced by the condition response's defaultItem.
     */
    private static final int TYPE_DEFAULT = 0;//默认
    private static final int TYPE_ARRANGE = 1;//约看安排
    private static final int TYPE_GUIDE = 2;//带看记录

    //布局控件
    private SelectionTabGroup mSelectionTabGroup;
    private ListView mListView;

    /**
     * Zero-based page counter; bindData increments it after each response and onRefresh resets it
     * to 0, e.g. after two pages it is 2 and the next request asks for offset 40.
     */
    private int mPageIndex = 0;
    /**
     * Non-null only while the last response had more set, so it also acts as the "more pages" flag
     * checked in onScrollStateChanged.
     */
    private View mFooterLoadingView;

    private String mCustomerId;
    /**
     * Handed to the adapters in initView and mutated in place by bindData, so notifyDataSetChanged
     * is enough to redraw.
     */
    private List<OldBookShowVo> mArrangeList = new ArrayList<>();//约看安排列表
    private List<CustomerShowInfoVo> mGuideList = new ArrayList<>();//带看记录列表

    private CustomerDetailArrangeAdapter mArrangeAdapter;//约看安排适配器
    private CustomerDetailGuideAdapter mGuideAdapter;//带看记录适配器
    /**
     * Null until the first fillView; compared by identity so the ListView adapter is only replaced
     * when the type really changes.
     */
    private ResourceListAdapter mCurrentAdapter;//当前显示的适配器

    private int mType = TYPE_DEFAULT;//约看安排or带看记录
    /**
     * Null for each of these three filters means "all" and is passed to getGuideList as is.
     */
    private Long mStartTime = null; //带看时间
    private String mAgentId = null;  //带看人
    private String mDelegateType = null;  //带看类型

    /**
     * Kept so onDestroyView can cancel a condition request that is still pending.
     */
    private HttpCall<Result<CustomerConditionListVo>> mConditionCall;
    /**
     * Listeners index these lists with position - 1 because each filter tab puts "all" at position
     * 0.
     */
    private CustomerConditionVo mArrangeCondition;//约看安排筛选条件
    private CustomerConditionVo mGuideCondition;//带看记录筛选条件

    /**
     * The id stored here is read back in onCreate under the same "id" key.
     */
    public static CustomerDetailGuideFragment newInstance(String id) {
        CustomerDetailGuideFragment fragment = new CustomerDetailGuideFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires arguments as set by newInstance; read before super.onCreate so the id exists
        // for everything the base class starts afterwards.
        mCustomerId = getArguments().getString("id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both adapters must exist before initView runs, since it calls setDatas on them.
        mArrangeAdapter = new CustomerDetailArrangeAdapter(getActivity(), mArrangeItemClickListener);
        mGuideAdapter = new CustomerDetailGuideAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Conditions are requested only after the view exists because the response rebuilds
        // mSelectionTabGroup.
        getConditionList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_fragment_customer_detail_guide;
    }

    @Override
    protected HttpCall<Result<CustomerDetailGuideVo>> getLinkCall() {
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        // Offset is mPageIndex * 20 with a page size of 20, e.g. mPageIndex 3 asks for rows 60 to
        // 79.
        return api.getGuideList(mCustomerId, mType, mStartTime, mAgentId, mDelegateType, mPageIndex * 20, 20);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        mSelectionTabGroup = (SelectionTabGroup) view.findViewById(R.id.tab_group);
        // Placeholder tabs: empty (non-null) arrays add person and time tabs with no options, null
        // omits the show-type tab, and the type tab has empty text while mType is TYPE_DEFAULT.
        setSelectionTabGroup(new String[0], new String[0], null);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mArrangeAdapter.setDatas(mArrangeList);
        mGuideAdapter.setDatas(mGuideList);
        MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setScrollView(mListView);
    }

    /**
     * Clears and re-adds every tab in the order type, show type, person, time; a null array omits
     * its tab, while the type tab is always added.
     */
    private void setSelectionTabGroup(String[] person, String[] time, String[] showTypeList) {
        mSelectionTabGroup.clearTabs();
        //类型
        String result = "";
        if (mType == TYPE_GUIDE) {
            result = "带看记录";
        } else if (mType == TYPE_ARRANGE) {
            result = "约看日程";
        }
        // The option order must match mTypeItemClickListener, where position 0 selects
        // TYPE_ARRANGE and 1 selects TYPE_GUIDE.
        ListPopWindowFactory typeItemFactory = new ListPopWindowFactory(mSelectionTabGroup,
                new String[]{"约看日程", "带看记录"}, mTypeItemClickListener)
                .setDefaultAsFirstText(result);
        mSelectionTabGroup.addTab(typeItemFactory);
        //带看类型
        if (showTypeList != null) {
            ListPopWindowFactory showTypeFactory = new ListPopWindowFactory(mSelectionTabGroup, showTypeList, mShowTypeItemClickListener)
                    .setDefaultAsFirstText("带看类型");
            mSelectionTabGroup.addTab(showTypeFactory);
        }
        //带看人
        if (person != null) {
            ListPopWindowFactory personItemFactory = new ListPopWindowFactory(mSelectionTabGroup, person, mPersonItemClickListener)
                    .setDefaultAsFirstText("带看人");
            mSelectionTabGroup.addTab(personItemFactory);
        }
        //带看时间
        if (time != null) {
            ListPopWindowFactory timeItemFactory = new ListPopWindowFactory(mSelectionTabGroup, time, mTimeItemClickListener)
                    .setDefaultAsFirstText("带看时间");
            mSelectionTabGroup.addTab(timeItemFactory);
        }
    }


    //筛选条件点击切换
    private ListPopWindowFactory.OnItemClickListener mTypeItemClickListener = new ListPopWindowFactory.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (position == 0) {
                mType = TYPE_ARRANGE;
            } else if (position == 1) {
                mType = TYPE_GUIDE;
            }
            // Agent and time filters come from a per-type condition list, so they are reset on a
            // type change; the delegate type is reset as well.
            mStartTime = null;//时间清空
            mAgentId = null;
            mDelegateType = null;
            // getConditionList only enqueues its request, so the tabs are rebuilt when that
            // response arrives, independently of the list refresh started next.
            getConditionList();//根据对应的筛选类型显示对应的筛选条件
            onRefresh();

        }
    };
    //带看类型切换
    private ListPopWindowFactory.OnItemClickListener mShowTypeItemClickListener = new ListPopWindowFactory.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The show-type tab is only built for TYPE_GUIDE; position p maps to
            // delegateTypeList.get(p - 1), e.g. position 2 takes the id of the second delegate
            // type.
            if (mType == TYPE_GUIDE && position != 0) {
                mDelegateType = mGuideCondition.delegateTypeList.get(position - 1).id;
            } else {
                mDelegateType = null;
            }
            onRefresh();
        }
    };

    //带看人点击切换
    private ListPopWindowFactory.OnItemClickListener mPersonItemClickListener = new ListPopWindowFactory.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (position == 0) { //位置是“全部”
                mAgentId = null;
            } else {
                // Position p maps to the current type's userList.get(p - 1); if that condition or
                // list is missing, or mType is still TYPE_DEFAULT, mAgentId keeps its previous
                // value.
                switch (mType) {
                    case TYPE_ARRANGE:
                        //每次判断是否为空，防止异常
                        if (mArrangeCondition != null && CollectionUtil.isNotEmpty(mArrangeCondition.userList)) {
                            mAgentId = mArrangeCondition.userList.get(position - 1).id;
                        }
                        break;
                    case TYPE_GUIDE:
                        if (mGuideCondition != null && CollectionUtil.isNotEmpty(mGuideCondition.userList)) {
                            mAgentId = mGuideCondition.userList.get(position - 1).id;
                        }
                        break;

                }
            }

            onRefresh();
        }
    };

    //带看时间点击切换
    private ListPopWindowFactory.OnItemClickListener mTimeItemClickListener = new ListPopWindowFactory.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (position == 0) { //位置是“全部”
                mStartTime = null;
            } else {
                // Stores the raw Long timestamp from timeList, not the formatted label shown in
                // the tab; position 0 clears the filter.
                switch (mType) {
                    case TYPE_ARRANGE:
                        if (mArrangeCondition != null && CollectionUtil.isNotEmpty(mArrangeCondition.timeList)) {
                            mStartTime = mArrangeCondition.timeList.get(position - 1);
                        }
                        break;
                    case TYPE_GUIDE:
                        if (mGuideCondition != null && CollectionUtil.isNotEmpty(mGuideCondition.timeList)) {
                            mStartTime = mGuideCondition.timeList.get(position - 1);
                        }
                        break;
                }
            }

            onRefresh();
        }
    };

    //约看安排item选择跳转
    private CustomerDetailArrangeAdapter.OnItemClickListener mArrangeItemClickListener = new CustomerDetailArrangeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, OldBookShowVo item, View view) {
            // Only pos 10 reported by the adapter opens the detail page, passing the item id as a
            // string; any other pos is ignored.
            switch (pos) {
                case 10:
                    // getActivity() returns null once the fragment is detached, and the start is
                    // skipped then.
                    if (getActivity() != null) {
                        BookShowDetailActivity.startActivity(getActivity(), String.valueOf(item.id), "addBookShowPage", false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void fillView(CustomerDetailGuideVo data) {
        //默认显示的界面的切换时机与安排筛选条件的切换时机要匹配
        switch (mType) {
            case TYPE_ARRANGE:
                switchToArrangeData(data);
                break;
            case TYPE_GUIDE:
                switchToGuideData(data);
                break;
            default:
                if (data.bookshow != null) {
                    switchToArrangeData(data);
                } else {
                    switchToGuideData(data);
                }
                break;
        }
    }

    //切换到约看安排
    private void switchToArrangeData(CustomerDetailGuideVo data) {
        // Rows are bound before the adapter swap so the newly attached adapter already sees the
        // current page.
        bindData(data.bookshow, mArrangeList);
        if (mCurrentAdapter == null || mCurrentAdapter != mArrangeAdapter) {
            mCurrentAdapter = mArrangeAdapter;
            mListView.setAdapter(mCurrentAdapter);
        }
        mCurrentAdapter.notifyDataSetChanged();
    }

    //切换到带看记录
    private void switchToGuideData(CustomerDetailGuideVo data) {
        bindData(data.show, mGuideList);
        if (mCurrentAdapter == null || mCurrentAdapter != mGuideAdapter) {
            mCurrentAdapter = mGuideAdapter;
            mListView.setAdapter(mCurrentAdapter);
        }
        mCurrentAdapter.notifyDataSetChanged();
    }

    //绑定数据
    private void bindData(ListVo vo, List list) {
        // A null block returns before mPageIndex++, so the footer and page counter stay unchanged.
        if (vo == null) {
            mProgressLayout.showNone();
            return;
        }
        // On the first page an empty result shows the empty state and keeps the old rows; on later
        // pages a non-null list is appended to the rows.
        if (mPageIndex == 0) {
            if (CollectionUtil.isEmpty(vo.voList)) {
                mProgressLayout.showNone();
            } else {
                list.clear();
                list.addAll(vo.voList);
            }
        } else {
            if (vo.voList != null) {
                list.addAll(vo.voList);
            }
        }
        // 加载下一页
        if (vo.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_footer, null);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }
        mPageIndex++;
    }


    @Override
    public void onRefresh() {
        // 刷新设置mPageIndex=0
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages only when scrolling has stopped, the last row (the footer, which getCount
        // includes) is visible, a footer exists and no request is already running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1
                && mFooterLoadingView != null) { //mFooterLoadingView != null 判断是否有footViw,有就任务有更多内容需要加载
            if (isLoading()) {
                return;
            }
            performRequest(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here pairs with the isDestroyed check in the callback so a late response does
        // not rebuild tabs on a released view.
        if (mConditionCall != null)
            mConditionCall.cancel();
    }

    //获取筛选条件
    private void getConditionList() {
        //加载对应的筛选条件
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mConditionCall = api.getCustomeCondition(mCustomerId, mType);
        mConditionCall.enqueue(new LinkCallbackAdapter<Result<CustomerConditionListVo>>(getContext()) {
            @Override
            public void onResponse(Result<CustomerConditionListVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (isDestroyed()) {
                    return;
                }
                // dataCorrect comes from LinkCallbackAdapter; result.data is read only when it is
                // set.
                if (dataCorrect) {
                    // The server default is adopted only while no type is chosen; a value other
                    // than TYPE_ARRANGE or TYPE_GUIDE leads updateSelectionTabGroup to show only
                    // the type tab.
                    if (mType == TYPE_DEFAULT) {
                        mType = result.data.defaultItem;
                    }
                    mArrangeCondition = result.data.bookshow;
                    mGuideCondition = result.data.show;
                    updateSelectionTabGroup(mArrangeCondition, mGuideCondition);
                }
            }
        });
    }


    /**
     * Schedules get person and time tabs, records also get the show-type tab, and any other type
     * only the type tab.
     */
    private void updateSelectionTabGroup(CustomerConditionVo arrangeCondition, CustomerConditionVo guideCondition) {
        switch (mType) {
            case TYPE_ARRANGE:
                setSelectionTabGroup(getPersonConditionList(arrangeCondition), getTimeConditionList(arrangeCondition), null);
                break;
            case TYPE_GUIDE:
                setSelectionTabGroup(getPersonConditionList(guideCondition), getTimeConditionList(guideCondition), getShowTypeConditionList(guideCondition));
                break;
            default:
                setSelectionTabGroup(null, null, null);
                break;
        }
    }

    //筛选数据源为带看人
    private String[] getPersonConditionList(CustomerConditionVo condition) {
        // 安排的 带看人
        String[] person;
        // A null condition or user list yields an empty array, which still adds an option-less
        // tab; otherwise "all" comes first, e.g. two users give ["all", name1, name2]. When the
        // fragment is not added, the array is returned with null entries because getString needs
        // an attached context.
        if (condition == null || condition.userList == null) {
            person = new String[0];
        } else {
            person = new String[condition.userList.size() + 1];
            if (isAdded()) {
                person[0] = getString(R.string.all);
                for (int i = 0; i < condition.userList.size(); i++) {
                    person[i + 1] = condition.userList.get(i).name;
                }
            }
        }
        return person;
    }

    //筛选数据源为带看时间
    private String[] getTimeConditionList(CustomerConditionVo condition) {
        // 安排的 带看时间
        String[] time;
        if (condition == null || condition.timeList == null) {
            time = new String[0];
        } else {
            time = new String[condition.timeList.size() + 1];
            if (isAdded()) {
                time[0] = getString(R.string.all);
                for (int i = 0; i < condition.timeList.size(); i++) {
                    // Each timestamp becomes a label such as "yyyy年MM月dd日 HH:mm"; the formatter
                    // comes from DateUtil's safe-formatter helper on every iteration.
                    SimpleDateFormat safeSimpleDateFormat = DateUtil.getSafeSimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    time[i + 1] = DateUtil.getDateString(condition.timeList.get(i), safeSimpleDateFormat);
                }
            }
        }
        return time;
    }


    //筛选数据源为带看类型
    private String[] getShowTypeConditionList(CustomerConditionVo condition) {
        // 带看类型
        String[] showType;
        // Null here omits the show-type tab altogether, unlike person and time, which return an
        // empty array.
        if (condition == null || condition.delegateTypeList == null) {
            showType = null;
        } else {
            showType = new String[condition.delegateTypeList.size() + 1];
            showType[0] = getString(R.string.all);
            for (int i = 0; i < condition.delegateTypeList.size(); i++) {
                showType[i + 1] = condition.delegateTypeList.get(i).name;
            }
        }
        return showType;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks are only passed to AnalyticsEventsBridge; schedule rows open their detail
        // through mArrangeItemClickListener instead.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id))
            return;
    }

}
