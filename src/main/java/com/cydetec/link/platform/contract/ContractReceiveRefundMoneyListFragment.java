/*
 * Shows a list of receipt and refund records for one contract, and opens an upload screen for a
 * record when its action label is tapped. getLinkCall reads the contract id from the fragment
 * arguments and builds the list request. The inner adapter binds each PaidUpVo to a cached
 * ViewHolder, choosing the receive or refund label from dataType and mapping checkAccount to state
 * and action text from string arrays. The fragment is the adapter's click listener, so
 * action-label taps arrive in its interface onItemClick, while the base-class row click does
 * nothing.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.itf.SubOnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PaidUpVo;

public class ContractReceiveRefundMoneyListFragment extends BaseListFragment<PaidUpVo, ListVo<PaidUpVo>> implements OnItemClickListener {

    /**
     * Has the same value as the extra key the hosting activity puts, because the intent extras
     * become these arguments.
     */
    public static final String KEY_CONTARCT_ID_RECEIVE_REFUND = "contract_id";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_receives_refund_money_list;
    }

    /**
     * currentPageNo and pageSize are not passed to the API call, so every page request is
     * identical.
     */
    @Override
    protected HttpCall<Result<ListVo<PaidUpVo>>> getLinkCall(int currentPageNo, int pageSize) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        } else {
            String contractId = bundle.getString(KEY_CONTARCT_ID_RECEIVE_REFUND);
            // TextUtils.isEmpty treats null and an empty id alike, so both fall through to the
            // null return below, as does a missing argument bundle.
            if (!TextUtils.isEmpty(contractId)) {
                ContractApi controller = ServiceGenerator.createService(ContractApi.class);
                return controller.getContractReceivesRefundMoneyList(contractId);
            }
        }
        return null;
    }

    @Override
    protected BaseDataAdapter<PaidUpVo> createAdapter() {
        // Passing the fragment as the listener is what routes action-label taps to
        // onItemClick(int, Object, View).
        return new ContractReceiveRefundMoneyListAdapter(getActivity(), this);
    }

    /**
     * Row clicks from the base list are ignored; only the action label in each row opens another
     * screen.
     */
    @Override
    protected void onItemClick(View view, int position, PaidUpVo data) {

    }

    @Override
    public void onItemClick(int position, Object data, View v) {
        // data is expected to be the PaidUpVo that bindView gave to SubOnItemClickListener; any
        // other type would throw ClassCastException here.
        PaidUpVo model = (PaidUpVo) data;
        Bundle bundle = new Bundle();
        // The record goes under the "data" key, so the receiving screen must read it with that
        // same key.
        bundle.putSerializable("data", model);
        IntentUtils.goToActivity(getContext(), ContractReceiveUploadActivity.class, bundle);
    }

    public class ContractReceiveRefundMoneyListAdapter extends ResourceListAdapter<PaidUpVo> {
        /**
         * Both arrays are reloaded from resources on every bindView call, not once in the
         * constructor.
         */
        private String[] mCheckAccountState;
        private String[] mCheckAccountName;

        private OnItemClickListener onItemClickListener;

        public ContractReceiveRefundMoneyListAdapter(Context context, OnItemClickListener onItemClickListener) {
            super(context, R.layout.activity_contract_receive_refund_money_list_item);
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void bindView(View view, int position, PaidUpVo mode) {
            ViewHolder viewHolder;
            // Row views are recycled, so the holder is created once per inflated view, stored in
            // its tag and reused on later binds.
            if (view.getTag() == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_receive_money_id.setText("收款ID:" + StringUtil.trim(mode.id));
            // Only an exact match of 收 shows the receive label; null or any other value shows the
            // refund label. Both views are set each time because a recycled row may still show the
            // other label.
            if (mode.dataType != null && "收".equals(mode.dataType)) {
                viewHolder.tv_contact_shou.setVisibility(View.VISIBLE);
                viewHolder.tv_contact_tui.setVisibility(View.GONE);
            } else {
                viewHolder.tv_contact_tui.setVisibility(View.VISIBLE);
                viewHolder.tv_contact_shou.setVisibility(View.GONE);
            }
            // The amount is rounded to two decimal places, and a trailing space is added before
            // display.
            viewHolder.tv_money_content.setText(DecimalUtil.round(mode.amount,2) + " ");
            viewHolder.tv_custom_type_content.setText(StringUtil.trim(mode.payOrReceiveType));
            viewHolder.tv_payment_type_content.setText(StringUtil.trim(mode.payType));
            // The state array is indexed by checkAccount directly, so it must hold at least four
            // entries. The name array is indexed by checkAccount minus one, so it must hold at
            // least three.
            mCheckAccountState = UIUtils.getStringArray(R.array.check_account_state);
            mCheckAccountName = UIUtils.getStringArray(R.array.check_account_name);
            // 流程状态在 0~3 之间时显示状态文字
            if (mode.checkAccount >= 0 && mode.checkAccount < 4) {
                viewHolder.tv_flow_state.setVisibility(View.VISIBLE);
                viewHolder.tv_flow_state.setText(mCheckAccountState[mode.checkAccount]);
            } else {
                viewHolder.tv_flow_state.setVisibility(View.GONE);
            }
            // 流程状态在 1~3 之间时显示对应的操作名称
            if (mode.checkAccount > 0 && mode.checkAccount < 4) {
                viewHolder.tv_see_detail.setVisibility(View.VISIBLE);
                // For example, checkAccount 2 shows state[2] above and name[1] here; checkAccount
                // 0 shows state[0] and hides the action label.
                viewHolder.tv_see_detail.setText(mCheckAccountName[mode.checkAccount - 1]);
            } else {
                viewHolder.tv_see_detail.setVisibility(View.GONE);
            }
            // The listener is attached even while the label is GONE; a hidden view receives no
            // taps, so no extra check is needed.
            viewHolder.tv_see_detail.setOnClickListener(new SubOnItemClickListener(position, mode, onItemClickListener));
            // The three time rows show the commit, pay and check dates, in that order.
            viewHolder.tv_flow_time_year_month1.setText(StringUtil.trim(mode.commitDate));
            viewHolder.tv_flow_time_year_month2.setText(StringUtil.trim(mode.payDate));
            viewHolder.tv_flow_time_year_month3.setText(StringUtil.trim(mode.checkDate));
        }

        /**
         * Holds the row's TextViews, each found once per inflated view, so binds avoid repeated
         * findViewById lookups.
         */
        public class ViewHolder {
            private TextView tv_receive_money_id;
            private TextView tv_contact_tui;
            private TextView tv_contact_shou;

            private TextView tv_flow_state;
            private TextView tv_money_content;
            private TextView tv_payment_type_content;
            private TextView tv_custom_type_content;
            private TextView tv_see_detail;
            private TextView tv_flow_time_year_month1;
            private TextView tv_flow_time_year_month2;
            private TextView tv_flow_time_year_month3;

            ViewHolder(View view) {
                tv_receive_money_id = (TextView) view.findViewById(R.id.tv_receive_money_id);
                tv_contact_tui = (TextView) view.findViewById(R.id.tv_contact_tui);
                tv_contact_shou = (TextView) view.findViewById(R.id.tv_contact_shou);
                tv_flow_state = (TextView) view.findViewById(R.id.tv_flow_state);
                tv_money_content = (TextView) view.findViewById(R.id.tv_money_content);
                tv_payment_type_content = (TextView) view.findViewById(R.id.tv_payment_type_content);
                tv_custom_type_content = (TextView) view.findViewById(R.id.tv_custom_type_content);
                tv_see_detail = (TextView) view.findViewById(R.id.tv_see_detail);
                tv_flow_time_year_month1 = (TextView) view.findViewById(R.id.tv_flow_time_year_month1);
                tv_flow_time_year_month2 = (TextView) view.findViewById(R.id.tv_flow_time_year_month2);
                tv_flow_time_year_month3 = (TextView) view.findViewById(R.id.tv_flow_time_year_month3);
            }
        }
    }
}
