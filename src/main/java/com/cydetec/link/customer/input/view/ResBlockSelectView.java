/*
 * Shows a form row whose resblock choice is made on a Flutter page and then written back into the
 * row. initData reads the inherited moduleDetail model, and on tap it starts the Flutter route
 * with the saved selection, city code and demand type. handleResBlock turns a result map that
 * holds a JSON "params" string into display text, joined ids and saved JSON. refreshView writes
 * such values into the model and the row.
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
import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.ResBlockListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

public class ResBlockSelectView extends AbsItemView {

    private static final String TAG = ResBlockSelectView.class.getSimpleName();

    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;
    private CustomerInputItemInfo.ResBlock mResBlock;
    /**
     * Sent to the Flutter page only when non-empty.
     */
    private String mCityCode;

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public ResBlockSelectView(Context context) {
        super(context);
    }

    public ResBlockSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResBlockSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        //数据为空，或者楼盘参数为空，则直接退出
        if (mData == null || mData.moduleDetail == null) {
            // Returning here leaves mResBlock null, so checkInput reports a data error and
            // refreshView must not be called.
            return;
        }
        mResBlock = mData.moduleDetail;
        // Replaces any value given earlier through setCityCode with the inherited cityCode. A
        // later setCityCode call still takes effect on the next tap.
        mCityCode = cityCode;
        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        if (TextUtils.isEmpty(mResBlock.defaultText)) {
            mTvOption.setHint(mResBlock.hint);
        } else {
            mTvOption.setText(mResBlock.defaultText);
        }
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自动插码
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mTvOption.setFocusable(true);
                mTvOption.setFocusableInTouchMode(true);
                mTvOption.requestFocus();
                // "data" and "cityCode" are only added when non-empty, while "type" is always sent
                // as the demand type in text form. The route is started with request code 4.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(mResBlock.defaultValue)) {
                    bundle.putString("data", mResBlock.defaultValue);
                }
                if (!TextUtils.isEmpty(mCityCode)) {
                    bundle.putString("cityCode", mCityCode);
                }
                bundle.putString("type", String.valueOf(mDemandType));
                FlutterBusUtil.startFlutterActivityForResult(mContext, "alliance/customer/input/resblock", 4, bundle);
            }
        });
    }

    @Override
    public String checkInput() {
        if (mData == null || mResBlock == null) {
            String content = mData != null && mData.desc != null ? mData.desc : "";
            return content + "的后台数据异常，无法提交";
        }
        //检测是否需要检查的数据
        if (mData.required && StringUtil.isBlanks(mResBlock.values)) {
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }
        return null;
    }

    /**
     * Precondition: initData has set mResBlock. An empty defaultText clears the text so the
     * model's hint shows again.
     */
    public void refreshView(String defaultText, String defaultValue, String values) {
        mResBlock.defaultText = defaultText;
        mResBlock.defaultValue = defaultValue;
        mResBlock.values = values;
        mTvOption.setText(defaultText);
        if (TextUtils.isEmpty(defaultText)) {
            mTvOption.setHint(mResBlock.hint);
        }
    }

    /**
     * Returns an empty map when "params" is absent or not a String, when it parses to null, when
     * it lacks demandType or data, or when demandType is not an integer.
     */
    public static Map<String, Object> handleResBlock(HashMap map) {
        Map<String, Object> result = new HashMap<>();
        Object params = map.get("params");
        if (params != null && params instanceof String) {
            ResBlockListVo resBlockList = GsonUtils.getData((String) params, ResBlockListVo.class);
            if(resBlockList != null && !TextUtils.isEmpty(resBlockList.demandType) && resBlockList.data != null) {
                StringBuilder projectIds = new StringBuilder();
                StringBuilder projectNames = new StringBuilder();
                // The whole list is kept as JSON, the shape that refreshView stores as
                // defaultValue and the click handler sends as "data".
                String defaultValue = GsonUtils.toJson(resBlockList.data);
                // Ids are joined with "," and names with "，", with no separator after the last
                // item. Two items with ids 11 and 12 and names X and Y give "11,12" and "X，Y". An
                // empty data list gives two empty strings.
                for (int j = 0; j < resBlockList.data.size(); j++) {
                    ResBlockListVo.ResBlockItemVo resblock = resBlockList.data.get(j);
                    projectIds.append(resblock.resblockId);
                    projectNames.append(resblock.resblockName);
                    if(j < resBlockList.data.size() -1) {
                        projectNames.append("，");
                        projectIds.append(",");
                    }
                }
                // demandType is parsed before anything is put, so a bad number leaves the map
                // empty and the error is only logged.
                try {
                    result.put("demandType", Integer.valueOf(resBlockList.demandType));
                    result.put("defaultText", projectNames.toString());
                    result.put("defaultValue", defaultValue);
                    result.put("projectIds", projectIds.toString());
                } catch (NumberFormatException e) {
                    ExceptionUtil.handException(TAG, e.getMessage());
                }
            }
        }
        return result;
    }
}
