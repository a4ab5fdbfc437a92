/*
 * Shows a pager of task list pages, one HouseTaskDetailFragment per second-level nav entry in the
 * tab object passed as JSON in the arguments, with a WhiteTabHost kept in step with the pager.
 * onCreate parses the tab object and registers on the plugin event bus, so mTabVo has to be set
 * before initView builds the pages. Each child page posts a HouseTaskCountEvent after it loads,
 * and updateTabHostCount handles it here to toast the count and show or hide the reminder dot on
 * the "wait" tab. The bus registration is released in onDestroy.
 */
package com.cydetec.link.house.task.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.task.adapter.HouseMaintainerPagerAdapter;
import com.cydetec.link.house.task.bean.HouseTaskCountEvent;
import com.cydetec.link.house.task.bean.HouseTaskVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HouseMaintainerFragment extends BaseFragment {

    private static final String TYPE_WAIT = "wait";
    private static final String TYPE_DONE = "done";
    private static final String TYPE_ALL = "all";

    private WhiteTabHost mTabHost;
    private HouseTaskVo.HouseTaskTabVo mTabVo;
    private ViewPager viewPager;
    private List<HouseTaskVo.TabVo> titles;

    /**
     * The tab object is stored as JSON under "data", and onCreate parses it back from the fragment
     * arguments.
     */
    public static HouseMaintainerFragment newInstance(HouseTaskVo.HouseTaskTabVo vo) {
        HouseMaintainerFragment fragment = new HouseMaintainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", GsonUtils.toJson(vo));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabVo = GsonUtils.getData(bundle.getString("data"), HouseTaskVo.HouseTaskTabVo.class);
            // If parsing yields null, an empty tab object is used so later reads of secondNavs
            // find null instead of hitting a null mTabVo.
            if (mTabVo == null) {
                mTabVo = new HouseTaskVo.HouseTaskTabVo();
            }
        }
        // Registered here so that events posted by child pages from fillView reach
        // updateTabHostCount; onDestroy unregisters.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_maintainer_layout;
    }

    @Override
    protected void initView(View rootView) {
        viewPager = (ViewPager) findViewById(R.id.house_maintainer_viewpager);
        List<Fragment> fragmentList = getFragmentList();
        if (fragmentList.size() > 0) {
            // A limit of size minus one keeps every page alive: with 3 nav entries the limit is 2,
            // so switching tabs does not recreate a page or drop its loaded list.
            viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        }
        // The adapter receives the list from a second getFragmentList call, and the tab titles
        // come from secondNavs in the same order as the pages.
        viewPager.setAdapter(new HouseMaintainerPagerAdapter(getChildFragmentManager(), getFragmentList(), mTabVo.secondNavs));
        viewPager.setCurrentItem(0);
        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mTabHost.setupWithViewPager(viewPager);
        mTabHost.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
                // The position indexes secondNavs, which matches the page order, and the nav name
                // is reported to the statistics manager.
                HouseDigStaticsManager.poseHouseMaintainerTabClick(mTabVo.secondNavs.get(position).navName);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Subscribe
    public void updateTabHostCount(HouseTaskCountEvent event) {
        // The size check keeps get(getCurrentItem()) in range before the visible page's nav type
        // is read.
        if (viewPager != null && mTabVo.secondNavs != null && mTabVo.secondNavs.size() > viewPager.getCurrentItem()) {
            // The toast fires only for the visible page's own type and a positive total, e.g.
            // event {type "wait", total 5} while "wait" is shown gives "已加载5个任务".
            if (event.total > 0 && event.type != null && event.type.equals(mTabVo.secondNavs.get(viewPager.getCurrentItem()).navType)) {
                ToastUtilWrapper.toast("已加载" + event.total + "个任务");
            }

        }
        if (mTabHost == null) {
            return;
        }
        for (int i = 0; i < mTabHost.getChildCount(); i++) {
            // Only a "wait" event can change a badge, and only on the tab whose navType is "wait";
            // events of other types leave every badge as it is.
            if (TYPE_WAIT.equals(mTabVo.secondNavs.get(i).navType) && TYPE_WAIT.equals(event.type)) {
                View rootView = mTabHost.getTabHostChildView(i);
                if (rootView != null) {
                    View remindView = rootView.findViewById(R.id.tv_remind);
                    if (remindView != null) {
                        // A total of 0 hides the dot with GONE, and any positive total shows it.
                        remindView.setVisibility(event.total > 0 ? View.VISIBLE : View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Builds one page per secondNavs entry in order; null secondNavs gives an empty list and a
     * pager with no pages.
     */
    private List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<>();
        if (mTabVo.secondNavs == null) {
            return list;
        }
        for (HouseTaskVo.HouseTaskSecondTabVo vo : mTabVo.secondNavs) {
            list.add(getFragmentByType(vo.navType));
        }
        return list;
    }

    private Fragment getFragmentByType(final String type) {
        Fragment fragment = Fragment.instantiate(getContext(), HouseTaskDetailFragment.class.getName());
        // 获取fragment 的 Bundle
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Each page gets its own nav type plus the whole tab object, which HouseTaskDetailFragment
        // reads back from "type" and "data".
        bundle.putString("data", GsonUtils.toJson(mTabVo));
        fragment.setArguments(bundle);
        return fragment;
    }
}
