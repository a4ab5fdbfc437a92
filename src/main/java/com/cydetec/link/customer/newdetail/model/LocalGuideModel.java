/*
 * Renders a local guide section: a title, an optional status tag, one text line per name/value
 * entry, and an optional phone row that starts a call when tapped. The content lines are TextViews
 * created in code and added to content_container on each bind, after the container has been
 * cleared. Both the guide object and its localGuideList are dereferenced without checks, so both
 * must be non-null.
 */
package com.cydetec.link.customer.newdetail.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerLocalGuideVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class LocalGuideModel extends OrdinaryAdapter.AbstractModelWrapper {
    private String mTitle;
    private CustomerLocalGuideVo mCustomerLocalGuideVo;
    public LocalGuideModel(String title,CustomerLocalGuideVo customerLocalGuideVo) {
        mCustomerLocalGuideVo = customerLocalGuideVo;
        mTitle = title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_localguide;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        Context context = holder.itemView.getContext();
        TextView tvTitle = holder.findViewById(R.id.title);
        tvTitle.setText(mTitle);
        TextView tvTag = holder.findViewById(R.id.tag);
        if (!TextUtils.isEmpty(mCustomerLocalGuideVo.localGuideStatus)) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(mCustomerLocalGuideVo.localGuideStatus);
            // Alpha 25 out of 255 makes the tag's background drawable about 10% opaque and leaves
            // the text colour untouched.
            tvTag.getBackground().setAlpha(25);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        LinearLayout llContainer = holder.findViewById(R.id.content_container);
        // Clearing first keeps lines from an earlier bind of the same holder from piling up.
        llContainer.removeAllViews();
        for (CustomerLocalGuideVo.Content content : mCustomerLocalGuideVo.localGuideList) {
            String name = content.name;
            String value = content.value;
            // Entries missing a name or a value are skipped entirely.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            // Name and value are joined with no separator, and the spans split at name.length().
            // For example, name "Area:" (5 chars) and value "East" (4 chars) give spans 0-5 and
            // 5-9. Both spans use the same colour.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name + value);
            ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9297a6));
            ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9297a6));
            spannableStringBuilder.setSpan(span1, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(span2, name.length(), name.length() + value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView textView = new TextView(context);
            textView.setPadding(0, UIUtils.dip2px(context, 5), 0, UIUtils.dip2px(context, 5));
            textView.setText(spannableStringBuilder);
            llContainer.addView(textView);
        }
        if (!TextUtils.isEmpty(mCustomerLocalGuideVo.localGuidePhone)) {
            holder.findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return of 1 from the analytics bridge ends the click here, so no call is
                    // started.
                    if (1 == AnalyticsEventsBridge.onViewClick(view,this)) {
                        return;
                    }
                    // The phone number is read from the model at tap time.
                    ContactUtil.goToCall(holder.itemView.getContext(), mCustomerLocalGuideVo.localGuidePhone);
                }
            });
        } else {
            holder.findViewById(R.id.ll_phone).setVisibility(View.GONE);
        }
    }
}
