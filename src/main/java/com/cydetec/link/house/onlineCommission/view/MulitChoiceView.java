/*
 * Multi-select form field: the row opens a tag-selection dialog listing the option names. A
 * confirmed selection is stored three ways that must stay consistent: the checked positions used
 * to preselect the dialog, the choice's valueList, and the comma-joined value string that
 * checkInput and getRequestParams read. The displayed text joins the chosen names with the
 * enumeration comma. On binding, preset positions are recovered by looking up each comma-separated
 * value among the options, but only when default text is present.
 */
package com.cydetec.link.house.onlineCommission.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.TagsSelectDialogBuilder;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;
import com.cydetec.link.house.onlineCommission.bean.CommonOptionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MulitChoiceView extends AbsItemView<CommonInputItemVo> {
    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;
    private CommonInputItemVo.MultiChoice mChoice;
    /**
     * Separates displayed names only; the stored value string uses plain commas.
     */
    private final String mConnectcharacter = "、";

    /**
     * Created in each constructor body, which runs after init, so initView cannot use it.
     */
    private List<Integer> mCheckedPositions;
    private TagsSelectDialogBuilder mTagsDialog;

    /**
     * Set in initData. When true, the dialog uses mode 2, and onConfirm collapses a selection of
     * all options but one to option 0.
     */
    private boolean mIsFirstNoLimit = false;
    /**
     * True when the data carries a custom tag, which switches the dialog title and adds the
     * self-design button.
     */
    private boolean mIsCustomTag = false;
    private final String NO_LIMIT_NAME = "不限";
    private final String CUSTOM_TAG_TITLE = "自定义标签";
    public MulitChoiceView(Context context) {
        super(context);
        mCheckedPositions = new ArrayList<>();
    }

    public MulitChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckedPositions = new ArrayList<>();
    }

    public MulitChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCheckedPositions = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_choice;
    }

    @Override
    protected void initView(View view) {
        mRlLayout = (RelativeLayout) view.findViewById(R.id.select_options_layout);
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_select_desc);
        mTvOption = (TextView) view.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        // An empty option list leaves mChoice null, so the row is not clickable and checkInput
        // reports a data error.
        if (mData == null || mData.multiChoice == null || CollectionUtil.isEmpty(mData.multiChoice.options)) {
            return;
        }
        mChoice = mData.multiChoice;
        // Seeds valueList from the stored string, e.g. "a,b" becomes [a, b]; an empty value gives
        // an empty list.
        mChoice.valueList = toList(mChoice.value);
        mIsFirstNoLimit = isModeMultiChoiceFirstNoLimit();
        mIsCustomTag = !TextUtils.isEmpty(mData.multiChoice.customTag);
        mTvTitle.setSpecialText(mData.desTitle,mData.required);
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
            // Preset checks are restored only when default text is shown, so a value without
            // default text leaves nothing preselected. Values not found among the options are
            // dropped.
            if (!TextUtils.isEmpty(mChoice.value)) {
                String[] valueList = mChoice.value.split(",");
                for (String name : valueList) {
                    int position = CommonOptionVo.getPositionByValue(mChoice.options, name);
                    if (position >= 0) {
                        mCheckedPositions.add(position);
                    }
                }
            }
        }
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                showDialog();
            }
        });
    }

    @Override
    protected String checkInput() {
        if (mData != null && mChoice != null) {
            if (mData.required && TextUtils.isEmpty(mChoice.value)) {
                return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
            }
            return null;
        }
        return (mData == null || mData.desTitle == null ? "" : mData.desTitle) + "的后台数据异常，无法提交";
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (mChoice != null) {
            params.put(mChoice.key, mChoice.value);
        }
        return params;
    }

    private void showDialog() {
        mTagsDialog = new TagsSelectDialogBuilder(getContext(), CommonOptionVo.getStringListFromOptions(mChoice.options))
                .setMode(mIsFirstNoLimit ? 2 : 1)
                .setTitle(mIsCustomTag ? CUSTOM_TAG_TITLE : mChoice.tipTitle)
                .setOnComfirmedListener(new TagsSelectDialogBuilder.DialogCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(List<Integer> selectedList) {
                        // A null list keeps the previous selection; any other list, even an empty
                        // one, replaces it.
                        if (selectedList == null) return;
                        // Everything is reset first, so an empty selection leaves value empty, and
                        // a required field then fails checkInput.
                        mCheckedPositions.clear();
                        mChoice.value = "";
                        mChoice.valueList = toList(mChoice.value);
                        // In first-option mode, selecting all options but one collapses to option
                        // 0 alone. For example, with 4 options and 3 selected, value becomes
                        // option 0's value and its name is shown.
                        if (mIsFirstNoLimit && (selectedList.size() == CollectionUtil.size(mChoice.options) - 1)) {
                            mCheckedPositions.add(0);
                            mChoice.valueList.add(mChoice.options.get(0).value);
                            mChoice.value = toStrs(mChoice.valueList);
                            mTvOption.setText(mChoice.options.get(0).name);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < selectedList.size(); i++) {
                                int position = selectedList.get(i);
                                // Selected positions index directly into options; a null entry
                                // adds nothing to the value or the display text.
                                CommonOptionVo option = mChoice.options.get(position);
                                if (option == null) {
                                    continue;
                                }
                                mCheckedPositions.add(position);
                                mChoice.valueList.add(option.value);
                                // value is rebuilt after every add so that it matches valueList at
                                // each step.
                                mChoice.value = toStrs(mChoice.valueList);
                                // The separator follows every name except the last, e.g. names A,
                                // B, C display as A、B、C.
                                if (i == selectedList.size() - 1) {
                                    builder.append(option.name);
                                } else {
                                    builder.append(option.name + mConnectcharacter);
                                }
                            }
                            mTvOption.setText(builder.toString());
                        }
                    }

                    @Override
                    public void onRemoveTag(int position, String tag) {
                    }

                    @Override
                    public void onAddTag() {
                    }
                });
        if (mIsCustomTag) {
            mTagsDialog.addSelfDesignButton();
        }
        // Reopening preselects the positions from the last confirm or from initData.
        mTagsDialog.setInitSelected(mCheckedPositions);
        mTagsDialog.show();
    }

    /**
     * Splits on commas and wraps the result in an ArrayList, so the list is mutable, which
     * onConfirm relies on when it adds values; an empty string yields an empty list.
     */
    private List<String> toList(String value) {
        List<String> valueList = new ArrayList<>();
        if(!TextUtils.isEmpty(value)) {
            String[] valueArray = value.split(",");
            valueList.addAll(Arrays.asList(valueArray));
        }
        return valueList;
    }

    /**
     * Joins with commas and no trailing comma: [a] gives "a", [a, b] gives "a,b", and an empty
     * list gives an empty string.
     */
    private String toStrs(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if(CollectionUtil.isNotEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (size > 1 && i == (size - 1) || size == 1 && i == 0) {
                    builder.append(list.get(i));
                }else {
                    builder.append(list.get(i));
                    builder.append(",");
                }
            }
        }
      return builder.toString();
    }

    /**
     * 首位不限模式未启用，始终返回false
     */
    private boolean isModeMultiChoiceFirstNoLimit(){
        return false;
    }


}
