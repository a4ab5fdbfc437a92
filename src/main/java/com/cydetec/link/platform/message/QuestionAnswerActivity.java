/*
 * Hosts three question-and-answer list pages in a swipeable pager with a tab strip, plus one sort
 * button and one filter button whose labels and dialogs follow the selected page. Menu data for
 * each page arrives through setTabDatas. Each page's chosen sort and filter ids, and their list
 * positions, live in fields of this activity, so the two shared labels are rewritten from those
 * fields whenever the page changes. Picking a dialog option stores the id and position, passes
 * that page's order and filter ids to its fragment with setCurrentMenuOption, then calls
 * onRefresh. Page 1 has a one-level filter and no sort button, pages 0 and 2 use a two-level
 * filter dialog, and page 2 hides the whole menu row.
 */
package com.cydetec.link.platform.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.QAViewPagerAdapter;
import com.cydetec.link.platform.message.dialog.FAQsMenuDialog;
import com.cydetec.link.platform.message.fragment.AllQuestionFragment;
import com.cydetec.link.platform.message.model.FAQsMenuVo;
import com.cydetec.link.platform.message.model.FAQsTabMenuVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click listener for the filter and sort areas, and onClick tells them
 * apart by view id.
 */
public class QuestionAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 当前位置
     */
    private static final String EXTRA_TAB = "tab";

    /**
     * Extra key written by startActivity; onCreate reads the page number under this key or under
     * EXTRA_TAB.
     */
    private static final String EXTRA_INDEX = "index";

    /**
     * Screen metrics, used only to turn dp sizes into pixels for the tab strip.
     */
    private DisplayMetrics mDM;
    private MyViewPager mPager;

    private PagerSlidingTabStrip mTabs;

    /**
     * Both labels are shared by all three pages, so their text and colour must be reset from the
     * per-page fields on every page change.
     */
    private TextView mSortText;
    private TextView mFilterText;

    /**
     * Page 0 state: the chosen sort item's id as text and the ids of the chosen first-level and
     * second-level filter items, all null until chosen; these ids are what the page 0 fragment
     * receives.
     */
    private String mTab1Order;
    private String mTab1Filter1Id;
    private String mTab1Filter2Id;

    /**
     * The fragments are created once in onCreate and kept here so dialog callbacks can push
     * options to the right page and refresh it.
     */
    private AllQuestionFragment mAllQuesFragment;

    /**
     * Menu data for page 0, stored by setTabDatas with type 0; while it is null, the sort and
     * filter buttons on page 0 show a toast instead of a dialog.
     */
    private FAQsTabMenuVo mAllQuestionMenu;
    private AllQuestionFragment mSend2MeFragment;
    /**
     * Page 1 state; its filter list is flat, so there is no second-level filter id.
     */
    private String mTab2Order;
    private String mTab2Filter1Id;
    private AllQuestionFragment mMyCommentsFragment;
    private FAQsTabMenuVo mAskMeMenu;
    /**
     * Page 2 state, with the same two-level filter layout as page 0.
     */
    private String mTab3Order;
    private String mTab3Filter1Id;
    private String mTab3Filter2Id;

    /**
     * Positions of the chosen sort rows, kept as decimal strings; setPageOrderText treats null and
     * "0" as the default first option, and onClick parses them back to preselect a row.
     */
    private String mTab1OrderIndex;
    private String mTab2OrderIndex;
    private String mTab3OrderIndex;
    /**
     * Positions of the chosen filter rows, used to preselect dialog rows and to look up label
     * text; each is assigned together with its matching Id field and nulled together with it.
     */
    private Integer mTab1Filter1Index;
    private Integer mTab1Filter2Index;
    private Integer mTab2Filter1Index;
    private Integer mTab3Filter1Index;
    private Integer mTab3Filter2Index;

    /**
     * Menu data for page 2, stored by setTabDatas with type 2.
     */
    private FAQsTabMenuVo mCommentsMenu;


    /**
     * Passes the wanted page under EXTRA_INDEX; onCreate opens page 0 for 0, page 1 for 1 and page
     * 2 for any other value.
     */
    public static void startActivity(Context fromActivity, int index) {
        Intent intent = new Intent(fromActivity, QuestionAnswerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qusetion_answer);

        mDM = getResources().getDisplayMetrics();

        mPager = (MyViewPager) findViewById(R.id.pager);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        //去除title bar padding
        titleBar.setPadding(titleBar.getPaddingLeft(),0,titleBar.getPaddingRight(),titleBar.getPaddingBottom());
        // The order of this list fixes what positions 0, 1 and 2 mean in every switch below and in
        // the type argument of setTabDatas; each fragment is also created with its own position.
        final ArrayList<Fragment> pageList = new ArrayList<>();
        mAllQuesFragment = AllQuestionFragment.newInstance(0);
        mSend2MeFragment = AllQuestionFragment.newInstance(1);
        mMyCommentsFragment = AllQuestionFragment.newInstance(2);
        pageList.add(mAllQuesFragment);
        pageList.add(mSend2MeFragment);
        pageList.add(mMyCommentsFragment);
        QAViewPagerAdapter pagerAdapter = new QAViewPagerAdapter(getSupportFragmentManager(), pageList);
        mPager.setAdapter(pagerAdapter);

        mTabs = (PagerSlidingTabStrip) findViewById(R.id.answer_tabs);
        mTabs.setViewPager(mPager);
        setTabsValue();
        // The page listener is installed before setCurrentItem runs below, so a page change caused
        // by that jump reaches the listener and sets the labels.
        initTabMenu();

        // 跳转到制定页面
        if (getIntent() != null) {
            // Either key may carry the page number; for example an extra of 5 opens page 2,
            // because only 0 and 1 have their own branches.
            int index = ExtraUtil.getInt(getIntent().getExtras(), new String[]{EXTRA_TAB, EXTRA_INDEX});
            if (index == 0) {
                mPager.setCurrentItem(0);
            } else if (index == 1) {
                mPager.setCurrentItem(1);
            } else {
                mPager.setCurrentItem(2);
            }
        } else {
            // Without an intent the pager starts on page 1.
            mPager.setCurrentItem(1);
        }

    }

    /**
     * Sizes are given in dp, converted with the screen density and truncated to int; at density 3,
     * the 2 dp indicator becomes 6 px, and the 16 dp text size becomes 48.
     */
    private void setTabsValue() {
        //设置Tab是自动填充满屏幕的
        mTabs.setShouldExpand(true);
        //设置Tab的分割线是透明的
        mTabs.setDividerColor(Color.TRANSPARENT);
        //设置Tab底部线的高度
        mTabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, mDM));
        //设置Tab Indicator的高度
        mTabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, mDM));
        //设置Tab标题文字的大小
        mTabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, mDM));
        //设置Tab Indicator的颜色
        mTabs.setIndicatorColor(UIUtils.getColor(R.color.new_light_green));
        //设置选中Tab文字的颜色
        mTabs.setSelectedTextColor(UIUtils.getColor(R.color.new_light_green));
        //取消点击Tab时的背景色
        mTabs.setTabBackground(0);
        mTabs.setUnderlineColor(UIUtils.getColor(R.color.list_divider));
        mTabs.setTextColor(UIUtils.getColor(R.color.new_light_black));
    }

    /**
     * Wires the two menu buttons to onClick and keeps each page's menu row and labels in step with
     * the pager.
     */
    private void initTabMenu() {

        findViewById(R.id.fl_filter).setOnClickListener(this);
        findViewById(R.id.fl_sort).setOnClickListener(this);

        mFilterText = (TextView) findViewById(R.id.tv_tv_answer_filter);
        mSortText = (TextView) findViewById(R.id.tv_sort);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                final View menuLayout = findViewById(R.id.menu_layout);
                final View divider = findViewById(R.id.divider);
                final View sortView = findViewById(R.id.fl_sort);
                int index = mPager.getCurrentItem();
                // Each case shows or hides the menu parts for its page, then restores both labels
                // from that page's stored choices; if that page's menu data has not arrived yet,
                // the labels keep whatever the previous page left.
                switch (index) {
                    case 0:
                        menuLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        sortView.setVisibility(View.VISIBLE);
                        if (mAllQuestionMenu != null && mAllQuestionMenu.orders != null) {
                            setPageOrderText(mTab1OrderIndex);
                        }

                        if (mAllQuestionMenu != null && mAllQuestionMenu.filtrates != null) {
                            setPageFilterText(mTab1Filter1Index, mTab1Filter2Index, mAllQuestionMenu.filtrates);
                        }
                        break;
                    case 1:
                        menuLayout.setVisibility(View.VISIBLE);
                        // Page 1 has no sort option, so the sort area and the divider beside it
                        // are hidden.
                        divider.setVisibility(View.GONE);
                        sortView.setVisibility(View.GONE);
                        if (mAskMeMenu != null && mAskMeMenu.orders != null) {
                            setPageOrderText(mTab2OrderIndex);
                        }

                        if (mAskMeMenu != null && mAskMeMenu.filtrates != null) {
                            // Page 1's filter is one level deep, so the label is the chosen item's
                            // own desc rather than a second-level entry.
                            if (mTab2Filter1Index != null) {
                                mFilterText.setText(mAskMeMenu.filtrates.get(mTab2Filter1Index).desc);
                                mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                            } else {
                                mFilterText.setText(UIUtils.getString(R.string.qa_action_filter));
                                mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
                            }
                        }

                        break;
                    case 2:
                        // Page 2 hides the whole menu row, yet its labels are still rewritten
                        // here.
                        menuLayout.setVisibility(View.GONE);
                        if (mCommentsMenu != null && mCommentsMenu.orders != null) {
                            setPageOrderText(mTab3OrderIndex);
                        }

                        if (mCommentsMenu != null && mCommentsMenu.filtrates != null) {
                            setPageFilterText(mTab3Filter1Index, mTab3Filter2Index, mCommentsMenu.filtrates);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The text is always the plain sort label; only the colour marks a choice, green for any
     * stored position other than "0" and black for null or "0".
     */
    private void setPageOrderText(String text) {
        if (text != null && !"0".equals(text)) {
            mSortText.setText(UIUtils.getString(R.string.qa_action_sort));
            mSortText.setTextColor(UIUtils.getColor(R.color.new_light_green));
        } else {
            mSortText.setText(UIUtils.getString(R.string.qa_action_sort));
            mSortText.setTextColor(UIUtils.getColor(R.color.new_light_black));
        }
    }

    /**
     * Both positions are needed: with 1 and 0 the label becomes the desc of item 0 in the next
     * list of first-level item 1, shown in green; if either is null, the default filter label is
     * shown in black.
     */
    private void setPageFilterText(Integer filter1Index, Integer filter2Index, List<FAQsMenuVo> filterDatas) {
        if (filter1Index != null && filter2Index != null) {
            mFilterText.setText(filterDatas.get(filter1Index).next.get(filter2Index).desc);
            mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
        } else {
            mFilterText.setText(UIUtils.getString(R.string.qa_action_filter));
            mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
        }
    }


    /**
     * Stores menu data for page type 0, 1 or 2; other types are ignored. The labels are not
     * redrawn here, only on the next page change.
     */
    public void setTabDatas(int type, FAQsTabMenuVo menuVo) {
        if (type == 0) {
            // For page 0 an extra item whose desc is the "all" string is put first, so each
            // received filter shifts down one place, the one at 0 moving to 1. The passed object's
            // filtrates field is replaced, and for type 0 both menuVo and its filtrates must be
            // non-null.
            List<FAQsMenuVo> resetFiltrates = new ArrayList<>();
            FAQsMenuVo allItem = new FAQsMenuVo();
            allItem.desc = UIUtils.getString(R.string.owner_all);
            resetFiltrates.add(allItem);
            resetFiltrates.addAll(menuVo.filtrates);
            menuVo.filtrates = resetFiltrates;
        }
        switch (type) {
            case 0:
                mAllQuestionMenu = menuVo;
                break;
            case 1:
                mAskMeMenu = menuVo;
                break;
            case 2:
                mCommentsMenu = menuVo;
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as handled and nothing else
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
            return ;
        }
        if (R.id.fl_filter == v.getId()) {
            List<FAQsMenuVo> dialogData = null;
            // Row 0 is preselected when the page has no stored choice.
            int filter1Index = 0;
            int filter2Index = 0;
            int index = mPager.getCurrentItem();
            switch (index) {
                case 0:
                    // A non-null Id means its Index was set at the same time, so unboxing it here
                    // does not meet null.
                    if (mTab1Filter1Id != null) {
                        filter1Index = mTab1Filter1Index;
                    }
                    if (mTab1Filter2Id != null) {
                        filter2Index = mTab1Filter2Index;
                    }
                    if (mAllQuestionMenu != null) {
                        dialogData = mAllQuestionMenu.filtrates;
                    }
                    break;
                case 1:
                    if (mTab2Filter1Id != null) {
                        filter1Index = mTab2Filter1Index;
                    }
                    if (mAskMeMenu != null) {
                        dialogData = mAskMeMenu.filtrates;
                    }
                    break;
                case 2:
                    if (mTab3Filter1Id != null) {
                        filter1Index = mTab3Filter1Index;
                    }
                    if (mTab3Filter2Id != null) {
                        filter2Index = mTab3Filter2Index;
                    }
                    if (mCommentsMenu != null) {
                        dialogData = mCommentsMenu.filtrates;
                    }
                    break;
            }
            // No menu data for the current page yet, so a toast is shown instead of an empty
            // dialog.
            if (dialogData == null) {
                ToastUtilWrapper.toast(R.string.data_is_empty);
                return;
            }
            // Page 1 gets a flat single-choice list, while pages 0 and 2 get the two-level dialog
            // with both positions.
            if (mPager.getCurrentItem() == 1) {
                showSendToMeFilterDialog(dialogData, filter1Index);
            } else {
                FAQsMenuDialog dialog = new FAQsMenuDialog(this, dialogData, filter1Index, filter2Index);
                dialog.setDialogItemClickListener(new OnItemClickListener<FAQsMenuVo>() {
                    @Override
                    public void onItemClick(int position, FAQsMenuVo itemData, View view) {
                        int index = mPager.getCurrentItem();
                        switch (index) {
                            case 0:
                                // An item that has children is a first-level choice: its id and
                                // index are kept, a leaf chosen under another first level is
                                // dropped, and nothing is refreshed. The list is reloaded only
                                // when a leaf is picked, and the first-level id stored earlier
                                // goes with it.
                                if (itemData.next != null) {
                                    if (mTab1Filter1Index == null || mTab1Filter1Index != position) {
                                        mTab1Filter2Id = null;
                                        mTab1Filter2Index = null;
                                    }
                                    mTab1Filter1Id = itemData.id;
                                    mTab1Filter1Index = position;
                                } else {
                                    mTab1Filter2Id = itemData.id;
                                    mTab1Filter2Index = position;

                                    // The ids were stored just above, but clearAllFilter nulls all
                                    // four page-0 fields, so choosing the "all" leaf reloads the
                                    // list with both filter ids null and resets the label.
                                    if (itemData.desc.equals(UIUtils.getString(R.string.owner_all))) {
                                        clearAllFilter(0);
                                    } else {
                                        mFilterText.setText(itemData.desc);
                                        mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                                    }
                                    // The page's current sort id goes with the filter ids, so a
                                    // sort chosen earlier stays in force.
                                    mAllQuesFragment.setCurrentMenuOption(0, mTab1Order, mTab1Filter1Id, mTab1Filter2Id);
                                    mAllQuesFragment.onRefresh();
                                }
                                break;
                            case 2:
                                // Page 2 follows the same first-level and leaf rules as page 0,
                                // using its own fields and fragment.
                                if (itemData.next != null) {
                                    if (mTab3Filter1Index == null || mTab3Filter1Index != position) {
                                        mTab3Filter2Id = null;
                                        mTab3Filter2Index = null;
                                    }
                                    mTab3Filter1Id = itemData.id;
                                    mTab3Filter1Index = position;
                                } else {
                                    mTab3Filter2Id = itemData.id;
                                    mTab3Filter2Index = position;
                                    if (itemData.desc.equals(UIUtils.getString(R.string.owner_all))) {
                                        clearAllFilter(2);
                                    } else {
                                        mFilterText.setText(itemData.desc);
                                        mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                                    }
                                    mMyCommentsFragment.setCurrentMenuOption(2, mTab3Order, mTab3Filter1Id, mTab3Filter2Id);
                                    mMyCommentsFragment.onRefresh();
                                }
                                break;
                        }
                    }
                });
                dialog.show();
            }

        } else if (R.id.fl_sort == v.getId()) {
            List<FAQsMenuVo> dialogData = null;
            // The sort dialog preselects the stored row, or row 0 when nothing has been chosen.
            int currentIndex = 0;
            int index = mPager.getCurrentItem();
            switch (index) {
                case 0:
                    if (mAllQuestionMenu != null) {
                        dialogData = mAllQuestionMenu.orders;
                    }
                    if (mTab1OrderIndex != null) {
                        // Parses the stored decimal string; "2", for example, preselects the third
                        // row.
                        currentIndex = Integer.valueOf(mTab1OrderIndex);
                    }
                    break;
                case 1:
                    if (mAskMeMenu != null) {
                        dialogData = mAskMeMenu.orders;
                    }
                    if (mTab2OrderIndex != null) {
                        currentIndex = Integer.valueOf(mTab2OrderIndex);
                    }
                    break;
                case 2:
                    if (mCommentsMenu != null) {
                        dialogData = mCommentsMenu.orders;
                    }
                    if (mTab3OrderIndex != null) {
                        currentIndex = Integer.valueOf(mTab3OrderIndex);
                    }
                    break;
            }
            if (dialogData == null) {
                ToastUtilWrapper.toast(R.string.data_is_empty);
                return;
            }
            BaseDialog<FAQsMenuVo> orderDialog = new BaseDialog<FAQsMenuVo>(this, dialogData, currentIndex) {
                @Override
                protected BaseDialogListAdapter<FAQsMenuVo> initAdapter() {
                    return new BaseDialogListAdapter<FAQsMenuVo>(getContext()) {
                        @Override
                        protected String getItemData(FAQsMenuVo item) {
                            return item.desc;
                        }
                    };
                }

            };
            orderDialog.setDialogItemClickListener(new OnItemClickListener<FAQsMenuVo>() {

                @Override
                public void onItemClick(int position, FAQsMenuVo itemData, View view) {
                    // Row 0 is the default order, so the label goes dark; any other row turns it
                    // green.
                    if (position == 0) {
                        mSortText.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                    } else {
                        mSortText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                    }

                    int index = mPager.getCurrentItem();
                    switch (index) {
                        case 0:
                            // Both the item id and its row are stored as strings; the row string
                            // is what setPageOrderText and the preselection above read back.
                            mTab1Order = String.valueOf(itemData.id);
                            mTab1OrderIndex = String.valueOf(position);
                            mAllQuesFragment.setCurrentMenuOption(0, mTab1Order, mTab1Filter1Id, mTab1Filter2Id);
                            mAllQuesFragment.onRefresh();
                            break;
                        case 1:
                            mTab2Order = String.valueOf(itemData.id);
                            mTab2OrderIndex = String.valueOf(position);
                            // Page 1 has no second-level filter, so null is sent in its place.
                            mSend2MeFragment.setCurrentMenuOption(1, mTab2Order, mTab2Filter1Id, null);
                            mSend2MeFragment.onRefresh();
                            break;
                        case 2:
                            mTab3Order = String.valueOf(itemData.id);
                            mTab3OrderIndex = String.valueOf(position);
                            mMyCommentsFragment.setCurrentMenuOption(2, mTab3Order, mTab3Filter1Id, mTab3Filter2Id);
                            mMyCommentsFragment.onRefresh();
                            break;
                    }
                }
            });
            orderDialog.show();
        }
    }

    /**
     * Puts the filter label back to the "all" text in black and clears every filter id and
     * position of the page; 0 clears page 0, and any other value clears page 2.
     */
    private void clearAllFilter(int pageIndex) {

        mFilterText.setText(UIUtils.getString(R.string.owner_all));
        mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
        if (pageIndex == 0) {
            mTab1Filter1Index = null;
            mTab1Filter2Index = null;
            mTab1Filter1Id = null;
            mTab1Filter2Id = null;
        } else {
            mTab3Filter1Index = null;
            mTab3Filter2Index = null;
            mTab3Filter1Id = null;
            mTab3Filter2Id = null;
        }
    }



    /**
     * Shows page 1's flat filter list with row filter1Index preselected; a pick updates the label,
     * stores the choice and refreshes page 1.
     */
    private void showSendToMeFilterDialog(List<FAQsMenuVo> filterDatas, int filter1Index) {
        BaseDialog<FAQsMenuVo> dialog = new BaseDialog<FAQsMenuVo>(this, filterDatas, filter1Index) {
            @Override
            protected BaseDialogListAdapter<FAQsMenuVo> initAdapter() {

                return new BaseDialogListAdapter<FAQsMenuVo>(getContext()) {
                    @Override
                    protected String getItemData(FAQsMenuVo item) {
                        return item.desc;
                    }
                };
            }
        };
        dialog.setHeightWrapContent(true);
        dialog.setDialogItemClickListener(new OnItemClickListener<FAQsMenuVo>() {
            @Override
            public void onItemClick(int position, FAQsMenuVo itemData, View view) {
                mFilterText.setText(itemData.desc);
                // The "all" item gets the default colour, while any other choice is highlighted
                // green.
                if (itemData.desc.equals(UIUtils.getString(R.string.owner_all))) {
                    mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
                } else {
                    mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                }

                // Unlike pages 0 and 2, choosing "all" here keeps its id and position, and the
                // fragment receives that id together with the current page 1 order.
                mTab2Filter1Id = itemData.id;
                mTab2Filter1Index = position;
                mSend2MeFragment.setCurrentMenuOption(1, mTab2Order, mTab2Filter1Id, null);
                mSend2MeFragment.onRefresh();
            }
        });
        dialog.show();
    }
}
