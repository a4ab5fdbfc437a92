/*
 * A form row for picking one option from a list, or a group and then one of its sub-options when
 * the choice data has a non-empty second name. initData reads the bound item data. It shows the
 * title and either a hint or the preset text, and it works out where the picker should open from
 * the stored values. Tapping the row opens a one-column or two-column picker. Its confirm callback
 * writes the picked values back into the shared choice model and updates the positions. checkInput
 * later reads those values to decide whether a required field is complete.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.view.CustomerListDialog;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 单选框
 */
public class SingleChoiceView extends AbsItemView {
    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;
    private CustomerInputItemInfo.SingleChoice mChoice;
    /**
     * Set in initData from whether secondName is non-empty. It decides which dialog opens and
     * which check checkInput applies.
     */
    private boolean mIsDoubleList = false;

    final private int DEFAULT_MIN_POSITION = 0;
    /**
     * These are the positions the pickers open at. Both start at 0 and then follow the preset or
     * last confirmed choice, so reopening the dialog shows the current selection.
     */
    private int mFirstPosition = DEFAULT_MIN_POSITION;
    private int mSecondPosition = DEFAULT_MIN_POSITION;

    public SingleChoiceView(Context context) {
        super(context);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View layout) {
        mRlLayout = layout.findViewById(R.id.select_options_layout);
        mTvTitle = layout.findViewById(R.id.tv_select_desc);
        mTvOption = layout.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        // Returns early without attaching a click listener when data or options are missing. The
        // row then stays inert and mChoice stays null, which checkInput reports as a data error.
        if (mData == null || mData.singleChoice == null || CollectionUtil.isEmpty(mData.singleChoice.options)) {
            return;
        }
        mChoice = mData.singleChoice;
        mIsDoubleList = !TextUtils.isEmpty(mChoice.secondName);

        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
            // Looks up the preset firstValue among the options, and a negative result keeps the
            // previous position. For example, a match at index 2 makes the picker open on the
            // third entry.
            int fp = CustomerOptions.getPositionByValue(mChoice.options, mChoice.firstValue);
            mFirstPosition = fp < 0 ? mFirstPosition : fp;
            if (mIsDoubleList && mFirstPosition >= 0) {
                // The second value is searched only among the children of the chosen first option,
                // so mSecondPosition is an index within that group.
                int sp = CustomerOptions.getPositionByValue(mChoice.options.get(mFirstPosition).children, mChoice.secondValue);
                mSecondPosition = sp < 0 ? mSecondPosition : sp;
            }
        }
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is not handled any further.
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Focus moves to the option text before the dialog opens.
                mTvOption.setFocusable(true);
                mTvOption.setFocusableInTouchMode(true);
                mTvOption.requestFocus();
                showDialog();
            }
        });
    }

    @Override
    public String checkInput() {
        // mChoice is still null here if initData returned early. The field then blocks submission
        // with a message that starts with its description, or with no prefix when desc is also
        // null.
        if (mData == null || mChoice == null) {
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }
        if (mIsDoubleList) {
            // In two-level mode the check fails when either value is empty.
            if (mData.required && (TextUtils.isEmpty(mChoice.firstValue) || TextUtils.isEmpty(mChoice.secondValue))) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        } else {
            // Single-list mode needs only firstValue. An optional field passes even when empty,
            // and a null return means the input is valid.
            if (mData.required && TextUtils.isEmpty(mChoice.firstValue)) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        }
        return null;
    }

    private void showDialog() {
        if (mIsDoubleList) {
            showDoubleDialog();
        } else {
            showSingleDialog();
        }
    }

    private void showSingleDialog() {
        new CustomerListDialog(mContext)
                .setOpionts(mChoice.options)
                .setTitle("请选择" + mData.desc)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selectedText, int position) {
                        // The change listener is told only when the visible text actually changes.
                        // The message joins the field description and the picked text.
                        if (mValueChangeListener != null
                                && !TextUtils.equals(mTvOption.getText(), selectedText)) {
                            mValueChangeListener.onValueChange(mData.desc + ":" + selectedText + "。");
                        }
                        mTvOption.setText(selectedText);
                        // Stores the option's value, not its display text, in the shared model
                        // that checkInput reads.
                        mChoice.firstValue = mChoice.options.get(position).value;
                        mFirstPosition = position;
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setInitSelected(mFirstPosition)
                .show();
    }

    private void showDoubleDialog() {
        // The first column and the per-group child lists are both built from mChoice.options. This
        // is why groupPosition and subPosition can index the options and their children directly
        // in the callback.
        new DoubleListPickerDialogBuilder(mContext)
                .setTitle("请选择" + mData.desc)
                .setData(CustomerOptions.getStringListFromOptions(mChoice.options),
                        CustomerOptions.getCollectionFromOptionGroup(mChoice.options))
                .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int groupPosition, int subPosition, String select0, String select1) {
                        // Drops a confirm whose sub index falls past the group's children. For
                        // example, a group with 3 children accepts subPosition 0 to 2 and ignores
                        // 3. An empty group gives a bound of -1, so every sub index is dropped.
                        if (subPosition > CollectionUtil.size(mChoice.options.get(groupPosition).children) - 1) {
                            return;
                        }
                        // The displayed text joins the two picked labels with a hyphen, for
                        // example "A-B".
                        String name = select0 + "-" + select1;
                        if (mValueChangeListener != null
                                && !TextUtils.equals(mTvOption.getText(), name)) {
                            mValueChangeListener.onValueChange(mData.desc + ":" + name + "。");
                        }
                        mTvOption.setText(name);
                        mChoice.firstValue = mChoice.options.get(groupPosition).value;
                        mChoice.secondValue = mChoice.options.get(groupPosition).children.get(subPosition).value;
                        mFirstPosition = groupPosition;
                        mSecondPosition = subPosition;
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setInitSelected(mFirstPosition, mSecondPosition)
                .show();
    }

}
