/*
 * Shows the business-area row of the form and keeps its chosen values in the item's BusinessChoice
 * object, the same object CustomerInputUtil.packageHolderMap reads. Tapping the row starts
 * LocationFilterMoreActivity for a result, passing the current first value, second/third value,
 * city code and demand type. refreshView writes a chosen display text and its values back into
 * that object. handleBusinessData turns a JSON list of location options into three things: the
 * first-level id, a JSON map from second-level ids to third-level ids, and the display text.
 */
package com.cydetec.link.customer.input.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.utils.ShowUtil;
import com.cydetec.link.customer.input.activity.LocationFilterMoreActivity;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.LocationOptionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务区域选择视图
 */

public class BusinessChoiceView extends AbsItemView {
    private RelativeLayout mRlLayout;
    private TextView mTvOption;
    private StarTextView mTvTitle;
    private CustomerInputItemInfo.BusinessChoice mChoice;
    /**
     * Starts as the city code passed to bindData, and setCityCode can replace it. The click
     * handler reads it at click time.
     */
    private String mCityCode;
    public void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    public BusinessChoiceView(Context context) {
        super(context);
    }

    public BusinessChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View rootView) {
        mRlLayout = (RelativeLayout) rootView.findViewById(R.id.select_options_layout);
        mTvTitle = (StarTextView) rootView.findViewById(R.id.tv_select_desc);
        mTvOption = (TextView) rootView.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        if (mData == null || mData.businessChoice == null) {
            return;
        }
        mCityCode = cityCode;
        mChoice = mData.businessChoice;

        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        // A non-empty defaultText is shown as the text. Otherwise the hint is shown.
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
        }

        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is not handled further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mTvOption.setFocusable(true);
                mTvOption.setFocusableInTouchMode(true);
                mTvOption.requestFocus();
                // The values are read when the row is tapped, so a refreshView or setCityCode call
                // made before the tap changes what is sent. mContext must be an Activity here, or
                // the cast throws ClassCastException.
                LocationFilterMoreActivity.startForResult(
                        (Activity) mContext,
                        mChoice.firstValue,
                        mCityCode,
                        mChoice.secondThirdValue,
                        mDemandType,
                        101);
            }
        });
    }

    @Override
    public String checkInput() {
        if (mData == null || mChoice == null) {
            return (mData== null || mData.desc == null ? "" : mData.desc) + "的后台数据异常，无法提交";
        }
        // Only the first-level value is checked, so an empty second/third value still passes.
        if (mData.required && TextUtils.isEmpty(mChoice.firstValue)) {
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }
        return null;
    }

    public void refreshView(String locationText, String firstValue, String secondThirdValue) {
        // Until initData has set mChoice, this call updates nothing.
        if(mChoice != null) {
            mChoice.firstValue = firstValue;
            mChoice.secondThirdValue = secondThirdValue;
            mTvOption.setText(locationText);
            // An empty location text falls back to the hint, as in initData.
            if (TextUtils.isEmpty(locationText)) {
                mTvOption.setHint(mChoice.hint);
            }
        }
    }
    /**
     * 解析业务区域对应的数据
     * @param data 业务区域选择结果的json数据
     * @return firstValue：一级id；secondThirds：二、三级数据的json；totalString：展示文本
     */
    public static Map<String,String> handleBusinessData(String data) {
        Map<String,String> hashMap = new HashMap<>();
        // Null or empty JSON, an empty list, a null first entry and any exception all give an
        // empty map.
        if (TextUtils.isEmpty(data)) {
            return hashMap;
        }
        try {
            ArrayList<LocationOptionVo> listData = GsonUtils.getListData(data, LocationOptionVo.class);
            if (CollectionUtil.isEmpty(listData)) {
                return hashMap;
            }
            LocationOptionVo firstData = listData.get(0);
            if (null == firstData) {
                return hashMap;
            }
            // The first entry's name and value stand for every entry. Each piece of display text
            // uses unionDate, and only firstId is returned.
            String unionDate = firstData.name;
            String firstId = firstData.value;
            String totalText = "";
            Map<String, ArrayList<String>> secondThirdMap = new HashMap<>();
            boolean isFirstUnionDate = true; // 是否为第一项
            // For each entry, only its first child and that child's first child are read, and any
            // other children are ignored.
            for (LocationOptionVo value : listData) {
                if (CollectionUtil.isNotEmpty(value.children)
                        && null != value.children.get(0)) {
                    if (CollectionUtil.isNotEmpty(value.children.get(0).children)
                            && null != value.children.get(0).children.get(0)) {
                        ArrayList<String> strings;
                        // Third-level ids are grouped under their second-level id. Example: two
                        // entries whose first child has value "2", with third-level values "3" and
                        // "4", give {"2":["3","4"]}.
                        if (secondThirdMap.keySet().contains(value.children.get(0).value)) { //依次将二 三级放到list中
                            strings = secondThirdMap.get(value.children.get(0).value);
                        } else {
                            strings = new ArrayList<>();
                        }
                        strings.add(value.children.get(0).children.get(0).value);
                        secondThirdMap.put(value.children.get(0).value, strings);
                        totalText += ShowUtil.packageLocationText(unionDate, value.children.get(0).name, value.children.get(0).children.get(0).name, isFirstUnionDate);
                    } else {
                        // A second level with no third level gets an empty list, unless that id
                        // already has a list.
                        if (!secondThirdMap.keySet().contains(value.children.get(0).value)) { //每个二级对应一个空集合
                            ArrayList<String> strings = new ArrayList<>();
                            secondThirdMap.put(value.children.get(0).value, strings);
                        }
                        totalText += ShowUtil.packageLocationText(unionDate, value.children.get(0).name, null, isFirstUnionDate);
                    }
                } else {
                    // When an entry has no usable child, only the first-level name goes into its
                    // display text.
                    totalText += ShowUtil.packageLocationText(unionDate, null, null, isFirstUnionDate);
                }
                isFirstUnionDate = false; //之后的均不是第一项
            }
            Gson gson = new Gson();
            String secondThird = gson.toJson(secondThirdMap);
            // The map is filled only after the loop finishes, so an exception partway through
            // leaves it empty.
            hashMap.put("firstValue", firstId);
            hashMap.put("secondThirds", secondThird);
            hashMap.put("totalString", totalText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
