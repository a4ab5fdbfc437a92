/*
 * Base screen showing a header list of boxes, a vertical tab column and a grid of all other boxes,
 * and keeping the tabs and the grid in step. onCreate binds the views, then init gets a presenter
 * from the subclass's createPresenter, initialises it and starts loading; view methods such as
 * setTotalBoxAdapter, setTotalBoxLayoutManager and addTabTitles receive the adapters, layout
 * managers and tab titles. Each tab's tag is the grid position of its title item: picking a tab
 * scrolls the grid there, and scrolling the grid finds the nearest title above the first visible
 * item and highlights its tab. The isTabSelecting flag keeps the scroll listener from moving the
 * highlight during a tab-driven scroll.
 */
package com.cydetec.link.platform.main;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirevio.crashlyinterface.log.KeLog;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.tab.VerticalTabLayout;
import com.cydetec.alliance.common.widget.NestedLinearLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.iview.IBasicBoxView;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.models.BoxTitemItemModel;
import com.cydetec.link.platform.main.presenter.IBasicBoxPresenter;
import com.cydetec.link.platform.main.view.SpaceItemDecoration;
import com.cydetec.recyclerview.ExposureReportRecyclerView;
import com.cydetec.recyclerview.adapter.CommonAdapter;

import java.util.List;

/**
 * 带有Tab的Box页面基类
 * Header header为box框架，位于开时在界面上方
 * Tab tabLayout为按照box tab位置纵向排列，从上到下依次为tab1...n，每一个tab固定了位置，便于进行客单价跳转
 * TotalBoxAdapter totalBoxAdapter为剔除header后全量的box信息
 */
public abstract class BasicBoxActivity<A extends BasicBoxActivity, P extends IBasicBoxPresenter> extends BaseActivity implements IBasicBoxView<A> {
    /**
     * May be null when the layout has no progress_layout; every use here checks for null first.
     */
    protected ProgressLayout mPregressLayout;

    /**
     * Outer scrolling container; changeHeaderBoxsLayoutHeight pins its scroll at the top on each
     * animation frame.
     */
    protected NestedLinearLayout mNestedLayout;

    protected ExposureReportRecyclerView mHeaderBoxRv;
    /**
     * The grid the tabs scroll; tab tags are adapter positions in this list.
     */
    protected ExposureReportRecyclerView mTotalBoxRv;
    protected VerticalTabLayout mTabLayout;
    /**
     * Last tab chosen by a tab tap, or the first tab after addTabTitles; grid-driven highlighting
     * does not update it, and reset sets it to null.
     */
    protected VerticalTabLayout.Tab mOldTab;
    /**
     * True from a tab tap until the grid's scroll state turns idle or dragging; while true,
     * onScrolled leaves the highlight alone so the programmatic scroll is not mapped back onto
     * another tab.
     */
    private boolean isTabSelecting = false;

    protected P mPresenter;
    public static final int HEIGHT_ONE_ROW = 76;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // init runs after initView, so the presenter's first calls find every view field already
        // bound.
        init();
    }

    protected void initView() {
        mPregressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mNestedLayout = (NestedLinearLayout) findViewById(R.id.nested_layout);
        mHeaderBoxRv = (ExposureReportRecyclerView) findViewById(R.id.rv_home_box);
        mTabLayout = (VerticalTabLayout) findViewById(R.id.tab_layout);
        mTotalBoxRv = (ExposureReportRecyclerView) findViewById(R.id.rv_box_total);
        // No item animator, so adapter updates redraw without change animations.
        mHeaderBoxRv.setItemAnimator(null);
        mTotalBoxRv.setItemAnimator(null);

        // 设置间距，用于展示分割线(12dp)
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(this, 0, 0, 0, 12);
        mHeaderBoxRv.addItemDecoration(itemDecoration);
        RecyclerView.ItemDecoration itemDecoration2 = new SpaceItemDecoration(this, 0, 0, 0, 12);
        mTotalBoxRv.addItemDecoration(itemDecoration2);

        // The null check matters because this listener is attached in initView, before init has
        // created the presenter.
        mTabLayout.setOnTabExposeListener(tab -> {
            if (mPresenter != null) {
                mPresenter.onTabExpose(tab);
            }
        });
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VerticalTabLayout.Tab tab) {
                Log.e("TAG", "selectIndex...00.." + mTabLayout.getSelectedTabPosition());
                // Set before the grid scrolls, so the onScrolled calls that this scroll triggers
                // are ignored.
                isTabSelecting = true;
                Object tag = tab.getTag();
                // Only tabs with an Integer tag, as addTabTitles sets, are handled; any other tab
                // is not restyled, not scrolled to and not reported to the presenter.
                if (tag instanceof Integer) {
                    int index = (Integer) tag;
                    // Styles this tab as selected and every other tab as unselected.
                    dispatchTabSelected(tab);
                    mOldTab = tab;
                    if (mTotalBoxRv.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) mTotalBoxRv.getLayoutManager();
                        // Puts the tab's title item at the top of the grid with no offset; a tag
                        // of 7 makes adapter position 7 the first row.
                        gridLayoutManager.scrollToPositionWithOffset(index, 0);
                    }

                    // The presenter hears of the selection only after the grid has been scrolled.
                    mPresenter.onTabSelect(tab);
                }
            }

            @Override
            public void onTabUnselected(VerticalTabLayout.Tab tab) {
                // Only this tab is restyled here; the newly selected one is styled in
                // onTabSelected.
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(VerticalTabLayout.Tab tab) {
                Log.e("TAG", "selectIndex...11.." + mTabLayout.getSelectedTabPosition());
                // Reselecting restyles the tabs and scrolls back to the title but does not call
                // the presenter or change mOldTab; unlike onTabSelected, the restyle happens even
                // when the tag is not an Integer.
                isTabSelecting = true;
                dispatchTabSelected(tab);
                Object tag = tab.getTag();
                if (tag instanceof Integer) {
                    int index = (Integer) tag;
                    if (mTotalBoxRv.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) mTotalBoxRv.getLayoutManager();
                        gridLayoutManager.scrollToPositionWithOffset(index, 0);
                    }
                }
            }
        });
        mTotalBoxRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle ends a tab-driven scroll and dragging means the user took over, so either
                // hands control of the highlight back to grid scrolling; settling keeps the flag
                // set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isTabSelecting = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isTabSelecting){
                    return;
                }
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof GridLayoutManager)) {
                    return;
                }
                // The first visible position, which may be only partly on screen.
                int firstCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Position 0 is skipped, so a scroll that ends with the first item visible leaves
                // the highlight where it was.
                if (firstCompletelyVisibleItemPosition > 0) {
                    handleTotalBoxsScrolled(firstCompletelyVisibleItemPosition);
                }

            }
        });
        // Retry asks the presenter to load again, through the same loadApi that init calls.
        if (mPregressLayout != null) {
            mPregressLayout.setOnRetryClickListener(view -> {
                if (mPresenter != null) {
                    mPresenter.loadApi();
                }
            });
        }
    }

    /**
     * Order matters: the presenter is created, initialised and only then asked to load data.
     */
    protected void init() {
        mPresenter = createPresenter();

        mPresenter.init();

        mPresenter.loadApi();
    }

    @Override
    public void addTabTitles(List<Box.TabTitle> titles) {
        // Null or empty input leaves the current tabs untouched.
        if (titles == null || titles.isEmpty()) {
            return;
        }

        for (int i = 0; i < titles.size(); i++) {
            Box.TabTitle tabTitle = titles.get(i);
            // Tabs are appended in list order; each tag is the grid position of that tab's title
            // item, which the listeners and findTargetTabIndex match against.
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle.title).setTag(tabTitle.position));
        }

        // Index 0 is the first tab of the whole column, not of this batch; it is only styled as
        // selected, with no listener or presenter call.
        VerticalTabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        if (tabAt != null) {
            mOldTab = tabAt;
            updateTabTextView(tabAt, true);
        }
    }

    /**
     * Walks back from the first visible position to the nearest title item and highlights the tab
     * tagged with that position. With titles at 0, 5 and 12 and first visible 9, positions 9 to 6
     * are not titles, 5 is, so the tab tagged 5 is highlighted. A title with no matching tab makes
     * the walk go on to earlier titles; if none matches, nothing changes.
     */
    private void handleTotalBoxsScrolled(int firstVisiblePosition) {
        if (mPresenter == null) {
            return;
        }
        CommonAdapter totalBoxsAdapter = mPresenter.getTotalBoxsAdapter();
        if (totalBoxsAdapter == null) {
            return;
        }

        //当第一个已展示的Box为Title时，调整其顺位
        for (int position = firstVisiblePosition; position >= 0; position--) {
            // Positions past the item count are skipped rather than read.
            if (totalBoxsAdapter.getItemCount() <= position) {
                continue;
            }

            Object model = totalBoxsAdapter.getModel(position);
            if (!(model instanceof BoxTitemItemModel)) {
                continue;
            }

            //找到对应的tab，并激活
            int targetIdx = findTargetTabIndex(position);
            if (targetIdx >= 0) {
                // Scrolls the tab column to the target and restyles the tabs; the presenter and
                // mOldTab are not touched on this path.
                mTabLayout.setScrollPosition(targetIdx, 0f, true);
                dispatchTabSelected(mTabLayout.getTabAt(targetIdx));
                return;
            }
        }
    }

    /**
     * Tabs are compared by identity, so a null or foreign tab leaves every tab styled as
     * unselected.
     */
    private void dispatchTabSelected(VerticalTabLayout.Tab tab) {
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            VerticalTabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt == tab) {
                updateTabTextView(tabAt, true);
            } else {
                updateTabTextView(tabAt, false);
            }
        }
    }

    /**
     * Selected tabs get a white background and bold text, others a light grey background and
     * normal text; the text is set again from tab.getText() after being passed to
     * SensitiveDataMonitor.monitor. A null tab or tab view does nothing.
     */
    private void updateTabTextView(VerticalTabLayout.Tab tab, boolean isSelected) {
        if (tab != null) {
            VerticalTabLayout.TabView tabView = tab.getTabView();
            if (tabView != null) {
                tabView.setSelected(isSelected);
                tab.getTabView().setBackgroundColor(isSelected? Color.WHITE:Color.parseColor("#F5F5F5"));
                TextView tabTextView = tabView.getTabTextView();
                tabTextView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
                CharSequence cs =  tab.getText();
                SensitiveDataMonitor.monitor(cs);
                tabTextView.setText(cs);
            }
        }
    }

    /**
     * 根据box位置找到对应的tab,如果找不到，返回-1
     *
     * @param boxId
     * @return
     */
    private int findTargetTabIndex(int boxId) {
        // Null tabs and non-Integer tags are skipped; with duplicate tags the lowest tab index
        // wins.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            VerticalTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            Object tag = tab.getTag();
            if (tag instanceof Integer && ((Integer) tag).intValue() == boxId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setHeaderAdapter(CommonAdapter adapter) {
        mHeaderBoxRv.setAdapter(adapter);
    }

    @Override
    public void setTotalBoxAdapter(CommonAdapter adapter) {
        mTotalBoxRv.setAdapter(adapter);
    }

    @Override
    public void setHeaderLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // With no header list bound, only the context class name is logged and the layout manager
        // is not set.
        if (mHeaderBoxRv == null) {
            KeLog.release(1, 1, "BasicBoxActivity", "context====" + this.getBaseContext().getClass().getName());
        } else {
            mHeaderBoxRv.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setTotalBoxLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mTotalBoxRv.setLayoutManager(layoutManager);
    }

    @Override
    public void showLoading() {
        if (mPregressLayout != null) {
            mPregressLayout.showLoading();
        }
    }

    @Override
    public void showLoading(boolean isShowLoading) {
        if (mPregressLayout != null) {
            mPregressLayout.showLoading(isShowLoading);
        }
    }

    @Override
    public void showContent() {
        if (mPregressLayout != null) {
            mPregressLayout.showContent();
        }
    }

    @Override
    public void showFailed() {
        if (mPregressLayout != null) {
            mPregressLayout.showFailed();
        }
    }

    @Override
    public void changeHeaderBoxsLayoutHeight(int toHeight) {
        // Starts from the header list's current layout-params height, with no listener.
        int fromHeight = mHeaderBoxRv.getLayoutParams().height;
        changeHeaderBoxsLayoutHeight(fromHeight, toHeight, null);
    }

    @Override
    public void onSaveComplete() {

    }

    @Override
    public void reset() {
        // Scrolls the grid to the top, unstyles the last chosen tab, then removes every tab,
        // leaving the column empty until addTabTitles runs again.
        if (mTotalBoxRv.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mTotalBoxRv.getLayoutManager();
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        if (mOldTab != null) {
            updateTabTextView(mOldTab, false);
        }
        mTabLayout.removeAllTabs();
        mOldTab = null;
    }

    /**
     * Each frame writes the interpolated height into the header list's layout params and sets the
     * nested container's scroll back to 0, so the page stays at the top while the header resizes;
     * going from 152 to 76 steps the height down through values in between to 76. The optional
     * listener receives the animator's start and end events.
     */
    protected void changeHeaderBoxsLayoutHeight(int fromHeight, int toHeight, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        mNestedLayout.getScrollY();
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mHeaderBoxRv.getLayoutParams();
            layoutParams.height = value;
            mHeaderBoxRv.setLayoutParams(layoutParams);
            mNestedLayout.setScrollY(0);
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exposure reporting on both lists pauses while the screen is in the background and
        // restarts in onResume.
        if (mHeaderBoxRv != null) {
            mHeaderBoxRv.onPauseExposure();
        }
        if (mTotalBoxRv != null) {
            mTotalBoxRv.onPauseExposure();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHeaderBoxRv != null) {
            mHeaderBoxRv.onResumeExposure();
        }
        if (mTotalBoxRv != null) {
            mTotalBoxRv.onResumeExposure();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told after the base class's own onDestroy has run.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Called once from init; its result is used directly, so it must not be null.
     */
    protected abstract P createPresenter();

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }
}
