/*
 * A screen of shortcut functions shows a fixed top-five grid, a user-chosen list of up to nine,
 * and a full catalogue grouped under title rows. A presenter loads the data and calls back the
 * handle* methods, which fill three adapters. Tapping the edit area enters edit mode: functions
 * can be added from the catalogue, removed, or dragged into a new order, and the selected area's
 * height animates between zero, one and two rows. Saving sends the chosen codes to the presenter.
 * Cancelling restores a snapshot of the list. Category tabs and the catalogue's scroll position
 * track each other in both directions.
 */
package com.cydetec.link.platform.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.alliance.common.view.tab.KeTabLayout.Tab;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.adapter.AllTreasureBoxAdapter;
import com.cydetec.link.platform.main.adapter.SelectedTreasureBoxAdapter;
import com.cydetec.link.platform.main.adapter.SmallTreasureBoxAdapter;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.event.TreasureChangePositionEvent;
import com.cydetec.link.platform.main.itf.NewTreasureBoxContract;
import com.cydetec.link.platform.main.view.PluginRecyclerView;
import com.cydetec.link.platform.main.view.SpaceItemDecoration;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：百宝箱。
 */
@PageId("HomePage/SecondPage")
public class NewTreasureBoxActivity extends BaseActivity implements NewTreasureBoxContract.View {

    /**
     * Height in dp taken for the last group's title row when working out how much blank space the
     * catalogue's final row needs below it.
     */
    private static final int HEIGHT_TITLE = 48;

    /**
     * Cap on the selected list; onItemAdded refuses additions once the list holds this many
     * entries and shows it in the toast.
     */
    private static final int SELECTED_ITEM_MAX_COUNT = 9;
    private ProgressLayout mProgressLayout;
    private LinkTitleBar mTitleBar;
    private RelativeLayout mRlEdit;
    private GridView mGvTopFiveFunction;
    private TextView mTvEllipse;
    private TextView mTvEdit;
    private TextView mTvDefaultFunctionTip;
    private TextView mTvDragTip;
    private KeTabLayout mTabLayout;
    private KeTabLayout.Tab mOldTab;
    private KeTabLayout.OnTabSelectedListener mOnTabSelectedListener;
    private RecyclerView mRvAllFunction;
    private GridLayoutManager mAllFunctionGridManager;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Set just before a tab-driven scroll so that the next onScrolled call skips its own tab
     * update and does not re-select a tab while the list moves to the chosen one.
     */
    private boolean isMovingBySelectTab;

    private SmallTreasureBoxAdapter mTopFiveFunctionAdapter;
    private SelectedTreasureBoxAdapter mSelectedFunctionAdapter;
    private AllTreasureBoxAdapter mAllFunctionAdapter;
    private ItemTouchHelper mTouchHelper;

    private List<ConfigItemVo> mTopFiveBoxList = new ArrayList<>();
    private List<ConfigItemVo> mAllBoxList = new ArrayList<>();
    private List<ConfigItemVo> mSelectedBoxList = new ArrayList<>();
    /**
     * Copy of the selected list as last loaded or saved; cancelling an edit rebuilds
     * mSelectedBoxList from it.
     */
    private List<ConfigItemVo> mLastSelectedBoxList = new ArrayList<>();

    private NewTreasureBoxPresenter mTreasureBoxPresenter;
    /**
     * True only between the start of the open animation and the end of the close animation; the
     * title-bar buttons branch on it.
     */
    private boolean mIsEditing;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_edit);
        // The presenter must exist before initView, because initView asks it to load data.
        mTreasureBoxPresenter = new NewTreasureBoxPresenter(this, this);
        // Matched by unregister in onDestroy; it lets onNewClick receive events posted on the
        // plugin event bus.
        PluginEventBusUtil.register(this);
        initView();
        setListener();
    }

    /**
     * Finds every view and starts the load. It also builds the drag helper, which is only attached
     * to the selected list while editing (see toggleEdition).
     */
    private void initView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setRightViewVisible(View.GONE);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        mGvTopFiveFunction = (GridView) findViewById(R.id.gv_fixed_function);
        mTvEllipse = (TextView) findViewById(R.id.tv_ellipse);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvDefaultFunctionTip = (TextView) findViewById(R.id.tv_default_function_tip);
        mTvDragTip = (TextView) findViewById(R.id.tv_drag_tip);
        mRvSelectedFunction = (PluginRecyclerView) findViewById(R.id.rv_my_function);
        mTabLayout = (KeTabLayout) findViewById(R.id.tab_layout);
        mRvAllFunction = (RecyclerView) findViewById(R.id.rv_all_function);

        // The results arrive through handleTopFiveFunctions, handleSelectedFunctions and
        // handleAllFunctions, which create the adapters the listeners later use.
        mTreasureBoxPresenter.loadData();

        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Swipe flags are always 0, so items can only be dragged, never swiped away; that is
            // why onSwiped is empty.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //类型为0的item不可拖动
                if (viewHolder.getItemViewType() == 0) {
                    return makeMovementFlags(0, 0);
                } else {
                    // Any other item can be dragged in all four directions, so it can move across
                    // rows of the grid as well as within one.
                    return makeMovementFlags(ItemTouchHelper.UP |
                            ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
            }

            // Reorders the backing list to match the drag: remove at the source index, then insert
            // at the target index. For example, dragging index 0 onto index 2 in [A,B,C,D] gives
            // [B,C,A,D].
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // A target at or past the end of the selected list is not a real entry, so nothing
                // is moved. Returning true still reports the move as handled.
                if (toPosition >= mSelectedBoxList.size()) {
                    return true;
                }
                ConfigItemVo configItemVo = mSelectedBoxList.remove(fromPosition);
                mSelectedBoxList.add(toPosition, configItemVo);
                mSelectedFunctionAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });

    }

    /**
     * Wires the title-bar save and back/cancel buttons, the edit area, and the catalogue scroll
     * listener that keeps the tabs in step.
     */
    private void setListener() {
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and none of the
                // handler runs. The same check opens every click handler here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (!mIsEditing) {
                    return;
                }
                // Saving an empty selection is refused with a toast, so at least one function is
                // always sent.
                int selectedSize = mSelectedBoxList.size();
                if (selectedSize == 0) {
                    ToastUtilWrapper.toast(R.string.pl_save_at_lease_one);
                } else {
                    // Joins each selected item's code with commas and no trailing separator, e.g.
                    // codes a, b, c become "a,b,c". onSaveComplete runs afterwards as the view
                    // callback.
                    StringBuilder functionCodeSb = new StringBuilder();
                    for (int i = 0; i < mSelectedBoxList.size(); i++) {
                        functionCodeSb.append(mSelectedBoxList.get(i).code);
                        if (i != mSelectedBoxList.size() - 1) {
                            functionCodeSb.append(",");
                        }
                    }
                    mTreasureBoxPresenter.saveChanges(functionCodeSb.toString());
                }
            }
        });

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // In edit mode the left button acts as cancel: it collapses the panel and restores
                // the last saved list. Outside edit mode it simply closes the screen.
                if (mIsEditing) {
                    closeWithAnimation();
                    cancelEditionResult();
                } else {
                    finish();
                }
            }
        });

        mRlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Only enters edit mode. Once editing, taps here do nothing, and leaving goes
                // through save or cancel.
                if (!mIsEditing) {
                    //初始化固定位置和已选的
                    for (ConfigItemVo box : mAllBoxList) {
                        box.isTopFive = false;
                        box.isSelected = false;
                        for (ConfigItemVo topFive : mTopFiveBoxList) {
                            if (box.title.equals(topFive.title)) {
                                box.isTopFive = true;
                                break;
                            }
                        }
                        // A function matched by title to the top five is flagged only as top five
                        // and never as selected. The flags are rebuilt from scratch each time
                        // editing starts, so flags left by a cancelled edit do not carry over.
                        if (!box.isTopFive) {
                            for (ConfigItemVo selected : mSelectedBoxList) {
                                if (box.title.equals(selected.title)) {
                                    box.isSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The catalogue adapter is handed the freshly flagged list before the panel
                    // opens, so items already chosen show that state.
                    mAllFunctionAdapter.setData(mAllBoxList);
                    openWithAnimation();
                    PlatformDigStatisticsManager.postTreasureBoxEditClick();
                }
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Consumes the flag set by a tab selection; only the first scroll callback after
                // it is skipped.
                if (isMovingBySelectTab) {
                    isMovingBySelectTab = false;
                    return;
                }
                // When the first visible row is position 0, nothing is done. Otherwise the loop
                // walks back to the nearest title row, finds the tab tagged with that row's index,
                // and moves the highlight from the previous tab to it.
                int firstVisibleItem = mAllFunctionGridManager.findFirstVisibleItemPosition();
                if (firstVisibleItem > 0) {
                    //向前查找所在分组的title
                    for (int i = firstVisibleItem; i >= 0; i--) {
                        if (mAllBoxList.get(i).isTitle) {
                            int tabPosition = getTabPosition(i);
                            mTabLayout.setScrollPosition(tabPosition, 0, true);
                            updateTabTextView(mOldTab, false);
                            updateTabTextView(mTabLayout.getTabAt(tabPosition), true);
                            mOldTab = mTabLayout.getTabAt(tabPosition);
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        };
        mRvAllFunction.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Tabs carry the list index of their title row as their tag. This maps that index back to a
     * tab index, or returns -1 when no tab has it.
     */
    private int getTabPosition(int i) {
        for (int j = 0; j < mTabLayout.getTabCount(); j++) {
            Tab tab = mTabLayout.getTabAt(j);
            if (tab != null) {
                Object tag = tab.getTag();
                if ((int) tag == i) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Each handle* method stores the list it receives and rebuilds its section's adapter from it.
     */
    @Override
    public void handleTopFiveFunctions(List<ConfigItemVo> list) {
        mTopFiveBoxList = list;
        fillTopFiveFunction();
    }

    @Override
    public void handleSelectedFunctions(List<ConfigItemVo> list) {
        // The working list is the presenter's own list object; the snapshot beside it is a
        // separate copy, so later edits do not change it.
        mSelectedBoxList = list;
        mLastSelectedBoxList = new ArrayList<>(list);
        fillSelectedFunction();
    }

    @Override
    public void handleAllFunctions(List<ConfigItemVo> list) {
        // Tabs must be built before the catalogue is filled, because the catalogue's spacing and
        // scroll logic read the tab tags.
        mAllBoxList = list;
        initTab();
        fillAllFunction();
    }

    /**
     * Adds one tab per title row in the catalogue, tagging each with that row's position, bolds
     * the first tab, and then installs the listener that scrolls the grid.
     */
    private void initTab() {
        for (int i = 0; i < mAllBoxList.size(); i++) {
            ConfigItemVo configItemVo = mAllBoxList.get(i);
            if (configItemVo.isTitle) {
                // For a list [Title X, a, b, Title Y, c], the two tabs get tags 0 and 3.
                mTabLayout.addTab(mTabLayout.newTab().setText(configItemVo.title).setTag(i));
            }
        }
        Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            mOldTab = tab;
            updateTabTextView(tab, true);
        }
        // Added after the tabs are created, so adding them does not fire this listener.
        mOnTabSelectedListener = new KeTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Selecting a tab puts its title row at the top of the grid. The flag keeps the
                // resulting scroll from re-selecting a tab.
                isMovingBySelectTab = true;
                int position = (int) tab.getTag();
                mAllFunctionGridManager.scrollToPositionWithOffset(position, 0);
                updateTabTextView(tab, true);
                mOldTab = tab;
            }

            @Override
            public void onTabUnselected(Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Tapping the current tab again scrolls back to its title without changing the
                // bold styling.
                isMovingBySelectTab = true;
                int position = (int) tab.getTag();
                mAllFunctionGridManager.scrollToPositionWithOffset(position, 0);
            }
        };
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Does nothing for a null tab or one without a text view. Otherwise it bolds the selected tab
     * or restores the normal weight, and sets the text again so the new typeface is shown.
     */
    private void updateTabTextView(Tab tab, boolean isSelect) {
        if (tab != null && tab.getTabView() != null && tab.getTabView().getTabTextView() != null) {
            TextView textView = tab.getTabView().getTabTextView();
            textView.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
            textView.setText(tab.getText());
        }
    }

    /**
     * A new adapter is set every time. Data is given only when the list is non-null and non-empty,
     * so an empty result leaves the grid with no items.
     */
    private void fillTopFiveFunction() {
        mTopFiveFunctionAdapter = new SmallTreasureBoxAdapter(this);
        mGvTopFiveFunction.setAdapter(mTopFiveFunctionAdapter);
        if (mTopFiveBoxList != null && mTopFiveBoxList.size() > 0) {
            mTopFiveFunctionAdapter.setDatas(mTopFiveBoxList);
            mTopFiveFunctionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Heights in dp of the selected panel for up to five items (one row) and for six or more (two
     * rows, twice 85).
     */
    private static final int HEIGHT_ONE_ROW = 85;
    private static final int HEIGHT_TWO_ROW = 170;

    private PluginRecyclerView mRvSelectedFunction;

    /**
     * Sets up the selected list as a five-column grid. Removing an item here clears its flag in
     * the catalogue and may shrink the panel to one row.
     */
    private void fillSelectedFunction() {
        mSelectedFunctionAdapter = new SelectedTreasureBoxAdapter(this);
        mRvSelectedFunction.setAdapter(mSelectedFunctionAdapter);
        mRvSelectedFunction.setLayoutManager(new GridLayoutManager(this, 5));
        SpaceItemDecoration bottomDecoration = new SpaceItemDecoration(this, 0, 0, 0, 24);
        mRvSelectedFunction.addItemDecoration(bottomDecoration);
        // Catalogue entries are matched by title, not by object identity, so an item with an empty
        // title is ignored.
        mSelectedFunctionAdapter.setOnItemRemovedListener(new SelectedTreasureBoxAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(ConfigItemVo item, int removedPosition) {
                if (item == null || TextUtils.isEmpty(item.title)) {
                    return;
                }
                //按title将对应项改为未选择状态
                for (int j = 0; j < mAllBoxList.size(); j++) {
                    ConfigItemVo configItemVo = mAllBoxList.get(j);
                    if (configItemVo == null || TextUtils.isEmpty(configItemVo.title)) {
                        continue;
                    }
                    //移除已选
                    if (item.title.equals(configItemVo.title)) {
                        configItemVo.isSelected = false;
                        break;
                    }
                }
                // Redraws the whole catalogue because the index of the changed entry is not
                // tracked.
                mAllFunctionAdapter.notifyDataSetChanged();
                //判断是否需要动画更改rv高度
                if (mSelectedFunctionAdapter.getItemCount() <= 5 && mSelectedFunctionAdapter.getItemCount() + 1 > 5) {
                    // Runs only when the adapter now holds exactly five items, i.e. the count just
                    // fell from six to five, so the panel shrinks from its current height to one
                    // row.
                    changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, UIUtils.dip2px(NewTreasureBoxActivity.this, HEIGHT_ONE_ROW), null);
                }
            }
        });
        if (mSelectedBoxList != null) {
            mSelectedFunctionAdapter.setData(mSelectedBoxList);
        }
    }

    private void fillAllFunction() {
        mAllFunctionAdapter = new AllTreasureBoxAdapter(this);
        mAllFunctionGridManager = new GridLayoutManager(this, 5);
        // Title rows take all five columns, so each group starts on a new row and holds five
        // functions per row.
        mAllFunctionGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAllBoxList.get(position).isTitle ? 5 : 1;
            }
        });
        mRvAllFunction.setLayoutManager(mAllFunctionGridManager);
        mRvAllFunction.setAdapter(mAllFunctionAdapter);
        SpaceItemDecoration bottomDecoration = new SpaceItemDecoration(this, 0, 24, 0, 0) {
            @Override
            protected boolean isSpecialItem(int position) {
                // Marks the positions in the last row of the final group as special, unless the
                // catalogue ends with a title. With 23 entries and the last title at index 15,
                // there are 7 items, and 7 % 5 = 2, so positions 21 and 22 are special.
                boolean hasSpecial = false;
                // 判断数据源最后一条数据是否是标题.
                if (!mAllBoxList.get(mAllBoxList.size() - 1).isTitle) {
                    // 返回最后一排的子item数.
                    int count = calculateItemInLastRow();
                    // A remainder of 0 means the last row is full, so all five of its items count.
                    count = count == 0 ? 5 : count;
                    hasSpecial = position >= mAllBoxList.size() - count;
                }
                return hasSpecial;
            }

            @Override
            protected void setSpace(Rect outRect, int left, int top, int right, int bottom) {
                super.setSpace(outRect, left, top, right, bottom);
                // The bottom spacing is the blank height clamped at zero, giving the last group
                // enough room below it to be scrolled up under its tab.
                outRect.bottom = (int) Math.max(0, calculateBlankHeight());
            }
        };
        mRvAllFunction.addItemDecoration(bottomDecoration);
        // Keeps the selected list in step with toggles made in the catalogue while editing.
        mAllFunctionAdapter.setOnItemChangedListener(new AllTreasureBoxAdapter.OnItemChangedListener() {
            @Override
            public void onItemRemoved(ConfigItemVo item) {
                if (mSelectedBoxList == null) {
                    return;
                }
                // Stays -1 when the item is not in the selected list; in that case no adapter
                // notification or resize happens.
                int removedPosition = -1;
                //按title将对应项改为未选择状态
                for (int j = 0; j < mSelectedBoxList.size(); j++) {
                    ConfigItemVo configItemVo = mSelectedBoxList.get(j);
                    if (configItemVo == null || TextUtils.isEmpty(configItemVo.title)) {
                        continue;
                    }
                    //移除已选
                    if (item.title.equals(configItemVo.title)) {
                        configItemVo.isSelected = false;
                        // The entry is removed by object after its index is recorded. The loop
                        // breaks right away, so changing the list during iteration does not skip
                        // anything.
                        mSelectedBoxList.remove(configItemVo);
                        removedPosition = j;
                        break;
                    }
                }
                if (removedPosition >= 0) {
                    mSelectedFunctionAdapter.notifyItemRemoved(removedPosition);
                    // The adapter's last position is also refreshed, because removing a row shifts
                    // what is shown at the end.
                    mSelectedFunctionAdapter.notifyItemChanged(mSelectedFunctionAdapter.getItemCount() - 1);
                    //判断是否需要动画更改rv高度
                    if (mSelectedFunctionAdapter.getItemCount() <= 5 && mSelectedFunctionAdapter.getItemCount() + 1 > 5) {
                        changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, UIUtils.dip2px(NewTreasureBoxActivity.this, HEIGHT_ONE_ROW), null);
                    }
                }
            }

            @Override
            public boolean onItemAdded(final ConfigItemVo item) {
                // Adding is allowed only while fewer than nine functions are selected. A null item
                // or list also falls through to the limit toast.
                if (item != null && mSelectedBoxList != null && mSelectedBoxList.size() < SELECTED_ITEM_MAX_COUNT) {
                    //判断是否需要动画更改rv高度
                    if (mSelectedFunctionAdapter.getItemCount() <= 5 && mSelectedFunctionAdapter.getItemCount() + 1 > 5) {
                        // When the adapter holds exactly five items, the panel first grows to two
                        // rows. The item is inserted only when that animation ends, so the new
                        // sixth cell has room.
                        changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, UIUtils.dip2px(NewTreasureBoxActivity.this, HEIGHT_TWO_ROW), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The item is added inside the animation callback, so for a short
                                // time the selected list lacks an item whose flag already reads
                                // selected.
                                mSelectedBoxList.add(item);
                                // The insert is reported at the index the item was added at.
                                mSelectedFunctionAdapter.notifyItemInserted(mSelectedBoxList.size() - 1);
                                mSelectedFunctionAdapter.notifyItemChanged(mSelectedFunctionAdapter.getItemCount() - 1);
                            }
                        });
                    } else {
                        // No resize is needed, so the insert and the refresh of the last position
                        // happen at once.
                        mSelectedBoxList.add(item);
                        mSelectedFunctionAdapter.notifyItemInserted(mSelectedBoxList.size() - 1);
                        mSelectedFunctionAdapter.notifyItemChanged(mSelectedFunctionAdapter.getItemCount() - 1);

                    }
                    // The flag is set in both branches before returning true, so the catalogue
                    // shows the item as chosen straight away.
                    item.isSelected = true;
                    return true;
                } else {
                    // The limit is put into the message through a format placeholder in the string
                    // resource.
                    String toastMes = String.format(getString(R.string.pl_add_function_tip), SELECTED_ITEM_MAX_COUNT);
                    ToastUtilWrapper.toast(toastMes);
                    return false;
                }
            }
        });

        mAllFunctionAdapter.setOnItemNewClickListener(new AllTreasureBoxAdapter.OnItemNewClickListener() {
            @Override
            public void onNewClick(ConfigItemVo data) {
                mTreasureBoxPresenter.onNewClick(data);
            }
        });

        // The catalogue adapter gets data only after all its listeners are attached.
        if (mAllBoxList != null) {
            mAllFunctionAdapter.setData(mAllBoxList);
        }
    }

    /**
     * 计算空白区域的高度
     */
    private float calculateBlankHeight() {
        //空白区域的高度
        float blankHeight;
        // Without tabs there are no groups, so no extra space is added.
        if (mTabLayout.getTabCount() == 0) {
            return 0;
        } else {
            // The last tab's tag is the index of the final title row. The rows after it are that
            // group's items, rounded up to full rows of five.
            int lastTitleTag = (int) mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getTag();
            // 最后一个分组的item行数.
            int lastTotalLines = (int) Math.ceil((double) (mAllBoxList.size() - (1 + lastTitleTag)) / 5);
            // Worked example: 23 entries with the last title at 15 give 7 items, ceil(7/5) = 2
            // rows, so the blank is the grid height minus 48dp minus 170dp. The result can be
            // negative, which setSpace clamps.
            blankHeight = mRvAllFunction.getHeight() - UIUtils.dip2px(this, HEIGHT_TITLE) - UIUtils.dip2px(this, lastTotalLines * HEIGHT_ONE_ROW);
        }
        return blankHeight;
    }

    /**
     * 计算最后一排中已绑定数据的item数.
     */
    private int calculateItemInLastRow() {
        // 最后一排的item数.
        int lastItemCount;
        // Returns 0 when there are no tabs, which the caller then treats as a full row of five.
        if (mTabLayout.getTabCount() == 0) {
            return 0;
        } else {
            // 最后一个分组标题的位置
            int lastTitleTag = (int) mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getTag();
            // A result of 0 means the last row is either full or empty; isSpecialItem treats it as
            // five.
            lastItemCount = (mAllBoxList.size() - (1 + lastTitleTag)) % 5;
        }
        return lastItemCount;
    }

    /**
     * The snapshot is updated first, so a later cancel restores the list just saved. The event
     * then carries the current top-five and selected lists to other subscribers on the plugin bus.
     */
    @Override
    public void onSaveComplete() {
        saveEditionResult();
        closeWithAnimation();
        PluginEventBusUtil.post(new TreasureChangePositionEvent(mTopFiveBoxList, mSelectedBoxList));
        PlatformDigStatisticsManager.postTreasureBoxSaveClicked();
        ToastUtilWrapper.toast(R.string.pl_save_complete);
    }


    /**
     * Runs on the main thread, so the adapter refresh is made from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewClick(NewClickEvent event) {
        mAllFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * true 表示进入编辑模式
     */
    private void toggleEdition(boolean edition) {
        // Repeated calls with the same state do nothing, so the open and close animations can call
        // this without flipping the state twice.
        if (edition == mIsEditing) {
            return;
        }
        mIsEditing = edition;
        mTitleBar.setRightViewVisible(edition ? View.VISIBLE : View.GONE);
        mTvEllipse.setVisibility(edition ? View.INVISIBLE : View.VISIBLE);
        mTvEdit.setVisibility(edition ? View.INVISIBLE : View.VISIBLE);
        mTvDefaultFunctionTip.setVisibility(edition ? View.VISIBLE : View.GONE);
        mTvDragTip.setVisibility(edition ? View.VISIBLE : View.GONE);
        // The catalogue adapter is told the mode so it can change how its items behave in edit
        // mode.
        mAllFunctionAdapter.setIsEditing(edition);
        if (edition) {
            mTitleBar.setLeftView(0, getString(R.string.cancel));
            mTitleBar.setTitleText(getString(R.string.pl_my_function_edit));
            // Dragging in the selected list is possible only while editing; passing null on exit
            // removes the drag helper from it.
            mTouchHelper.attachToRecyclerView(mRvSelectedFunction);
        } else {
            mTitleBar.setLeftView(R.drawable.icon_back_normal, "");
            mTitleBar.setTitleText(getString(R.string.pl_all_function));
            mTouchHelper.attachToRecyclerView(null);
        }
    }

    /**
     * 调用即表示撤销百宝箱编辑，没有操作服务器
     */
    private void cancelEditionResult() {
        // A new copy is made, so edits made after this point do not change the snapshot. Catalogue
        // flags are left as they are and rebuilt the next time editing starts.
        mSelectedBoxList = new ArrayList<>(mLastSelectedBoxList);
        mSelectedFunctionAdapter.setData(mSelectedBoxList);
    }

    /**
     * 调用即表示保留百宝箱编辑结果，没有操作服务器
     */
    private void saveEditionResult() {
        // The copy becomes the state that a later cancel restores.
        mLastSelectedBoxList = new ArrayList<>(mSelectedBoxList);
    }

    /**
     * The show* methods hand the presenter's loading, content and failure states to the progress
     * layout.
     */
    @Override
    public void showLoading() {
        mProgressLayout.showLoading();
    }

    @Override
    public void showLoading(boolean showTitleBar) {
        mProgressLayout.showLoading(showTitleBar);
    }

    @Override
    public void showContent() {
        mProgressLayout.showContent();
    }

    @Override
    public void showFailed() {
        mProgressLayout.showFailed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled and the presenter dropped before unregistering, so its
        // callbacks and bus events stop reaching a destroyed screen.
        mTreasureBoxPresenter.cancelCall();
        mTreasureBoxPresenter = null;
        PluginEventBusUtil.unregister(this);
    }

    /**
     * 以动画的形式打开编辑
     */
    private void openWithAnimation() {
        // Grows the selected panel from 0 to one row for up to five items, or to two rows for
        // more. Edit mode starts at the animation's start, so the title bar changes as the panel
        // opens.
        changeHeightWithAnimation(0, mSelectedFunctionAdapter.getItemCount() <= 5 ? UIUtils.dip2px(this, HEIGHT_ONE_ROW) : UIUtils.dip2px(this, HEIGHT_TWO_ROW), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mRvSelectedFunction.setVisibility(View.VISIBLE);
                toggleEdition(true);
            }
        });
    }

    /**
     * 以动画的形式关闭编辑
     */
    private void closeWithAnimation() {
        // Shrinks from the height matching the current item count to 0. Edit mode ends and the
        // panel is hidden only when the animation finishes.
        changeHeightWithAnimation(mSelectedFunctionAdapter.getItemCount() <= 5 ? UIUtils.dip2px(this, HEIGHT_ONE_ROW) : UIUtils.dip2px(this, HEIGHT_TWO_ROW), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRvSelectedFunction.setVisibility(View.GONE);
                toggleEdition(false);
            }
        });

    }

    /**
     * Animates the selected panel's layout height from startHeight to endHeight, writing each
     * frame's value to its layout params. The optional listener handles start or end actions.
     */
    private void changeHeightWithAnimation(int startHeight, int endHeight, AnimatorListenerAdapter adapter) {
        ValueAnimator va = ValueAnimator.ofInt(startHeight, endHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting the params again makes the view lay itself out at the new height on each
                // frame.
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mRvSelectedFunction.getLayoutParams();
                layoutParams.height = h;
                mRvSelectedFunction.setLayoutParams(layoutParams);
            }
        });
        // Callers pass null when no action is needed at the start or end of the animation.
        if (adapter != null) {
            va.addListener(adapter);
        }
        va.start();
    }
}
