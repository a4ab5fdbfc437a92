/*
 * Shows a one-row view with an optional key, an optional value and a right arrow, inflated into
 * this LinearLayout when it is constructed. setTextInfo fills the row from a CuCommonTextVo and
 * hides each empty part. A non-empty jumpSchema shows the arrow and makes the whole row open that
 * schema through CustomerBusUtil.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CuCommonTextVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 公共的TextView,点击之后，跳转url，以及设置key,value
 */
public class CuCommonTextView extends LinearLayout {
    private Context mContext;

    private TextView mTextKey;
    private TextView mTextValue;
    private ImageView mRightArrow;

    public CuCommonTextView(Context context) {
        this(context, null);
    }

    public CuCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View v = LayoutInflater.from(mContext).inflate(R.layout.cu_layout_common_text_view, this, true);
        mTextKey = (TextView) v.findViewById(R.id.tv_common_text_key);
        mTextValue = (TextView) v.findViewById(R.id.tv_common_text_value);
        mRightArrow = (ImageView) v.findViewById(R.id.iv_common_text_right_arrow);
    }

    /**
     * A null vo leaves the view as it was. A later call with an empty jumpSchema hides the arrow
     * but keeps any click listener set earlier, and an empty color keeps the previous text colour.
     */
    public void setTextInfo(final CuCommonTextVo vo) {
        if (vo == null) {
            return;
        }
        if (!TextUtils.isEmpty(vo.key)) {
            mTextKey.setVisibility(VISIBLE);
            mTextKey.setText(vo.key);
        } else {
            mTextKey.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(vo.value)) {
            mTextValue.setVisibility(VISIBLE);
            mTextValue.setText(vo.value);
            if (!TextUtils.isEmpty(vo.color)) {
                // The colour is stored without '#', so "FF0000" becomes "#FF0000".
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                mTextValue.setTextColor(Color.parseColor("#" + vo.color));
            }
        } else {
            mTextValue.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(vo.jumpSchema)) {
            setFocusableInTouchMode(false);
            mRightArrow.setVisibility(VISIBLE);
        } else {
            mRightArrow.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(vo.jumpSchema)) {//有跳转链接，设置跳转
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, navigation is skipped.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    CustomerBusUtil.start(mContext, vo.jumpSchema, null);
                }
            });
        }
    }
}
