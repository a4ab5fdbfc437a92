/*
 * Shows the top-level filter list, with clear-all and confirm buttons, through a
 * MoreFilterTopRvAdapter over mData. newInstance stores the data, the default selection, the
 * show-all flag and the confirm listener, then onViewCreated runs initView and fillView to build
 * the adapter and apply the defaults. When the adapter opens a floating layer, a switch event with
 * the item and path goes to the listener, and a finished path comes back through
 * setFloatLayerSelection. For counts, getHouseListNum disables confirm and shows a placeholder,
 * and onReceiveNum re-enables it, shows the number, and ignores replies older than mLatestTime.
 * Confirm hands adapter.getSelectResult() to OnConfirmListener.
 */
package com.cydetec.common.kepage.commonfilter.more.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.adapter.MoreFilterTopRvAdapter;
import com.cydetec.common.kepage.commonfilter.more.event.MoreFilterGetNumberEvent;
import com.cydetec.common.kepage.commonfilter.more.event.MoreFilterReceiveNumberEvent;
import com.cydetec.common.kepage.commonfilter.more.event.MoreFilterSwitchFragmentEvent;
import com.cydetec.common.kepage.commonfilter.more.event.OnMoreFilterSwitchFragmentListener;
import com.cydetec.common.kepage.commonfilter.view.FilterGroupListView;
import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.common.kepage.util.UIUtils;
import com.cydetec.common.kepage.util.toast.ToastWrapperUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Locale;

public class MoreFilterNewTopFragment extends Fragment implements View.OnClickListener, MoreFilterTopRvAdapter.OpenLayerListener {
    private View mRootView;

    private RecyclerView mRecyclerView;
    private MoreFilterTopRvAdapter adapter;
    private TextView mCommitTv;

    private List<FilterItem> mData;
    private List<FilterGroupListView.FilterItemWrapper> mDefaultSelection;
    private boolean mShowAll;
    private OnConfirmListener mConfirmListener;

    /**
     * Holds the time of the newest reply shown; it starts at 0, so the first reply is accepted
     * unless its time is negative.
     */
    private long mLatestTime;

    private OnMoreFilterSwitchFragmentListener onMoreFilterSwitchFragmentListener;

    /**
     * All state lives in fields that fillView reads, so it must be set here before the view is
     * created.
     */
    public static MoreFilterNewTopFragment newInstance(List<FilterItem> data, List<FilterGroupListView.FilterItemWrapper> defaultSelection, boolean showAll, OnConfirmListener listener) {

        MoreFilterNewTopFragment fragment = new MoreFilterNewTopFragment();
        fragment.mData = data;
        fragment.mDefaultSelection = defaultSelection;
        fragment.mShowAll = showAll;
        fragment.mConfirmListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kepage_ui_more_filter_top_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView(view);
    }

    protected void initView(View view) {
        // A tap on the root reaches onClick, where the id ll_top_fragment finishes the activity.
        view.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_filter_item);
        mCommitTv = ((TextView) view.findViewById(R.id.tv_filter_commit));
        fillView();
    }

    protected void fillView() {
        mRootView.findViewById(R.id.tv_filter_clear_all).setOnClickListener(this);
        mCommitTv.setOnClickListener(this);

        adapter = new MoreFilterTopRvAdapter(getContext(), mData, mShowAll);
        adapter.setOpenLayerListener(this);
        // The status bar height is added to the top padding once for each call to fillView, and
        // only initView calls fillView here.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop() + UIUtils.getStatusBarHeight(getContext()), mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Any scroll state change hides the soft keyboard. For the idle state, hiding
                    // the keyboard is all that happens.
                    UIUtils.hideInputWindow(activity);
                }
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    //滚动时由列表获取焦点
                    recyclerView.requestFocus();
                }
            }
        });

        //默认选中
        if (mDefaultSelection != null) {
            // Defaults are applied before the refresh below so that the first draw already shows
            // them.
            adapter.initDefaultData(mDefaultSelection);
        }
        adapter.notifyDataSetChanged();
    }

    public void setFloatLayerSelection(List<Integer> floatLayerSelection) {
        // The path needs at least the caller's entry and a left pick. Its first entry is passed
        // separately along with the full path, and before fillView runs the adapter is null and
        // the call is dropped.
        if (CollectionUtil.isEmpty(floatLayerSelection)) {
            return;
        }
        if (floatLayerSelection.size() < 2) {
            return;
        }
        if (adapter != null) {
            adapter.setFloatLayerSelection(floatLayerSelection.get(0), floatLayerSelection);
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.tv_filter_clear_all) {
            if (adapter != null) {
                adapter.clearAllSelection(true);
            }
        } else if (view.getId() == R.id.tv_filter_commit) {
            if (mRecyclerView != null) {
                mRecyclerView.requestFocus();
            }
            if (mConfirmListener != null) {
                // The adapter is dereferenced without a check, so confirm relies on fillView
                // having run.
                mConfirmListener.onConfirm(adapter.getSelectResult());
            }
        } else if (view.getId() == R.id.ll_top_fragment) {
            // A background tap finishes the whole host activity, not just this fragment.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The event's parameters are not read here; the method only shows a loading state and hides
     * the keyboard. Confirm stays disabled until onReceiveNum runs.
     */
    public void getHouseListNum(MoreFilterGetNumberEvent event) {
        if (mCommitTv != null) {
            mCommitTv.setEnabled(false);
            mCommitTv.setText("确定(•••)");
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UIUtils.hideInputWindow(activity);
        }
    }

    public void onReceiveNum(MoreFilterReceiveNumberEvent event) {
        // The button is re-enabled before the staleness check, so even a dropped reply unlocks it.
        mCommitTv.setEnabled(true);
        //防止乱序导致的错误
        if (event.time < mLatestTime) {
            return;
        }
        mLatestTime = event.time;
        // The toast needs both a correct reply and a zero count; the count text below is updated
        // whatever dataCorrect is.
        if (event.dataCorrect && event.number == 0) {
            ToastWrapperUtil.toast(getContext(), "已无符合条件房源");
        }

        if (mCommitTv != null) {
            // The fixed locale keeps the number's formatting independent of the device language.
            mCommitTv.setText(String.format(Locale.CHINA, "确定(%d套房源)", event.number));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOpenLayer(FilterItem data, List<Integer> superSelection) {
        // The keyboard is hidden before the switch request goes out; with no listener set, opening
        // a layer does nothing more.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UIUtils.hideInputWindow(activity);
        }
        //发送切换Fragment的Event
        MoreFilterSwitchFragmentEvent event = new MoreFilterSwitchFragmentEvent();
        event.sourceFragment = this.getClass().getName();
        event.data = data;
        event.superSelection = superSelection;
        if (onMoreFilterSwitchFragmentListener != null) {
            onMoreFilterSwitchFragmentListener.onSwitchFragment(event);
        }
    }

    public void setOnMoreFilterSwitchFragmentListener(OnMoreFilterSwitchFragmentListener onMoreFilterSwitchFragmentListener) {
        this.onMoreFilterSwitchFragmentListener = onMoreFilterSwitchFragmentListener;
    }

    /**
     * Receives the adapter's selection result when confirm is tapped.
     */
    public interface OnConfirmListener {
        void onConfirm(List<FilterGroupListView.FilterItemWrapper> selectedItems);
    }
}
