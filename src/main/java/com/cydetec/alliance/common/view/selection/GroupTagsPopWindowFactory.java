/*
 * Builds a tab's popup of grouped tags, where each category title heads a row of tag views that
 * wrap onto new lines, and tracks which tags are picked. getPopWindow creates the views and resets
 * the per-group arrays of flags, views and tag data, which onClick, setItemSelected and reset then
 * change in step. Selecting or deselecting a tag runs handleItemRelationship, which applies that
 * tag's exclusion rule to its group. Confirm hands the flag matrix to OnTagSelectedListener and
 * closes the window; reset clears every flag and only notifies.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class GroupTagsPopWindowFactory extends SelectionTabGroup.AsyncTabController<GroupTagsPopWindowFactory.GroupTagData> implements View.OnClickListener {
    private Context mContext;
    private String mTitle;
    private OnTagSelectedListener mOnTagSelectedListener;
    /**
     * Indexed [group][tag] in the same shape as mSelectedStatus and mViews, so one pair of indices
     * reaches a tag's data, flag and view.
     */
    private GroupTagData.TagData[][] mTagDatas;
    /**
     * All false when a window is built; null before the first getPopWindow and after
     * clearWindowData.
     */
    private boolean[][] mSelectedStatus;
    //存放所有View
    private View[][] mViews;
    //每个二级标签组里面的 STATUS_NOTHING_SELECTED 标签索引
    private int[] mNothingSelectedItemIndex;

    public GroupTagsPopWindowFactory(SelectionTabGroup selectionTabGroup, String title,
                                     AsyncRequestCallback<GroupTagData> callback,
                                     OnTagSelectedListener selectedListener) {
        super(selectionTabGroup, callback);
        mContext = selectionTabGroup.getContext();
        mTitle = title;
        mOnTagSelectedListener = selectedListener;
    }

    public GroupTagsPopWindowFactory(SelectionTabGroup selectionTabGroup, String title,
                                     AsyncRequestCallback<GroupTagData> callback,
                                     OnTagSelectedListener selectedListener,
                                     OnTabClickListener l) {
        super(selectionTabGroup, callback, l);
        mContext = selectionTabGroup.getContext();
        mTitle = title;
        mOnTagSelectedListener = selectedListener;
    }

    @Override
    public boolean isTitleHighlight() {
        // With no window built there are no flags, so the title is plain; after that it is
        // highlighted as soon as any tag in any group is selected.
        if (mSelectedStatus == null) {
            return false;
        }
        for (boolean[] statusItem : mSelectedStatus) {
            if (statusItem == null) {
                continue;
            }
            for (boolean status : statusItem) {
                if (status) {
                    return true;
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
    protected PopupWindow getPopWindow(GroupTagData tagsData, int height) {
        // Every array is sized by mCategory and mSubTags is read at each category index, so
        // mSubTags needs at least as many rows as mCategory; building a new window drops all
        // earlier selections.
        mSelectedStatus = new boolean[tagsData.mCategory.length][];
        mTagDatas = tagsData.mSubTags;
        mViews = new View[tagsData.mCategory.length][];
        mNothingSelectedItemIndex = new int[tagsData.mCategory.length];
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.group_tag_popwindow_layout, null);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
        ViewGroup group = view.findViewById(R.id.group_layout);

        for (int i = 0; i < tagsData.mCategory.length; i++) {
            View subView = layoutInflater.inflate(R.layout.pop_tags_layout, group, false);
            TextView title = subView.findViewById(R.id.group_name);
            title.setText(tagsData.mCategory[i]);
            FlexboxLayout flexboxLayout = subView.findViewById(R.id.flexboxlayout);
            GroupTagData.TagData[] tagData = tagsData.mSubTags[i];
            mNothingSelectedItemIndex[i] = -1;
            // A null tag row leaves that group's status and view rows null; the highlight check
            // and reset skip that group.
            if (tagData != null) {
                mSelectedStatus[i] = new boolean[tagData.length];
                mViews[i] = new View[tagData.length];
                for (int j = 0; j < tagData.length; j++) {
                    TextView tagView = (TextView) layoutInflater.inflate(R.layout.item_tag, flexboxLayout, false);
                    tagView.setText(tagData[j].mTitle);
                    // The [group, tag] pair stored as the view tag lets onClick find this view's
                    // flag.
                    tagView.setTag(new int[]{i, j});
                    tagView.setOnClickListener(this);
                    mViews[i][j] = tagView;
                    flexboxLayout.addView(tagView);
                    // A second 'no limit' tag in one group throws, so the window is not built.
                    if (GroupTagData.TagData.STATUS_NOTHING_SELECTED == tagData[j].mStatusExclusion) {
                        if (mNothingSelectedItemIndex[i] >= 0) {
                            throw new IllegalArgumentException("should not have two no-limit-tag in one group");
                        }
                        mNothingSelectedItemIndex[i] = j;
                    }
                }
            }
            //去掉最后一个的分隔线
            if (i == tagsData.mCategory.length - 1) {
                subView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            group.addView(subView);
        }
        return new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
    }

    /**
     * Selects or clears a tag from code with the same exclusion rules as a tap, and does nothing
     * when the flag already matches. Needs a built window and a group that has tags, since it
     * indexes mSelectedStatus and mViews directly.
     */
    public void setItemSelected(int group, int idx, boolean selected) {
        if (mSelectedStatus[group][idx] == selected) {
            return;
        }
        mSelectedStatus[group][idx] = selected;
        mViews[group][idx].setSelected(selected);
        handleItemRelationship(group, idx, selected);
    }

    /**
     * Drops the window and all selection state, then refreshes the title, which isTitleHighlight
     * now reports as plain, and calls onConfirm with a null status matrix.
     */
    public void clearWindowData() {
        mPopupWindow = null;
        mViews = null;
        mTagDatas = null;
        mSelectedStatus = null;
        mNothingSelectedItemIndex = null;
        refreshTitle();
        mOnTagSelectedListener.onConfirm(mSelectedStatus);
    }

    /**
     * Input for getPopWindow: mCategory[i] titles group i and mSubTags[i] holds that group's tags,
     * or null for none.
     */
    public static class GroupTagData {

        public String[] mCategory;
        public TagData[][] mSubTags;

        public static class TagData {
            /**
             * 本项为"不限"型标签
             */
            public static final int STATUS_NOTHING_SELECTED = -2;
            public static final int STATUS_EXCLUSION_ALL = -1;
            public static final int STATUS_EXCLUSION_NONE = 0;
            /**
             * 某几项
             */
            public static final int STATUS_EXCLUSION_SOME = 1;
            /**
             * 标签文字
             */
            public String mTitle;
            /**
             * 标签和其他标签的关系:
             * STATUS_EXCLUSION_ALL,表示和同组的所有标签是互斥的
             * STATUS_EXCLUSION_NONE,表示和同组标签可以同存
             * STATUS_EXCLUSION_SOME,表示和mExclusionIndexList中的标签互斥
             */
            public int mStatusExclusion;
            /**
             * 互斥的标签索引列表
             */
            public int[] mExclusionIndexList;
        }
    }

    /**
     * onRest fires after reset has cleared all flags; onConfirm receives the [group][tag] flag
     * matrix, or null from clearWindowData.
     */
    public interface OnTagSelectedListener {
        void onRest();

        void onConfirm(boolean[][] status);
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1 the click ends here with no state change.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // Reset clears flags and views but keeps the window open, and it does not switch any 'no
        // limit' tag back on.
        if (view.getId() == R.id.reset) {
            for (int group = 0; group < mSelectedStatus.length; group++) {
                if (mSelectedStatus[group] == null) {
                    continue;
                }
                for (int idx = 0; idx < mSelectedStatus[group].length; idx++) {
                    if (mSelectedStatus[group][idx]) {
                        //重置状态
                        mSelectedStatus[group][idx] = false;
                        mViews[group][idx].setSelected(false);
                    }
                }
            }
            mOnTagSelectedListener.onRest();
        } else if (view.getId() == R.id.sure) {
            mOnTagSelectedListener.onConfirm(mSelectedStatus);
            doPopWindowClose();
        } else {
            int[] tag = (int[]) view.getTag();
            boolean selectedStatus = !mSelectedStatus[tag[0]][tag[1]];
            //设置新状态
            mSelectedStatus[tag[0]][tag[1]] = selectedStatus;
            mViews[tag[0]][tag[1]].setSelected(selectedStatus);
            handleItemRelationship(tag[0], tag[1], selectedStatus);
        }
    }

    private void handleItemRelationship(int group, int idx, boolean selected) {
        if (selected) {
            handleExclusion(group, idx);
        } else {
            handleInclusion(group, idx);
        }
    }


    /**
     * Runs after a tag was cleared. Clearing the 'no limit' tag is undone at once, so it goes off
     * only when another tag is chosen. Otherwise, if the group has a 'no limit' tag and no tag is
     * left on, that tag is switched on. Example: tags [no limit, A, B] with only A on; clearing A
     * leaves none on, so index 0 is selected.
     */
    private void handleInclusion(int group, int idx) {
        //某个选中条件被取消时的处理
        if (GroupTagData.TagData.STATUS_NOTHING_SELECTED == mTagDatas[group][idx].mStatusExclusion) {
            mSelectedStatus[group][idx] = true;
            mViews[group][idx].setSelected(true);
            return;
        }
        if (mNothingSelectedItemIndex[group] >= 0) {
            boolean hasSelected = false;
            for (int k = 0; k < mSelectedStatus[group].length; k++) {
                if (mSelectedStatus[group][k]) {
                    hasSelected = true;
                    break;
                }
            }
            if (!hasSelected) {
                //和所有选项都未选中,则选中"不限"选项
                mSelectedStatus[group][mNothingSelectedItemIndex[group]] = true;
                mViews[group][mNothingSelectedItemIndex[group]].setSelected(true);
            }
        }
    }

    /**
     * Runs after a tag was selected. Example with tags [no limit (-2), A (NONE), B (SOME, list
     * {1})] and no limit on: picking A clears no limit in the first loop; picking B then clears A
     * through its list; picking no limit again clears A and B in the second loop.
     */
    private void handleExclusion(int group, int idx) {
        //某个条件被选中时的处理
        int status = mTagDatas[group][idx].mStatusExclusion;
        // Choosing any tag clears a selected "no limit" or exclude-all tag in its group.
        for (int k = 0; k < mSelectedStatus[group].length; k++) {
            int other = mTagDatas[group][k].mStatusExclusion;
            if (mSelectedStatus[group][k] && k != idx
                    && (GroupTagData.TagData.STATUS_NOTHING_SELECTED == other
                    || GroupTagData.TagData.STATUS_EXCLUSION_ALL == other)) {
                mSelectedStatus[group][k] = false;
                mViews[group][k].setSelected(false);
            }
        }
        if (GroupTagData.TagData.STATUS_NOTHING_SELECTED == status
                || GroupTagData.TagData.STATUS_EXCLUSION_ALL == status) {
            for (int k = 0; k < mSelectedStatus[group].length; k++) {
                if (mSelectedStatus[group][k] && k != idx) {
                    mSelectedStatus[group][k] = false;
                    mViews[group][k].setSelected(false);
                }
            }
        } else if (GroupTagData.TagData.STATUS_EXCLUSION_SOME == status) {
            // Each index in the list must lie within the group's tag count; a null list excludes
            // nothing.
            if (mTagDatas[group][idx].mExclusionIndexList != null) {
                for (int k : mTagDatas[group][idx].mExclusionIndexList) {
                    if (mSelectedStatus[group][k]) {
                        mSelectedStatus[group][k] = false;
                        mViews[group][k].setSelected(false);
                    }
                }
            }
        }
    }
}
