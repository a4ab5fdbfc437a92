/*
 * Renders one form item as a tappable row that opens either a one-level list picker or a two-level
 * parent/child picker, and keeps the chosen option values inside the bound item's
 * singleChoice.values. initData reads those values to preselect positions and wires the row click.
 * The dialog callbacks write the picked values back into the same ValueVo objects, and
 * getRequestParams later reads them as key/value pairs. checkInput applies the required flag to
 * the same values, and reports a data error when initData returned before setting mChoice.
 */
package com.cydetec.link.house.onlineCommission.view;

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
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;
import com.cydetec.link.house.onlineCommission.bean.CommonOptionVo;
import com.cydetec.link.house.onlineCommission.dialog.CustomerListDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

public class SingleChoiceView extends AbsItemView<CommonInputItemVo> {

    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;
    /**
     * Set only by initData once options exist; left null otherwise, which checkInput treats as bad
     * server data.
     */
    private CommonInputItemVo.SingleChoice mChoice;

    /**
     * True when values holds two or more entries; then entry 0 holds the parent option value and
     * entry 1 the child value.
     */
    private boolean mIsDoubleList = false;
    private final int DEFAULT_MIN_POSITION = 0;
    /**
     * Remembered picker positions, passed to the dialogs as the initial selection and updated on
     * each confirm; both start at 0.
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
        return R.layout.house_layout_common_choice;
    }

    @Override
    protected void initView(View itemView) {

        mRlLayout = (RelativeLayout) itemView.findViewById(R.id.select_options_layout);
        mTvTitle = itemView.findViewById(R.id.tv_select_desc);
        mTvOption = itemView.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        // Without options nothing is bound: the title stays unset, no click listener is attached
        // and mChoice stays null.
        if (mData == null || mData.singleChoice == null ||
                CollectionUtil.isEmpty(mData.singleChoice.options)) {
            return;
        }
        mChoice = mData.singleChoice;
        mIsDoubleList = CollectionUtil.size(mChoice.values)>= 2;
        mTvTitle.setSpecialText(mData.desTitle,mData.required);

        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
            // 获取defalt选项的position,校验是否小于0
            int position = CommonOptionVo.getPositionByValue(mChoice.options, mChoice.values.get(0).value);
            // A negative lookup keeps position 0. For example, with options valued A, B, C and a
            // stored value of B the first position becomes 1, while an unknown value leaves 0. The
            // lookup reads values.get(0), so a non-empty default text needs at least one value
            // entry.
            mFirstPosition = position < 0 ? mFirstPosition : position;

            if (mIsDoubleList && mFirstPosition >= 0) {
                // The child value is searched only among the children of the parent found above,
                // so a stored child under a different parent falls back to 0.
                int resetPosition = CommonOptionVo.getPositionByValue(mChoice.options.get(mFirstPosition).children, mChoice.values.get(1).value);
                mSecondPosition = resetPosition < 0 ? mSecondPosition : resetPosition;
            }
        }

        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed here and no picker
                // opens.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                showDialog();
            }
        });
    }

    @Override
    protected String checkInput() {
        // data 为空的情况属于后台数据异常,不做必填校验和其他检测
        if (mData == null || mChoice == null) {
            return (mData != null && mData.desTitle != null ? mData.desTitle : "") + "的后台数据异常，无法提交";
        }
        // Returns null when valid, otherwise the message to show. When required, the two-level
        // case needs both values non-empty, while an optional item passes whatever is stored.
        if (mIsDoubleList) {
            // 双列表选择
            if (mData.required &&
                    (TextUtils.isEmpty(mChoice.values.get(0).value) ||
                    TextUtils.isEmpty(mChoice.values.get(1).value))) {
                return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
            }

        } else {
            // 单列表选择
            if (mData.required &&
                    TextUtils.isEmpty(mChoice.values.get(0).value)) {
                return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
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

    /**
     * Uses tipTitle as the dialog title, while the two-level picker uses desTitle.
     */
    private void showSingleDialog() {
        new CustomerListDialog(mContext)
                .setOpionts(mChoice.options)
                .setTitle(mChoice.tipTitle)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String str, int position) {
                        mTvOption.setText(str);
                        // This ValueVo is the one getRequestParams sends, so the row text and the
                        // submitted value change together.
                        mChoice.values.get(0).value = mChoice.options.get(position).value;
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
        new DoubleListPickerDialogBuilder(mContext)
                .setTitle(mData.desTitle)
                .setData(CommonOptionVo.getStringListFromOptions(mChoice.options),
                        CommonOptionVo.getCollectionFromOptionGroup(mChoice.options))
                .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int firstPosition, int secondPosition, String firstStr, String secondStr) {
                        // 校验二级是否是有效数据
                        if (secondPosition > CollectionUtil.size(mChoice.options.get(firstPosition).children)-1) {
                            // A child position past the chosen parent's last child is ignored with
                            // nothing changed. For example, with two children the highest accepted
                            // index is 1, so 2 returns here.
                            return;
                        }
                        // The row shows both labels joined by a hyphen, as parent-child.
                        mTvOption.setText(firstStr + "-" + secondStr);
                        mChoice.values.get(0).value = mChoice.options.get(firstPosition).value;
                        mChoice.values.get(1).value = mChoice.options.get(firstPosition).children.get(secondPosition).value;
                        mFirstPosition = firstPosition;
                        mSecondPosition = secondPosition;
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setInitSelected(mFirstPosition, mSecondPosition)
                .show();
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();

        // Each non-null entry becomes one parameter. A later entry with the same key replaces an
        // earlier one, and an entry never picked sends whatever value it already holds.
        if (mData.singleChoice != null && CollectionUtil.isNotEmpty(mData.singleChoice.values)) {
            for (CommonInputItemVo.ValueVo value : mData.singleChoice.values) {
                if (value != null) {
                    params.put(value.key, value.value);
                }
            }
        }

        return params;
    }
}
