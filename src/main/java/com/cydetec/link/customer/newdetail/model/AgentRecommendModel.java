/*
 * Hosts the agent-recommendation section as one outer row holding a horizontal RecyclerView of
 * AgentRecommendItemModel cards, one card per VO. bindData builds the inner adapter and its models
 * and tags the RecyclerView with this model. updateRecommendState finds the VO that matches a
 * demand id and house code, writes the new status into it and refreshes the inner adapter. Each
 * card model holds the same VO object, so the refreshed card shows the new status.
 * updateRecommendState relies on bindData having run first, because mRecyclerView is set only
 * there.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.AgentRecommendHouseVo;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class AgentRecommendModel extends OrdinaryAdapter.AbstractModelWrapper {
    private RecyclerView mRecyclerView;
    private List<AgentRecommendHouseVo> mAgentRecommendHouseVoList;
    private List<AgentRecommendItemModel> models = null;

    public AgentRecommendModel(List<AgentRecommendHouseVo> agentRecommendHouseVoList) {
        mAgentRecommendHouseVoList = agentRecommendHouseVoList;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_agent_recommend;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // The nested list is built whenever the bound holder's RecyclerView last showed another
        // section, or none. A new VO list is never picked up.
        RecyclerView recyclerView = holder.findViewById(R.id.agent_recommend_recycler_list);
        if (recyclerView.getTag(R.id.agent_recommend_recycler_list) != this) {
            recyclerView.setTag(R.id.agent_recommend_recycler_list, this);
            mRecyclerView = recyclerView;
            DefaultAdapter adapter = new DefaultAdapter();
            models = new ArrayList<>();
            int size = mAgentRecommendHouseVoList.size();
            for (int i = 0; i < size; i++) {
                AgentRecommendHouseVo vo = mAgentRecommendHouseVoList.get(i);
                // With three VOs, indexes 0 and 1 get false and index 2 gets true; an empty list
                // gives an empty adapter.
                if (i != size - 1) {
                    models.add(new AgentRecommendItemModel(vo, false));
                } else {
                    models.add(new AgentRecommendItemModel(vo, true));
                }
            }
            adapter.addModels(models);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    //更新状态
    public void updateRecommendState(int state, long demandId, String houseCode) {
        if (mAgentRecommendHouseVoList != null) {
            for (AgentRecommendHouseVo vo : mAgentRecommendHouseVoList) {
                // A VO matches only on both demand id and house code, a VO without houseInfo is
                // skipped, and only the first match is updated.
                if (demandId == vo.demandId && vo.houseInfo != null
                        && TextUtils.equals(houseCode, vo.houseInfo.houseDelCode)) {
                    vo.recoStatus = state;
                    // Rebinding every card makes each one read recoStatus again from its VO.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
