/*
 * A list cell that shows a fund section title, an open or closed privacy icon, and a nested list
 * whose layout manager and adapter come from the presenter bridge given to the constructor. The
 * title starts null and is set through setTitle. The visibility flag is given at construction and
 * can be changed with setVisiableFund, and either change shows on the next bind. isContentTheSame
 * compares titles first, then walks the nested adapter's models, and falls back to the superclass
 * when the bridge has no adapter.
 */
package com.cydetec.link.platform.self.models;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FundModel extends BridgetModel {
    private String title;
    /**
     * true shows the open icon and false the closed one.
     */
    private boolean isVisiableFund;


    public FundModel(ModelPresenterBridge bridge, boolean isVisiableFund) {
        super(bridge);
        this.isVisiableFund = isVisiableFund;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_fund_layout;
    }

    public boolean isVisiableFund() {
        return isVisiableFund;
    }

    public void setVisiableFund(boolean visiableFund) {
        isVisiableFund = visiableFund;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        TextView tv_fund_title = holder.findViewById(R.id.tv_fund_title);
        if (tv_fund_title != null) {
            SensitiveDataMonitor.monitor(title);
            tv_fund_title.setText(title);
        }

        ImageView img_fund_status = holder.findViewById(R.id.img_fund_status);
        if (img_fund_status != null) {
            img_fund_status.setImageResource(isVisiableFund ? R.drawable.icon_private_open : R.drawable.icon_private_close);
        }

        RecyclerView recycler_view_fund = holder.findViewById(R.id.recycler_view_fund);
        if (recycler_view_fund != null) {
            // The nested list gets the bridge's layout manager and adapter on every bind, so the
            // bridge must supply both before this cell is bound.
            recycler_view_fund.setLayoutManager(bridge.getLayoutManager());
            recycler_view_fund.setAdapter(bridge.getModelAdapter());
        }
    }


    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        FundModel fundModel = (FundModel) other;

        // A different title is enough to report the cell as changed.
        if (!TextUtils.equals(fundModel.title, title)) {
            return false;
        }
        DefaultAdapter modelAdapter = bridge.getModelAdapter();
        if (modelAdapter == null) {
            return super.isContentTheSame(other);
        } else {
            for (OrdinaryAdapter.AbstractModel model : modelAdapter.getModels()) {
                if (!model.isContentTheSame(model)) {
                    return false;
                }
            }
        }
        return true;
    }
}
