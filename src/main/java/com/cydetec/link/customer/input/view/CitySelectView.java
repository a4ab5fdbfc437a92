/*
 * Shows a tappable form row for picking a city and keeps the selection in the item's moduleDetail
 * block. initData fills the title and the current text or hint, then a tap opens a Flutter city
 * picker. refreshView writes a chosen name and code back into the block, and checkInput reads that
 * block to decide whether the form can be submitted. handleCitySelect is static and shares no
 * state with the view: it turns a raw params map into a plain result map.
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
import com.cydetec.link.customer.input.model.CitySelectVo;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

public class CitySelectView extends AbsItemView {
    private static final String TAG = "CitySelectView";
    private RelativeLayout mRlLayout;
    private TextView mTvOption;
    private StarTextView mTvTitle;
    private CustomerInputItemInfo.ResBlock mResBlock;

    public CitySelectView(Context context) {
        super(context);
    }

    public CitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CitySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View view) {
        mRlLayout = (RelativeLayout) view.findViewById(R.id.select_options_layout);
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_select_desc);
        mTvOption = (TextView) view.findViewById(R.id.option_name);
    }

    /**
     * Nothing is bound and no click listener is set unless both mData and its moduleDetail exist,
     * so mResBlock stays null otherwise.
     */
    @Override
    protected void initData() {
        if (mData != null && mData.moduleDetail != null) {
            mResBlock = mData.moduleDetail;
            mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
            // A saved defaultText is shown as real text. Without one, the hint is shown, so an
            // empty row still tells the user what to pick.
            if (TextUtils.isEmpty(mResBlock.defaultText)) {
                mTvOption.setHint(mResBlock.hint);
            } else {
                mTvOption.setText(mResBlock.defaultText);
            }
            mRlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed and the picker is
                    // not opened.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    mTvOption.setFocusable(true);
                    mTvOption.setFocusableInTouchMode(true);
                    mTvOption.requestFocus();
                    startCitySelectActivity();
                }
            });
        }
    }

    /**
     * The picker gets the demand type and delegate type as strings in a Bundle, with request code
     * 5 identifying this request.
     */
    private void startCitySelectActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(mDemandType));
        bundle.putString("del_type", mDelegateType);
        FlutterBusUtil.startFlutterActivityForResult(mContext, "alliance/customer/inputCustomer/selectCity", 5, bundle);
    }

    /**
     * Returns null when the field is valid, or a message naming the field otherwise. A missing
     * data block always fails, even for optional fields.
     */
    @Override
    public String checkInput() {
        if (mData == null || mResBlock == null) {
            return (mData == null || mData.desc == null ? "" : mData.desc) + "的后台数据异常，无法提交";
        }
        if (mData.required) {
            // Only values is checked, not defaultText, so a blank value fails a required field
            // even if text is displayed.
            if (StringUtil.isBlanks(mResBlock.values)) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        }
        return null;
    }

    /**
     * 刷新UI
     */
    public void refreshView(String name, String cityCode) {
        // Relies on initData having set mResBlock. All three of defaultText, defaultValue and
        // values are updated, so a later checkInput sees the new cityCode.
        mResBlock.defaultText = name;
        mResBlock.defaultValue = cityCode;
        mResBlock.values = cityCode;
        mTvOption.setText(name);
    }

    /**
     * 处理城市选择数据
     */
    public static Map<String, Object> handleCitySelect(HashMap data) {
        // The result is empty unless params is a JSON string whose demandType, name and cityCode
        // are all non-empty.
        Map<String, Object> result = new HashMap<>();
        Object params = data.get("params");
        if (params != null && params instanceof String) {
            CitySelectVo vo = GsonUtils.getData((String) params, CitySelectVo.class);
            if (vo != null && !TextUtils.isEmpty(vo.demandType) && !TextUtils.isEmpty(vo.name) && !TextUtils.isEmpty(vo.cityCode)) {
                try {
                    // demandType is parsed first. For "3" the map gets the Integer 3, but a
                    // non-numeric value throws before any key is put, so the map stays empty.
                    result.put("demandType", Integer.valueOf(vo.demandType).intValue());
                    result.put("name", vo.name);
                    result.put("cityCode", vo.cityCode);
                } catch (NumberFormatException e) {
                    ExceptionUtil.handException(TAG, e.getMessage());
                }
            }
        }
        return result;
    }
}
