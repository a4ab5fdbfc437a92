/*
 * Shows house roles as a swipeable pager whose pages hold up to three roles each, with dot
 * indicators when there is more than one page. newFragmentInstance stores the role list in the
 * arguments and onCreate reads it back. initView splits the list with subList, creates one
 * RoleFragment per chunk and builds the dots. The fragment listens to page changes and keeps
 * mSelectedItem in step with the highlighted dot, which mPointList indexes by page position. Each
 * RoleFragment lists its chunk in a vertical RecyclerView.
 */
package com.cydetec.link.house.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailRoleAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseDetailRoleFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private List<HouseDetailVo.Role> mRoleData;
    private RolePagerAdapter mAdapter;

    private LinearLayout mPointContainer;
    /**
     * Dots in page order: the index equals the pager position, which onPageSelected relies on.
     */
    private List<View> mPointList = new ArrayList<>();
    /**
     * Position of the dot currently marked selected. It is reset to 0 whenever the dots are
     * rebuilt.
     */
    private int mSelectedItem = 0;

    /**
     * Accepts only a non-null, non-empty list and throws NullPointerException otherwise. The cast
     * to Serializable needs the runtime list type to implement it, as ArrayList does, or a
     * ClassCastException is thrown.
     */
    public static Fragment newFragmentInstance(List<HouseDetailVo.Role> list) {
        if (list != null && list.size() > 0) {
            HouseDetailRoleFragment roleFragment = new HouseDetailRoleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) list);
            roleFragment.setArguments(bundle);
            return roleFragment;
        }
        throw new NullPointerException("params == null");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoleData = (List<HouseDetailVo.Role>) bundle.getSerializable("data");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_detail_role_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        List<Fragment> fragmentList = new ArrayList<>();
        // Example: seven roles become chunks of 3, 3 and 1, giving three pages. Three or fewer
        // roles give a single page.
        List<List<HouseDetailVo.Role>> data = subList(mRoleData, 3);
        for (List<HouseDetailVo.Role> roleS : data) {
            fragmentList.add(RoleFragment.newFragmentInstance(roleS));
        }

        mViewPager = view.findViewById(R.id.pager);
        mAdapter = new RolePagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);


        mPointContainer = view.findViewById(R.id.point_container);
        int size = fragmentList.size();
        // The page listener and the dots are added only when there are at least two pages. A
        // single page hides the dot container instead.
        if (size > 1) {
            mViewPager.addOnPageChangeListener(this);

            mPointContainer.setVisibility(View.VISIBLE);

            // 初始化点
            mPointContainer.removeAllViews();
            // Clearing the container, the list and the selection first means a repeated initView
            // starts from page 0 with no stale dots.
            mPointList.clear();
            mSelectedItem = 0;
            for (int i = 0; i < fragmentList.size(); i++) {
                View pointView = new View(getContext());
                // Each dot is 6dp square, with a 7.5dp left margin on every dot but the first, so
                // the row has no leading gap.
                int dip2px = UIUtils.dip2px(getContext(), 6);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, dip2px);
                if (i > 0) {
                    layoutParams.leftMargin = UIUtils.dip2px(getContext(), 7.5f); //设置点的左间距
                }

                pointView.setBackgroundResource(R.drawable.role_banner_point);
                pointView.setLayoutParams(layoutParams);
                // Only the first dot starts selected, matching the pager's initial page 0.
                pointView.setSelected(i == mSelectedItem);
                mPointContainer.addView(pointView);
                mPointList.add(pointView);
            }

        } else {
            mPointContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 切换 point
        if (position != mSelectedItem) {
            // The old dot is cleared before the new one is set. Both indices are in range because
            // the listener is only attached in the same branch that builds one dot per page.
            mPointList.get(mSelectedItem).setSelected(false);
            mPointList.get(position).setSelected(true);
            mSelectedItem = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the fragments built in initView in a fixed order, and its count is the number of
     * chunks.
     */
    private class RolePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public RolePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * One pager page showing its chunk of roles. It is public and static so the framework can
     * recreate it from its arguments.
     */
    public static class RoleFragment extends BaseFragment {

        private List<HouseDetailVo.Role> data;

        public static Fragment newFragmentInstance(List<HouseDetailVo.Role> list) {
            RoleFragment roleFragment = new RoleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) list);
            roleFragment.setArguments(bundle);
            return roleFragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                data = (List<HouseDetailVo.Role>) bundle.getSerializable("data");
            }
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.house_source_detail_role_page_fragment_layout;
        }

        @Override
        protected void initView(View view) {
            RecyclerView recyclerView = view.findViewById(R.id.house_source_detail_layout_role_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new HouseDetailRoleAdapter(getContext(), data));
            // Nested scrolling is disabled so the list does not join a surrounding scrolling
            // parent's scroll.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Splits roles into consecutive groups of the given size, with the last group holding any
     * remainder. A null list or a non-positive size gives an empty result. A list no longer than
     * size is added as is, not copied. Longer lists are split into new ArrayList copies of the
     * subList views. Example: 8 roles with size 3 give count 2 and remainder 2, so the groups
     * cover [0,3), [3,6) and [6,8).
     */
    public List<List<HouseDetailVo.Role>> subList(List<HouseDetailVo.Role> roles, int size) {
        List<List<HouseDetailVo.Role>> list = new ArrayList<>();
        if (roles == null || size <= 0) {
            return list;
        }
        int totalSize = roles.size();
        if (totalSize <= size) {
            list.add(roles);
            return list;
        }

        int count = totalSize / size;
        int remainder = totalSize % size;
        for (int i = 0; i < count; i++) {
            List<HouseDetailVo.Role> subList = roles.subList(i * size, (i + 1) * size);
            //新建一个集合对象，添加到新集合中
            List<HouseDetailVo.Role> newList = new ArrayList<>(subList);
            list.add(newList);
        }
        if (remainder > 0) { //不能整除
            List<HouseDetailVo.Role> subList = roles.subList(totalSize - remainder, totalSize);
            List<HouseDetailVo.Role> newList = new ArrayList<>(subList);
            list.add(newList);
        }
        return list;
    }
}
