/*
 * Shows a picker row for intended houses and keeps the selection in the item's IntentionHouses
 * model. A click opens the Flutter page alliance/customer/input/intention for a result with
 * request code 3, sending the stored selection JSON, the city code and the demand type. The static
 * handleIntentionHouse parses the page's JSON reply into a map whose keys match refreshView's
 * parameters. refreshView writes those values back into the model, so checkInput then sees the new
 * id list.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.IntentionHouseListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentionalHousesView extends AbsItemView {
    private static final String TAG = "IntentionalHousesView";

    private RelativeLayout mRlLayout;
    private TextView mTvOption;
    private StarTextView mTvTitle;
    private CustomerInputItemInfo.IntentionHouses mIntentionHouses;
    /**
     * Copied from the item's cityCode field in initData and changed after that only through
     * setCityCode; the click handler reads this field.
     */
    private String mCityCode;

    public void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    public IntentionalHousesView(Context context) {
        super(context);
    }

    public IntentionalHousesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IntentionalHousesView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View rootView) {
        mRlLayout = rootView.findViewById(R.id.select_options_layout);
        mTvTitle = rootView.findViewById(R.id.tv_select_desc);
        mTvOption = rootView.findViewById(R.id.option_name);

    }

    @Override
    protected void initData() {
        // Without intentionHouses data nothing is bound and no click listener is set, so
        // checkInput later reports the data as broken.
        if (mData == null || mData.intentionHouses == null) {
            return;
        }

        this.mCityCode = cityCode;
        this.mIntentionHouses = mData.intentionHouses;

        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        if (TextUtils.isEmpty(mIntentionHouses.defaultText)) {
            mTvOption.setHint(mIntentionHouses.hint);
        } else {
            mTvOption.setText(mIntentionHouses.defaultText);
        }

        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Moving focus to the option text takes it from whichever view held it, which
                // fires that view's focus-loss listener before the page opens.
                mTvOption.setFocusable(true);
                mTvOption.setFocusableInTouchMode(true);
                mTvOption.requestFocus();

                Bundle bundle = new Bundle();

                // Empty values are left out of the bundle instead of being sent as empty strings.
                if (!TextUtils.isEmpty(mIntentionHouses.defaultValue)) {
                    bundle.putString("data", mIntentionHouses.defaultValue);
                }

                if (!TextUtils.isEmpty(mCityCode)) {
                    bundle.putString("cityCode", mCityCode);
                }

                bundle.putString("type", String.valueOf(mDemandType));

                FlutterBusUtil.startFlutterActivityForResult(mContext,
                        "alliance/customer/input/intention", 3, bundle);
            }
        });
    }

    @Override
    public String checkInput() {
        if (mData == null || mIntentionHouses == null) {
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }

        // Passes when the item is optional or at least one id is stored; only a required item with
        // a null or empty values list fails.
        if (!mData.required || !CollectionUtil.isEmpty(mIntentionHouses.values)) {
            return null;
        }

        return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
    }

    public void refreshView(String defaultText, String defaultValue, List<String> idList) {
        // Needs initData to have bound mIntentionHouses first. The id list replaces values, so
        // checkInput reflects this selection.
        mIntentionHouses.defaultText = defaultText;
        mIntentionHouses.defaultValue = defaultValue;
        mIntentionHouses.values = idList;

        mTvOption.setText(defaultText);
        // Empty text clears the row and brings the hint back.
        if (TextUtils.isEmpty(defaultText)) {
            mTvOption.setHint(mIntentionHouses.hint);
        }
    }

    public static Map<String, Object> handleIntentionHouse(HashMap data) {
        Map<String, Object> resultMap = new HashMap<>();
        Object dataObj = data.get("data");

        // A missing or non-String "data" entry, an unparsable reply, or a reply without demandType
        // or without a list all give an empty map.
        if (dataObj == null || !(dataObj instanceof String)) {
            return resultMap;
        }

        IntentionHouseListVo intentionHouseListVo = GsonUtils.getData((String) dataObj, IntentionHouseListVo.class);

        if (intentionHouseListVo == null || TextUtils.isEmpty(intentionHouseListVo.demandType) || intentionHouseListVo.data == null) {
            return resultMap;
        }

        List<String> idList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // defaultValue is the item list serialized again to JSON, and the next click sends it back
        // to the page as "data".
        String json = GsonUtils.toJson(intentionHouseListVo.data);

        // Example: items (A, B, p1) and (C, D, empty id) give the text A-B，C-D and idList [p1]. An
        // item without a projectId still appears in the text.
        for (int i = 0; i < intentionHouseListVo.data.size(); i++) {
            IntentionHouseListVo.IntentionHouseItemVo vo = intentionHouseListVo.data.get(i);

            builder.append(vo.districtName);
            builder.append("-");
            builder.append(vo.resblockName);
            if (!TextUtils.isEmpty(vo.projectId)) {
                idList.add(vo.projectId);
            }

            if (i < intentionHouseListVo.data.size() - 1) {
                builder.append("，");
            }
        }

        // Integer.valueOf runs before the first put, so a non-numeric demandType leaves the map
        // empty after the error is logged.
        try {
            resultMap.put("demandType", Integer.valueOf(intentionHouseListVo.demandType));
            resultMap.put("defaultText", builder.toString());
            resultMap.put("defaultValue", json);
            resultMap.put("idList", idList);
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }

        return resultMap;
    }
}
