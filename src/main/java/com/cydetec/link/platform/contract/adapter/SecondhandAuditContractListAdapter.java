/*
 * Binds SecondhandAuditVo rows into the secondhand_audit_contract_item layout. bindView reuses a
 * ViewHolder kept in the row view's tag and fills the text fields, passing each displayed string
 * to SensitiveDataMonitor.monitor before setText. It picks the originator and time prompt strings
 * from twoLevelMenuCode and shows an optional jump button that opens a web view. It disables the
 * text views when auditStatusCode is "204". initTagView draws one status tag per row from
 * auditStatusCode.
 */
package com.cydetec.link.platform.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.SecondhandAuditVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SecondhandAuditContractListAdapter extends ResourceListAdapter<SecondhandAuditVo> {

    private static final String TAG = "SecondhandAuditContractListAdapter";

    /**
     * These are the twoLevelMenuCode values compared in bindView: "1" and "2" select the
     * contract_audit_* prompt strings, and "3" and "4" select the contract_audit_unwind_* ones.
     */
    private static final String TYPE_AUDIT_WAIT = "1";
    private static final String TYPE_AUDIT_FINISH = "2";
    private static final String TYPE_AUDIT_UNWIND = "3";
    private static final String TYPE_AUDIT_UNWIND_FINISH = "4";

    public SecondhandAuditContractListAdapter(Context context) {
        super(context, R.layout.secondhand_audit_contract_item);
        // mContext is assigned here because bindView's getString calls and the click handler both
        // use it.
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, final SecondhandAuditVo item) {
        // A recycled row view already carries its ViewHolder in the tag, so the findViewById
        // lookups run only once per row view.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // The contract number is shown behind a fixed prefix, so it is monitored and displayed as
        // one combined string.
        String contractNumber = "合同编号：" + item.contractNo;
        SensitiveDataMonitor.monitor(contractNumber);
        viewHolder.mContractNumberTv.setText(contractNumber);
        initTagView(viewHolder, item);
        SensitiveDataMonitor.monitor(item.houseAddress);
        viewHolder.mLocationTv.setText(item.houseAddress);
        SensitiveDataMonitor.monitor(item.createdOrgName);
        viewHolder.mOrgNameTv.setText(item.createdOrgName);

        // For a code outside "1" to "4" neither branch runs, and the prompt view keeps whatever
        // text it had before.
        if (TYPE_AUDIT_WAIT.equals(item.twoLevelMenuCode) || TYPE_AUDIT_FINISH.equals(item.twoLevelMenuCode)) {
            String originatorPrompt = mContext.getString(R.string.contract_audit_originator);
            SensitiveDataMonitor.monitor(originatorPrompt);
            viewHolder.mOriginatorPromptTv.setText(originatorPrompt);
        } else if (TYPE_AUDIT_UNWIND.equals(item.twoLevelMenuCode) || TYPE_AUDIT_UNWIND_FINISH.equals(item.twoLevelMenuCode)) {
            String originatorPrompt = mContext.getString(R.string.contract_audit_unwind_originator);
            SensitiveDataMonitor.monitor(originatorPrompt);
            viewHolder.mOriginatorPromptTv.setText(originatorPrompt);
        }

        SensitiveDataMonitor.monitor(item.createdUserName);
        viewHolder.mOriginatorTv.setText(item.createdUserName);

        if (TYPE_AUDIT_WAIT.equals(item.twoLevelMenuCode) || TYPE_AUDIT_FINISH.equals(item.twoLevelMenuCode)) {
            String timePrompt = mContext.getString(R.string.contract_audit_time);
            SensitiveDataMonitor.monitor(timePrompt);
            viewHolder.mTimePromptTv.setText(timePrompt);
        } else if (TYPE_AUDIT_UNWIND.equals(item.twoLevelMenuCode) || TYPE_AUDIT_UNWIND_FINISH.equals(item.twoLevelMenuCode)) {
            String timePrompt = mContext.getString(R.string.contract_audit_unwind_time);
            SensitiveDataMonitor.monitor(timePrompt);
            viewHolder.mTimePromptTv.setText(timePrompt);
        }

        SensitiveDataMonitor.monitor(item.createdTime);
        viewHolder.mTimeTv.setText(item.createdTime);

        // A null or empty buttonName hides the button. Visibility is set explicitly in both
        // branches because row views are reused between items.
        if (TextUtils.isEmpty(item.buttonName)) {
            viewHolder.mJumpTv.setVisibility(View.GONE);
        } else {
            viewHolder.mJumpTv.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(item.buttonName);
            viewHolder.mJumpTv.setText(item.buttonName);
            // Each bind installs a new listener that replaces the old one. Because item is final,
            // the listener captures this row's item.
            viewHolder.mJumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1, the click handling stops here.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // The web view opens only when buttonValue is non-empty, so a visible button
                    // with no value does nothing.
                    if (!TextUtils.isEmpty(item.buttonValue)) {
                        NewCommonBusUtil.startCommonWebView(mContext, item.buttonValue, null);
                    }
                }
            });
        }

        // "204" is also the status that gets its own tag in initTagView. Those rows disable every
        // text view, and all other rows re-enable them, so a reused row does not keep the disabled
        // look.
        if (!TextUtils.isEmpty(item.auditStatusCode) && "204".equals(item.auditStatusCode)) {
            viewHolder.mContractNumberTv.setEnabled(false);
            viewHolder.mLocationTv.setEnabled(false);
            viewHolder.mOrgNameTv.setEnabled(false);
            viewHolder.mOriginatorPromptTv.setEnabled(false);
            viewHolder.mOriginatorTv.setEnabled(false);
            viewHolder.mTimePromptTv.setEnabled(false);
            viewHolder.mTimeTv.setEnabled(false);
        } else {
            viewHolder.mContractNumberTv.setEnabled(true);
            viewHolder.mLocationTv.setEnabled(true);
            viewHolder.mOrgNameTv.setEnabled(true);
            viewHolder.mOriginatorPromptTv.setEnabled(true);
            viewHolder.mOriginatorTv.setEnabled(true);
            viewHolder.mTimePromptTv.setEnabled(true);
            viewHolder.mTimeTv.setEnabled(true);
        }
    }

    private void initTagView(ViewHolder viewHolder, SecondhandAuditVo item) {
        // A row with no status clears the container and returns, so a recycled row shows no tag.
        if (TextUtils.isEmpty(item.auditStatusCode)) {
            viewHolder.mTagContainer.removeAllViews();
            return;
        }
        // A non-empty code other than "202", "203" or "204" leaves this TagItemVo with its default
        // fields, and a tag built from it is still added.
        TagItemVo tagItemVo = new TagItemVo();
        switch (item.auditStatusCode) {
            case "202":
                // Each known code uses one hex value for both text and border, and the same
                // background value in all three cases.
                tagItemVo.name = "通过";
                tagItemVo.color = "00DF80";
                tagItemVo.borderColor = "00DF80";
                tagItemVo.backgroundColor = "FFFFFF";
                break;
            case "203":
                tagItemVo.name = "驳回";
                tagItemVo.color = "8F85AD";
                tagItemVo.borderColor = "8F85AD";
                tagItemVo.backgroundColor = "FFFFFF";
                break;
            case "204":
                tagItemVo.name = "已失效";
                tagItemVo.color = "717FFF";
                tagItemVo.borderColor = "717FFF";
                tagItemVo.backgroundColor = "FFFFFF";
                break;
        }

        // The container is cleared before the add, so a rebound row shows exactly one tag.
        viewHolder.mTagContainer.removeAllViews();
        TagColorView tagColorView = new TagColorView(mContext, tagItemVo);
        viewHolder.mTagContainer.addView(tagColorView);
    }

    /**
     * Holds the row's views after a single lookup. bindView and initTagView read its public fields
     * directly.
     */
    public class ViewHolder {
        public TextView mContractNumberTv;
        public TextView mLocationTv;
        public TagLayout mTagContainer;
        public TextView mOrgNameTv;
        public TextView mOriginatorPromptTv;
        public TextView mOriginatorTv;
        public TextView mTimePromptTv;
        public TextView mTimeTv;
        public TextView mJumpTv;

        /**
         * The ids come from the secondhand_audit_contract_item layout passed to the adapter's
         * constructor.
         */
        ViewHolder(View view) {
            mContractNumberTv = view.findViewById(R.id.contract_id);
            mLocationTv = view.findViewById(R.id.location);
            mTagContainer = view.findViewById(R.id.tag_container);
            mOrgNameTv = view.findViewById(R.id.org_name);
            mOriginatorPromptTv = view.findViewById(R.id.originator_prompt);
            mOriginatorTv = view.findViewById(R.id.originator);
            mTimePromptTv = view.findViewById(R.id.time_prompt);
            mTimeTv = view.findViewById(R.id.time);
            mJumpTv = view.findViewById(R.id.jump_btn);
        }
    }
}
