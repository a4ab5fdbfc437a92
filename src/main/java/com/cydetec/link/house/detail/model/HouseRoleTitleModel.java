/*
 * Binds the role card header: the card title plus an optional help link. On every bind it looks up
 * a knowledge entry by a fixed location id, and the link is shown only when that entry has a
 * non-empty url. Clicking the link reports a help click for the same id and opens the url in a
 * common web view.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.KnowledgeDetail;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseRoleTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * The card's desTitle from getModels, set on the view as it is.
     */
    private String mTitle;

    public HouseRoleTitleModel(String title) {
        this.mTitle = title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_role_card_title;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tv_house_role_title = (TextView) holder.findViewById(R.id.tv_house_role_title);
        tv_house_role_title.setText(mTitle);

        final TextView tv_be_role_person = (TextView) holder.findViewById(R.id.tv_be_role_person);
        // Looked up on each bind rather than cached, so the link reflects what the helper returns
        // at that time.
        final KnowledgeDetail knowledgeDetail = KnowledgeNotificationHelper.getKnowledgeDetailByLocationId(
                "ershoufang/xiangqing/jueseren", true);
        if (knowledgeDetail != null && !TextUtils.isEmpty(knowledgeDetail.url)) {
            tv_be_role_person.setVisibility(View.VISIBLE);
            tv_be_role_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A result of 1 from the analytics bridge stops the click before the help
                    // click is reported or the page opens.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    KnowledgeNotificationHelper.postDigHelpClick("ershoufang/xiangqing/jueseren");
                    NewCommonBusUtil.startCommonWebView(tv_be_role_person.getContext(), knowledgeDetail.url, null);
                }
            });
        } else {
            // Hidden explicitly so that a reused view does not keep a visible link from an earlier
            // bind.
            tv_be_role_person.setVisibility(View.GONE);
        }
    }
}
