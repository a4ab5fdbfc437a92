/*
 * Binds one row showing an agent and a customer, each as a label with name and phone number. A
 * person who is not present is drawn in the lighter color with a status suffix. bindData applies
 * the same rule to both people, using the member's isEnter, isNotEnter and isQuit checks on their
 * enter-state fields.
 */
package com.ke.common.live.model;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveMemberInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class AttendMemberModel extends OrdinaryAdapter.AbstractModelWrapper {
    private LiveMemberInfo.Member member;

    public AttendMemberModel(LiveMemberInfo.Member member) {
        this.member = member;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_live_model_attend_members_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // With a null member or holder the row keeps whatever an earlier bind left in its views.
        if (member == null || holder == null)
            return;

        TextView tvAgent = (TextView) holder.findViewById(R.id.tv_agent);
        TextView tvCustomer = (TextView) holder.findViewById(R.id.tv_customer);
        TextView tvAgentStatus = (TextView) holder.findViewById(R.id.tv_agent_status);
        TextView tvCustomerStatus = (TextView) holder.findViewById(R.id.tv_customer_status);

        StringBuilder builder = new StringBuilder("经纪人：");
        builder.append(member.agentName).append(" ").append(member.agentMobile);

        // A present person gets dark text and a hidden suffix. Anyone else gets greyed text, and
        // the suffix says either not entered or left.
        if (member.isEnter(member.agentIsEnter)) {
            tvAgent.setTextColor(Color.parseColor("#222222"));
            tvAgentStatus.setVisibility(View.GONE);

        } else {
            tvAgent.setTextColor(Color.parseColor("#cccccc"));
            tvAgentStatus.setTextColor(Color.parseColor("#cccccc"));
            tvAgentStatus.setVisibility(View.VISIBLE);
            // When neither check matches, the suffix is shown but its text is not set here.
            if (member.isNotEnter(member.agentIsEnter)) {
                tvAgentStatus.setText("（未进入）");

            } else if (member.isQuit(member.agentIsEnter)) {
                tvAgentStatus.setText("（已离开）");
            }
        }
        tvAgent.setText(builder.toString());

        // A new builder is used so the customer line does not include the agent text.
        builder = new StringBuilder("客    户：");
        builder.append(member.customerName).append(" ").append(member.customerMobile);

        if (member.isEnter(member.customerIsEnter)) {
            tvCustomer.setTextColor(Color.parseColor("#222222"));
            tvCustomerStatus.setVisibility(View.GONE);

        } else {
            tvCustomer.setTextColor(Color.parseColor("#cccccc"));
            tvCustomerStatus.setTextColor(Color.parseColor("#cccccc"));
            tvCustomerStatus.setVisibility(View.VISIBLE);
            if (member.isNotEnter(member.customerIsEnter)) {
                tvCustomerStatus.setText("（未进入）");

            } else if (member.isQuit(member.customerIsEnter)) {
                tvCustomerStatus.setText("（已离开）");
            }
        }
        tvCustomer.setText(builder.toString());
    }
}
