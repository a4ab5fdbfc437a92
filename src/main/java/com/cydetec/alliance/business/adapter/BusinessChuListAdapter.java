/*
 * Binds listing rows into the business_list_item_chu layout, using a BusinessType given at
 * construction. bindView caches view lookups in a ViewHolder stored as the view's tag. It then
 * fills the image, title, joined info, location and status lines, the price with a unit chosen by
 * business type, the tag and the post status. Text colours switch with the browsed state.
 * updateLastScanLocation records one bean, whose id marks the last-scanned row in later binds.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;

public class BusinessChuListAdapter extends ResourceListAdapter<BusinessListBean> {
    /**
     * Chooses the price unit text; only CHUSHOU and CHUZU set a unit.
     */
    private BusinessType businessType;

    /**
     * May be null, in which case no row shows the last-scan flag.
     */
    private BusinessListBean lastScanBusinessBean;

    public BusinessChuListAdapter(Context context, BusinessType businessType) {
        super(context, R.layout.business_list_item_chu);
        this.businessType = businessType;
    }

    @Override
    public void bindView(View view, int position, BusinessListBean data) {
        // The holder is built once per inflated view and reused whenever that view is recycled for
        // another row.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // The flag shows only on the row whose shangjiId equals that of the bean passed to
        // updateLastScanLocation, compared with ==.
        if (lastScanBusinessBean != null && data.shangjiId == lastScanBusinessBean.shangjiId) {
            viewHolder.lastScanFlagContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lastScanFlagContainer.setVisibility(View.GONE);
        }

        ImageUtil.loadCenterCrop(mContext, data.imgUrl, R.drawable.img_default, R.drawable.img_default, viewHolder.imageView);
        viewHolder.titleTv.setText(data.title);

        StringBuilder stringBuilder;
        // A null or empty infos array leaves infoTv empty, so a recycled view keeps no text from
        // an earlier row; the same holds for locations and statusInfos.
        viewHolder.infoTv.setText("");
        if (data.infos != null && data.infos.length != 0) {
            stringBuilder = new StringBuilder();
            // For example, infos {"a", "", "b"} yields "a | b": the empty entry is skipped and
            // adds no separator.
            for (int i = 0, length = data.infos.length; i < length; i++) {
                String info = data.infos[i];
                if (!TextUtils.isEmpty(info)) {
                    // The separator goes only between non-empty entries, so empty entries add none.
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append(" | ");
                    }
                    stringBuilder.append(info);
                }
            }
            viewHolder.infoTv.setText(stringBuilder.toString());
        }

        viewHolder.locationTv.setText("");
        if (data.locations != null && data.locations.length != 0) {
            stringBuilder = new StringBuilder();
            for (int i = 0, length = data.locations.length; i < length; i++) {
                String info = data.locations[i];
                if (!TextUtils.isEmpty(info)) {
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append(" | ");
                    }
                    stringBuilder.append(info);
                }
            }
            viewHolder.locationTv.setText(stringBuilder.toString());
        }

        // When there is a price, the unit view is shown and its text is chosen by businessType;
        // for any other type the unit text is left as it was. Without a price, the unit is hidden
        // and a fixed placeholder replaces the price.
        if (!TextUtils.isEmpty(data.price)) {
            viewHolder.priceUnitTv.setVisibility(View.VISIBLE);
            viewHolder.priceTv.setText(data.price);
            if(businessType == BusinessType.CHUSHOU){
                viewHolder.priceUnitTv.setText("万");
            }else if(businessType == BusinessType.CHUZU){
                viewHolder.priceUnitTv.setText("元/月");
            }
        } else {
            viewHolder.priceUnitTv.setVisibility(View.GONE);
            viewHolder.priceTv.setText("暂无价格");
        }

        viewHolder.stateTv.setText("");
        // Status entries are joined the same way, but stateTv is not recoloured by the browsed
        // state below.
        if (data.statusInfos != null && data.statusInfos.length != 0) {
            stringBuilder = new StringBuilder();
            for (int i = 0, length = data.statusInfos.length; i < length; i++) {
                String info = data.statusInfos[i];
                if (!TextUtils.isEmpty(info)) {
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append(" | ");
                    }
                    stringBuilder.append(info);
                }
            }
            viewHolder.stateTv.setText(stringBuilder.toString());
        }

        // tagList is a single string shown as it is; a null or empty value hides the tag view.
        if (!TextUtils.isEmpty(data.tagList)) {
            viewHolder.tagTv.setVisibility(View.VISIBLE);
            viewHolder.tagTv.setText(data.tagList);
        } else {
            viewHolder.tagTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.originPostStatus)) {
            viewHolder.postStateTv.setVisibility(View.VISIBLE);
            viewHolder.postStateTv.setText(data.originPostStatus);
        } else {
            viewHolder.postStateTv.setVisibility(View.GONE);
        }

        //增加浏览状态
        if (data.isBrowsed) {
            // Browsed rows grey all six text views with main_text_sub. The other branch resets the
            // same six views to title, text and accent colours, so a recycled row never keeps the
            // other state's colours.
            int subTextColor = mContext.getResources().getColor(R.color.main_text_sub);
            viewHolder.titleTv.setTextColor(subTextColor);
            viewHolder.infoTv.setTextColor(subTextColor);
            viewHolder.locationTv.setTextColor(subTextColor);
            viewHolder.priceTv.setTextColor(subTextColor);
            viewHolder.priceUnitTv.setTextColor(subTextColor);
            viewHolder.postStateTv.setTextColor(subTextColor);
        } else {
            viewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.main_title));
            viewHolder.infoTv.setTextColor(mContext.getResources().getColor(R.color.main_text));
            viewHolder.locationTv.setTextColor(mContext.getResources().getColor(R.color.main_text));
            int highlightColor = mContext.getResources().getColor(R.color.accent_color);
            viewHolder.priceTv.setTextColor(highlightColor);
            viewHolder.priceUnitTv.setTextColor(highlightColor);
            viewHolder.postStateTv.setTextColor(highlightColor);
        }

    }


    /**
     * Only stores the bean and redraws nothing itself; the flag moves when rows are next bound.
     */
    public void updateLastScanLocation(BusinessListBean lastScanBusinessBean) {
        this.lastScanBusinessBean = lastScanBusinessBean;
    }

    /**
     * Holds the row's child views, looked up once, so bindView avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        View lastScanFlagContainer;
        ImageView imageView;
        TextView tagTv;
        TextView titleTv;
        TextView infoTv;
        TextView locationTv;
        TextView priceTv;
        TextView priceUnitTv;
        TextView postStateTv;
        TextView stateTv;

        ViewHolder(View view) {
            // 初始化最后浏览的标记
            lastScanFlagContainer = view.findViewById(R.id.business_item_lastscanflag_container);

            imageView = (ImageView) view.findViewById(R.id.business_item_iv);
            tagTv = (TextView) view.findViewById(R.id.business_item_tag_tv);
            titleTv = (TextView) view.findViewById(R.id.business_item_title_tv);
            infoTv = (TextView) view.findViewById(R.id.business_item_info_tv);
            locationTv = (TextView) view.findViewById(R.id.business_item_location_tv);
            priceTv = (TextView) view.findViewById(R.id.business_item_price_tv);
            priceUnitTv = (TextView) view.findViewById(R.id.business_item_price_unit_tv);
            postStateTv = (TextView) view.findViewById(R.id.business_item_poststate_tv);
            stateTv = (TextView) view.findViewById(R.id.business_item_state_tv);
        }
    }
}
