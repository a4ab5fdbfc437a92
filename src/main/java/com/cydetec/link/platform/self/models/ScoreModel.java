/*
 * Shows a nested RecyclerView whose layout manager and adapter both come from the
 * ModelPresenterBridge. bindData sets the layout manager on every bind but attaches the adapter
 * only once. isContentTheSame uses the bridge's adapter when one exists and otherwise falls back
 * to the base comparison.
 */
package com.cydetec.link.platform.self.models;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ScoreModel extends BridgetModel {

    public ScoreModel(ModelPresenterBridge bridge) {
        super(bridge);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_score_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_score);
        recyclerView.setLayoutManager(bridge.getLayoutManager());
        // Attaching the adapter only when none is present keeps a rebind from replacing the
        // adapter that is already on this view.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(bridge.getModelAdapter());
        }
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> item) {
        DefaultAdapter adapter = bridge.getModelAdapter();
        // With no adapter from the bridge, the decision is left to the base class.
        if (adapter == null) {
            return super.isContentTheSame(item);
        }
        for (OrdinaryAdapter.AbstractModel<?> model : adapter.getModels()) {
            if (!model.isContentTheSame(model)) {
                return false;
            }
        }
        return true;
    }
}
