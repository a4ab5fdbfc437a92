/*
 * Shows a bottom dialog that asks for a reason when an entered price is above the limited price
 * (priceType 1) or the estimated price (priceType 2). The constructor only stores the validation
 * data; onCreate builds the title, a tip with the relevant price in color_ff862d, a reason box and
 * one toggleable chip per preset reason. Chip taps keep mTags in tap order, and submit passes the
 * typed reason and the comma-joined tags to the Callback. Register the callback with setCallback
 * before the user can tap, since with no callback both buttons only close the dialog.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 超出最大限价、评估价弹窗
 */
public class HouseSourceBeyondPriceDialog extends SafeDialog implements View.OnClickListener {
    private Context mContext;
    private HousePriceValidateVo mValidateVo;
    private EditText mReasonEditTextView;
    /**
     * Passed to an InputFilter.LengthFilter, so the reason box stops accepting characters past
     * 200, pasted text included.
     */
    private int mMaxLength = 200;
    /**
     * Reasons currently selected, in the order they were tapped; getTag joins them in this order,
     * and deselecting a chip removes its entry.
     */
    private ArrayList<String> mTags = new ArrayList<>();
    private Callback mCallback;
    private FlexboxLayout mContainer;

    public HouseSourceBeyondPriceDialog(Context context, HousePriceValidateVo validateVo) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
        this.mValidateVo = validateVo;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_beyond_price_dialog_layout);
        initView();
    }

    private void initView() {
        // Taps outside the window do not close the dialog, so the user reaches onCancel or
        // onConfirm through the buttons.
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getTitleInfo(mValidateVo.priceType));
        TextView tvTipInfoView = findViewById(R.id.tv_tip_info);
        tvTipInfoView.setText(getTipInfo(mValidateVo.priceType));

        mReasonEditTextView = findViewById(R.id.tv_beyond_reason);
        mReasonEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        mContainer = findViewById(R.id.tag_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the chip's
                // selection is left unchanged.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The selection is toggled first so the branch below reads the new state: a newly
                // selected chip is appended to mTags, a deselected one is removed.
                v.setSelected(!v.isSelected());
                String tag = (String) v.getTag();
                if (v.isSelected()) {
                    mTags.add(tag);
                } else {
                    mTags.remove(tag);
                }
            }
        };
        // Each preset reason becomes one chip whose text is also its view tag, which the listener
        // copies into mTags; inflating against mContainer with attachToRoot false gives the chip
        // the container's layout params before addView adds it.
        for (String key : mContext.getResources().getStringArray(R.array.beyond_common_reason)) {
            TextView item = (TextView) inflater.inflate(R.layout.item_tag, mContainer, false);
            item.setText(key);
            item.setTag(key);
            item.setOnClickListener(listener);
            mContainer.addView(item);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show(), which runs onCreate on the first show, so the bottom layout
        // is applied once the dialog's content exists.
        DialogUtils.layoutDialogAtBottom(this);
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // Both buttons share this listener; cancel notifies onCancel and falls through to dismiss,
        // while submit reaches dismiss only after its check passes.
        int id = view.getId();
        if (id == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
        }
        if (id == R.id.submit) {
            String reason = mReasonEditTextView.getText().toString().trim();
            // Submit needs at least one selected chip or non-blank typed text, and whitespace-only
            // input counts as empty after trim. On failure a type-specific toast is shown and the
            // return keeps the dialog open.
            if (mTags.size() <= 0 && TextUtils.isEmpty(reason)) {
                ToastUtilWrapper.toast(getToastInfo(mValidateVo.priceType));
                return;
            }
            if (mCallback != null) {
                // The reason may be an empty string when only chips were chosen, and the tag
                // string may be empty when only text was typed.
                mCallback.onConfirm(reason, getTag());
            }
        }
        dismiss();
    }


    /**
     * Joins mTags with commas: ["A","B"] builds "A,B," and the final comma is cut to give "A,B".
     * An empty list returns "" early, so substring is never called with an end of -1.
     */
    private String getTag() {
        int size = mTags.size();
        if (size <= 0) {
            return "";
        }
        String tag = "";
        for (String s : mTags) {
            tag = tag.concat(s).concat(",");
        }
        return tag.substring(0, tag.length() - 1);


    }

    /**
     * Builds head text + price + end text and colors only the price: with a 6-character head and a
     * 4-character price string, start is 6 and end is 10, so the span covers exactly the price.
     * Type 1 reads limitedPrice and type 2 reads estimatedPrice.
     */
    private SpannableString getTipInfo(int priceType) {
        String tipInfo = null;
        SpannableString mSpannableString;
        int startTip, endTip;
        startTip = 0;
        endTip = 0;

        // At most two fraction digits with half-up rounding; this formatter is handed to
        // MathUtil.subZero together with the price string.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        switch (priceType) {
            case 1:
                String beyondPriceTipInfo = mContext.getString(R.string.house_source_beyond_head_tip);
                startTip = beyondPriceTipInfo.length();
                String beyondPriceStr = MathUtil.subZero(String.valueOf(mValidateVo.limitedPrice), df);
                endTip = startTip + beyondPriceStr.length();
                tipInfo = beyondPriceTipInfo.concat(beyondPriceStr).concat(mContext.getString(R.string.house_source_beyond_end_tip));

                break;
            case 2:
                String evaluatePriceTipInfo = mContext.getString(R.string.house_source_evaluate_head_tip);
                startTip = evaluatePriceTipInfo.length();
                String evaluatePriceStr = MathUtil.subZero(String.valueOf(mValidateVo.estimatedPrice), df);
                endTip = startTip + evaluatePriceStr.length();
                tipInfo = evaluatePriceTipInfo.concat(evaluatePriceStr).concat(mContext.getString(R.string.house_source_evaluate_end_tip));
                break;
        }

        mSpannableString = new SpannableString(tipInfo);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff862d));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to characters inserted at either
        // edge of the price.
        mSpannableString.setSpan(span, startTip, endTip, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpannableString;
    }

    /**
     * Any type other than 1 gets the estimated-price title; getToastInfo below uses the same
     * split.
     */
    private String getTitleInfo(int priceType) {
        return priceType == 1 ? mContext.getString(R.string.house_source_beyond_title) : mContext.getString(R.string.house_source_beyond_evaluate_title);
    }

    private String getToastInfo(int priceType) {
        return priceType == 1 ? mContext.getString(R.string.house_source_max_tip_null) : mContext.getString(R.string.house_source_evaluate_tip_null);
    }

    public interface Callback {
        void onConfirm(String reason, String tag);

        void onCancel();
    }
}
