/*
 * Shows a bottom dialog combining tag chips with a length-limited text field, and returns the
 * chosen tag indices with the typed text on submit. show() reads the title, text and selection
 * settings, draws chips through initViewAndController(), which builds a self-design controller
 * without edit state, and wires cancel and submit. Setters take effect only when called before
 * show().
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class TagsTextDialogBuilder {
    private Context mContext;
    private FlexboxLayout mFlexboxLayout;
    private List<String> mTagNameList;
    /**
     * Built without edit state, so tapping a chip always toggles its selection and never reports
     * add or remove.
     */
    private TagsSelectDialogBuilder.SelfDesignController mTagController;

    private String mTitle;
    private String mDefaultText;
    /**
     * Default cap on input characters, applied by a length filter in show().
     */
    private int mMaxLength = 200;
    private int[] mInitSelected;// 已选index数组
    private List<int[]> mExclusionDataList;// 排除逻辑list
    private String mTextHint;// 输入框hint
    private DialogCallback mCallback;

    public TagsTextDialogBuilder(Context context, List<String> details) {
        mContext = context;
        mTagNameList = details;
    }

    public TagsTextDialogBuilder setCallback(DialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public TagsTextDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public void show() {
        Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.tags_text_dialog, null);
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) dialogView.findViewById(R.id.title)).setText(mTitle);
        }
        mFlexboxLayout = dialogView.findViewById(R.id.flexboxlayout);

        // 先画视图
        initViewAndController();

        // 初始化文本输入框
        EditText etText = dialogView.findViewById(R.id.edittext);
        // Set before the default text, so that text is held to the same cap.
        etText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mMaxLength)});
        if (!TextUtils.isEmpty(mDefaultText)) {
            etText.setText(mDefaultText);
            // Puts the cursor at the end of the default text.
            etText.setSelection(etText.length());
        }
        if (!TextUtils.isEmpty(mTextHint)) {
            etText.setHint(mTextHint);
        }

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mCallback != null) {
                    // Sends the controller's current selection and the raw text, which may be
                    // empty.
                    mCallback.onConfirm(mTagController.getSelectedItem(), etText.getText().toString());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,300)));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /**
     * 设置文本输入框hint
     */
    public TagsTextDialogBuilder setTextHint(String hint) {
        mTextHint = hint;
        return this;
    }

    /**
     * 设置最大输入长度，默认200
     */
    public TagsTextDialogBuilder setTextMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    /**
     * 设置输入初始值
     * @param text 文本框文字
     */
    public TagsTextDialogBuilder setDefaultText(String text) {
        mDefaultText = text;
        return this;
    }

    /**
     * 设置默认选中的标签index
     */
    public TagsTextDialogBuilder setDefaultSelected(List<Integer> selected) {
        // A null list and an empty list both end as null, meaning no initial selection.
        if (selected == null || selected.size() == 0) {
            mInitSelected = null;
        } else {
            mInitSelected = new int[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                mInitSelected[i] = selected.get(i);
            }
        }
        return this;
    }

    /**
     * 设置排除逻辑list（index相关），为空时置为null
     */
    public TagsTextDialogBuilder setExclusionDataList(List<int[]> exclusionDataList) {
        if (exclusionDataList == null || exclusionDataList.size() == 0) {
            mExclusionDataList = null;
        } else {
            // Copies into a new list, so later changes to the caller's list do not reach this
            // builder, though the int arrays inside are shared.
            mExclusionDataList = new ArrayList<>(exclusionDataList.size());
            mExclusionDataList.addAll(exclusionDataList);
        }
        return this;
    }

    private void initViewAndController() {
        // 先画视图
        if (mFlexboxLayout.getChildCount() > 0) {
            mFlexboxLayout.removeAllViews();
        }

        // mTagNameList must be non-null here; an empty list gives no chips and an empty selection.
        View[] views = new View[mTagNameList.size()];
        for (int i = 0; i < mTagNameList.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, mFlexboxLayout, false);
            item.setTag(i);
            item.setText(mTagNameList.get(i));
            // Each chip gets its own listener that forwards its index tag to the current
            // controller.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mTagController.onItemClick((int) v.getTag());
                }
            });
            views[i] = item;
            mFlexboxLayout.addView(item);
        }

        // Marks the initial selection and applies exclusions as in the select dialog's self-design
        // mode.
        mTagController = new TagsSelectDialogBuilder.SelfDesignController(views, mInitSelected, mExclusionDataList);
    }


    public interface DialogCallback {
        void onCancel();
        /**
         * 提交
         * @param tagIndexSelected 选中标签index
         * @param text 输入框文本
         */
        void onConfirm(List<Integer> tagIndexSelected, String text);
    }
}
