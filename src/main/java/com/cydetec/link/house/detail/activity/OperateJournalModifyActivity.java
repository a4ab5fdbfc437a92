/*
 * Shows a house's modification records in three OperateJournalModifyFragment pages (all, "role",
 * "info") inside a ViewPager with a tab strip. starActivity puts the id in the "house_id" extra,
 * and onCreate reads it before initView because each fragment receives it when created. Page
 * changes mark exactly one fragment as selected and refresh it.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.OperateJournalModifyTabAdapter;
import com.cydetec.link.house.detail.fragment.OperateJournalModifyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 修改记录页面
 */
public class OperateJournalModifyActivity extends BaseActivity {

    private String houseId;

    /**
     * The id is passed on unchecked; a null id reaches every fragment as null.
     */
    public static void starActivity(Context context, String houseId) {
        Intent intent = new Intent(context, OperateJournalModifyActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_operate_journal_modify_layout);
        // Must run before initView, since newInstance captures houseId at creation time.
        houseId = getIntent().getStringExtra("house_id");
        initView();
    }

    private void initView() {
        // The order in which the fragments are added to tabList is the page order, and
        // onPageSelected indexes tabList by page position.
        final Fragment allFragment = OperateJournalModifyFragment.newInstance(houseId, OperateJournalModifyFragment.TYPE_MODIFY_ALl);
        final Fragment propertyFragment = OperateJournalModifyFragment.newInstance(houseId, "role");
        final Fragment basicInfoFragment = OperateJournalModifyFragment.newInstance(houseId, "info");
        final List<Fragment> tabList = new ArrayList<>();
        tabList.add(allFragment);
        tabList.add(propertyFragment);
        tabList.add(basicInfoFragment);
        ((OperateJournalModifyFragment) allFragment).setSelected(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.operate_journal_modify_pager);
        final OperateJournalModifyTabAdapter adapter
                = new OperateJournalModifyTabAdapter(getSupportFragmentManager(), tabList);
        viewPager.setAdapter(adapter);
        // The listener fires only on later page changes, so the first fragment is marked selected
        // by hand before the pager is set up.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every fragment is compared with the chosen one, so only that fragment ends up
                // selected; then only that fragment is refreshed.
                final OperateJournalModifyFragment selectedTab = (OperateJournalModifyFragment) tabList.get(position);
                for (Fragment view : tabList) {
                    ((OperateJournalModifyFragment) view).setSelected(selectedTab.equals(view));
                }
                selectedTab.onRefresh();
            }
        });
        PagerSlidingTabStrip pagerSlidingTabStrip
                = (PagerSlidingTabStrip) findViewById(R.id.operate_journal_modify_tab);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // Converts 16dp to pixels with the display density and truncates to int; at density 2.0
        // this gives 32.
        pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pagerSlidingTabStrip.setTextColorResource(R.color.main_text_sub);
        pagerSlidingTabStrip.setSelectedTextColorResource(R.color.main_color);
    }

}
