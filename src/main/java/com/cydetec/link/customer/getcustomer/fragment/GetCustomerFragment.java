/*
 * Loads one customer-overview response and renders it as up to four sections: today's grab-order
 * list, a grid of clue sources, a prompt to set clue preferences, and a tabbed pager of to-do
 * lists. getLinkCall supplies the request whose GetCustomerVo result fillView receives, and
 * initView must have bound every view before fillView runs. fillView stores the full grab-order
 * list in mGrabOrderList for onClickMoreOrUp to toggle between a short and a full list. It also
 * stores the tab list in mTabListInfo for the "more" click and the pager adapter in
 * mTabPagerAdapter, so that onActivityResult can forward results to the visible tab.
 */
package com.cydetec.link.customer.getcustomer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.OtherGridView;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.widget.NestedLinearLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.ClueHomeGrabOrderListAdapter;
import com.cydetec.link.customer.clue.model.ClueGrabOrderItemVo;
import com.cydetec.link.customer.clue.view.MyListView;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.getcustomer.adapter.ClueSourceAdapter;
import com.cydetec.link.customer.getcustomer.bean.GetCustomerTabItemVo;
import com.cydetec.link.customer.getcustomer.bean.GetCustomerVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取客户数据
 */
public class GetCustomerFragment extends BaseHttpCallFragment<GetCustomerVo> implements View.OnClickListener {

    public static final int REQUEST_REFRESH_LIST = 3;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private boolean mInitialed = false;

    private MyListView mGrabOrderListView;
    private TextView mTvGradOrder;
    private View mDivider;
    private View mGridViewDivider;
    private View mGrabOrderDivider;
    private ClueHomeGrabOrderListAdapter mGrabOrderListAdapter;
    private LinearLayout mLayoutMoreOrUp;
    private TextView mTvMoreOrUp;
    private ImageView mIvMoreOrUp;
    /**
     * Full grab-order list from the latest response. onClickMoreOrUp compares the adapter's item
     * count with this list's size to tell whether the list is currently expanded.
     */
    private List<ClueGrabOrderItemVo> mGrabOrderList;

    // 线索来源配置卡片
    private OtherGridView mClueSourceGridView;
    private ClueSourceAdapter mClueSourceAdapter;


    private ConstraintLayout mClueConfigLayout;
    private TextView mTVClueConfigSetting;
    private ConstraintLayout mTodoLayout;
    private TextView mTvTodoTitle;
    private TextView mTvTodoMore;

    private TabPagerAdapter mTabPagerAdapter;
    /**
     * Rebuilt on every fillView call; TabPagerAdapter.getItem appends each page fragment it
     * creates, so it holds the pages made for the current response.
     */
    private List<ClueTodoListFragment> mTodoFragmentList;
    private WhiteTabHost mTabHost;
    private ViewPager mViewPager;

    /**
     * 每个tab的信息
     */
    private List<GetCustomerTabItemVo> mTabListInfo;

    private NestedLinearLayout mNestedLinearLayout;
    private String mPageId;

    /**
     * Built through Fragment.instantiate with no argument bundle, so the fragment receives no
     * arguments.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, GetCustomerFragment.class.getName());
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_get_customer;
    }

    @Override
    protected HttpCall<Result<GetCustomerVo>> getLinkCall() {
        // The request takes no parameters; its result type GetCustomerVo is the type later handed
        // to fillView.
        return ServiceGenerator.createService(CustomerApi.class).getCustomerInfo();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mNestedLinearLayout = view.findViewById(R.id.cu_get_customer_nested_layout);

        mTvGradOrder = view.findViewById(R.id.tv_grad_order);
        mDivider = view.findViewById(R.id.divider);
        mGrabOrderDivider = view.findViewById(R.id.grab_order_divider);
        mLayoutMoreOrUp = view.findViewById(R.id.layout_more_or_up);
        mLayoutMoreOrUp.setOnClickListener(this);
        mTvMoreOrUp = view.findViewById(R.id.tv_more_or_up);
        mIvMoreOrUp = view.findViewById(R.id.iv_more_or_up);
        mClueSourceGridView = view.findViewById(R.id.clue_source_grid_view);
        mClueSourceAdapter = new ClueSourceAdapter(LibConfig.getContext());
        mClueSourceGridView.setAdapter(mClueSourceAdapter);
        mGridViewDivider = view.findViewById(R.id.grid_view_divider);

        mClueConfigLayout = view.findViewById(R.id.clue_config_layout);
        mTVClueConfigSetting = view.findViewById(R.id.tv_clue_config_setting);
        mTodoLayout = view.findViewById(R.id.cu_get_customer_layout_todo);
        mTvTodoTitle = view.findViewById(R.id.cu_get_customer_tv_todo_title);
        mTvTodoMore = view.findViewById(R.id.cu_get_customer_tv_todo_more);
        mTvTodoMore.setOnClickListener(this);

        mGrabOrderListView = view.findViewById(R.id.grab_order_listview);
        mGrabOrderListAdapter = new ClueHomeGrabOrderListAdapter(getActivity(), LibConfig.getContext());
        // An adapter refresh re-runs the whole page request, so every section is redrawn from a
        // fresh response, not just the list.
        mGrabOrderListAdapter.setListener(new ClueHomeGrabOrderListAdapter.CallBackListener() {
            @Override
            public void onRefresh() {
                performRequest();
            }
        });
        mGrabOrderListView.setAdapter(mGrabOrderListAdapter);
        mGrabOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When the analytics bridge returns 1, the click is consumed and the toast is
                // skipped.
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, id)) {
                    return;
                }
                ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_grab_order_item_click_info));
            }
        });
        mTabHost = view.findViewById(R.id.cu_get_customer_todo_tab_host);
        mViewPager = view.findViewById(R.id.cu_get_customer_todo_view_pager);
    }
    
    @Override
    protected void performRequest(boolean showLoading) {
        // Only delegates to the base class.
        super.performRequest(showLoading);
    }

    @Override
    protected void fillView(GetCustomerVo responseVo) {
        // A null response leaves every section as it was.
        if(responseVo == null){
            return;
        }

        // Sections follow: grab orders are shown only if the adapter exists and today's list is
        // non-empty; otherwise their title, list, toggle and dividers are all hidden.
        mTodoFragmentList = new ArrayList<>();
        //我的抢单,在有listview adapter的时候再显示抢单控件
        if (mGrabOrderListAdapter != null &&
                responseVo.todayGrubClue != null &&
                CollectionUtil.isNotEmpty(responseVo.todayGrubClue.clueGrabCardAppVoList)) {
            mGrabOrderDivider.setVisibility(View.VISIBLE);

            mGrabOrderList = responseVo.todayGrubClue.clueGrabCardAppVoList;
            mTvGradOrder.setVisibility(View.VISIBLE);
            mTvGradOrder.setText(UIUtils.getString(R.string.cu_get_customer_grab_sheet, String.valueOf(responseVo.todayGrubClue.grabNum)));

            mTvMoreOrUp.setText(UIUtils.getString(R.string.cu_home_more_clue));
            // The pivot is set to the icon's center so the rotation turns the arrow in place; 0
            // degrees marks the collapsed state, and onClickMoreOrUp uses 180 for expanded.
            mIvMoreOrUp.setPivotX(mIvMoreOrUp.getWidth() / 2);
            mIvMoreOrUp.setPivotY(mIvMoreOrUp.getHeight() / 2);
            mIvMoreOrUp.setRotation(0f);

            mGrabOrderListView.setVisibility(View.VISIBLE);
            // 超过一条数据且存在已处理的单子时显示查看更多
            if (responseVo.todayGrubClue.clueGrabCardAppVoList.size() > 1
                    && responseVo.todayGrubClue.clueGrabCardAppVoList.size() != ClueGrabOrderItemVo.getNotFinishStatusList(responseVo.todayGrubClue.clueGrabCardAppVoList).size()) {
                // Collapsed mode with a toggle applies only when there is more than one order and
                // at least one is finished. For example, 3 orders with 2 unfinished (3 > 1 and 3
                // != 2) start collapsed. With 3 unfinished, 3 == 3, so the else branch shows all 3
                // with no toggle, and a single order is always shown in full.
                setGrabOrderListShow(responseVo.todayGrubClue.clueGrabCardAppVoList);
                mLayoutMoreOrUp.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
            } else {
                // listview 显示所有单子
                mGrabOrderListAdapter.setDatas(responseVo.todayGrubClue.clueGrabCardAppVoList);
                // Needed so the list view redraws with the new data.
                mGrabOrderListAdapter.notifyDataSetChanged();
                mLayoutMoreOrUp.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            }
        } else {
            mGrabOrderDivider.setVisibility(View.GONE);
            mTvGradOrder.setVisibility(View.GONE);
            mGrabOrderListView.setVisibility(View.GONE);
            mLayoutMoreOrUp.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        // 显示线索渠道
        if (CollectionUtil.isNotEmpty(responseVo.iconList)) {
            // Clue-source icons; an empty or null list hides both the grid and its divider.
            mClueSourceAdapter.setData(responseVo.iconList);
            mClueSourceGridView.setVisibility(View.VISIBLE);
            mGridViewDivider.setVisibility(View.VISIBLE);
        } else {
            mClueSourceGridView.setVisibility(View.GONE);
            mGridViewDivider.setVisibility(View.GONE);
        }

        // The preference card appears only when no preference is configured. Its click listener is
        // set again on each fill in which it is shown.
        if (responseVo.hasPreferConfig) {
            mClueConfigLayout.setVisibility(View.GONE);
        } else {
            mClueConfigLayout.setVisibility(View.VISIBLE);
            mTVClueConfigSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // Opens the clue-configuration page through the bus scheme, then records the
                    // card click for statistics.
                    CustomerBusUtil.start(LibConfig.getContext(), "lianjiaatom://ershou/clue/config", null);
                    CustomerDigStaticsManager.postGetCustomerClueConfigCardClick();
                }
            });
        }

        if (responseVo.tabInfo != null && CollectionUtil.isNotEmpty(responseVo.tabInfo.tabList)) {
            mTabListInfo = responseVo.tabInfo.tabList;
            mTodoLayout.setVisibility(View.VISIBLE);
            mTvTodoTitle.setText(responseVo.tabInfo.title);
            mViewPager.setVisibility(View.VISIBLE);
            mTabHost.setVisibility(View.VISIBLE);
            // A new adapter is built for each response on the child fragment manager, so the pages
            // are owned by this fragment.
            mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), responseVo.tabInfo.tabList);
            // The offscreen limit equals the tab count so every page stays alive while switching.
            // For example, 3 tabs give a limit of 3, so no page is destroyed and recreated.
            mViewPager.setOffscreenPageLimit(responseVo.tabInfo.tabList.size());
            mViewPager.setAdapter(mTabPagerAdapter);
            mTabHost.setTextSelectedBold(true);//设置选中的tab的是否粗体
            // Called after setAdapter so that the tab host is linked to a pager that already has
            // its pages.
            mTabHost.setupWithViewPager(mViewPager);
            mTabHost.setPostDigEventListener(new WhiteTabHost.PostDigEventListener() {
                @Override
                public void postDigEvent(int position) {
                    CustomerDigStaticsManager.postGetCustomerTabClick(position);
                }
            });

            // Each tab label is centered, one call per tab position.
            for (int i = 0; i < responseVo.tabInfo.tabList.size(); i++) {
                mTabHost.updateTabGravityByPosition(i, Gravity.CENTER);
            }
        } else {
            mTodoLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mTabHost.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Same analytics short-circuit as the item click: a return of 1 ends handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.layout_more_or_up) {
            onClickMoreOrUp();
        } else if (v.getId() == R.id.cu_get_customer_tv_todo_more) {
            if (CollectionUtil.isNotEmpty(mTabListInfo)) {
                // The pager index is used directly on mTabListInfo, which is the same list given
                // to TabPagerAdapter, so page positions and list entries line up.
                GetCustomerTabItemVo itemVo = mTabListInfo.get(mViewPager.getCurrentItem());
                // A null item or an empty schema makes the click do nothing.
                if (itemVo != null && !TextUtils.isEmpty(itemVo.schema)) {
                    CustomerBusUtil.start(LibConfig.getContext(), itemVo.schema, null);
                    CustomerDigStaticsManager.postGetCustomerMoreClueClick();
                }
            }
        }

    }

    /**
     * Shows the unfinished orders, or only the first order when every order is finished.
     * allList.subList(0, 1) needs at least one element; fillView calls this only with more than
     * one order.
     */
    private void setGrabOrderListShow(List<ClueGrabOrderItemVo> allList) {
        if (mGrabOrderListAdapter == null) {
            return;
        }
        List<ClueGrabOrderItemVo> list = ClueGrabOrderItemVo.getNotFinishStatusList(allList);
        if (CollectionUtil.isNotEmpty(list)) {
            mGrabOrderListAdapter.setDatas(list);
        } else {
            mGrabOrderListAdapter.setDatas(allList.subList(0, 1));
        }
        mGrabOrderListAdapter.notifyDataSetChanged();
    }
    private void onClickMoreOrUp() {
        if (mGrabOrderListAdapter == null) {
            return;
        }
        // An adapter count equal to the full list size means the list is expanded; this branch
        // collapses it, restores the "more" text and 0-degree arrow, and scrolls the nested layout
        // back to the top.
        if (mGrabOrderListAdapter.getCount() == mGrabOrderList.size()) {
            setGrabOrderListShow(mGrabOrderList);

            mTvMoreOrUp.setText(UIUtils.getString(R.string.cu_home_more_clue));
            mIvMoreOrUp.setPivotX(mIvMoreOrUp.getWidth() / 2);
            mIvMoreOrUp.setPivotY(mIvMoreOrUp.getHeight() / 2);
            mIvMoreOrUp.setRotation(0f);

            mNestedLinearLayout.scrollTo(0, 0);
        } else {
            // Expanding shows every order and flips the arrow to 180 degrees with the back-up
            // text.
            mGrabOrderListAdapter.setDatas(mGrabOrderList);
            mGrabOrderListAdapter.notifyDataSetChanged();

            mTvMoreOrUp.setText(UIUtils.getString(R.string.cu_platform_clue_back_up));
            mIvMoreOrUp.setPivotX(mIvMoreOrUp.getWidth() / 2);
            mIvMoreOrUp.setPivotY(mIvMoreOrUp.getHeight() / 2);
            mIvMoreOrUp.setRotation(180f);
        }
    }


    /**
     * The result goes to the fragment the pager holds at the current index, which is the visible
     * page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The index check keeps instantiateItem from being asked for a position the adapter has no
        // page for.
        if (mTabPagerAdapter != null && mViewPager != null && mViewPager.getCurrentItem() < mTabPagerAdapter.getCount()) {
            // instantiateItem returns the fragment the pager holds at that position, or has
            // getItem create one if none exists.
            Object current = mTabPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (current instanceof Fragment) {
                ((Fragment) current).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * One ClueTodoListFragment per tab entry, kept in a FragmentStatePagerAdapter; each created
     * page is also recorded in the outer mTodoFragmentList.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<GetCustomerTabItemVo> mItemList;

        private TabPagerAdapter(FragmentManager fragmentManager, List<GetCustomerTabItemVo> tabList) {
            super(fragmentManager);
            this.mItemList = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page creation also appends to mTodoFragmentList, so that list grows each time
            // the pager creates a page.
            ClueTodoListFragment fragment = getFragmentByPosition(mItemList.get(position));
            mTodoFragmentList.add(fragment);

            return fragment;
        }

        @Override
        public int getCount() {
            return com.cydetec.common.kepage.util.CollectionUtil.size(mItemList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (com.cydetec.common.kepage.util.CollectionUtil.isNotEmpty(mItemList) && position < mItemList.size() &&
                    mItemList.get(position) != null) {
                // The title has two lines, count then name. For example, num 5 and name "A" give
                // "5\nA". A null entry or an out-of-range position gives an empty title.
                return mItemList.get(position).num + "\n" + mItemList.get(position).name;
            }
            return "";
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                // An exception thrown while restoring saved pager state is caught and ignored
                // here, so it does not propagate to the caller.
                super.restoreState(state, loader);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the grab-order adapter release its own resources when the fragment is destroyed.
        if (mGrabOrderListAdapter != null) {
            mGrabOrderListAdapter.onDestroy();
        }
    }

    private ClueTodoListFragment getFragmentByPosition(GetCustomerTabItemVo itemVo) {
        // The tab item is passed to the page as JSON under the key "data". A null item leaves the
        // fragment with no arguments at all.
        ClueTodoListFragment fragment = new ClueTodoListFragment(LibConfig.getContext());
        if (itemVo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", GsonUtils.getInstance().toJson(itemVo));
            fragment.setArguments(bundle);
        }

        return fragment;
    }
}
