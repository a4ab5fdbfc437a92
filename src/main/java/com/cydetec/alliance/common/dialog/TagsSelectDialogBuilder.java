/*
 * Builds and shows a bottom dialog of tag chips in a flex layout, where taps go to one of four
 * selection controllers chosen by mode, and confirm returns the selected indices. show() inflates
 * the layout and wires the buttons, then initViewAndController() rebuilds every chip and a fresh
 * controller from mTagNameList, mInitSelected and isEditStatus. The update methods and the edit
 * toggle call it again, so a selection made by taps is dropped on each rebuild unless it is passed
 * back in as the initial selection. In edit state, chip taps report add or remove requests through
 * DialogCallback instead of changing selection.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class TagsSelectDialogBuilder {
    /**
     * Values for mMode; initViewAndController throws IllegalArgumentException for any other value,
     * but only when it draws chips.
     */
    public static final int MODE_SINGLE_CHOICE = 0;
    public static final int MODE_MULTI_CHOICE = 1;
    public static final int MODE_MULTI_CHOICE_WITH_FIRST_NOLIMIT = 2;
    public static final int MODE_SELF_DESIGN = 3;
    private Context mContext;
    /**
     * Indexed by tag position: the array at position i lists the tag indices cleared when tag i is
     * selected in self-design mode.
     */
    List<int[]> mExclusionLogic;
    private View.OnClickListener mOnItemClickListener;
    private FlexboxLayout mFlexboxLayout;
    private List<String> mTagNameList;
    private int mMode;
    /**
     * Tag indices marked when a controller is built, with null meaning none; each rebuild reads
     * this again, so it is the only selection that survives a rebuild.
     */
    private int[] mInitSelected;
    private String mTitle;
    private String mEditLabels;
    private DialogCallback mDialogCallback;
    /**
     * Replaced on each build that draws chips; stays null until the first such build, which
     * getItemSelected and the submit handler check for.
     */
    private TagsExclusionController mExclusionController;
    private LayoutInflater mInflater;
    private boolean mHasSelfDesignButton;
    private TextView mTvSelfDesign;
    private boolean isEditStatus;// 是否是编辑状态

    public TagsSelectDialogBuilder(Context context, List<String> details) {
        mContext = context;
        mTagNameList = details;
        mInflater = LayoutInflater.from(mContext);
    }

    public TagsSelectDialogBuilder setOnComfirmedListener(DialogCallback callback) {
        mDialogCallback = callback;
        return this;
    }

    public TagsSelectDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TagsSelectDialogBuilder setEditLabels(String title) {
        mEditLabels = title;
        return this;
    }

    /**
     * 设置模式
     *
     * @param mode MODE_SINGLE_CHOICE, MODE_MULTI_CHOICE, MODE_MULTI_CHOICE_WITH_FIRST_NOLIMIT, MODE_SELF_DESIGN
     */
    public TagsSelectDialogBuilder setMode(int mode) {
        mMode = mode;
        return this;
    }

    /**
     * A null list and an empty list both end as null; a null element would throw when it is
     * unboxed.
     */
    public TagsSelectDialogBuilder setInitSelected(List<Integer> initSelected) {
        if (initSelected == null || initSelected.size() == 0) {
            mInitSelected = null;
        } else {
            mInitSelected = new int[initSelected.size()];
            for (int i = 0; i < initSelected.size(); i++) {
                mInitSelected[i] = initSelected.get(i);
            }
        }
        return this;
    }

    /**
     * 设置自定义模式，设定排除数据（index相关）
     */
    public TagsSelectDialogBuilder setSelfDesignExclusionLogic(List<int[]> exclusion) {
        // Forces self-design mode whatever setMode was called before, and a later setMode call
        // overrides it again.
        mMode = MODE_SELF_DESIGN;
        this.mExclusionLogic = exclusion;
        return this;
    }

    public TagsSelectDialogBuilder addSelfDesignButton() {
        mHasSelfDesignButton = true;
        return this;
    }

    public void show() {
        Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View dialogView = mInflater.inflate(R.layout.tags_select_dialog, null);
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) dialogView.findViewById(R.id.title)).setText(mTitle);
        }
        // Shared by every chip; each view's tag is its index, which the controller uses to look up
        // views and states.
        mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mExclusionController.onItemClick((int) v.getTag());
            }
        };
        if (mHasSelfDesignButton) {
            mTvSelfDesign = dialogView.findViewById(R.id.self_design);
            // Captured once, so leaving edit state restores either the caller's label or the
            // default string resource.
            String editLabels = TextUtils.isEmpty(mEditLabels) ? UIUtils.getString(R.string.edit_labels) : mEditLabels;
            mTvSelfDesign.setText(editLabels);
            mTvSelfDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Toggling rebuilds all chips and a new controller from mInitSelected, so
                    // selections made by taps since the last build are dropped.
                    isEditStatus = !isEditStatus;
                    mTvSelfDesign.setText(isEditStatus ? UIUtils.getString(R.string.finish_edit) : editLabels);
                    initViewAndController();
                }
            });
        } else {
            // Without the button, its divider is hidden as well.
            dialogView.findViewById(R.id.self_design).setVisibility(View.GONE);
            dialogView.findViewById(R.id.divider_self_design).setVisibility(View.GONE);
        }
        // Must be assigned before the first initViewAndController call below, which reads it at
        // once.
        mFlexboxLayout = dialogView.findViewById(R.id.flexboxlayout);

        // 先画视图
        initViewAndController();

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mDialogCallback != null) {
                    mDialogCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // When no controller was ever built, nothing is confirmed, but the dialog still
                // closes.
                if (mDialogCallback != null && mExclusionController != null) {
                    mDialogCallback.onConfirm(mExclusionController.getSelectedItem());
                }
                dialog.dismiss();
            }
        });
        // Full width and a fixed height of 300 dp converted to pixels.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 300)));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    private void initViewAndController() {
        // 先画视图
        if (mFlexboxLayout.getChildCount() > 0) {
            mFlexboxLayout.removeAllViews();
        }

        // With no tags outside edit state nothing is drawn, and the old controller, whose views
        // were just removed, stays in place.
        if ((mTagNameList != null && mTagNameList.size() != 0) || isEditStatus) {
            int divider = isEditStatus ? 1 : 0;// 编辑状态下有【+添加】按钮
            // For three tags in edit state the array holds four views: indices 0 to 2 for tags and
            // 3 for the add button, which onItemClick treats as the last index.
            View[] views = new View[mTagNameList.size() + divider];// 添加按钮占一个格子
            for (int i = 0; i < mTagNameList.size(); i++) {
                TextView item = (TextView) mInflater.inflate(R.layout.item_tag, mFlexboxLayout, false);
                item.setTag(i);
                item.setText(mTagNameList.get(i));
                item.setCompoundDrawablesWithIntrinsicBounds(null, null, isEditStatus ? UIUtils.getDrawable(R.drawable.tag_close) : null, null);
                item.setOnClickListener(mOnItemClickListener);
                views[i] = item;
                mFlexboxLayout.addView(item);
            }
            if (isEditStatus) {
                TextView item = (TextView) mInflater.inflate(R.layout.item_tag, mFlexboxLayout, false);
                // The child count here equals the tag count, so the add button's tag and array
                // slot are the last index.
                item.setTag(mFlexboxLayout.getChildCount());
                item.setText("+添加");
                item.setSelected(true);// 添加按钮处于选中状态
                item.setOnClickListener(mOnItemClickListener);
                views[mFlexboxLayout.getChildCount()] = item;
                mFlexboxLayout.addView(item);
            }

            switch (mMode) {
                case MODE_SINGLE_CHOICE:
                    mExclusionController = new SingleChoiceController(views, mInitSelected, isEditStatus);
                    break;
                case MODE_MULTI_CHOICE:
                    mExclusionController = new MultiChoiceController(views, mInitSelected, isEditStatus);
                    break;
                case MODE_MULTI_CHOICE_WITH_FIRST_NOLIMIT:
                    mExclusionController = new MultiWithNoLimitController(views, mInitSelected, isEditStatus);
                    break;
                case MODE_SELF_DESIGN:
                    // This controller takes isEditStatus, so edit clicks in this mode remove or
                    // add tags like in the other modes.
                    mExclusionController = new SelfDesignController(views, mInitSelected, mExclusionLogic, isEditStatus);
                    break;
                default:
                    throw new IllegalArgumentException("illegal mode, please check");
            }
            // The callback is handed over at each build, so one set after show() reaches the
            // controller only after the next rebuild.
            mExclusionController.setDialogCallback(mDialogCallback);
        }
    }

    /**
     * Replaces names and initial selection, then redraws; each index in selected must fit the new
     * list, since the base controller marks every one of them.
     */
    public void updateItem(List<String> details, List<Integer> selected) {
        if (mMode == MODE_SELF_DESIGN) {
            throw new IllegalArgumentException("MODE_SELF_DESIGN doesn't support update");
        }

        mTagNameList = details;

        if (selected == null || selected.size() == 0) {
            mInitSelected = null;
        } else {
            mInitSelected = new int[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                mInitSelected[i] = selected.get(i);
            }
        }

        // 先画视图
        initViewAndController();
    }

    /**
     * Rebuilds after one tag is removed, shifting selected indices above removeIndex down by one.
     * Example: selected [1, 3, 5] with removeIndex 3 drops 3 and gives [1, 4]; with removeIndex 2
     * nothing is dropped and it gives [1, 2, 4].
     */
    public void updateItemAfterRemove(int removeIndex, List<String> details, List<Integer> selected) {
        if (mMode == MODE_SELF_DESIGN) {
            throw new IllegalArgumentException("MODE_SELF_DESIGN doesn't support update");
        }

        mTagNameList = details;

        if (selected == null || selected.size() == 0) {// 置为空
            mInitSelected = null;
        } else {
            // Removes the entry from the caller's own list when the removed index was selected.
            for (int i = 0; i < selected.size(); i++) {// 判断删除index是否在选中列表中
                if (selected.get(i) == removeIndex) {
                    selected.remove(i);
                    mFlexboxLayout.removeViewAt(removeIndex);
                    break;
                }
            }
            mInitSelected = new int[selected.size()];
            if (mInitSelected.length > 0) {// 更新已选list，删除位置之后的index前移一位
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.get(i) >= removeIndex && selected.get(i) > 0) {
                        mInitSelected[i] = selected.get(i) - 1;
                    } else {
                        mInitSelected[i] = selected.get(i);
                    }
                }
            }
        }

        // 先画视图
        initViewAndController();
    }

    /**
     * Reads the live controller, so it reflects taps since the last rebuild; an empty list before
     * any controller exists.
     */
    public List<Integer> getItemSelected() {
        if (mExclusionController == null) {
            return new ArrayList<>();
        }
        return mExclusionController.getSelectedItem();
    }

    /**
     * Keeps one boolean per view, indexed like the views array. Subclasses call super.onItemClick
     * first, which in edit state reports add or remove through the callback, then return early in
     * edit state.
     */
    public static abstract class TagsExclusionController {
        private View[] mViews;
        protected boolean[] mStates;
        private DialogCallback mDialogCallback;
        protected boolean mIsEditStatus;

        public TagsExclusionController(View[] views, int[] initSelected) {
            this(views, initSelected, false);
        }

        public TagsExclusionController(View[] views, int[] initSelected, boolean isEditStatus) {
            mViews = views;
            mIsEditStatus = isEditStatus;
            // Sized from the views, so in edit state it also has a slot for the add button.
            mStates = new boolean[mViews.length];
            if (initSelected != null) {
                // Runs before any subclass field is set; an index outside the views array throws
                // ArrayIndexOutOfBoundsException.
                for (int index : initSelected) {
                    setItemStatus(index, true);
                }
            }
        }

        public void setDialogCallback(DialogCallback callback) {
            mDialogCallback = callback;
        }

        public void onItemClick(int index) {
            if (mIsEditStatus) {
                if (index == mViews.length - 1) {// 最后一个为添加按钮
                    if (mDialogCallback != null) {
                        mDialogCallback.onAddTag();
                    }
                } else {
                    if (mDialogCallback != null && mViews[index] instanceof TextView) {
                        mDialogCallback.onRemoveTag(index, ((TextView) mViews[index]).getText().toString());
                    }
                }
            }
        }

        protected void setItemStatus(int index, boolean selected) {
            // In edit state views keep their own look, such as the add button marked selected when
            // built, while the state array is still updated.
            if (!mIsEditStatus) {
                mViews[index].setSelected(selected);
            }
            mStates[index] = selected;
        }

        /**
         * Indices come back in ascending order whatever the tap order was.
         */
        protected List<Integer> getSelectedItem() {
            List<Integer> selectedItem = new ArrayList<>();
            if (mStates == null) {
                return selectedItem;
            }
            for (int i = 0; i < mStates.length; i++) {
                if (mStates[i]) {
                    selectedItem.add(i);
                }
            }
            return selectedItem;
        }
    }

    public static class SingleChoiceController extends TagsExclusionController {
        /**
         * -1 means nothing selected; only the first initial index is tracked here.
         */
        private int mSelectedIndex = -1;

        public SingleChoiceController(View[] views, int[] initSelected, boolean isEditStatus) {
            super(views, initSelected, isEditStatus);
            if (initSelected != null && initSelected.length > 0) {
                mSelectedIndex = initSelected[0];
            }
        }

        @Override
        public void onItemClick(int index) {
            super.onItemClick(index);
            // Tapping the current choice does nothing, so it cannot be cleared by tapping.
            // Example: with 2 selected, tapping 4 marks 4, clears 2 and tracks 4.
            if (mSelectedIndex == index || mIsEditStatus) {
                return;
            }
            setItemStatus(index, true);
            if (mSelectedIndex >= 0) {
                setItemStatus(mSelectedIndex, false);
            }
            mSelectedIndex = index;
        }
    }

    public static class MultiChoiceController extends TagsExclusionController {
        public MultiChoiceController(View[] views, int[] initSelected, boolean isEditStatus) {
            super(views, initSelected, isEditStatus);
        }

        @Override
        public void onItemClick(int index) {
            super.onItemClick(index);
            if (mIsEditStatus) {
                return;
            }
            setItemStatus(index, !mStates[index]);
        }
    }

    public static class MultiWithNoLimitController extends TagsExclusionController {
        public MultiWithNoLimitController(View[] views, int[] initSelected, boolean isEditStatus) {
            super(views, initSelected, isEditStatus);
        }

        @Override
        public void onItemClick(int index) {
            super.onItemClick(index);
            if (mIsEditStatus) {
                return;
            }
            // Index 0 is exclusive: choosing it clears all others, choosing any other clears it,
            // and tapping 0 while it is selected does nothing.
            if (index == 0) {
                if (!mStates[0]) {
                    setItemStatus(index, true);
                    for (int i = 1; i < mStates.length; i++) {
                        if (mStates[i]) {
                            setItemStatus(i, false);
                        }
                    }
                }
            } else {
                if (mStates[index]) {// selected，switch to false
                    setItemStatus(index, false);
                    // Example: states [false, true, false], tapping 1 clears it, none remain, so 0
                    // is selected again.
                    if (getSelectedItem().size() == 0) {
                        setItemStatus(0, true);
                    }
                } else {
                    setItemStatus(index, true);
                    if (mStates[0]) {
                        setItemStatus(0, false);
                    }
                }
            }
        }
    }

    public static class SelfDesignController extends TagsExclusionController {
        /**
         * Needs an entry for every tapped index unless it is null, since get(index) throws for a
         * missing position.
         */
        public List<int[]> mExclusionDataList;

        public SelfDesignController(View[] views, int[] initSelected, List<int[]> exclusionDataList) {
            // Uses the constructor without edit state, so mIsEditStatus is false for a controller
            // built this way.
            super(views, initSelected);
            mExclusionDataList = exclusionDataList;
        }

        public SelfDesignController(View[] views, int[] initSelected, List<int[]> exclusionDataList, boolean isEditStatus) {
            super(views, initSelected, isEditStatus);
            mExclusionDataList = exclusionDataList;
        }

        @Override
        public void onItemClick(int index) {
            super.onItemClick(index);
            if (mIsEditStatus) {
                return;
            }
            if (mStates[index]) {
                setItemStatus(index, false);
            } else {
                setItemStatus(index, true);
                // With entry 0 being {1, 2}, selecting tag 0 clears tags 1 and 2; deselecting
                // touches nothing else, and an exclusion works one way unless it is listed for
                // both tags.
                int[] exclusions = mExclusionDataList == null ? null : mExclusionDataList.get(index);
                if (exclusions != null && exclusions.length > 0) {
                    for (int exclusion : exclusions) {
                        setItemStatus(exclusion, false);
                    }
                }
            }
        }
    }

    /**
     * 提供关闭、确定等事件监听
     */
    public interface DialogCallback {
        /**
         * Called only from the cancel button, before the dialog is dismissed.
         */
        void onCancel();

        /**
         * 选中触发
         */
        void onConfirm(List<Integer> selected);

        /**
         * 添加触发
         */
        void onAddTag();

        /**
         * 删除触发
         */
        void onRemoveTag(int index, String labelName);
    }
}
