/*
 * Second-level screen for a floating-layer filter. A left list shows the children of one ConfigVo,
 * and once a left item is picked, a right list shows that child's own children. Both lists share
 * one selection path, mSuperSelection: this fragment never changes its entry at index 0, writes
 * the left pick at index 1 and an optional right pick at index 2. The path is the caller's list
 * and is edited in place. Picking in the right list, pressing back or tapping the outer area posts
 * a HouseMoreFilterSwitchFragmentEvent, and only the right-list pick carries the path.
 */
package com.cydetec.link.house.more.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.more.adapter.HouseMoreFilterSubRvAdapter;
import com.cydetec.link.house.more.event.HouseMoreFilterSwitchFragmentEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseMoreFilterNewSubFragment extends BaseFragment implements
        View.OnClickListener
        , HouseMoreFilterSubRvAdapter.OnItemSelectListener {

    public final static String FLAG_LEFT_RV = "FLAG_LEFT_RV";
    public final static String FLAG_RIGHT_RV = "FLAG_RIGHT_RV";

    private TextView mTitleTv;
    private View mBackView;
    private RecyclerView mLeftRv;
    private RecyclerView mRightRv;

    private ConfigVo mData;
    private HouseMoreFilterSubRvAdapter mLeftAdapter;
    private HouseMoreFilterSubRvAdapter mRightAdapter;

    //选择过的layer
    private List<Integer> mSuperSelection;

    /**
     * The fields are assigned directly on the instance, and initView reads mData.name through
     * fillView, so config must be non-null before the view is created.
     */
    public static HouseMoreFilterNewSubFragment newInstance(
            ConfigVo config, List<Integer> superSelection) {

        HouseMoreFilterNewSubFragment fragment = new HouseMoreFilterNewSubFragment();
        fragment.mData = config;
        fragment.mSuperSelection = superSelection;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_more_filter_sub_fragment_layout;
    }

    @Override
    protected void initView(View rootView) {
        rootView.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.tv_filter_title);
        mBackView = findViewById(R.id.v_back);
        mLeftRv = (RecyclerView) findViewById(R.id.rv_filter_left);
        mRightRv = (RecyclerView) findViewById(R.id.rv_filter_right);
        fillView(true);
    }

    /**
     * Rebinds an already created fragment to new data; passing false keeps the status-bar offset
     * from being added a second time.
     */
    public void fillView(ConfigVo config, List<Integer> superSelection) {
        mData = config;
        mSuperSelection = superSelection;
        fillView(false);
    }

    protected void fillView(boolean first) {
        mBackView.setOnClickListener(this);
        View rlTitle = findViewById(R.id.rl_title);
        // Height and top padding grow by the status bar height only on the first fill; doing this
        // on every rebind would stack the offset.
        if (rlTitle != null && first) {
            rlTitle.getLayoutParams().height = rlTitle.getLayoutParams().height + UIUtils.getStatusBarHeight();
            rlTitle.setPadding(
                    rlTitle.getPaddingLeft(),
                    rlTitle.getPaddingTop() + UIUtils.getStatusBarHeight(),
                    rlTitle.getPaddingRight(),
                    rlTitle.getPaddingBottom());
        }
        mTitleTv.setText(String.format("选择%s", mData.name));
        // A new left adapter is built on every fill, while the right adapter is kept and only
        // refreshed below.
        mLeftAdapter = new HouseMoreFilterSubRvAdapter(getContext(), FLAG_LEFT_RV, mSuperSelection, mData, this);
        mLeftRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mLeftRv.setAdapter(mLeftAdapter);
        mLeftAdapter.notifyDataSetChanged();

        // With a path of three or more entries the right list is only refreshed, with exactly two
        // it gets changeItemSelection(0), and with a shorter or null path it is cleared.
        if (mRightAdapter != null && mSuperSelection != null) {
            if (mSuperSelection.size() > 2) {
                mRightAdapter.notifyDataSetChanged();
            } else if (mSuperSelection.size() == 2) {
                mRightAdapter.changeItemSelection(0);
            } else {
                mRightAdapter.clearAllSelection();
            }
        } else if (mRightAdapter != null) {
            mRightAdapter.clearAllSelection();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // Back and outer-area taps post an event with no data and no path, so its superSelection
        // stays null.
        if (v.getId() == R.id.v_back
                || v.getId() == R.id.ll_sub_fragment) {
            HouseMoreFilterSwitchFragmentEvent event = new HouseMoreFilterSwitchFragmentEvent();
            event.sourceFragment = getClass().getName();
            PluginEventBusUtil.post(event);
        }
    }

    @Override
    public void onItemSelected(String flag, int position, boolean isSubSelect, boolean change) {
        if (FLAG_LEFT_RV.equals(flag)) {
            //选择过的重置
            if (!change && mSuperSelection.size() > 1) {
                mSuperSelection.subList(1, mSuperSelection.size()).clear();
                mSuperSelection.add(position);
            } else if (mSuperSelection.size() > 1) {
                mSuperSelection.remove(1);
                mSuperSelection.add(1, position);
            } else {
                mSuperSelection.add(position);
            }

            if (mRightAdapter == null) {
                mRightAdapter = new HouseMoreFilterSubRvAdapter(
                        getContext(), FLAG_RIGHT_RV, mSuperSelection, mData.children.get(position), this);
                mRightRv.setLayoutManager(new LinearLayoutManager(getContext()));
                mRightRv.setAdapter(mRightAdapter);
            } else {
                //superSelection 改了，直接就重置了
                mRightAdapter.setSupperSelection(mSuperSelection);
                // The same list object is handed over again, and the change flag is passed on to
                // setData.
                mRightAdapter.setData(mData.children.get(position), change);
            }
            mRightAdapter.notifyDataSetChanged();
        } else if (FLAG_RIGHT_RV.equals(flag)) {
            if (mSuperSelection.size() > 2) {
                // Trims to two levels in place; the adds below go to the same list.
                mSuperSelection.subList(2, mSuperSelection.size()).clear();
            }
            // Right position 0 stores nothing and leaves a two-entry path; any other position is
            // stored shifted down by one, so position 3 on [4, 1] gives [4, 1, 2].
            if (position != 0) {
                mSuperSelection.add(position - 1);
            }

            HouseMoreFilterSwitchFragmentEvent event = new HouseMoreFilterSwitchFragmentEvent();
            event.sourceFragment = getClass().getName();
            // The event carries the same list instance this fragment keeps editing, not a copy.
            event.superSelection = mSuperSelection;
            PluginEventBusUtil.post(event);
        }
    }
}
