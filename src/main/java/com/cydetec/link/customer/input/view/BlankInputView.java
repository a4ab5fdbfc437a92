/*
 * Shows an item as up to four text boxes, two per row, under a starred title. Each shown box is
 * tied by position to one Blank of the item and writes its trimmed text back into that Blank's
 * value as the user types. checkInput reads those values, and CustomerInputUtil.packageHolderMap
 * copies them into holderMap under each blank's name. The second row is visible only when more
 * than two boxes are used.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

import java.util.List;

/**
 * 右边多行输入视图
 */

public class BlankInputView extends AbsItemView {
    private StarTextView mTitle;
    private StarTextView mTitleShadow;
    private View mSecondRow;
    /**
     * The four box views in display order, where the box at index i shows blank i.
     */
    private View[] mBlankViews;
    private List<CustomerInputItemInfo.Blank> mBlanks;
    private final int NUM_IN_ROW = 2;
    /**
     * Used as the length limit when a blank's maxLength is zero or negative.
     */
    private final int DEFAUTL_MAX_LENGTH = 20;

    public BlankInputView(Context context) {
        super(context);
    }

    public BlankInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_blank_input;
    }

    @Override
    protected void initView(View rootView) {
        mTitle = (StarTextView) rootView.findViewById(R.id.tv_desc);
        mTitleShadow = (StarTextView) rootView.findViewById(R.id.tv_desc_hold);
        mSecondRow = rootView.findViewById(R.id.ll_second_row);
        mBlankViews = new View[]{
                rootView.findViewById(R.id.blank_first),
                rootView.findViewById(R.id.blank_second),
                rootView.findViewById(R.id.blank_third),
                rootView.findViewById(R.id.blank_fourth)
        };
    }

    @Override
    protected void initData() {
        // With no blanks, the views keep their inflated state and mBlanks stays null, so
        // checkInput reports a data error.
        if (mData == null || CollectionUtil.isEmpty(mData.blanks)) {
            return;
        }

        mBlanks = mData.blanks;
        mTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        mTitleShadow.setSpecialText(mData.desc, mData.required, mData.conditionRequired);

        // Example: three blanks give blankSize 3, so the second row is shown with its third box
        // visible and its fourth box gone. Six blanks are capped at four, and the extra two get no
        // box.
        int blankSize = Math.min(mBlankViews.length, mData.blanks.size());
        mSecondRow.setVisibility(blankSize > NUM_IN_ROW ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mBlankViews.length; i++) {
            View blankView = mBlankViews[i];
            if (i < blankSize) {
                blankView.setVisibility(View.VISIBLE);
                initBlank(mBlanks.get(i), blankView);
            } else {
                blankView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String checkInput() {
        if (mData == null || CollectionUtil.isEmpty(mBlanks)) {
            // Builds the error from desc, with an empty prefix when desc or the whole item is
            // missing.
            return (mData == null || mData.desc == null? "" : mData.desc) + "的后台数据异常，无法提交";
        }
        // When the item is required, a single empty blank fails the whole item. Optional items
        // always pass here.
        if (mData.required) {
            for (CustomerInputItemInfo.Blank blank : mBlanks) {
                if (TextUtils.isEmpty(blank.value)) {
                    return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
                }
            }
        }
        return null;
    }

    private void initBlank(CustomerInputItemInfo.Blank blank, View blankView) {
        if (blank == null || blankView == null) {
            return;
        }
        TextView tvUnit = (TextView) blankView.findViewById(R.id.tv_unit);
        // 若有单位则展示
        if (TextUtils.isEmpty(blank.unit)) {
            tvUnit.setVisibility(View.GONE);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(blank.unit);
        }
        EditText edtContent = (EditText) blankView.findViewById(R.id.edt_content);
        // Text is set only for a non-empty value, so an empty box shows its hint.
        if (!TextUtils.isEmpty(blank.value)) {
            edtContent.setText(blank.value);
        }
        edtContent.setHint(blank.hint);
        edtContent.setInputType(blank.numerical ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        int maxLength = blank.maxLength > 0 ? blank.maxLength : DEFAUTL_MAX_LENGTH;
        // setFilters replaces any filters the layout set, so this length limit is the only one.
        edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The watcher is added after setText, so a prefilled value is not rewritten until the user
        // edits the box.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces stores an empty value, which checkInput
                // treats as missing.
                blank.value = s.toString().trim();
            }
        });
    }
}
