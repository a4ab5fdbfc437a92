/*
 * Binds `AuditContractVo` items into audit list rows. Each row's `ViewHolder` is created on its
 * first bind and kept in the view's tag. The `mIsFinish` flag, set from the type string, decides
 * which date and label each row shows. The `isBlock` flag enables or disables the row's text
 * views.
 */
package com.cydetec.link.platform.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AuditContractVo;

/**
 * 审核合同列表适配器。
 */

public class AuditListAdapter extends ResourceListAdapter<AuditContractVo> {
    /**
     * True only when the type equals "finish" exactly; null or any other value gives false.
     */
    private boolean mIsFinish;

    public AuditListAdapter(Context context, String type) {
        super(context, R.layout.pl_audit_list_item);
        mIsFinish = TextUtils.equals(type, "finish");
    }

    /**
     * Only changes the flag; rows already on screen keep their old date text until they are bound
     * again.
     */
    public void updateType(String type) {
        mIsFinish = TextUtils.equals(type, "finish");
    }

    @Override
    public void bindView(View view, int position, AuditContractVo item) {
        // The holder is found once per row view and reused on later binds of that view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A `delType` of 1 selects the buy label, and any other value the rent label; the label is
        // placed before the contract number.
        String statement = (item.delType == 1) ? mContext.getString(R.string.statement_buy)
                : mContext.getString(R.string.statement_rent);
        holder.mContractId.setText(statement + item.contractNo);

        // Old tags are removed first because the row view may be reused; a null or empty tag list
        // leaves the container empty.
        holder.mTagContainer.removeAllViews();
        if (item.tags != null && item.tags.size() > 0) {
            for (TagItemVo tag : item.tags) {
                TagColorView tagView = new TagColorView(mContext, tag);
                holder.mTagContainer.addView(tagView);
            }
        }

        // Finished items show the audit label and `auditDate`; all others show the hand-in label
        // and `auditApplyDate`.
        if (mIsFinish) {
            holder.mTimeStatement.setText(R.string.pl_audit_time);
            holder.mTime.setText(item.auditDate);
        } else {
            holder.mTimeStatement.setText(R.string.pl_hand_in_contract_time);
            holder.mTime.setText(item.auditApplyDate);
        }

        holder.mPrice.setText(MathUtils.getPrice(item.delType, item.price));
        holder.mLocation.setText(item.address);
        holder.mTradeType.setText(item.tradeType);
        // Joined with "/"; Java string concatenation prints a null field as "null".
        holder.mOrgName.setText(item.orgName + "/" + item.areaName);
        holder.mOwner.setText(item.ownerName);
        holder.mCustomer.setText(item.customerName);
        holder.mSigner.setText(item.userName);

        // Both branches set every listed view explicitly, so a reused view never keeps the state
        // of an earlier item. The time label and tag container are not toggled.
        if (item.isBlock) {
            holder.mContractId.setEnabled(false);
            holder.mPrice.setEnabled(false);
            holder.mLocation.setEnabled(false);
            holder.mTradeType.setEnabled(false);
            holder.mOrgName.setEnabled(false);
            holder.mOwner.setEnabled(false);
            holder.mCustomer.setEnabled(false);
            holder.mSigner.setEnabled(false);
            holder.mTime.setEnabled(false);
        } else {
            holder.mContractId.setEnabled(true);
            holder.mPrice.setEnabled(true);
            holder.mLocation.setEnabled(true);
            holder.mTradeType.setEnabled(true);
            holder.mOrgName.setEnabled(true);
            holder.mOwner.setEnabled(true);
            holder.mCustomer.setEnabled(true);
            holder.mSigner.setEnabled(true);
            holder.mTime.setEnabled(true);
        }
    }

    /**
     * Holds the row's views, each looked up once by id from the item layout.
     */
    static class ViewHolder {
        public TextView mContractId;
        public TextView mTime;
        public TextView mTimeStatement;
        public TextView mLocation;
        public TextView mPrice;
        public TextView mTradeType;
        public TextView mOrgName;
        public TextView mOwner;
        public TextView mCustomer;
        public TextView mSigner;
        public TagLayout mTagContainer;

        public ViewHolder(View view) {
            mContractId = view.findViewById(R.id.contract_id);
            mPrice = view.findViewById(R.id.price);
            mLocation = view.findViewById(R.id.location);
            mTradeType = view.findViewById(R.id.trade_type);
            mOrgName = view.findViewById(R.id.org_name);
            mOwner = view.findViewById(R.id.owner);
            mCustomer = view.findViewById(R.id.customer);
            mSigner = view.findViewById(R.id.signer);
            mTime = view.findViewById(R.id.time);
            mTagContainer = view.findViewById(R.id.tag_container);
            mTimeStatement = view.findViewById(R.id.statement_time);
        }
    }
}
