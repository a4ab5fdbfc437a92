/*
 * A weighted wallet card that shows walletInfo's detail text. It also shows a check-detail view
 * only when walletInfo.url is not empty. When walletInfo is null, nothing is bound. Equality is
 * decided by ToolsUtils.isEquals on the WalletInfo objects.
 */
package com.cydetec.link.platform.self.models;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.entity.WalletInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class WalletModel extends WeightModel {
    private WalletInfo walletInfo;

    public WalletModel(int weight, WalletInfo walletInfo) {
        super(weight);
        this.walletInfo = walletInfo;
    }

    public WalletInfo getWalletInfo() {
        return walletInfo;
    }

    /**
     * Only replaces the field; the card updates at its next bindData.
     */
    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_wallet_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // With a null walletInfo the method returns early, so a recycled holder keeps whatever it
        // showed before.
        if (holder == null || walletInfo == null) {
            return;
        }
        TextView title = (TextView) holder.findViewById(R.id.tv_wallet_title);
        TextView detailTv = (TextView) holder.findViewById(R.id.tv_wallet_detail);
        String detail = walletInfo.detail;
        SensitiveDataMonitor.monitor(detail);
        detailTv.setText(detail);
        // A null or empty url hides the check-detail view with GONE.
        holder.findViewById(R.id.tv_wallet_check_detail).setVisibility(TextUtils.isEmpty(walletInfo.url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> item) {
        if (!(item instanceof WalletModel)) {
            return false;
        }
        WalletModel itemModel = (WalletModel) item;
        // The result depends on how ToolsUtils.isEquals compares two WalletInfo objects.
        return ToolsUtils.isEquals(itemModel.walletInfo, walletInfo);
    }
}
