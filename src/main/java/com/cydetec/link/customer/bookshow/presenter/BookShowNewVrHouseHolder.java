/*
 * Binds one house entry on the new VR booking-show screen. The house card is filled through
 * HouseCardHolder. The optional holder block gets a name, a role, a circular avatar and a call
 * button, and it is hidden when the house has no holder info.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BookShowNewVrHouseHolder extends CardViewHolder {
    private ViewGroup mLlHouseHolderInfo;
    private HouseCardHolder mHouseCard;

    public BookShowNewVrHouseHolder(View rootView) {
        super(rootView);
        mLlHouseHolderInfo = rootView.findViewById(R.id.ll_house_holder_info);
        mHouseCard = new HouseCardHolder(rootView.findViewById(R.id.layout_house));
    }

    public static void bindValueToViewHolder(Context context, BookShowNewVrHouseHolder holder,
                                             BookShowNewVrItemVo.VrBookShowHouseInfo houseInfo) {
        // houseInfo is dereferenced without a check, so a null item throws here.
        HouseCardHolder.bindValueToViewHolder(context, holder.mHouseCard, houseInfo.houseBaseInfo);
        fillHolderInfo(context, houseInfo.houseHolderInfo, holder);
    }

    private static void fillHolderInfo(Context context, HouseHolderInfo holderInfo, BookShowNewVrHouseHolder holder) {
        // Hiding on null also clears a recycled card that last showed another house's holder.
        if (holderInfo == null) {
            holder.mLlHouseHolderInfo.setVisibility(View.GONE);
        } else {
            holder.mLlHouseHolderInfo.setVisibility(View.VISIBLE);
            // Empty name or role clears the previous text, which a recycled card may still show.
            if (!TextUtils.isEmpty(holderInfo.brokerName)) {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText(holderInfo.brokerName);
            } else {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText("");
            }
            if (!TextUtils.isEmpty(holderInfo.roleDesc)) {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText(holderInfo.roleDesc);
            } else {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText("");
            }
            // The same avatar drawable serves as both the placeholder and the error image, so a
            // missing or failed address still shows a default face.
            ImageUtil.loadCenterCropWithCircle(context, holderInfo.headImageAddress, R.drawable.img_avatar_new, R.drawable.img_avatar_new,
                    (ImageView) holder.mLlHouseHolderInfo.findViewById(R.id.iv_holder_img));
            // Each bind sets a new listener, which replaces the previous one. The listener
            // captures this holderInfo, so a tap calls the phone number of the most recently bound
            // holder.
            holder.mLlHouseHolderInfo.findViewById(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    ContactUtil.goToCall(context, holderInfo.phone);
                }
            });
        }
    }
}
