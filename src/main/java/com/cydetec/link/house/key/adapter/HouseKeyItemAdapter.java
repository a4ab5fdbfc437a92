/*
 * Binds house key items to RecyclerView rows through CommonRvAdapter, whose convert hook runs for
 * each bound position with that row's BaseRvViewHolder. Each row shows the house card, the
 * remarks, an optional key label and, when the item has a holder, the holder's details with call
 * and chat buttons. A tap on the card opens the house detail. A tap on the action button goes to
 * the KeyOperationCallback registered through setOnKeyOperationCallback, so the host screen
 * decides what that action does.
 */
package com.cydetec.link.house.key.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseKeyItemAdapter extends CommonRvAdapter<HouseKeyItemVo> {

    /**
     * Null until setOnKeyOperationCallback is called; action taps before then do nothing.
     */
    private KeyOperationCallback mCallback;

    /**
     * Receives the tapped row's item, so the host can act on the button labeled with that item's
     * actionName.
     */
    public interface KeyOperationCallback {
        void callback(HouseKeyItemVo data);
    }

    /**
     * layoutID is the row layout for every position, and it must contain every view id that
     * convert looks up.
     */
    public HouseKeyItemAdapter(Context context, int layoutID, RecyclerView view) {
        super(context, layoutID, view);
    }

    @Override
    protected void convert(BaseRvViewHolder holder, final HouseKeyItemVo data, int position) {
        ImageView ivHouseImage = (ImageView) holder.getView(R.id.iv_house_image);
        // Loads the house picture cropped, with the default image as both placeholder and error
        // image.
        ImageUtil.loadCenterCrop(mContext, data.houseImage, R.drawable.img_default, R.drawable.img_default, ivHouseImage);

        holder.setText(R.id.tv_house_name, data.houseResblock);
        holder.setText(R.id.tv_house_desc, data.houseRoom);
        holder.setText(R.id.tv_house_price, data.housePrice);

        holder.setTextEmptyGone(R.id.tv_receive_btn, data.actionName);
        holder.setTextEmptyGone(R.id.tv_borrow_remark, data.borrowRemark);
        holder.setTextEmptyGone(R.id.tv_give_back_remark, data.givebackRemark);
        holder.setTextEmptyGone(R.id.tv_key_remarks, data.remarks);

        // The listener is set again on every bind, so a recycled row opens the house from its
        // current item's mappings.
        holder.getView(R.id.cl_house_card_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                HouseKeyHelper.gotoHouseDetail(mContext,data.mappings);
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so the status tag is hidden for both and
        // otherwise shown with keyLabel.
        if (!TextUtils.isEmpty(data.keyLabel)) {
            holder.setVisible(R.id.tv_key_status,true);
            holder.setText(R.id.tv_key_status,data.keyLabel);
        }else {
            holder.setVisible(R.id.tv_key_status,false);
        }

        // Visibility is set in both branches, so a recycled row that last showed an item with a
        // holder does not keep showing the holder block.
        if (data.holder!=null) {
            holder.setVisible(R.id.cl_key_user_info_layout,true);

            ImageView ivUserAver = (ImageView) holder.getView(R.id.iv_user_aver);
            ImageUtil.loadCenterCropWithCircle(mContext, data.holder.keyHolderAvatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, ivUserAver);
            holder.setText(R.id.tv_user_info,data.holder.keyHolderName);
            holder.setText(R.id.tv_org_name,data.holder.keyHolderOrgName);
            TextView textView = (TextView) holder.getView(R.id.tv_key_user_label);

            HouseKeyHelper.setTagView(textView,data.holder.roleLabel);



            holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 for the click, the handler returns
                    // before dialing or posting the statistics event.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    ContactUtil.goToCall(mContext,data.holder.phone);

                    // Posts a click event with a fixed event code after starting the call; the
                    // chat button posts its own code the same way.
                    DigStatisticsManager.post("21600", "AppClick", null);
                }
            });
            holder.getView(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    HouseBusUtil.goToChat(mContext,data.holder.keyHolderId);
                    DigStatisticsManager.post("21599", "AppClick", null);
                }
            });
        }else {
            holder.setVisible(R.id.cl_key_user_info_layout,false);
        }

        holder.setTextEmptyGone(R.id.tv_receive_btn,data.actionName);

        // Unlike the holder buttons, this listener is set on every row and checks mCallback at
        // click time, so a callback registered after binding still receives taps.
        holder.getView(R.id.tv_receive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mCallback!=null){
                    mCallback.callback(data);
                }
            }
        });
    }

    /**
     * Replaces any earlier callback, and passing null stops taps from being forwarded.
     */
    public void setOnKeyOperationCallback(KeyOperationCallback callback) {
        mCallback = callback;
    }

}
