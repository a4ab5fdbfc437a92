/*
 * Binds one business-list row per BusinessListBean into the business_list_item_qiu layout. It
 * fills the title, joined info, location and status text, a price whose unit depends on
 * BusinessType, an optional post-status label and a last-viewed flag. Child views are looked up
 * once and cached in each row's tag. Every field is written in both its filled and empty branch,
 * so a reused row never shows another bean's data. The caller stores the last viewed bean through
 * updateLastScanLocation, and bindView compares each row against it by shangjiId.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;

public class BusinessQiuListAdapter extends ResourceListAdapter<BusinessListBean> {

    /**
     * Set once in the constructor and used only to pick the price unit text: 万 for QIUGOU and 元/月
     * for QIUZU.
     */
    private BusinessType businessType;
    // 用于保存上次浏览房源所在的商机列表
    private BusinessListBean lastScanBusinessBean;

    public BusinessQiuListAdapter(Context context, BusinessType businessType) {
        super(context, R.layout.business_list_item_qiu);
        this.businessType = businessType;
    }

    @Override
    public void bindView(View view, int position, BusinessListBean bean) {
        // A reused row already carries its ViewHolder in the tag. Only a freshly inflated row gets
        // a new holder, so findViewById runs once per view rather than on every bind.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // 上次浏览房源的标识
        if (lastScanBusinessBean != null && bean.shangjiId == lastScanBusinessBean.shangjiId) {
            // Only the row whose shangjiId equals the stored bean's shows the flag. The GONE
            // branch clears the flag from a reused view that showed it for another bean, and with
            // no stored bean every row hides it.
            viewHolder.lastScanFlagContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lastScanFlagContainer.setVisibility(View.GONE);
        }

        // 标题
        String title = bean.title;
        viewHolder.titleTv.setText(title);

        // 信息tag
        if (bean.infos != null && bean.infos.length != 0) {
            // Non-empty entries are joined with " | ", so ["3室", "", "90㎡"] gives "3室 | 90㎡".
            StringBuilder stringBuilder = new StringBuilder();
            int length = bean.infos.length;
            for(int i = 0; i < length; i++) {
                String info = bean.infos[i];
                if (TextUtils.isEmpty(info)) {
                    continue;
                }
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(info);
            }
            viewHolder.infoTv.setText(stringBuilder.toString());
        } else {
            // An absent or empty array clears the text, so a reused row does not keep the previous
            // bean's info line.
            viewHolder.infoTv.setText("");
        }

        // 地址
        if (bean.locations != null && bean.locations.length != 0) {
            // Locations use the same join as infos: empty entries are skipped and the separator
            // goes only between kept entries. For example, ["", "A"] gives "A" with no leading
            // bar.
            StringBuilder stringBuilder = new StringBuilder();
            int length = bean.locations.length;
            for(int i = 0; i < length; i++) {
                String location = bean.locations[i];
                if (TextUtils.isEmpty(location)) {
                    continue;
                }
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(location);
            }
            viewHolder.locationTv.setText(stringBuilder.toString());
        } else {
            viewHolder.locationTv.setText("");
        }

        // 价格
        if (!TextUtils.isEmpty(bean.price)) {
            // With a price, the unit view is made visible again because the no-price branch may
            // have hidden it on this reused row.
            viewHolder.priceUnitTv.setVisibility(View.VISIBLE);
            viewHolder.priceTv.setText(bean.price);
            // Only QIUGOU and QIUZU set the unit text; any other BusinessType leaves the unit text
            // untouched.
            if (businessType == BusinessType.QIUGOU) {
                viewHolder.priceUnitTv.setText("万");
            } else if (businessType == BusinessType.QIUZU) {
                viewHolder.priceUnitTv.setText("元/月");
            }
        } else {
            // Without a price, the unit is hidden and the price view shows a placeholder instead
            // of a number.
            viewHolder.priceUnitTv.setVisibility(View.GONE);
            viewHolder.priceTv.setText("暂无价格");
        }

        //状态
        if (bean.statusInfos != null && bean.statusInfos.length != 0) {
            // Status entries use the same skip-empty " | " join, and the result goes to stateTv.
            StringBuilder stringBuilder = new StringBuilder();
            int length = bean.statusInfos.length;
            for(int i = 0; i < length; i++) {
                String statusInfo = bean.statusInfos[i];
                if (TextUtils.isEmpty(statusInfo)) {
                    continue;
                }
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(statusInfo);
            }
            viewHolder.stateTv.setText(stringBuilder.toString());
        } else {
            viewHolder.stateTv.setText("");
        }

        // 动卖告状态
        if (!TextUtils.isEmpty(bean.originPostStatus)) {
            // The label appears only when originPostStatus is non-empty and is hidden otherwise,
            // so a reused row does not show a stale one.
            viewHolder.postStateTv.setVisibility(View.VISIBLE);
            viewHolder.postStateTv.setText(bean.originPostStatus);
        } else {
            viewHolder.postStateTv.setVisibility(View.GONE);
        }

        //浏览过的商机换颜色
        if (bean.isBrowsed) {
            // Browsed rows grey all six recolored views with main_text_sub, and unbrowsed rows
            // restore the title, text and accent colors. Both branches set the same six views, so
            // a reused row never keeps the other state's colors; stateTv is not recolored in
            // either branch.
            int browsedColor = mContext.getResources().getColor(R.color.main_text_sub);
            viewHolder.titleTv.setTextColor(browsedColor);
            viewHolder.infoTv.setTextColor(browsedColor);
            viewHolder.locationTv.setTextColor(browsedColor);
            viewHolder.priceTv.setTextColor(browsedColor);
            viewHolder.priceUnitTv.setTextColor(browsedColor);
            viewHolder.postStateTv.setTextColor(browsedColor);
        } else {
            viewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.main_title));
            viewHolder.infoTv.setTextColor(mContext.getResources().getColor(R.color.main_text));
            viewHolder.locationTv.setTextColor(mContext.getResources().getColor(R.color.main_text));
            int noBrowsedColor = mContext.getResources().getColor(R.color.accent_color);
            viewHolder.priceTv.setTextColor(noBrowsedColor);
            viewHolder.priceUnitTv.setTextColor(noBrowsedColor);
            viewHolder.postStateTv.setTextColor(noBrowsedColor);
        }
    }

    /**
     * Only stores the bean used for the last-viewed comparison, so rows pick up the change the
     * next time they are bound.
     */
    public void updateLastScanLocation(BusinessListBean bean) {
        lastScanBusinessBean = bean;
    }

    /**
     * Holds the row's child views, found once per inflated row and kept in that view's tag.
     */
    private static class ViewHolder {
        View lastScanFlagContainer;
        TextView titleTv;
        TextView infoTv;
        TextView locationTv;
        TextView priceTv;
        TextView priceUnitTv;
        TextView postStateTv;
        TextView stateTv;

        ViewHolder(View view) {
            lastScanFlagContainer = view.findViewById(R.id.business_item_lastscanflag_container);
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
