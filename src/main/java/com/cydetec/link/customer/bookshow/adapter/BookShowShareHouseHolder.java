/*
 * Binds one house row of the book-show share list. The house card is filled through
 * HouseCardHolder, with its book-show info section hidden. Below it, a recommendation-reason line
 * is built as a colored SpannableString from the row's comment, or from a hint text when there is
 * none. When the context is an Activity, tapping the reason opens RecommendReasonActivity for a
 * result that the hosting BookShowShareActivity receives.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowShareActivity;
import com.cydetec.link.customer.bookshow.activity.RecommendReasonActivity;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 功能：带看房源
 */
class BookShowShareHouseHolder {

    public HouseCardHolder mHouseHolder;
    public TextView mTvRecommendReason;//带看推荐

    /**
     * Looks up the card and reason views once; the list adapter keeps this holder in the row
     * view's tag, so recycled rows skip these lookups.
     */
    public BookShowShareHouseHolder(View currentView) {
        mHouseHolder = new HouseCardHolder(currentView.findViewById(R.id.layout_house));
        mTvRecommendReason = (TextView) currentView.findViewById(R.id.tv_recommend_reason);

    }

    /**
     * 填充数据
     */
    public void fillView(final Context context, final BookShowHouseVo data) {
        HouseCardHolder.bindValueToViewHolder(context, mHouseHolder, data.houseInfo);
        mHouseHolder.mLlBookShowInfo.setVisibility(View.GONE);
        SpannableString spannableString = new SpannableString(UIUtils.getString(R.string.cu_bookshow_reason,
                TextUtils.isEmpty(data.comment) ?
                        UIUtils.getString(R.string.cu_bookshow_reason_hint) : data.comment));
        // An empty comment means the hint is shown and the whole line takes the secondary text
        // color; otherwise the first five characters take the secondary color and everything after
        // them takes the main text color.
        if (TextUtils.isEmpty(data.comment)) {
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text)), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvRecommendReason.setText(spannableString);
        // The listener is set only for an Activity context, because startActivityForResult needs
        // an Activity to deliver the edited reason back to.
        if (context instanceof Activity) {
            mTvRecommendReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // The hosting BookShowShareActivity matches this request code when the
                    // edited reason comes back.
                    RecommendReasonActivity.startActivityForResult((Activity) context, data, BookShowShareActivity.REQUEST_RECOMMEND_REASON);
                }
            });
        }
    }
}
