/*
 * Builds one labelled line of a customer list row from a single option. The name is padded with
 * wide spaces up to a shared length so the values line up, and the value follows in a second
 * colour. For the "maintain_suggest" type, a "查看" link is added after the text. The link becomes
 * visible only if the text needs more than one line at first layout, after which the text is
 * clamped to one line. Tapping the link hands the option back to the supplied listener. All
 * configuration is fixed at construction.
 */
package com.cydetec.link.customer.newlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerListOptionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CustomerListBodyItemView extends LinearLayout {
    /**
     * Receives the option whose "查看" link was tapped.
     */
    public interface IOnMoreActionClickListener {
        void onClick(CustomerListOptionVo moreAction);
    }

    private Context mContext;
    private IOnMoreActionClickListener mOnMoreActionClickListener;
    private CustomerListOptionVo mOptionVo;
    private int mPaddingBottom;
    private int mPaddingTop;
    /**
     * The name length, in characters, that shorter names are padded up to.
     */
    private int mMaxLength;

    public CustomerListBodyItemView(Context context, CustomerListOptionVo optionVo, int paddingBottom, int paddingTop, int maxLength, IOnMoreActionClickListener listener) {
        super(context);
        mContext = context;
        mOptionVo = optionVo;
        mPaddingBottom = paddingBottom;
        mPaddingTop = paddingTop;
        mMaxLength = maxLength;
        mOnMoreActionClickListener = listener;
        initView();
    }

    private void initView() {
        // Inflated without attaching, so the horizontal padding can be set before the line is
        // added to this view.
        LinearLayout line = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cu_view_list_item_line, this, false);
        line.setPadding(UIUtils.dip2px(mContext, 20), 0, UIUtils.dip2px(mContext, 20), 0);
        final SpannableTextView spannableTextView = line.findViewById(R.id.spannable_tv);
        spannableTextView.setIsDip(true);
        spannableTextView.setSizes(14);
        // A null option adds nothing and leaves this view empty.
        if (mOptionVo != null) {
            spannableTextView.setColors(UIUtils.getColor(R.color.color_999999), UIUtils.getColor(R.color.color_222222));
            String mark = mOptionVo.name;
            // For example, a name of length 2 with mMaxLength 4 gets two wide spaces appended. A
            // name at or past mMaxLength, or an empty one, is left as is.
            if(!TextUtils.isEmpty(mark)){
                int length = mark.length();
                if(length < mMaxLength){
                    mark = mark + addSpaceStr(mMaxLength - length);
                }
            }
            spannableTextView.setContents(mark + " ", mOptionVo.value);
            if(TextUtils.equals("maintain_suggest", mOptionVo.type)){
                final TextView moreAction = new TextView(getContext());
                SensitiveDataMonitor.monitor("查看");
                moreAction.setText("查看");
                moreAction.setTextColor(UIUtils.getColor(R.color.main_color));
                moreAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                moreAction.setVisibility(GONE);
                moreAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v,this)){
                            return;
                        }
                        if(null != mOnMoreActionClickListener){
                            mOnMoreActionClickListener.onClick(mOptionVo);
                        }
                    }
                });
                spannableTextView.setContents(mark + " ", mOptionVo.value);
                // Two lines are allowed at first so that the first layout shows whether the text
                // wraps.
                spannableTextView.setMaxLines(2);
                spannableTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so this check runs once. The text is then
                        // clamped to one line, and the link keeps the visibility decided here.
                        if(spannableTextView.getLineCount() > 1){
                            moreAction.setVisibility(VISIBLE);
                        }else {
                            moreAction.setVisibility(GONE);
                        }
                        spannableTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        spannableTextView.setMaxLines(1);
                    }
                });
                spannableTextView.setPadding(0, UIUtils.dip2px(mContext, mPaddingTop), 0, UIUtils.dip2px(mContext, mPaddingBottom));
                moreAction.setPadding(UIUtils.dip2px(mContext, 4), UIUtils.dip2px(mContext, mPaddingTop), 0, UIUtils.dip2px(mContext, mPaddingBottom));
                // The link sits after the text inside the same inflated line and uses the same top
                // and bottom padding.
                line.addView(moreAction, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else {
                spannableTextView.setPadding(0, UIUtils.dip2px(mContext, mPaddingTop), 0, UIUtils.dip2px(mContext, mPaddingBottom));
            }
            addView(line);
        }
    }


    /**
     * Returns cnt copies of the wide space character. A zero or negative cnt gives an empty
     * string.
     */
    public static String addSpaceStr(int cnt) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < cnt; ++i) {
            result.append("　");
        }

        return result.toString();
    }
}
