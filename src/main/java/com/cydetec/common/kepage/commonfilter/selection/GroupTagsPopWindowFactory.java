/*
 * Builds a popup of grouped, multi-selectable tags for a filter tab once its data has arrived
 * asynchronously. getPopWindow inflates one section per category with one view per TagData and
 * allocates parallel per-group arrays for selection state, views and each group's no-limit tag
 * index. Every later method indexes these same [group][tag] coordinates, so they depend on
 * getPopWindow having run. Tag clicks toggle state and then apply the group rules in
 * handleExclusion or handleInclusion; reset clears selections, confirm hands the state matrix to
 * OnTagSelectedListener and calls doPopWindowClose. The tab is highlighted while any tag is
 * selected.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.common.kepage.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/***
 * 此类用于构建可以多选的筛选项
 */
public class GroupTagsPopWindowFactory extends SelectionTabGroup.AsyncTabController<GroupTagsPopWindowFactory.GroupTagData> implements View.OnClickListener {

    /**
     * Selection state indexed [group][tag]; a row stays null for a group whose tag array is null,
     * and the whole matrix is null before getPopWindow and after clearWindowData.
     */
    private boolean[][] mSelectedStatus;
    private Context mContext;
    private GroupTagData.TagData[][] mTagDatas;
    private String mTitle;
    /**
     * Tag views laid out in the same [group][tag] shape as mSelectedStatus; each state change sets
     * the view at the same coordinates.
     */
    private View[][] mViews;
    private OnTagSelectedListener mOnTagSelectedListener;

    /**
     * Per group, the index of its STATUS_NOTHING_SELECTED tag, or -1 when the group has none.
     */
    private int[] mNothingSelectedItemIndex;

    public GroupTagsPopWindowFactory(SelectionTabGroup tabGroup, String title, AsyncRequestCallback<GroupTagData> requestCallback, OnTagSelectedListener onTagSelectedListener) {
        super(tabGroup, requestCallback);
        mContext = tabGroup.getContext();
        mTitle = title;
        mOnTagSelectedListener = onTagSelectedListener;
    }

    @Override
    public boolean isTitleHighlight() {
        if (mSelectedStatus == null) {
            return false;
        } else {
            // The tab is highlighted if any tag in any group is selected; a group whose row is
            // null is skipped.
            for (boolean[] mSelectedStatu : mSelectedStatus) {
                if (mSelectedStatu == null) {
                    continue;
                }
                for (boolean status : mSelectedStatu) {
                    if (status) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    protected PopupWindow getPopWindow(GroupTagData groupTagData, int maxHeight) {
        // mSubTags[i] is read for every category index, so it needs at least mCategory.length
        // rows; each rebuild discards any earlier selection state.
        mSelectedStatus = new boolean[groupTagData.mCategory.length][];
        mTagDatas = groupTagData.mSubTags;
        mViews = new View[groupTagData.mCategory.length][];
        mNothingSelectedItemIndex = new int[groupTagData.mCategory.length];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popcontentView = inflater.inflate(R.layout.kepage_ui_group_tag_popwindow_layout, null);
        popcontentView.findViewById(R.id.reset).setOnClickListener(this);
        popcontentView.findViewById(R.id.sure).setOnClickListener(this);

        ViewGroup groupViewParent = (ViewGroup) popcontentView.findViewById(R.id.group_layout);

        for (int i = 0; i < groupTagData.mCategory.length; i++) {
            View groupView = inflater.inflate(R.layout.kepage_ui_pop_tags_layout, groupViewParent, false);
            TextView groupName = (TextView) groupView.findViewById(R.id.group_name);
            groupName.setText(groupTagData.mCategory[i]);
            FlexboxLayout flexboxLayout = (FlexboxLayout) groupView.findViewById(R.id.flexboxlayout);
            GroupTagData.TagData[] subDatas = groupTagData.mSubTags[i];
            // Starts at -1 so the duplicate check below can tell whether this group already has a
            // no-limit tag.
            mNothingSelectedItemIndex[i] = -1;
            if (subDatas != null) {
                mSelectedStatus[i] = new boolean[subDatas.length];
                mViews[i] = new View[subDatas.length];
                for (int j = 0; j < subDatas.length; j++) {
                    TextView itemTextView = (TextView) inflater.inflate(R.layout.kepage_ui_item_tag, flexboxLayout, false);
                    itemTextView.setText(subDatas[j].mTitle);
                    // onClick reads this [group, tag] pair back to find which tag was tapped.
                    itemTextView.setTag(new int[]{i, j});//记录座标
                    itemTextView.setOnClickListener(this);
                    mViews[i][j] = itemTextView;

                    flexboxLayout.addView(itemTextView);

                    // A second no-limit tag in one group throws, so handleInclusion can rely on a
                    // single fallback index per group.
                    if (subDatas[j].mStatusExclusion == GroupTagData.TagData.STATUS_NOTHING_SELECTED) {
                        if (mNothingSelectedItemIndex[i] >= 0) {
                            throw new IllegalArgumentException("should not have two no-limit-tag in one group");
                        }
                        mNothingSelectedItemIndex[i] = j;
                    }
                }
            }

            // The last section hides its divider so no separator is drawn below the final group.
            if (i == groupTagData.mCategory.length - 1) {
                View dividver = groupView.findViewById(R.id.divider);
                dividver.setVisibility(View.GONE);
            }

            groupViewParent.addView(groupView);
        }

        return new PopupWindow(popcontentView, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
    }

    /**
     * 用于设置默认选中
     */
    public void setItemSelected(int groupIndex, int subIndex, boolean isSelected) {
        // Returns early when the state is unchanged so the group rules are not re-applied; must be
        // called after getPopWindow, with indexes inside the arrays it built.
        if (mSelectedStatus[groupIndex][subIndex] == isSelected) {
            return;
        }
        mSelectedStatus[groupIndex][subIndex] = isSelected;
        mViews[groupIndex][subIndex].setSelected(isSelected);
        handleItemRelationship(groupIndex, subIndex, isSelected);
    }

    /**
     * Drops the cached popup and all per-group arrays so the next open rebuilds them, redraws the
     * title (now unhighlighted because mSelectedStatus is null) and reports null to onConfirm as
     * the cleared selection.
     */
    public void clearWindowData() {
        if (mPopupWindow != null) {
            mPopupWindow = null;
        }
        mViews = null;
        mTagDatas = null;
        mSelectedStatus = null;
        mNothingSelectedItemIndex = null;
        refreshTitle();
        mOnTagSelectedListener.onConfirm(mSelectedStatus);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends click handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.reset) {
            // Reset only clears selected tags; unlike deselecting by tap it does not reselect a
            // group's no-limit tag, and onRest receives no state.
            for (int i = 0; i < mSelectedStatus.length; i++) {
                if (mSelectedStatus[i] == null) {
                    continue;
                }
                for (int j = 0; j < mSelectedStatus[i].length; j++) {
                    if (mSelectedStatus[i][j]) {
                        mSelectedStatus[i][j] = false;
                        mViews[i][j].setSelected(false);
                    }
                }
            }
            mOnTagSelectedListener.onRest();
        } else if (v.getId() == R.id.sure) {
            // The live matrix is passed, not a copy, so later toggles are visible to whoever keeps
            // it.
            mOnTagSelectedListener.onConfirm(mSelectedStatus);
            doPopWindowClose();
        } else {
            // Any other clicked view is a tag view whose tag holds the [group, tag] pair set in
            // getPopWindow.
            int[] locations = (int[]) v.getTag();
            boolean isSelected = !mSelectedStatus[locations[0]][locations[1]];
            mSelectedStatus[locations[0]][locations[1]] = isSelected;
            mViews[locations[0]][locations[1]].setSelected(isSelected);

            handleItemRelationship(locations[0], locations[1], isSelected);
        }
    }

    /**
     * Runs after the tapped tag's new state has been written, so the loops below already see that
     * tag in its new state.
     */
    private void handleItemRelationship(int groupIndex, int subIndex, boolean nowStatus) {
        if (nowStatus) {
            //目前被选中的情况
            handleExclusion(groupIndex, subIndex);
        } else {
            //目前被取消得情况
            handleInclusion(groupIndex, subIndex);
        }
    }

    private void handleInclusion(int groupIndex, int subIndex) {
        //取消的是不限项时保持其选中；否则若组内已无选中项，则选中不限项
        if (mTagDatas[groupIndex][subIndex].mStatusExclusion == GroupTagData.TagData.STATUS_NOTHING_SELECTED) {
            // Deselecting the no-limit tag is undone, so it can only be cleared by selecting
            // another tag in its group.
            mSelectedStatus[groupIndex][subIndex] = true;
            mViews[groupIndex][subIndex].setSelected(true);
        } else if (mNothingSelectedItemIndex[groupIndex] >= 0) {
            // Example: group [no-limit, A, B] with only A selected; deselecting A leaves nothing
            // selected, so index 0 is reselected, while deselecting A with B still selected
            // changes nothing else.
            boolean hasSelected = false;
            for (int i = 0; i < mSelectedStatus[groupIndex].length; i++) {
                if (mSelectedStatus[groupIndex][i]) {
                    hasSelected = true;
                    break;
                }
            }
            //判断这次取消后 这个组下面是不是没有任何选项被选中了,没有选中,
            if (!hasSelected) {
                mSelectedStatus[groupIndex][mNothingSelectedItemIndex[groupIndex]] = true;
                mViews[groupIndex][mNothingSelectedItemIndex[groupIndex]].setSelected(true);
            }
        }
    }

    private void handleExclusion(int groupIndex, int subIndex) {
        int relationShip = mTagDatas[groupIndex][subIndex].mStatusExclusion;
        // Choosing any tag clears a selected no-limit or exclude-all tag in its group.
        for (int i = 0; i < mSelectedStatus[groupIndex].length; i++) {
            int other = mTagDatas[groupIndex][i].mStatusExclusion;
            if (mSelectedStatus[groupIndex][i] && i != subIndex
                    && (other == GroupTagData.TagData.STATUS_NOTHING_SELECTED || other == GroupTagData.TagData.STATUS_EXCLUSION_ALL)) {
                mSelectedStatus[groupIndex][i] = false;
                mViews[groupIndex][i].setSelected(false);
            }
        }
        // Example: selecting an exclude-all tag at index 2 while tags 0 and 1 are selected clears
        // both, leaving only index 2; a no-limit tag behaves the same way.
        if (relationShip == GroupTagData.TagData.STATUS_NOTHING_SELECTED || relationShip == GroupTagData.TagData.STATUS_EXCLUSION_ALL) {//排斥全部,则其他全部取消
            for (int i = 0; i < mSelectedStatus[groupIndex].length; i++) {
                if (mSelectedStatus[groupIndex][i] && i != subIndex) {
                    mSelectedStatus[groupIndex][i] = false;
                    mViews[groupIndex][i].setSelected(false);
                }
            }
        } else if (relationShip == GroupTagData.TagData.STATUS_EXCLUSION_SOME) {//设置部分被排斥,则只取消被排斥的
            // Entries are tag indexes within the same group and must be valid for that group's
            // arrays.
            int[] exclusion = mTagDatas[groupIndex][subIndex].mExclusionIndexList;
            if (exclusion != null) {
                for (int position : exclusion) {
                    if (mSelectedStatus[groupIndex][position]) {
                        mSelectedStatus[groupIndex][position] = false;
                        mViews[groupIndex][position].setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * 因为一个group分成了分类和tag标签,所以要声明两个对象 用此对象对数据进行封装
     */
    public static class GroupTagData {
        /**
         * 对应String和所有String下的子Tag
         */
        public String[] mCategory;
        /**
         * Row i holds the tags of mCategory[i]; a null row gives a category title with no tags.
         */
        public TagData[][] mSubTags;

        /**
         * 使用Exclusion方式设置同级互斥,mExclusionList对它的子项做一一映射
         */
        public static class TagData {
            /**
             * 选中时取消同组其他所有选项
             */
            public static final int STATUS_EXCLUSION_ALL = -1;
            /**
             * Selecting an item with this status only clears a selected no-limit or exclude-all
             * item.
             */
            public static final int STATUS_EXCLUSION_NONE = 0;
            /**
             * Selecting a tag with this status clears only the tags listed in mExclusionIndexList,
             * plus any selected no-limit or exclude-all tag.
             */
            public static final int STATUS_EXCLUSION_SOME = 1;
            //不限项：选中时取消同组其他选项，组内没有任何选中项时自动选中它
            public static final int STATUS_NOTHING_SELECTED = -2;
            public String mTitle;
            /**
             * One of the STATUS_* constants; any other value only triggers the clearing of
             * no-limit and exclude-all tags on selection.
             */
            public int mStatusExclusion;
            /**
             * 记录被排斥的Item
             */
            public int[] mExclusionIndexList;
        }
    }

    /***
     * 本对象选择确定，清除时的时的回调
     */
    public interface OnTagSelectedListener {
        /**
         * 据此处需要对外提供: 选中的项目的下标(第一级,第二级)
         */
        void onConfirm(boolean[][] booleans);

        /**
         * Called after reset has cleared the selections; the popup is not closed here.
         */
        void onRest();
    }

}
