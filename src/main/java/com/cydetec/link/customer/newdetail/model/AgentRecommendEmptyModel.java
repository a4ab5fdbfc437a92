/*
 * Renders the placeholder card of the agent-recommendation section in one of two states, chosen by
 * a flag. The constructor seeds the flag from the demand item's showPublishButton, and
 * setShowPublishButton can override it later. bindData reads the flag on every bind to fill the
 * title, the subtitle and the publish button. A change to the flag shows only on the next bind, so
 * whoever flips it must get the adapter to rebind this model.
 */
package com.cydetec.link.customer.newdetail.model;

import android.view.View;
import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class AgentRecommendEmptyModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * True selects the publish prompt with its button shown; false selects the success text with
     * the button hidden.
     */
    private boolean mShowPublishButton;
    private CustomerDetailDemandItem mAgentRecommendItem;

    public AgentRecommendEmptyModel(CustomerDetailDemandItem agentRecommendItem) {
        mAgentRecommendItem = agentRecommendItem;
        mShowPublishButton = mAgentRecommendItem.showPublishButton;
    }

    public CustomerDetailDemandItem getAgentRecommendItem() {
        return mAgentRecommendItem;
    }


    public void setShowPublishButton(boolean showPublishButton) {
        this.mShowPublishButton = showPublishButton;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_agent_recommend_empty;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Both branches set the title, the subtitle and the button visibility, so a recycled
        // holder never keeps views from the other state.
        if (!mShowPublishButton) {
            setPublishSuccessViewState(holder);
        } else {
            setNormalViewState(holder);
        }
    }

    private void setNormalViewState(OrdinaryAdapter.ViewHolderWrapper holder) {
        TextView tv_title = holder.findViewById(R.id.tv_title);
        tv_title.setText(R.string.cu_agent_recommend_publish_title);
        TextView tv_sub_title = holder.findViewById(R.id.tv_sub_title);
        tv_sub_title.setText(R.string.cu_agent_recommend_publish_subtitle);

        View tv_publish_demand = holder.findViewById(R.id.tv_publish_demand);
        tv_publish_demand.setVisibility(View.VISIBLE);
    }

    private void setPublishSuccessViewState(OrdinaryAdapter.ViewHolderWrapper holder) {
        TextView tv_title = holder.findViewById(R.id.tv_title);
        tv_title.setText(R.string.cu_agent_recommend_publish_success_title);
        TextView tv_sub_title = holder.findViewById(R.id.tv_sub_title);
        tv_sub_title.setText(R.string.cu_agent_recommend_publish_success_subtitle);

        View tv_publish_demand = holder.findViewById(R.id.tv_publish_demand);
        tv_publish_demand.setVisibility(View.GONE);
    }

}
