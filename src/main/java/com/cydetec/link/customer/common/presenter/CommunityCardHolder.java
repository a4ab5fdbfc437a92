/*
 * Fills one recycler row with a community entry from a VR book-show item. The constructor looks up
 * the row's image and text views once. The static bind overloads all end in the four-argument
 * method, which loads the cover image, sets the name, info, year and price texts, and sets the
 * row's click listener. The three-argument form binds with no listener. The five-argument form
 * wraps an argument-free callback in a view listener, but only when needCard is true. Every bind
 * writes all four texts and the listener, so a recycled holder never shows the previous item.
 */
package com.cydetec.link.customer.common.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CommunityCardHolder extends RecyclerView.ViewHolder {
    /**
     * Private, unlike the other views; only the bind methods of this class load the cover image
     * into it.
     */
    private ImageView mIvDisplay;
    public TextView mTvName;
    public TextView mTvInfo;
    public TextView mTvPrice;
    public ImageView mIvSelectStatus;
    public ImageView mIvDelete;
    public TextView mTvYear;
    /**
     * The whole item view; every bind sets the row's click listener on it.
     */
    public View rootView;

    /**
     * Each field comes from one findViewById on the item view, so the inflated layout must contain
     * all seven ids; a missing id leaves its field null and binding then fails on it.
     */
    public CommunityCardHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mIvDisplay = itemView.findViewById(R.id.house_item_display_iv);
        mTvName = itemView.findViewById(R.id.house_item_name_tv);
        mTvInfo = itemView.findViewById(R.id.house_item_info_tv);
        mTvPrice = itemView.findViewById(R.id.house_item_price_tv);
        mIvSelectStatus = itemView.findViewById(R.id.house_item_select_status_iv);
        mIvDelete = itemView.findViewById(R.id.house_item_delete_iv);
        mTvYear = itemView.findViewById(R.id.community_item_info_year_tv);
    }

    public static void bindValueToViewHolder(Context context,
                                             CommunityCardHolder holder,
                                             BookShowNewVrItemVo.VrBookShowCommunityInfo item) {
        // Delegates with needCard false, so this row ends up with no click listener.
        bindValueToViewHolder(context, holder, item, false, null);
    }

    public static void bindValueToViewHolder(Context context, CommunityCardHolder holder,
                                             BookShowNewVrItemVo.VrBookShowCommunityInfo data,
                                             boolean needCard, OnClickListener onClickListener) {
        // Only with needCard does the row get a listener; otherwise the null passed below removes
        // any listener a recycled row still carries.
        if (needCard) {
            bindValueToViewHolder(context, holder, data, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 for this click, the caller's callback is
                    // skipped.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The callback may be null even with needCard true; the row then has a
                    // listener that does nothing.
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
            });
        } else {
            bindValueToViewHolder(context, holder, data, null);
        }
    }

    public static void bindValueToViewHolder(Context context,
                                             CommunityCardHolder holder,
                                             BookShowNewVrItemVo.VrBookShowCommunityInfo data,
                                             View.OnClickListener onClickListener) {

        // The 100 by 80 dp slot, converted to this device's pixels, is handed to
        // UriUtil.getImageUrl together with the head image.
        int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);

        // img_default is passed for both fallback drawables.
        ImageUtil.loadCenterCrop(context,
                UriUtil.getImageUrl(data.headImage, width, height),
                R.drawable.img_default, R.drawable.img_default, holder.mIvDisplay);

        String tmpStr = StringUtil.trim(data.name);
        // Each text is set from non-empty data; an empty field clears the view, so a recycled
        // holder does not keep the previous item's text.
        if (!TextUtils.isEmpty(tmpStr)){
            SensitiveDataMonitor.monitor(tmpStr);
            holder.mTvName.setText(tmpStr);
        } else {
            holder.mTvName.setText("");
        }

        // Builds the info line as district, separator, building type: with "A" and "B" it reads "A
        // | B", with only a district it is "A | " including the trailing separator, and with only
        // a type it is "B".
        StringBuilder community = new StringBuilder();
        if (!TextUtils.isEmpty(data.districtName)) {
            community.append(data.districtName);
            community.append(" | ");
        }
        if (!TextUtils.isEmpty(data.buildingType)) {
            community.append(data.buildingType);
        }
        // The info line is empty only when both district and building type are missing.
        if (!TextUtils.isEmpty(community.toString())) {
            SensitiveDataMonitor.monitor(community.toString());
            holder.mTvInfo.setText(community.toString());
        } else {
            holder.mTvInfo.setText("");
        }

        // Year and price are shown exactly as received, without the trim applied to the name.
        if (!TextUtils.isEmpty(data.buildYearDesc)) {
            tmpStr = data.buildYearDesc;
            SensitiveDataMonitor.monitor(tmpStr);
            holder.mTvYear.setText(tmpStr);
        } else {
            holder.mTvYear.setText("");
        }

        if (!TextUtils.isEmpty(data.averagePrice)) {
            tmpStr = data.averagePrice;
            SensitiveDataMonitor.monitor(tmpStr);
            holder.mTvPrice.setText(tmpStr);
        } else {
            holder.mTvPrice.setText("");
        }
        // A null listener here removes whatever listener the recycled row still had.
        holder.rootView.setOnClickListener(onClickListener);
    }

    /**
     * Argument-free callback for the five-argument bind; the view listener created there forwards
     * each row click to it.
     */
    public interface OnClickListener {
        void onClick();
    }

}
