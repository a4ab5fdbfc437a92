/*
 * Binds one showing record per list row through a holder cached in the row view's tag. The row
 * first shows the start and end times, then takes one of two layouts. When myShow is true, the row
 * shows the broker, the customer-rating status, a house count, the remark and a nested house list.
 * That list is backed by a fresh CustomerGuideHouseAdapter on each bind. Otherwise the row shows a
 * colleague label and the business circle. The delegate type text is set in both cases.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ExpandListView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.old.CustomerShowInfoVo;

import java.util.Date;

/**
 * 带看记录
 */
@Deprecated
public class CustomerDetailGuideAdapter extends ResourceListAdapter<CustomerShowInfoVo> {

    public CustomerDetailGuideAdapter(Context context) {
        super(context, R.layout.cu_detail_guide_adapter);

    }

    /**
     * Called for each row with a possibly recycled view, so every field and visibility this method
     * touches must be set on every call.
     */
    @Override
    public void bindView(View view, int position, CustomerShowInfoVo item) {
        final ItemHolder holder;
        // The holder is created and stored only the first time a view is bound. Later binds of the
        // same recycled view reuse its looked-up children instead of calling findViewById again.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // The start shows month, day, hour and minute, but the end shows only hour and minute. An
        // end time that falls on another day therefore appears without its date.
        holder.mTvGuideTime.setText(
                DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(item.start)) + "—"
                        + DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(item.end)));

        // Both branches set the visibility of the status, house, remark, house-list and
        // business-circle views. A recycled row that was last bound in the other branch is fully
        // switched over.
        if (item.myShow) {
            holder.mTvGuidePerson.setText(item.brokerName);
            holder.mStatus.setVisibility(View.VISIBLE);
            // Only 0 counts as not rated; any other value shows the rated text.
            holder.mStatus.setText(item.userFeedBackStatus == 0 ? "客户未评价" : "客户已评价");
            holder.mLlGuideBizcircle.setVisibility(View.GONE);
            holder.mLlGuideHouse.setVisibility(View.VISIBLE);
            // A null house list is shown as zero houses rather than failing on size().
            if (item.houseInfoList != null) {
                holder.mTvGuideHouse.setText(item.houseInfoList.size() + "套");
            } else {
                holder.mTvGuideHouse.setText("0套");
            }
            holder.mLlGuideRemark.setVisibility(View.VISIBLE);
            holder.mTvGuideRemark.setText(item.feedback);
            holder.mLvHouseList.setVisibility(View.VISIBLE);
            // mContext is used here without a declaration in this class, so it comes from
            // ResourceListAdapter. A new nested adapter is built on every bind, so the inner list
            // always reflects the current item's houseInfoList.
            CustomerGuideHouseAdapter houseAdapter = new CustomerGuideHouseAdapter(mContext);
            houseAdapter.setDatas(item.houseInfoList);
            holder.mLvHouseList.setAdapter(houseAdapter);
        } else {
            holder.mTvGuidePerson.setText("同事带看");
            holder.mStatus.setVisibility(View.GONE);
            holder.mLlGuideHouse.setVisibility(View.GONE);
            holder.mLlGuideRemark.setVisibility(View.GONE);
            holder.mLvHouseList.setVisibility(View.GONE);
            holder.mLlGuideBizcircle.setVisibility(View.VISIBLE);
            // A blank business circle name falls back to the shared no-data prompt string.
            holder.mTvGuideBizcircle.setText(StringUtil.isBlanks(item.bizcircleName) ? UIUtils.getString(R.string.no_data_prompt) : item.bizcircleName);
        }

        holder.mTvGuideType.setText(item.delegateTypeDesc);

    }

    /**
     * Holds the child views of one row, looked up once in initSelfView.
     */
    protected static class ItemHolder {

        private TextView mStatus;

        public ItemHolder(View view) {
            initSelfView(view);
        }

        private TextView mTvGuideTime;//带看时间

        private TextView mTvGuideHouse;//带看房源

        private TextView mTvGuidePerson;//带看经纪人

        private TextView mTvGuideRemark;//客户备注（带看反馈）

        private TextView mTvGuideBizcircle;//带看商圈

        private ExpandListView mLvHouseList;//带看房源列表

        private LinearLayout mLlGuideBizcircle;

        private LinearLayout mLlGuideHouse;

        private LinearLayout mLlGuideRemark;

        private TextView mTvGuideType;//带看类型

        /**
         * init holder.
         */
        private void initSelfView(View view) {
            // All lookups run against the row view passed to the constructor, so the ids must
            // exist in that row's layout for the casts and later setText calls to work.
            mStatus = (TextView) view.findViewById(R.id.tv_status);
            mTvGuideTime = (TextView) view.findViewById(R.id.tv_guide_time);
            mTvGuideHouse = (TextView) view.findViewById(R.id.tv_guide_house);
            mTvGuidePerson = (TextView) view.findViewById(R.id.tv_guide_person);
            mTvGuideRemark = (TextView) view.findViewById(R.id.tv_guide_remark);
            mTvGuideBizcircle = (TextView) view.findViewById(R.id.tv_guide_bizcircle);
            mLvHouseList = (ExpandListView) view.findViewById(R.id.lv_house_list);
            mLlGuideBizcircle = (LinearLayout) view.findViewById(R.id.ll_guide_bizcircle);
            mLlGuideHouse = (LinearLayout) view.findViewById(R.id.ll_guide_house);
            mLlGuideRemark = (LinearLayout) view.findViewById(R.id.ll_guide_remark);
            mTvGuideType = (TextView) view.findViewById(R.id.tv_guide_type);
        }

    }
}
