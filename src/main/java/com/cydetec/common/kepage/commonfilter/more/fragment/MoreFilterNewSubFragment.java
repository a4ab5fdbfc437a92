/*
 * Shows a two-column drill-down for one FilterItem. The left list covers mData, and the right list
 * covers the child of mData picked on the left. Both adapters share mSuperSelection, an index path
 * whose first entry comes from the caller; this fragment writes the left pick at index 1 and the
 * right pick at index 2. A right pick, the back view or a root tap builds a
 * MoreFilterSwitchFragmentEvent for the listener. The order is newInstance, then onViewCreated,
 * which runs initView and fillView(true); later calls to fillView(data, selection) refill the
 * existing views and so need the view to exist.
 */
package com.cydetec.common.kepage.commonfilter.more.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.adapter.MoreFilterSubRvAdapter;
import com.cydetec.common.kepage.commonfilter.more.event.MoreFilterSwitchFragmentEvent;
import com.cydetec.common.kepage.commonfilter.more.event.OnMoreFilterSwitchFragmentListener;
import com.cydetec.common.kepage.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class MoreFilterNewSubFragment extends Fragment implements View.OnClickListener, MoreFilterSubRvAdapter.OnItemSelectListener {

    private View mRootview;

    private View mBackView;
    private TextView mTitleTv;

    private RecyclerView mLeftRv;
    private RecyclerView mRightRv;

    private MoreFilterSubRvAdapter mLeftAdapter;
    private MoreFilterSubRvAdapter mRightAdapter;

    private FilterItem mData;
    /**
     * onItemSelected calls size, add and remove on this list, so it must be non-null and
     * modifiable before any row is picked.
     */
    private List<Integer> mSuperSelection;

    public static final String FLAG_LEFT_RV = "FLAG_LEFT_RV";
    public static final String FLAG_RIGHT_RV = "FLAG_RIGHT_RV";

    private OnMoreFilterSwitchFragmentListener onMoreFilterSwitchFragmentListener;

    /**
     * Data and path live only in fields, so they must be set here before the view is created,
     * because fillView reads mData.name right away.
     */
    public static MoreFilterNewSubFragment newInstance(FilterItem data, List<Integer> superSelection) {

        MoreFilterNewSubFragment fragment = new MoreFilterNewSubFragment();
        fragment.mData = data;
        fragment.mSuperSelection = superSelection;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kepage_ui_more_filter_sub_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootview = view;
        initView(view);
    }

    protected void initView(View view) {
        // The root is registered so that a tap on it reaches onClick, which treats the id
        // ll_sub_fragment like the back view.
        view.setOnClickListener(this);
        mTitleTv = (TextView) view.findViewById(R.id.tv_filter_title);
        mBackView = view.findViewById(R.id.v_back);
        mLeftRv = (RecyclerView) view.findViewById(R.id.rv_filter_left);
        mRightRv = (RecyclerView) view.findViewById(R.id.rv_filter_right);
        // Only this first fill passes true. Refills pass false so the status bar height is not
        // added to the title bar a second time.
        fillView(true);
    }

    public void fillView(FilterItem data, List<Integer> superSelection) {
        this.mData = data;
        this.mSuperSelection = superSelection;
        fillView(false);
    }

    /**
     * moveDown 为 true 时，标题栏加上状态栏的高度
     */
    protected void fillView(boolean moveDown) {
        mBackView.setOnClickListener(this);

        View title_layer = mRootview.findViewById(R.id.rl_title);
        if (title_layer != null && moveDown) {
            // The status bar height is added to both the height and the top padding so that the
            // title content keeps its size below the bar; for example, a 48px bar with a 24px
            // status bar becomes 72px tall with 24px more top padding.
            title_layer.getLayoutParams().height = title_layer.getLayoutParams().height + UIUtils.getStatusBarHeight(getContext());
            title_layer.setPadding(title_layer.getPaddingLeft(), title_layer.getPaddingTop() + UIUtils.getStatusBarHeight(getContext()), title_layer.getPaddingRight(), title_layer.getPaddingBottom());
        }

        mTitleTv.setText(String.format("选择%s", mData.name));

        // A new left adapter is built on every fill, so the left list is rebuilt from the current
        // mData and path.
        mLeftAdapter = new MoreFilterSubRvAdapter(getContext(), FLAG_LEFT_RV, mSuperSelection, mData, this);
        mLeftRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mLeftRv.setAdapter(mLeftAdapter);
        mLeftAdapter.notifyDataSetChanged();

        // The right adapter exists only after a left pick. On refill, a path of at most two
        // entries has no right pick, so its selection is cleared; otherwise it is redrawn with the
        // path it already holds.
        if (mRightAdapter != null) {
            if (mSuperSelection == null || mSuperSelection.size() <= 2) {
                mRightAdapter.clearAllSelection();
            } else {
                mRightAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // A result of 1 from the analytics bridge consumes the click, and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // The event is passed to the listener when one is set.
        if (view.getId() == R.id.v_back || view.getId() == R.id.ll_sub_fragment) {
            // This event leaves data and superSelection null, unlike the one sent after a right
            // pick.
            MoreFilterSwitchFragmentEvent event = new MoreFilterSwitchFragmentEvent();
            event.sourceFragment = this.getClass().getName();
            if (onMoreFilterSwitchFragmentListener != null) {
                onMoreFilterSwitchFragmentListener.onSwitchFragment(event);
            }
        }
    }

    @Override
    public void onItemSelected(String flag, int position, boolean isHistory, boolean isNew) {
        if (FLAG_LEFT_RV.equals(flag)) {
            //更新superSelection用于存储当前选择
            if ((!isNew) && mSuperSelection.size() > 1) {
                // When the pick is not new and a left pick already exists, the path is cut to its
                // first entry and the new position is appended: [2,5,7] with position 4 reads as
                // [2,4].
                mSuperSelection = mSuperSelection.subList(0, 1);
                mSuperSelection.add(position);
            } else if (mSuperSelection.size() > 1) {
                // When the pick is new, only index 1 is replaced and any right pick stays: [2,5,7]
                // with position 4 becomes [2,4,7].
                mSuperSelection.remove(1);
                mSuperSelection.add(1, position);
            } else {
                // With no left pick yet, the position is simply appended: [2] with position 4
                // becomes [2,4].
                mSuperSelection.add(position);
            }

            if (mRightAdapter == null) {
                // The right adapter is created lazily on the first left pick, over the picked
                // child, so mData.children must hold that position.
                mRightAdapter = new MoreFilterSubRvAdapter(getContext(), FLAG_RIGHT_RV, mSuperSelection, mData.children.get(position), this);
                mRightRv.setLayoutManager(new LinearLayoutManager(getContext()));
                mRightRv.setAdapter(mRightAdapter);

            } else {
                // Later left picks reuse the adapter and hand it both the updated path and the
                // newly picked child.
                mRightAdapter.setSupperSelection(mSuperSelection);
                mRightAdapter.setData(mData.children.get(position), isNew);
            }
            mRightAdapter.notifyDataSetChanged();
        } else if (FLAG_RIGHT_RV.equals(flag)) {
            // Any earlier right pick is dropped, so [2,4,7] becomes [2,4] before the new one is
            // added.
            if (mSuperSelection.size() > 2) {
                mSuperSelection = mSuperSelection.subList(0, 2);
            }
            // Row 0 of the right list adds no index, and every other row maps to its position
            // minus one: position 3 on [2,4] gives [2,4,2].
            if (position != 0) {
                mSuperSelection.add(position - 1);
            }
            //switch fragment
            MoreFilterSwitchFragmentEvent event = new MoreFilterSwitchFragmentEvent();
            event.sourceFragment = this.getClass().getName();
            // The event carries the finished path but no data.
            event.superSelection = mSuperSelection;
            if (onMoreFilterSwitchFragmentListener != null) {
                onMoreFilterSwitchFragmentListener.onSwitchFragment(event);
            }
        }
    }


    public void setOnMoreFilterSwitchFragmentListener(OnMoreFilterSwitchFragmentListener onMoreFilterSwitchFragmentListener) {
        this.onMoreFilterSwitchFragmentListener = onMoreFilterSwitchFragmentListener;
    }

}
