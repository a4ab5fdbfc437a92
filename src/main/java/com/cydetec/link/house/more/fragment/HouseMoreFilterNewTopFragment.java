/*
 * Main filter panel: shows every ConfigVo filter group in one RecyclerView through
 * HouseMoreFilterTopRvAdapter and applies an optional default selection. When the confirm button
 * is tapped, it hands the adapter's result to OnConfirmListener. It registers on the plugin event
 * bus once the view is filled and unregisters in onDestroy. Between those points, a count request
 * disables the confirm button and a count reply enables it again with the matching total. Opening
 * a nested layer is forwarded as a HouseMoreFilterSwitchFragmentEvent, and setFloatLayerSelection
 * passes a selection path on to the adapter.
 */
package com.cydetec.link.house.more.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.more.adapter.HouseMoreFilterTopRvAdapter;
import com.cydetec.link.house.more.event.HouseMoreFilterGetNumberEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterReceiveNumberEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterSwitchFragmentEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * 房源筛选,展示所有筛选项。
 * 绑定数据源 {@link #newInstance(List, List, OnConfirmListener)}
 * 打开浮层时发送 {@link HouseMoreFilterSwitchFragmentEvent} 切换子 fragment
 */
public class HouseMoreFilterNewTopFragment extends BaseFragment implements View.OnClickListener
        , HouseMoreFilterTopRvAdapter.OpenLayerListener {

    private RecyclerView mRecyclerView;
    private TextView mCommitTv;

    private List<ConfigVo> mData;
    private List<FilterGroupListView.FilterItem> mDefaultSelection;

    /**
     * 确认筛选的回调监听
     */
    private OnConfirmListener mConfirmListener;
    private HouseMoreFilterTopRvAdapter adapter;
    /**
     * Time of the newest count reply applied so far; it starts at 0, so the first reply with a
     * time of 0 or later is shown.
     */
    private long mLatestTime;

    /**
     * Data, defaults and listener are set directly on the instance, and fillView reads them when
     * the view is built.
     */
    public static HouseMoreFilterNewTopFragment newInstance(List<ConfigVo> data, List<FilterGroupListView.FilterItem> defaultSelection, OnConfirmListener listener) {
        HouseMoreFilterNewTopFragment fragment = new HouseMoreFilterNewTopFragment();
        fragment.mData = data;
        fragment.mDefaultSelection = defaultSelection;
        fragment.mConfirmListener = listener;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_more_filter_top_fragment_layout;
    }

    @Override
    protected void initView(View rootView) {
        rootView.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_filter_item);
        mCommitTv = (TextView) findViewById(R.id.tv_filter_commit);
        fillView();
    }

    protected void fillView() {
        findViewById(R.id.tv_filter_clear_all).setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        adapter = new HouseMoreFilterTopRvAdapter(getContext(), mData);
        adapter.setOpenLayerListener(this);
        // Top padding grows by the status bar height each time this runs; fillView runs once, from
        // initView.
        mRecyclerView.setPadding(
                mRecyclerView.getPaddingLeft(),
                mRecyclerView.getPaddingTop() + UIUtils.getStatusBarHeight(),
                mRecyclerView.getPaddingRight(),
                mRecyclerView.getPaddingBottom());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    UIUtils.hideInputWindow(activity);
                }
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState
                        || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    recyclerView.requestFocus();
                }
            }
        });
        // Defaults are applied before the first notifyDataSetChanged, so the first bind already
        // shows them.
        if (mDefaultSelection != null) {
            adapter.initDefaultData(mDefaultSelection);
        }
        adapter.notifyDataSetChanged();

        // Registration happens only here, so the subscribers below receive nothing until initView
        // has run.
        PluginEventBusUtil.register(this);
    }

    public void setFloatLayerSelection(List<Integer> superSelection) {
        if (CollectionUtil.isEmpty(superSelection)) {
            return;
        }
        // A path needs at least two entries; index 0 is passed as the item position, together with
        // the whole list.
        if (superSelection.size() < 2) {
            return;
        }
        if (adapter != null) {
            adapter.setFloatLayerSelection(superSelection.get(0), superSelection);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.tv_filter_clear_all) {
            if (adapter != null) {
                adapter.clearAllSelection(true);
            }
        } else if (v.getId() == R.id.tv_filter_commit) {
            if (mRecyclerView != null) {
                // Focus moves to the list before the result is read, as it does when the list
                // scrolls.
                mRecyclerView.requestFocus();
            }
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm(adapter.getSelectResult());
            }
        } else if (v.getId() == R.id.ll_top_fragment) {
            Activity activity = getActivity();
            if (activity != null) {
                // A tap on the view with id ll_top_fragment closes the whole host activity.
                activity.finish();
            }
        }
    }

    @Subscribe
    public void getHouseListNum(HouseMoreFilterGetNumberEvent event) {
        if (mCommitTv != null) {
            mCommitTv.setEnabled(false);
            // Shows a placeholder count and blocks confirming until a reply arrives.
            mCommitTv.setText("确定(•••)");
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UIUtils.hideInputWindow(activity);
        }
    }

    @Subscribe
    public void onReceiveNum(HouseMoreFilterReceiveNumberEvent object) {
        //拉取房源完成,不管成功失败都可以提交
        mCommitTv.setEnabled(true);

        // Replies older than the newest applied one are dropped, while equal times pass; for
        // example, replies with time 200 and then 150 leave the text from 200.
        if (object.time < mLatestTime) {
            return;
        }
        mLatestTime = object.time;

        //数据正确,但是个数为0
        if (object.dataCorrect) {
            if (object.number == 0) {
                ToastUtilWrapper.toast("已无符合条件房源");
            }
        }

        if (mCommitTv != null) {
            // Locale.CHINA fixes the digit formatting; for example, a count of 12 gives 确定(12套房源).
            mCommitTv.setText(String.format(Locale.CHINA, "确定(%d套房源)", object.number));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onOpenLayer(ConfigVo data, List<Integer> superSelection) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UIUtils.hideInputWindow(activity);
        }
        HouseMoreFilterSwitchFragmentEvent event = new HouseMoreFilterSwitchFragmentEvent();
        event.sourceFragment = getClass().getName();
        event.data = data;
        event.superSelection = superSelection;
        PluginEventBusUtil.post(event);
    }

    /**
     * Receives the adapter's selection result when confirm is tapped.
     */
    public interface OnConfirmListener {
        void onConfirm(List<FilterGroupListView.FilterItem> filterItems);
    }
}
