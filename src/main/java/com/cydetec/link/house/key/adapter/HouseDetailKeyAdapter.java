/*
 * Binds a list of house key records to rows of a ListView-style adapter, with one row per
 * HouseKeyItemVo. setDatas hands in the list, and getCount and getItem read from it. getView
 * inflates a new row or reuses an old one, then passes the item to a per-row ViewHolder that
 * caches the child views. When an item has a holder, the row shows that person's avatar, name,
 * organization and role tag, and wires up call and chat buttons. Every row then writes the key's
 * storing organization, type and status from formatted string resources.
 */
package com.cydetec.link.house.key.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseDetailKeyAdapter extends BaseDataAdapter<HouseKeyItemVo> {
    /**
     * Kept for image loading and for starting calls and chats from the row buttons.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held as the caller's list, not copied, so later changes to that list show up on the next
     * getView.
     */
    private List<HouseKeyItemVo> datas;


    public HouseDetailKeyAdapter(Context context) {
        mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(datas);
    }

    @Override
    public HouseKeyItemVo getItem(int i) {
        // Returns null while no list has been set. Otherwise it indexes straight into the list, so
        // i must be below getCount.
        return datas != null ? datas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Reports each row binding to the analytics bridge before any view work.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, i);
        View v = null;
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated with attachToRoot
        // false, leaving the parent list to attach it. Its ViewHolder is stored as the tag, and a
        // recycled row reads that tag back, which works because every row this adapter creates
        // carries one.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.house_detail_key_list_item, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // Binding runs for new and recycled rows alike, so setData must overwrite every field it
        // shows.
        holder.setData(getItem(i));



        return v;
    }

    @Override
    public void setDatas(List<HouseKeyItemVo> datas) {
        this.datas = datas;
    }


    /**
     * A non-static inner class, so it can reach mContext for image loading and click actions.
     */
    class ViewHolder {
        ImageView ivUserAver;
        TextView tvUserInfo;
        TextView tvKeyUserLabel;
        TextView tvOrgName;
        ImageView ivCall;
        ImageView ivMessage;

        TextView tvKeyType;
        TextView tvKeyStatus;
        TextView tvKeyStoreName;

        /**
         * Looks up each child view once per inflated row, so later binds skip findViewById.
         */
        public ViewHolder(View itemView) {
            ivUserAver = (ImageView) itemView.findViewById(R.id.iv_user_aver);
            tvUserInfo = (TextView) itemView.findViewById(R.id.tv_user_info);
            tvKeyUserLabel = (TextView) itemView.findViewById(R.id.tv_key_user_label);
            tvOrgName = (TextView) itemView.findViewById(R.id.tv_org_name);
            ivCall = (ImageView) itemView.findViewById(R.id.iv_call);
            ivMessage = (ImageView) itemView.findViewById(R.id.iv_message);

            tvKeyType = (TextView) itemView.findViewById(R.id.tv_key_type);
            tvKeyStatus = (TextView) itemView.findViewById(R.id.tv_key_status);
            tvKeyStoreName = (TextView) itemView.findViewById(R.id.tv_key_store_name);
        }

        public void setData(HouseKeyItemVo data) {
            // Rows are recycled. The else branch clears the holder fields and click listeners so a
            // previous row's holder text and actions do not carry over.
            if (data.holder!=null) {
                // Loads the holder's avatar cropped to a circle, with the default avatar as both
                // placeholder and error image.
                ImageUtil.loadCenterCropWithCircle(mContext, data.holder.keyHolderAvatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, ivUserAver);
                tvOrgName.setText(data.holder.keyHolderOrgName);
                tvUserInfo.setText(data.holder.keyHolderName);
                HouseKeyHelper.setTagView(tvKeyUserLabel,data.holder.roleLabel);
                // The listener is replaced on each bind, so a tap dials the phone of the item
                // bound most recently to this row.
                ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 for this click, the handler stops
                        // without dialing.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        ContactUtil.goToCall(mContext, data.holder.phone);
                    }
                });
                ivMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        HouseBusUtil.goToChat(mContext, data.holder.keyHolderId);
                    }
                });
            }else {
                ImageUtil.loadCenterCropWithCircle(mContext, "", R.drawable.img_avatar_new, R.drawable.img_avatar_new, ivUserAver);
                tvUserInfo.setText("");
                tvKeyUserLabel.setText("");
                tvOrgName.setText("");
                ivCall.setOnClickListener(null);
                ivMessage.setOnClickListener(null);
            }

            // Each of these lines formats one key field into a resource template, for example the
            // store name into house_key_store_desc. They run for every item, whether or not it has
            // a holder.
            tvKeyStoreName.setText(UIUtils.getString(R.string.house_key_store_desc, data.keyKeepingOrgName));
            tvKeyType.setText(UIUtils.getString(R.string.house_key_type_desc, data.keyType));
            tvKeyStatus.setText(UIUtils.getString(R.string.house_key_status_desc, data.keyStatus));

        }

    }
}
