/*
 * Lists stores with their name and brand. A store with a broker also shows the broker's name,
 * position, and call and message buttons; a store without one shows its remark instead. getView
 * inflates its own layout, caches a ViewHolder in the tag and binds through ViewHolder.setData.
 * Call and message taps also post a contact-click statistic carrying the pool name and page code
 * passed to the first constructor.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.StoreVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class StoreListAdapter extends ResourceListAdapter<StoreVo> {

    private String mPoolName;
    private String mPageUiCode;

    /**
     * The pool name and page code are used only in the click statistics.
     */
    public StoreListAdapter(Context context, int resourceId,String poolName, String pageUiCode) {
        super(context, resourceId);
        mPoolName = poolName;
        mPageUiCode = pageUiCode;
    }

    /**
     * This constructor leaves the pool name and page code null, so statistics sent from rows built
     * this way carry nulls.
     */
    public StoreListAdapter(Context context, int resourceId, List<StoreVo> storeList) {
        super(context, resourceId, storeList);
    }

    /**
     * Left empty because this class's getView binds through ViewHolder.setData and never calls
     * bindView.
     */
    @Override
    public void bindView(View view, int mPosition, StoreVo mItem) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports each getView call to the analytics bridge before the row is built.
        AnalyticsEventsBridge.onListAdapterGetView(this,parent,position);
        ViewHolder viewHolder;

        // A view is inflated and given a holder only on first use; a reused view returns its
        // holder from the tag.
        if(convertView == null) {
            // Inflates this fixed layout whatever resource id was passed to the constructor.
            convertView = mInflater.inflate(R.layout.house_item_maintain_store_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(getItem(position));

        return convertView;
    }

    class ViewHolder{
        TextView tvStoreName;
        TextView tvStoreTag;
        TextView tvContactName;
        TextView tvPosition;
        ImageView ivCall;
        ImageView ivMessage;
        TextView tvRemark;
        View brokerInfoLayout;


        public ViewHolder(View convertView) {
            tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
            tvStoreTag = (TextView) convertView.findViewById(R.id.tv_store_tag);
            tvContactName = (TextView) convertView.findViewById(R.id.tv_contact_name);
            tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
            ivMessage = (ImageView) convertView.findViewById(R.id.iv_message);
            tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            brokerInfoLayout = convertView.findViewById(R.id.cl_broker_info_layout);
        }

        public void setData(final StoreVo storeVo){
            tvStoreName.setText(storeVo.orgName);
            tvStoreTag.setText(storeVo.brandName);
            // Both branches set both visibilities because a reused row may last have shown the
            // other state.
            if (storeVo.brokerInfo != null) {
                brokerInfoLayout.setVisibility(View.VISIBLE);
                tvRemark.setVisibility(View.GONE);
                tvContactName.setText(storeVo.brokerInfo.name);
                // The position name is wrapped in brackets after the contact name.
                tvPosition.setText("（" + storeVo.brokerInfo.positionName + ")");
                // The listeners read the broker from the captured store at click time. Navigation
                // runs first, then the statistic with "电话" for a call or "im" for chat, unless the
                // analytics hook returns 1.
                ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                        ContactUtil.goToCall(mContext, storeVo.brokerInfo.phone);

                        HouseDigStaticsManager.postPoolContactClick("电话", mPoolName, mPageUiCode);
                    }
                });
                ivMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                        HouseBusUtil.goToChat(mContext, storeVo.brokerInfo.ucId);

                        HouseDigStaticsManager.postPoolContactClick("im", mPoolName, mPageUiCode);
                    }
                });
            } else {
                brokerInfoLayout.setVisibility(View.GONE);
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(storeVo.remark);
            }

        }


    }

}
