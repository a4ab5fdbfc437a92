/*
 * A weighted list cell that shows the first card of a RentEquityBean in one of two styles, chosen
 * by whether the user holds the equity. The held style shows a remark text and the open detail
 * button; the other style shows a tappable remark row and the closed detail button. Both detail
 * buttons open the card's button URL, and the remark row opens its remark URL. An exposure report
 * with a fixed code is sent each time the view attaches to the window, and setRentEquity swaps in
 * a bean that the next bind reads.
 */
package com.cydetec.link.platform.self.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.RentEquityBean;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RentEquityModel extends WeightModel {

    /**
     * May be null, in which case bindData skips all of this class's binding.
     */
    private RentEquityBean rentEquity;

    public RentEquityBean getRentEquity() {
        return rentEquity;
    }

    public void setRentEquity(RentEquityBean rentEquity) {
        this.rentEquity = rentEquity;
    }

    public RentEquityModel(int weight, RentEquityBean rentEquity) {
        super(weight);
        this.rentEquity = rentEquity;
    }

    @Override
    public void attachedToWindow(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.attachedToWindow(holder);
        SelfDigManager.onRentEquityExpose("83987");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_rent_equity_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || null == rentEquity) {
            return;
        }
        // Only the first card is ever shown; an empty card array leaves the cell unbound.
        if (rentEquity.getEquityCards().length == 0) {
            return;
        }

        // The click listeners below capture this item, so each tap opens the URLs of the card from
        // the latest bind.
        RentEquityBean.EquityItem equityItem = rentEquity.getEquityCards()[0];

        LinearLayout ll_rent_container = holder.findViewById(R.id.ll_rent_card);
        TextView tv_rent_card_title = holder.findViewById(R.id.tv_rent_card_title);
        TextView tv_rent_card_subtitle = holder.findViewById(R.id.tv_rent_card_subtitle);

        // Every view here is used without a null check, so the layout must contain all of them.
        TextView tvCloseDetail = holder.findViewById(R.id.tv_rent_no_equity_go_detail);
        TextView tvOpenDetail = holder.findViewById(R.id.tv_rent_has_equity_go_detail);

        LinearLayout llNoUseRemark = holder.findViewById(R.id.ll_no_equity_remark);
        TextView tvCloseRemark = holder.findViewById(R.id.tv_no_equity_remark);
        TextView tvOpenRemake = holder.findViewById(R.id.tv_has_equity_remark);

        ImageView ivRight = holder.findViewById(R.id.iv_rent_bg_right);

        // Listeners go on both buttons and on the remark row whichever branch runs below, so a
        // hidden view still has its listener. Each listener first lets the analytics bridge end
        // the click by returning 1, and otherwise sends its report before opening the page.
        tvOpenDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                SelfDigManager.onRentEquityDetailClick("83919");
                NewCommonBusUtil.startCommonWebView(v.getContext(), equityItem.getBtnUrl(), null);
            }
        });
        tvCloseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                SelfDigManager.onRentEquityDetailClick("83919");
                NewCommonBusUtil.startCommonWebView(v.getContext(), equityItem.getBtnUrl(), null);
            }
        });
        llNoUseRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                SelfDigManager.onRentEquityRemarkClick("83920");
                NewCommonBusUtil.startCommonWebView(v.getContext(), equityItem.getRemarkUrl(), null);
            }
        });

        // Both branches set the same title and subtitle but swap the background, the right image,
        // the remark view and the button. Each view that one branch shows, the other hides, so a
        // recycled cell never keeps the previous style. Example: when getHasEquity is true,
        // tvOpenRemake and tvOpenDetail are shown and llNoUseRemark and tvCloseDetail are hidden.
        if (equityItem.getHasEquity()) {
            ll_rent_container.setBackground(ll_rent_container.getContext().getResources().getDrawable(R.drawable.bg_my_tab_rent));
            ivRight.setImageDrawable(ivRight.getContext().getResources().getDrawable(R.drawable.bg_my_tab_rent_right));

            String rentCardTitle = equityItem.getTitle();
            SensitiveDataMonitor.monitor(rentCardTitle);
            tv_rent_card_title.setText(rentCardTitle);

            String rentCardSubTitle = equityItem.getSubTitle();
            SensitiveDataMonitor.monitor(rentCardSubTitle);
            tv_rent_card_subtitle.setText(rentCardSubTitle);

            tvOpenRemake.setVisibility(View.VISIBLE);
            String hasEquityRemark = equityItem.getRemark();
            SensitiveDataMonitor.monitor(hasEquityRemark);
            tvOpenRemake.setText(hasEquityRemark);

            llNoUseRemark.setVisibility(View.GONE);
            String showU = equityItem.getBtnText();
            SensitiveDataMonitor.monitor(showU);
            tvOpenDetail.setText(showU);

            tvOpenDetail.setVisibility(View.VISIBLE);
            tvCloseDetail.setVisibility(View.GONE);
        } else {
            ll_rent_container.setBackground(ll_rent_container.getContext().getResources().getDrawable(R.drawable.bg_my_tab_rent_default));
            ivRight.setImageDrawable(ivRight.getContext().getResources().getDrawable(R.drawable.bg_my_tab_rent_default_right));

            String rentCardTitle = equityItem.getTitle();
            SensitiveDataMonitor.monitor(rentCardTitle);
            tv_rent_card_title.setText(rentCardTitle);

            String rentCardSubTitle = equityItem.getSubTitle();
            SensitiveDataMonitor.monitor(rentCardSubTitle);
            tv_rent_card_subtitle.setText(rentCardSubTitle);

            String noEquityRemark = equityItem.getRemark();
            SensitiveDataMonitor.monitor(noEquityRemark);
            tvCloseRemark.setText(noEquityRemark);
            llNoUseRemark.setVisibility(View.VISIBLE);
            tvOpenRemake.setVisibility(View.GONE);

            String closeU = equityItem.getBtnText();
            SensitiveDataMonitor.monitor(closeU);
            tvCloseDetail.setText(closeU);
            tvOpenDetail.setVisibility(View.GONE);
            tvCloseDetail.setVisibility(View.VISIBLE);
        }
    }
}
