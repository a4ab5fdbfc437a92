/*
 * A section item with a title, an optional arrow image and a nested RecyclerView fed by the
 * ModelPresenterBridge. bindData returns early when the holder or the bridge is null, because the
 * bridge supplies the nested list's layout manager and adapter. Equality rests on the title alone.
 */
package com.cydetec.link.platform.self.models;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ServiceModel extends BridgetModel {
    private String title;
    /**
     * When true the arrow image is VISIBLE; when false it is GONE.
     */
    private boolean needNext;

    /**
     * Defaults needNext to true, so the arrow is shown.
     */
    public ServiceModel(ModelPresenterBridge bridge, String title) {
        this(bridge, title, true);
    }

    public ServiceModel(ModelPresenterBridge bridge, String title, boolean needNext) {
        super(bridge);
        this.title = title;
        this.needNext = needNext;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_service_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || bridge == null) {
            return;
        }
        TextView titleTV = (TextView) holder.findViewById(R.id.tv_wallet_title);
        String text = title;
        // The title goes through SensitiveDataMonitor.monitor before it is displayed, the same as
        // in the other models.
        SensitiveDataMonitor.monitor(text);
        titleTV.setText(text);
        holder.findViewById(R.id.img_wallet_next).setVisibility(needNext ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_service);
        // The layout manager and adapter are set only when absent. A recycled view therefore keeps
        // the first ones it received instead of taking the bridge's current ones.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(bridge.getLayoutManager());
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(bridge.getModelAdapter());
        }
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> item) {
        if (!(item instanceof ServiceModel)) {
            return false;
        }
        ServiceModel itemModel = (ServiceModel) item;
        // Compared with ToolsUtils.isEquals, so a change only in needNext is not reported as a
        // content change.
        return ToolsUtils.isEquals(itemModel.title, title);
    }
}
