/*
 * Shows a sectioned grid of all entries (mAllBoxList), with tabs that jump to each section, above
 * which sits a small grid of the user's chosen entries (mSelectedBoxList) that can be edited in
 * place. The presenter loads data and calls back showSustomResources, addTabTitles and
 * showTotalResources. addTabTitles must run before showTotalResources, because fillAllFunction
 * uses the all-entries adapter and only addTabTitles creates it. Edit mode grows the selected grid
 * with a height animation and enables dragging; the listeners of both adapters add to or remove
 * from the shared selected list. Saving sends a comma-joined code string to the presenter, while
 * cancelling restores mLastSelectedBoxList.
 */
package com.cydetec.link.platform.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.eventbus.PluginEventBusIPC;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.adapter.AllTreasureBoxAdapter;
import com.cydetec.link.platform.main.adapter.SelectedTreasureBoxAdapter;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.event.TreasureChangePositionEvent;
import com.cydetec.link.platform.main.itf.IBoxView;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.presenter.BoxPresenter;
import com.cydetec.link.platform.main.view.SpaceItemDecoration;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IBoxView, so the presenter drives loading states and data delivery through the
 * overridden callbacks below; edit mode and scrolling are handled locally.
 */
public class BoxActivity extends BaseActivity implements IBoxView {

    /**
     * Public static and reset to the current wall-clock milliseconds on every onResume, so it
     * holds the time of the latest resume, not the first.
     */
    public static long mStartTime;

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private TextView tvSelectCount;

    private LinearLayout llSearchContainer;

    private LinearLayout llEditContainer;

    private ZeusTitleBar mTitleBar;

    private BoxPresenter mBoxPresenter;

    private TextView mTvDragTip;

    private RecyclerView mRvSelectedFunction;
    private KeTabLayout mTabLayout;
    private KeTabLayout.OnTabSelectedListener mOnTabSelectedListener;

    private RecyclerView mRvAllFunction;
    private GridLayoutManager mAllFunctionGridManager;

    /**
     * Positions in this list equal adapter positions in the all-entries grid, section title rows
     * included (isTitle); the span lookup, scroll listener and padding maths all index it
     * directly.
     */
    private List<ConfigItemVo> mAllBoxList = new ArrayList<>();
    private List<ConfigItemVo> mSelectedBoxList = new ArrayList<>();
    /**
     * Adapter positions of the section title rows, one per tab, in tab order; addTabTitles appends
     * to it and passes it to the adapter.
     */
    private ArrayList<Integer> mTreasureBoxTitlePosition = new ArrayList<>();

    // snapshot of the selection, restored when editing is cancelled
    private List<ConfigItemVo> mLastSelectedBoxList = new ArrayList<>();

    private AllTreasureBoxAdapter mAllFunctionAdapter;
    private SelectedTreasureBoxAdapter mSelectedFunctionAdapter;

    private ItemTouchHelper mTouchHelper;

    /**
     * Changed only inside toggleEdition, which the open and close animations call, so it flips
     * when an animation starts (opening) or ends (closing), not on the click itself.
     */
    private boolean mIsEditing;

    /**
     * Set by tab selection so that the scroll event caused by jumping to a section is skipped, and
     * the scroll listener does not reselect a tab in return.
     */
    private boolean isMovingBySelectTab;

    private ProgressLayout mProgressLayout;
    /**
     * Hard cap on selected entries; both the add path and enableAdd check it before the list
     * grows.
     */
    private static final int SELECTED_ITEM_MAX_COUNT = 14;

    private RecyclerView.OnScrollListener mOnScrollListener;
    private KeTabLayout.Tab mOldTab;

    /**
     * Heights in dp, converted with UIUtils.dip2px: one row of cells is 85, two rows 170. Three
     * rows use the literal 255 (3 × 85) further down.
     */
    private static final int HEIGHT_TITLE = 48;
    private static final int HEIGHT_ONE_ROW = 85;
    private static final int HEIGHT_TWO_ROW = 170;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_box_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before initView because initView calls loadData on it.
        mBoxPresenter = new BoxPresenter(this, this);
        // Registration lets the @Subscribe method onNewClick receive NewClickEvent; onDestroy
        // unregisters it.
        PluginEventBusUtil.register(this);
        initView();
        setListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        mTitleBar = findViewById(R.id.title_bar);
        mProgressLayout = findViewById(R.id.progress_layout);

        llSearchContainer = findViewById(R.id.ll_search_container);
        EditText searchView = findViewById(R.id.et_search);
        // Search, go and done IME actions all close the keyboard and open the search screen with
        // the typed text; other actions return false so the editor keeps its default handling.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSearch = (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_DONE;
            if (isSearch) {
                hideSoftKeyBoard(searchView);
                PlatformBusUtil.startSearchActivity(BoxActivity.this, v.getText().toString());
                return true;
            }
            return false;
        });
        llEditContainer = findViewById(R.id.ll_edit_container);
        tvSelectCount = findViewById(R.id.tv_fun_count);

        mTvDragTip = findViewById(R.id.tv_drag_tip);

        mRvSelectedFunction = findViewById(R.id.rv_my_function);

        mTabLayout = findViewById(R.id.tab_layout);

        mRvAllFunction = findViewById(R.id.rv_all_function);

        // Loading starts before any adapter exists; the grids are built later from the presenter's
        // callbacks.
        mBoxPresenter.loadData();

        // The drag helper is built once here but attached to the selected grid only while editing
        // (see toggleEdition).
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // Holders of view type 0 get no drag or swipe flags, so they stay in place and
                // cannot be picked up.
                if (viewHolder.getItemViewType() == 0) {
                    return makeMovementFlags(0, 0);
                }

                // All four directions are allowed because cells move across a five-column grid,
                // not along one line. Swipe flags are 0, so onSwiped is never triggered.
                int drags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                return makeMovementFlags(drags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // items cannot be moved past the end of the selected list
                if (to >= mSelectedBoxList.size()) {
                    return true;
                }
                // A remove followed by an insert keeps the list in step with the adapter: moving
                // from 3 to 0 takes the item at 3 out and places it at 0, shifting indexes 0–2 up
                // by one.
                ConfigItemVo remove = mSelectedBoxList.remove(from);
                mSelectedBoxList.add(to, remove);
                mSelectedFunctionAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        // The screen starts with the normal title bar (back button and title); editing swaps in
        // the cancel/done bar.
        addChildTitleBar(true);
    }

    private void setListener() {
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed, so no
                // reload happens.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                if (null != mBoxPresenter) {
                     // mBoxPresenter is null after onDestroy, so a late retry click does nothing.
                     mBoxPresenter.loadData();
                }
            }
        });

        // Before edit mode opens, every entry's isSelected flag is rebuilt from the current
        // selection by matching title, and isTopFive is cleared. Entries whose titles match
        // nothing stay unselected. The click is ignored while already editing.
        findViewById(R.id.ll_edit_container).setOnClickListener(mView -> {
            if (!mIsEditing) {
                //reset all
                for (ConfigItemVo vo : mAllBoxList) {
                    vo.isTopFive = false;
                    vo.isSelected = false;
                    for (ConfigItemVo selectedVo : mSelectedBoxList) {
                        if (vo.title.equals(selectedVo.title)) {
                            vo.isSelected = true;
                            break;
                        }
                    }
                }
                mAllFunctionAdapter.setData(mAllBoxList);
                openWithAnimation();
                PlatformDigStatisticsManager.postTreasureBoxEditClick();
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isMovingBySelectTab) {
                    isMovingBySelectTab = false;
                    return;
                }
                // Both positions can be RecyclerView.NO_POSITION (-1); handleScrollDisplayModel
                // rejects that case itself.
                int firstVisibleItem = mAllFunctionGridManager.findFirstVisibleItemPosition();
                int lastVisibleItem = mAllFunctionGridManager.findLastVisibleItemPosition();
                handleScrollDisplayModel(firstVisibleItem, lastVisibleItem);
                // This also covers -1 and position 0; at the very top the tab is left as it is.
                if (firstVisibleItem <= 0) {
                    return;
                }
                // select the tab of the nearest section title above the first visible item
                for (int i = firstVisibleItem; i >= 0; i--) {
                    if (mAllBoxList.get(i).isTitle) {
                        // getTabPosition returns the tab whose tag equals this title's adapter
                        // position.
                        int tabPosition = getTabPosition(i);
                        mTabLayout.setScrollPosition(tabPosition, 0f, true);
                        // The previous tab is un-bolded by hand because setScrollPosition moves
                        // the indicator without firing the tab listener.
                        updateTabTextView(mOldTab, false);
                        updateTabTextView(mTabLayout.getTabAt(tabPosition), true);
                        mOldTab = mTabLayout.getTabAt(tabPosition);
                        break;
                    }
                }
            }
        };
        mRvAllFunction.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Maps an adapter position in the all-entries grid to a tab index by comparing it with each
     * tab's Integer tag; returns -1 when no tab carries that position. Tabs that are null are
     * skipped.
     */
    private int getTabPosition(int index){
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            KeTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            int position = (int) tab.getTag();
            if (position == index) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showSustomResources(List<ConfigItemVo> selected) {
        String countText = "\u7b49" + selected.size() + "\u4e2a";
        SensitiveDataMonitor.monitor(countText);
        tvSelectCount.setText(countText);
        mSelectedBoxList = selected;
        mLastSelectedBoxList = new ArrayList<>(selected);
        fillSelectedFunction();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addTabTitles(List<Box.TabTitle> tabTitles) {
        // This is the only place the all-entries adapter is created, so with a null or empty title
        // list it is never built, and fillAllFunction would then have no adapter to use.
        if (tabTitles != null && !tabTitles.isEmpty()) {
            mAllFunctionAdapter = new AllTreasureBoxAdapter(this);
            for (int j = 0; j < tabTitles.size(); j++) {
                Box.TabTitle title = tabTitles.get(j);
                // Each tab's tag is the adapter position of its section title; getTabPosition, the
                // tab listener and the blank-height maths all read it back as an int.
                mTabLayout.addTab(mTabLayout.newTab().setText(title.title).setTag(title.position));
                mTreasureBoxTitlePosition.add(title.position);
            }
            mAllFunctionAdapter.setTitlePosition(mTreasureBoxTitlePosition);
            // The first tab starts bold and becomes mOldTab, so the scroll listener can un-bold it
            // later.
            KeTabLayout.Tab tabAt = mTabLayout.getTabAt(0);
            if (tabAt != null) {
                mOldTab = tabAt;
                updateTabTextView(tabAt, true);
            }
            mOnTabSelectedListener = new KeTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(KeTabLayout.Tab tab) {
                    // The flag is raised before scrolling so that the onScrolled call this
                    // triggers is skipped.
                    isMovingBySelectTab = true;
                    int position = (int) tab.getTag();
                    // An offset of 0 puts the section title at the top of the grid; the bottom
                    // padding from calculateBlankHeight lets this work for the last section too.
                    mAllFunctionGridManager.scrollToPositionWithOffset(position, 0);
                    updateTabTextView(tab, true);
                    mOldTab = tab;
                }

                @Override
                public void onTabUnselected(KeTabLayout.Tab tab) {
                    updateTabTextView(tab, false);
                }

                @Override
                public void onTabReselected(KeTabLayout.Tab tab) {
                    // Reselecting jumps back to the section start again; mOldTab is already this
                    // tab, so it is left unchanged.
                    isMovingBySelectTab = true;
                    int position = (int) tab.getTag();
                    mAllFunctionGridManager.scrollToPositionWithOffset(position, 0);
                    updateTabTextView(tab, true);
                }
            };
            mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        }
    }

    @Override
    public void showTotalResources(List<ConfigItemVo> total) {
        // The reference is replaced, and the span lookup and decoration read the new list through
        // the field.
        mAllBoxList = total;
        fillAllFunction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformDigStatisticsManager.postTreasureBoxExpo();
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Bolds or un-bolds a tab's text view; null tabs, views or text views are ignored.
     * Typeface.defaultFromStyle(1) is BOLD and 0 is NORMAL. The text is set again from the tab
     * after the typeface change.
     */
    private void updateTabTextView(KeTabLayout.Tab tab, boolean select) {
        if (tab != null) {
            if (tab.getTabView() != null) {
                TextView textView = tab.getTabView().getTabTextView();
                if (textView != null) {
                    textView.setTypeface(Typeface.defaultFromStyle(select ? 1 : 0));
                    SensitiveDataMonitor.monitor(tab.getText());
                    textView.setText(tab.getText());
                }
            }
        }
    }

    private void fillSelectedFunction() {
        // A new adapter is made on each call. The layout manager cannot scroll vertically, so the
        // grid shows exactly as many rows as its animated height allows.
        mSelectedFunctionAdapter = new SelectedTreasureBoxAdapter(this, false);
        mRvSelectedFunction.setAdapter(mSelectedFunctionAdapter);
        mRvSelectedFunction.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this, 0, 0, 0, 20);
        mRvSelectedFunction.addItemDecoration(spaceItemDecoration);

        mSelectedFunctionAdapter.setOnItemRemovedListener(new SelectedTreasureBoxAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(ConfigItemVo removed, int position) {
                // Entries are matched by title only, so an entry without a title cannot be
                // unflagged in the all-entries list.
                if (removed == null || TextUtils.isEmpty(removed.title)) {
                    return;
                }
                // Only the first entry with a matching title is unflagged; the loop then stops.
                for (int index = 0; index < mAllBoxList.size(); index++) {

                    ConfigItemVo item = mAllBoxList.get(index);
                    if (item != null && !TextUtils.isEmpty(item.title) && removed.title.equals(item.title)) {
                        item.isSelected = false;
                        break;
                    }
                }
                mAllFunctionAdapter.notifyDataSetChanged();

                // shrink the selected area to the number of rows still needed
                if (mSelectedFunctionAdapter.getItemCount() <= 5) {
                    // Once the count is 5 or less, the area shrinks to one row (85dp); at 6–10 it
                    // shrinks to two rows (170dp). Above 10 the height stays as it is.
                    changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, UIUtils.dip2px(BoxActivity.this, HEIGHT_ONE_ROW), null);
                } else if (mSelectedFunctionAdapter.getItemCount() <= 10) {
                    changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, UIUtils.dip2px(BoxActivity.this, HEIGHT_TWO_ROW), null);
                }
            }

            @Override
            public int getMinCount() {
                // Returns 6, the same minimum the done button enforces before saving.
                return 6;
            }
        });

        if (mSelectedBoxList != null) {
            mSelectedFunctionAdapter.setData(mSelectedBoxList);
        }
    }

    private void fillAllFunction() {
        mAllFunctionGridManager = new GridLayoutManager(this, 5);
        mAllFunctionGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // A title row spans all 5 columns and an entry spans 1, so each section starts on
                // a fresh row.
                return mAllBoxList.get(pos).isTitle ? 5 : 1;
            }
        });
        mRvAllFunction.setLayoutManager(mAllFunctionGridManager);
        mRvAllFunction.setAdapter(mAllFunctionAdapter);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this, 0, 24, 0, 0) {
            @Override
            protected boolean isSpecialItem(int pos) {
                int itemCount = mAllBoxList.size();
                // When the list ends with a title row, no cell counts as part of the last row.
                boolean isTitle = mAllBoxList.get(itemCount - 1).isTitle;
                if(isTitle){
                    return false;
                }
                // Example: with 13 items and the last title at 5, 7 entries follow it, 7 % 5 = 2,
                // so positions 11 and 12 are special. A remainder of 0 marks the last 5 positions
                // instead.
                int itemInLastRow = calculateItemInLastRow();
                // items in the last row of the list
                return pos >= (mAllBoxList.size() - (itemInLastRow == 0 ? 5 : itemInLastRow));
            }

            @Override
            protected void setSpace(Rect outRect, int left, int right, int top, int bottom) {
                super.setSpace(outRect, left, right, top, bottom);
                // pad the bottom so the last section can scroll up to the top
                outRect.bottom = (int) Math.max(0, calculateBlankHeight());
            }

        };
        mRvAllFunction.addItemDecoration(spaceItemDecoration);

        mAllFunctionAdapter.setOnItemChangedListener(new AllTreasureBoxAdapter.OnItemChangedListener() {
            // Starts at the time the listener is created, so a click within 300 ms of the grid
            // being built is also ignored.
            private long lastClickTime = System.currentTimeMillis();

            @Override
            public boolean onItemAdded(ConfigItemVo added) {

                if (added != null && mSelectedBoxList != null) {
                    if (mSelectedBoxList.size() < SELECTED_ITEM_MAX_COUNT) {
                        // Fewer than 5 cells means the new one fits in the current first row, so
                        // it is inserted without resizing.
                        if (mSelectedFunctionAdapter.getItemCount() < 5) {
                            mSelectedBoxList.add(added);
                            mSelectedFunctionAdapter.notifyItemInserted(mSelectedBoxList.size() - 1);
                            // The last cell is refreshed as well, because inserting shifts which
                            // cell is the end of the grid.
                            mSelectedFunctionAdapter.notifyItemChanged(mSelectedFunctionAdapter.getItemCount() - 1);

                        } else {
                            // grow the selected area first when a new row is started
                            int heightValue = mRvSelectedFunction.getLayoutParams().height;
                            // When 5 cells fill the first row the area grows to 170dp, and when 10
                            // fill two rows it grows to 255dp. Any other count keeps the current
                            // height, and the animation then runs from that height to the same
                            // value.
                            if (mSelectedFunctionAdapter.getItemCount() == 5) {
                                heightValue = UIUtils.dip2px(BoxActivity.this, HEIGHT_TWO_ROW);
                            } else if (mSelectedFunctionAdapter.getItemCount() == 10) {
                                heightValue = UIUtils.dip2px(BoxActivity.this, 255);
                            }
                            changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, heightValue, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The insert waits for the end of the height animation, so the
                                    // new cell appears only once there is room for its row.
                                    mSelectedBoxList.add(added);
                                    mSelectedFunctionAdapter.notifyItemInserted(mSelectedBoxList.size() - 1);
                                    mSelectedFunctionAdapter.notifyItemChanged(mSelectedFunctionAdapter.getItemCount() - 1);
                                }
                            });
                        }
                        // The entry is flagged as selected at once, even when the list insert is
                        // still waiting for the animation to finish.
                        added.isSelected = true;
                        return true;
                    } else {
                        // The tip string is formatted with the cap value, 14.
                        ToastUtilWrapper.toast(String.format(getString(R.string.pl_add_function_tip), SELECTED_ITEM_MAX_COUNT));
                    }
                }
                return false;
            }

            @Override
            public boolean enableAdd() {
                if(mSelectedBoxList.size() >= SELECTED_ITEM_MAX_COUNT){
                    ToastUtilWrapper.toast("\u6700\u591a\u53ef\u6dfb\u52a0" + SELECTED_ITEM_MAX_COUNT +  "\u4e2a");
                    return false;
                }
                LogUtil.e("onClick", "size.." + mSelectedBoxList.size());
                // ignore clicks within 300 ms of the last accepted one
                if (System.currentTimeMillis() - lastClickTime > 300) {
                    lastClickTime = System.currentTimeMillis();
                    return mSelectedBoxList.size() < SELECTED_ITEM_MAX_COUNT;
                }
                return false;
            }

            @Override
            public boolean enableRemoved() {
                // getMinCount is 0 here, so any non-empty selection may be reduced from the
                // all-entries side, unlike the minimum of 6 on the selected side.
                return mSelectedBoxList.size() > getMinCount();
            }

            @Override
            public int getMinCount() {
                return 0;
            }

            @Override
            public void onItemRemoved(ConfigItemVo removed) {
                if (mSelectedBoxList != null) {
                    int index = -1;
                    for (int i = 0; i < mSelectedBoxList.size(); i++) {
                        ConfigItemVo item = mSelectedBoxList.get(i);
                        // removed.title is used unchecked, and matching is by title; only the
                        // first match is removed, and its position is kept for the notify call.
                        if (item != null && !TextUtils.isEmpty(item.title) && removed.title.equals(item.title)) {
                            item.isSelected = false;
                            mSelectedBoxList.remove(item);
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        mSelectedFunctionAdapter.notifyItemRemoved(index);
                        // The new last cell is refreshed so the grid's end shows correctly after
                        // the shift.
                        mSelectedFunctionAdapter.notifyItemChanged(mSelectedFunctionAdapter.getItemCount() - 1);
                        // The count includes the trailing dummy cell: dropping from 11 to 10 items
                        // (12 to 11 cells) leaves two rows, so the area shrinks to two rows. Other
                        // counts keep their current height.
                        if (mSelectedFunctionAdapter.getItemCount() == 11) {
                            changeHeightWithAnimation(mRvSelectedFunction.getLayoutParams().height, UIUtils.dip2px(BoxActivity.this, HEIGHT_TWO_ROW), null);
                        }
                    }

                }
            }
        });

        mAllFunctionAdapter.setOnItemNewClickListener(new AllTreasureBoxAdapter.OnItemNewClickListener() {
            @Override
            public void onNewClick(ConfigItemVo configItemVo) {
                mBoxPresenter.onNewClick(configItemVo);
            }
        });

        if (mAllBoxList != null) {
            mAllFunctionAdapter.setData(mAllBoxList);
        }
    }

    /**
     * Bottom padding that lets the last section scroll up until its title sits at the top. The
     * items after the last title (the last tab's tag) are counted into rows of 5, and the height
     * of that title and those rows is subtracted from the grid's height. Example: 13 items with
     * the last title at 5 give 7 entries, ceil(7/5) = 2 rows, so the result is grid height − 48dp
     * − 170dp. The result is 0 when there are no tabs, and it may be negative.
     */
    private float calculateBlankHeight() {
        if (mTabLayout.getTabCount() != 0) {
            int index = (int) mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getTag();
            int lastRowNum = (int) Math.ceil((mAllBoxList.size() - 1 - index) * 1.0 / 5);

            int height = mRvAllFunction.getHeight() - UIUtils.dip2px(this, HEIGHT_TITLE) - UIUtils.dip2px(this, lastRowNum * HEIGHT_ONE_ROW);
            return height;
        }
        return 0;
    }

    /**
     * Number of cells in the last, partly filled row of the final section: (size − 1 − last title
     * position) % 5. A result of 0 means that row is full, or that there are no tabs.
     */
    private int calculateItemInLastRow() {
        if (mTabLayout.getTabCount() != 0) {
            int index = (int) mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getTag();
            return (mAllBoxList.size() - 1 - index) % 5;
        }
        return 0;
    }

    @Override
    public void onSaveComplete() {
        saveEditionResult();
        closeWithAnimation();
        PluginEventBusUtil.post(new TreasureChangePositionEvent(null, mSelectedBoxList));
        PlatformDigStatisticsManager.postTreasureBoxSaveClicked();
        ToastUtilWrapper.toast(R.string.pl_save_complete);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewClick(NewClickEvent event) {
        mAllFunctionAdapter.notifyDataSetChanged();
    }

    private void toggleEdition(boolean editing) {
        // Repeated calls with the same state do nothing, so the swaps below happen only once per
        // change.
        if (editing == mIsEditing) return;
        mIsEditing = editing;
        mTvDragTip.setVisibility(editing ? View.VISIBLE : View.GONE);
        llEditContainer.setVisibility(editing ? View.GONE : View.VISIBLE);
        llSearchContainer.setVisibility(editing ? View.GONE : View.VISIBLE);
        // The count label is refreshed on every change, since add and remove during editing do not
        // update it.
        String countText = "\u7b49" + mSelectedBoxList.size() + "\u4e2a";
        SensitiveDataMonitor.monitor(countText);
        tvSelectCount.setText(countText);
        tvSelectCount.setVisibility(editing ? View.GONE : View.VISIBLE);
        mAllFunctionAdapter.setIsEditing(editing);
        addChildTitleBar(!editing);
        if (editing) {
            // Dragging works only while editing; passing null detaches the helper again.
            mTouchHelper.attachToRecyclerView(mRvSelectedFunction);
        } else {
            mTouchHelper.attachToRecyclerView(null);
        }
    }

    /**
     * The existing children are removed first, so switching modes replaces the bar instead of
     * adding to it. normal = true gives back button and title; false gives cancel, title and done.
     */
    private void addChildTitleBar(boolean normal) {
        mTitleBar.removeChilds();
        if (normal) {
            ZeusReturnView left = new ZeusReturnView(this);
            mTitleBar.addZeusChild(left, 0);

            ZeusTitle title = new ZeusTitle(this);
            title.setTitle("\u5168\u90e8\u5e94\u7528");
            mTitleBar.addZeusTitle(title, true);
        } else {
            ZeusTextView left = new ZeusTextView(this);
            left.setTitle("\u53d6\u6d88");
            left.setClickable(true);
            left.setOnClickListener(v -> {
                if (mIsEditing){
                    // The close animation is started before the snapshot is restored, so it starts
                    // from the height that matches the edited cell count.
                    closeWithAnimation();
                    cancelEditionResult();
                } else {
                    // The cancel button only exists in edit mode, but if it is clicked after
                    // editing has ended it closes the screen.
                    finish();
                }
            });
            mTitleBar.addZeusChild(left, 0);

            ZeusTitle title = new ZeusTitle(this);
            title.setTitle("\u9996\u9875\u5e94\u7528\u7f16\u8f91");
            mTitleBar.addZeusTitle(title, true);

            ZeusTextView right = new ZeusTextView(this);
            right.setTitle("\u5b8c\u6210");
            right.setClickable(true);
            right.setOnClickListener(v -> {
                if (!mIsEditing) return;
                // Saving needs at least 6 selected entries; otherwise a toast is shown and nothing
                // is sent.
                if (mSelectedBoxList.size() < 6) {
                     ToastUtilWrapper.toast("\u4fdd\u8bc1\u60a8\u7684\u4f7f\u7528\u4f53\u9a8c\uff0c\u8bf7\u81f3\u5c11\u9009\u62e96\u4e2a\u5e94\u7528");
                    return;
                }
                // Codes are joined in their current order, which includes drag moves, with commas
                // between them and none at the end: three entries give "a,b,c".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectedBoxList.size(); i++) {
                    sb.append(mSelectedBoxList.get(i).code);
                    if (i != mSelectedBoxList.size() - 1) {
                        sb.append(",");
                    }
                }
                 // Nothing changes locally here; the snapshot update, closing the edit area and
                 // posting the event all happen in onSaveComplete.
                 mBoxPresenter.saveChanges(sb.toString());
            });
            mTitleBar.addZeusChild(right, 2);
        }
    }

    private void cancelEditionResult() {
        // A fresh copy is taken so that later edits leave the snapshot untouched; the selected
        // adapter gets the new list.
        mSelectedBoxList = new ArrayList<>(mLastSelectedBoxList);
        mSelectedFunctionAdapter.setData(mSelectedBoxList);
    }

    private void saveEditionResult() {
        // This copy becomes the state that the next cancel restores.
        mLastSelectedBoxList = new ArrayList<>(mSelectedBoxList);
    }

    @Override
    public void showLoading() {
        // The four loading-state methods simply pass the call to ProgressLayout, which has a retry
        // button wired up in setListener.
        mProgressLayout.showLoading();
    }

    @Override
    public void showLoading(boolean isShowLoading) {
        mProgressLayout.showLoading(isShowLoading);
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
        // The pending call is cancelled and the presenter set to null; the retry listener checks
        // for null before using it.
        mBoxPresenter.cancelCall();
        mBoxPresenter = null;
        PluginEventBusUtil.unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void openWithAnimation() {

        // target height depends on how many rows the selected items take
        int height = mSelectedFunctionAdapter.getItemCount() <= 5 ? UIUtils.dip2px(this, HEIGHT_ONE_ROW) :
                (mSelectedFunctionAdapter.getItemCount() <= 10 ?
                        UIUtils.dip2px(this, HEIGHT_TWO_ROW) : UIUtils.dip2px(this, 255));

        // The animation always starts from the one-row height, the collapsed state outside
        // editing. Edit mode is switched on at its start, so the cells show their edit look while
        // the area grows.
        changeHeightWithAnimation(UIUtils.dip2px(this, HEIGHT_ONE_ROW), height, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mSelectedFunctionAdapter.setEditing(true);
                mSelectedFunctionAdapter.notifyDataSetChanged();
                toggleEdition(true);
            }
        });
    }

    private void closeWithAnimation() {

        // The start height is taken from the current cell count, so a close right after a cancel
        // still begins at the edited height.
        int height = mSelectedFunctionAdapter.getItemCount() <= 5 ? UIUtils.dip2px(this, HEIGHT_ONE_ROW) :
                (mSelectedFunctionAdapter.getItemCount() <= 10 ?
                        UIUtils.dip2px(this, HEIGHT_TWO_ROW) : UIUtils.dip2px(this, 255));


        // Edit mode is switched off only when the collapse ends, so the cells keep their edit look
        // while shrinking.
        changeHeightWithAnimation(height, UIUtils.dip2px(this, HEIGHT_ONE_ROW), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSelectedFunctionAdapter.setEditing(false);
                mSelectedFunctionAdapter.notifyDataSetChanged();
                toggleEdition(false);
            }
        });
    }

    /**
     * Animates the selected grid's layout height from one value to another with the default
     * animator duration; each frame's setLayoutParams call lays the grid out again. The listener
     * is optional and is used to time inserts and edit-mode changes.
     */
    private void changeHeightWithAnimation(int heightValue, int toValue, AnimatorListenerAdapter listener) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(heightValue, toValue);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams mViewParams = mRvSelectedFunction.getLayoutParams();
                mViewParams.height = value;
                mRvSelectedFunction.setLayoutParams(mViewParams);
            }
        });

        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    /**
     * The first and last visible positions last reported; -1 ensures the first valid range is
     * always reported.
     */
    private final int[] mScrollDisplayModelBound = new int[]{-1,-1};
    /**
     * Posts an exposure event for each entry between the two positions, inclusive, title rows
     * included. Nothing is posted when the adapter is missing, when either position is out of
     * range, or when the range equals the last one reported.
     */
    public void handleScrollDisplayModel(int firstPosition, int endPosition) {
        if (mAllFunctionAdapter == null)return;
        int itemCount = mAllFunctionAdapter.getItemCount();
        if (firstPosition < 0 || endPosition < 0 || firstPosition >= itemCount || endPosition >= itemCount){
            return;
        }
        // report exposure only when the visible range changes
        if (mScrollDisplayModelBound[0] == firstPosition && mScrollDisplayModelBound[1] == endPosition)return;
        for (int i = firstPosition; i <= endPosition; i++) {
            // Positions past the end of mAllBoxList are skipped, in case it holds fewer items than
            // the adapter reports.
            if (mAllBoxList.size() <= i)continue;
            ConfigItemVo itemVoModel = mAllBoxList.get(i);
            PlatformDigStatisticsManager.postFunctionExpo(itemVoModel.hitKey, itemVoModel.title, itemVoModel.getPageSource());
        }
        mScrollDisplayModelBound[0] = firstPosition;
        mScrollDisplayModelBound[1] = endPosition;
    }

    /**
     * Hides the keyboard only when the input method service is there and active, using the given
     * view's window token.
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
