/*
 * A list cell that shows a centered title and content, opens a web page for its url when the row
 * is tapped, and, when a description is set, shows a help icon whose tap pops up that description.
 * The six values are set at construction and have no setters; bindData reads them on each bind and
 * the click listeners read them when they fire. columnIndex picks which of three popup placements
 * the help tap uses.
 */
package com.cydetec.link.platform.self.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.utils.CoinPopHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CoinTextCenterModel extends OrdinaryAdapter.AbstractModelWrapper {
    private String title;
    private String content;
    private String description;
    private String url;
    private String orgCode;
    /**
     * 0 picks the left popup and 1 the center popup; any other value, negative ones included,
     * picks the right popup.
     */
    private int columnIndex;

    public CoinTextCenterModel(String title, String content, String description, String url, String orgCode, int columnIndex) {
        this.title = title;
        this.content = content;
        this.description = description;
        this.url = url;
        this.orgCode = orgCode;
        this.columnIndex = columnIndex;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_coin_text_center_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // super.bindData is called even with a null holder; only this class's own binding is
        // skipped.
        if (holder == null) {
            return;
        }

        LinearLayout linearItem = holder.findViewById(R.id.ll_item_coin_model);
        if (linearItem != null) {
            linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge ends the click before any navigation
                    // or report.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // With an empty or null url the tap does nothing, and no click report is sent
                    // either.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    NewCommonBusUtil.startCommonWebView(v.getContext(), url, null);
                    // The report is sent after the web view is started, with a fixed code and this
                    // cell's orgCode, which may be null.
                    SelfDigManager.onStoreCoinsClick("87723", orgCode);
                }
            });
        }

        TextView tvCenterTitle = holder.findViewById(R.id.tv_center_title);
        if (tvCenterTitle != null) {
            SensitiveDataMonitor.monitor(title);
            tvCenterTitle.setText(title);
            // The title view is collapsed when the title is null or empty, while the content view
            // below stays visible even when its text is empty.
            tvCenterTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        TextView tvCenterContent = holder.findViewById(R.id.tv_center_content);
        if (tvCenterContent != null) {
            SensitiveDataMonitor.monitor(content);
            tvCenterContent.setText(content);
        }

        ImageView ivContentHelp = holder.findViewById(R.id.iv_content_help);
        // Without the help icon in the layout there is nothing more to bind, so the method ends
        // here.
        if (ivContentHelp == null) {
            return;
        }

        if (TextUtils.isEmpty(description)) {
            // The tap listener is attached only in the visible branch below.
            ivContentHelp.setVisibility(View.GONE);
        } else {
            ivContentHelp.setVisibility(View.VISIBLE);
            ivContentHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    Context context = v.getContext();
                    // The fields are read when the tap happens, not at bind time; an empty
                    // description falls back to the quota string resource.
                    String desc = TextUtils.isEmpty(description) ? context.getString(R.string.coin_store_remaining_quota) : description;
                    // Example: columnIndex 0 anchors the popup on the left, 1 in the center, and 2
                    // or 5 on the right.
                    if (columnIndex == 0) {
                        CoinPopHelper.showLeftCoinPop(v, desc);
                    } else if (columnIndex == 1) {
                        CoinPopHelper.showCenterCoinPop(v, desc);
                    } else {
                        CoinPopHelper.showRightCoinPop(v, desc);
                    }
                }
            });
        }
    }

    /**
     * All fields, url and columnIndex included, are compared, so a change to any of them rebinds
     * the cell.
     */
    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof CoinTextCenterModel)) {
            return false;
        }
        CoinTextCenterModel coinStoreModel = (CoinTextCenterModel) other;
        return TextUtils.equals(coinStoreModel.title, title)
                && TextUtils.equals(coinStoreModel.content, content)
                && TextUtils.equals(coinStoreModel.description, description)
                && TextUtils.equals(coinStoreModel.orgCode, orgCode)
                && TextUtils.equals(coinStoreModel.url, url)
                && coinStoreModel.columnIndex == columnIndex;
    }
}
