/*
 * Binds an extra-reward card: it sets the title text and fills a nested vertical list with the
 * reward strings through `RewardAdapter`. Each bind installs a new layout manager and a new
 * adapter, so the nested list always reflects the current `rewardItemVo`. `RewardAdapter` inflates
 * one text row per string and reports each bind to the analytics bridge before reading its item.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.ExtraRewardItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseExtraRewardModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Package-private and dereferenced in `bindData` without a check, so it must be non-null.
     */
    ExtraRewardItemVo rewardItemVo;

    public HouseExtraRewardModel(ExtraRewardItemVo rewardItemVo) {
        this.rewardItemVo = rewardItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_extra_reward_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView rewardTitleTv = (TextView) holder.findViewById(R.id.tv_reward_title);
        String title = rewardItemVo.title;
        SensitiveDataMonitor.monitor(title);
        rewardTitleTv.setText(title);


        RecyclerView rewardRecyclerView = (RecyclerView) holder.findViewById(R.id.rv_reward_list);
        // A new vertical, non-reversed layout manager is created on every bind instead of being
        // reused across binds.
        rewardRecyclerView.setLayoutManager(new LinearLayoutManager(rewardRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        rewardRecyclerView.setAdapter(new RewardAdapter(rewardItemVo.rewards));
    }

    static class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder> {
        /**
         * May be null. `getItemCount` then returns zero, so `onBindViewHolder` never reads from
         * it.
         */
        private final List<String> rewards;

        public RewardAdapter(List<String> rewards) {
            this.rewards = rewards;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reward, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The analytics hook runs first on every bind, including binds of empty rewards.
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            String reward = rewards.get(position);
            // An empty reward clears the text and returns, so a recycled row does not keep the text
            // from its previous position.
            if (TextUtils.isEmpty(reward)) {
                holder.tvItem.setText("");
                return;
            }
            SensitiveDataMonitor.monitor(reward);
            holder.tvItem.setText(reward);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows; a list of three strings gives 3.
            return (rewards != null && !rewards.isEmpty()) ? rewards.size() : 0;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvItem;

            public ViewHolder(View itemView) {
                super(itemView);
                // The text view is looked up once per holder and reused on every later bind.
                tvItem = (TextView) itemView.findViewById(R.id.tv_reward_item);
            }
        }
    }

}
