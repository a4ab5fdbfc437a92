/*
 * Shows one multi-choice form row: a title, a summary of the chosen option names, and a tag dialog
 * opened by tapping the row. initData takes the inherited item's mulitChoice model, rebuilds the
 * checked positions from its saved values and installs the click listener. showDialog builds a new
 * TagsSelectDialogBuilder on every tap, seeded with mCheckedPositions. Its confirm callback
 * rewrites both mCheckedPositions and mChoice.values, which is what checkInput reads. When the
 * model has a customTag, the dialog gets an add button that leads to showCustomInputDialog, which
 * posts the new label to the server and appends the returned option to the same options list.
 */
package com.cydetec.link.customer.input.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.InputDialog;
import com.cydetec.alliance.common.dialog.TagsSelectDialogBuilder;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.CustomerInputLabelVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MulitChoiceView extends AbsItemView {

    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;
    private CustomerInputItemInfo.MulitChoice mChoice;
    private TagsSelectDialogBuilder mTagsDialog;
    /**
     * Separator placed between option names in the summary text, so names A and B become "A、B".
     */
    private final String mConnectcharacter = "、";
    /**
     * True when the first option is the no-limit entry; it switches the dialog to mode 2 and
     * enables the collapse to that entry in onConfirm.
     */
    private boolean mIsFirstNoLimit = false;
    private boolean mIsCustomTag = false;
    private final String NO_LIMIT_NAME = "不限";
    private final String CUSTOM_TAG_TITLE = "自定义标签";
    /**
     * Indices into mChoice.options, kept in step with mChoice.values and handed to each new dialog
     * as its initial selection.
     */
    private List<Integer> mCheckedPositions = new ArrayList<>();

    public MulitChoiceView(Context context) {
        super(context);
    }

    public MulitChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MulitChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View view) {
        mRlLayout = view.findViewById(R.id.select_options_layout);
        mTvTitle = view.findViewById(R.id.tv_select_desc);
        mTvOption = view.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        //数据为空，或者列表参数为空，则直接退出
        if (mData == null || mData.mulitChoice == null || CollectionUtil.isEmpty(mData.mulitChoice.options)) {
            // Returning here leaves mChoice null, so no click listener is set and checkInput later
            // reports the data error.
            return;
        }
        mChoice = mData.mulitChoice;
        // Must follow the assignment of mChoice, because the helper reads that field and returns
        // false while it is null.
        mIsFirstNoLimit = isModeMultiChoiceFirstNoLimit();
        mIsCustomTag = !TextUtils.isEmpty(mData.mulitChoice.customTag);
        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        // With no default text only the hint shows and no positions are restored. Otherwise each
        // saved value is mapped back to its option index, and values with no match (index below 0)
        // are dropped.
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
            if (CollectionUtil.isNotEmpty(mChoice.values)) {
                for (String v : mChoice.values) {
                    int position = CustomerOptions.getPositionByValue(mChoice.options, v);
                    if (position >= 0) {
                        mCheckedPositions.add(position);
                    }
                }
            }
        }
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自动插码
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Moves focus onto this row's text before the dialog opens.
                mTvOption.setFocusable(true);
                mTvOption.setFocusableInTouchMode(true);
                mTvOption.requestFocus();
                showDialog();
            }
        });
    }

    @Override
    public String checkInput() {
        // mChoice is only set when initData passed its checks, so null here means the row was
        // never filled from valid data. Returning a message instead of null blocks submission.
        if (mData == null || mChoice == null) {
            String content = mData != null && mData.desc != null ? mData.desc : "";
            return content + "的后台数据异常，无法提交";
        }
        //检测是否需要检查的数据
        if (mData.required && CollectionUtil.isEmpty(mChoice.values)) {
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }
        // Null means the row passes.
        return null;
    }

    /**
     * Because a fresh builder is made on every tap, the selection carries over between openings
     * only through mCheckedPositions.
     */
    private void showDialog() {

        // 模式：2 为首项“不限”的多选，1 为普通多选
        mTagsDialog = new TagsSelectDialogBuilder(getContext(), CustomerOptions.getStringListFromOptions(mChoice.options))
                .setMode(mIsFirstNoLimit ? 2 : 1)
                .setTitle(mIsCustomTag ? "请选择" + CUSTOM_TAG_TITLE : "请选择" + mData.desc)
                .setOnComfirmedListener(new TagsSelectDialogBuilder.DialogCallback() {
                    @Override
                    public void onConfirm(List<Integer> positions) {
                        // A null list leaves the previous selection and text untouched.
                        if (positions == null) {
                            return;
                        }
                        // Both lists are rebuilt from scratch. mChoice.values is the model's own
                        // list, so this change is what checkInput and the submitted data see.
                        mCheckedPositions.clear();
                        mChoice.values.clear();
                        // With a no-limit first entry, confirming one fewer positions than there
                        // are options collapses the choice to that entry alone. For example, with
                        // four options, three confirmed positions store only position 0 and its
                        // value and show its name. This branch does not call mValueChangeListener.
                        if (mIsFirstNoLimit && positions.size() == CollectionUtil.size(mChoice.options) - 1) {
                            mCheckedPositions.add(0);
                            mChoice.values.add(mChoice.options.get(0).value);
                            mTvOption.setText(mChoice.options.get(0).name);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < positions.size(); i++) {
                                int position = positions.get(i);
                                CustomerOptions option = mChoice.options.get(position);
                                // Null options are skipped and add neither a position nor a value.
                                if (option != null) {
                                    mCheckedPositions.add(position);
                                    mChoice.values.add(option.value);
                                    // The separator goes after every name except the last, so
                                    // positions 1 and 3 with names A and C give "A、C".
                                    if (i == positions.size() - 1) {
                                        builder.append(option.name);
                                    } else {
                                        builder.append(option.name + mConnectcharacter);
                                    }
                                }
                            }
                            // The listener fires only when the new summary differs from the text
                            // shown before. Its message has the form desc:names。.
                            if (mValueChangeListener != null && !TextUtils.equals(mTvOption.getText(), builder.toString())) {
                                mValueChangeListener.onValueChange(mData.desc + ":" + builder.toString() + "。");
                            }
                            mTvOption.setText(builder.toString());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onAddTag() {//添加自定义标签
                        // The add button is only added when mIsCustomTag is set, and this check
                        // also ignores the callback otherwise.
                        if(mIsCustomTag) {
                            showCustomInputDialog(mTagsDialog);
                        }
                    }

                    @Override
                    public void onRemoveTag(int position, String tag) {

                    }
                });
        //自定义标签，添加自定义按钮
        if (mIsCustomTag) {
            mTagsDialog.addSelfDesignButton();
        }
        // Restores the last confirmed selection in the new dialog.
        mTagsDialog.setInitSelected(mCheckedPositions);
        mTagsDialog.show();
    }

    /**
     * Shows a text input. On confirm the label is sent as JSON through CustomerApi.addTag, and the
     * open tag dialog is refreshed in place rather than rebuilt.
     */
    private void showCustomInputDialog(TagsSelectDialogBuilder parentDialog) {
        InputDialog dialog =  new InputDialog(mContext, new InputDialog.IDialog() {
            @Override
            public void inputConfirm(Dialog dialog, String textValue) {
                CustomerInputLabelVo customerInputLabelVo = new CustomerInputLabelVo();
                customerInputLabelVo.label = textValue;
                CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
                api.addTag(GsonUtils.toJson(customerInputLabelVo)).enqueue(new LinkCallbackAdapter<Result<CustomerOptions>>(mContext) {
                    @Override
                    public void onResponse(Result<CustomerOptions> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // Only a call that the adapter marks as correct and that returns an option
                        // closes the input; otherwise the input stays open. The new option is
                        // appended, so it takes the last index of mChoice.options. The parent
                        // dialog then receives the new name list and keeps its current selection.
                        if (dataCorrect && result.data != null) {
                            dialog.dismiss();
                            mChoice.options.add(result.data);
                            if (parentDialog != null) {
                                parentDialog.updateItem(CustomerOptions.getStringListFromOptions(mChoice.options),
                                        parentDialog.getItemSelected());
                            }
                        }
                    }
                });
            }
        });
        dialog.setHint(UIUtils.getString(R.string.cu_please_input_label_name));
        dialog.setTitle(UIUtils.getString(R.string.cu_please_input_label_name));
        dialog.show();
    }

    /**
     * 是否带了不限选项
     */
    private boolean isModeMultiChoiceFirstNoLimit() {
        // Returns false for a null model or empty options. Otherwise it is true only when the
        // first option's name equals NO_LIMIT_NAME exactly.
        if (mChoice != null && CollectionUtil.size(mChoice.options) >= 1) {
            return NO_LIMIT_NAME.equals(mChoice.options.get(0).name);
        }
        return false;
    }
}
