/*
 * Attaches a click listener to a hooked item view and forwards usable clicks to the subclass's
 * onClick along with the holder, its adapter position and the bound model. The analytics bridge
 * sees every click first. A click is dropped when the holder has no adapter position, the model is
 * null, or the model reports that it is not a valid click.
 */
package com.cydetec.recyclerview.hook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class ClickHookView<VH extends OrdinaryAdapter.ViewHolder> extends HookView<VH> {
    public ClickHookView(Class<VH> clz) {
        super(clz);
    }

    @Override
    public void onHook(View view, final VH viewHolder, final OrdinaryAdapter adapter) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bridge returns 1, handling stops here, before any position or model
                // lookup.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                int layoutPosition = viewHolder.getAdapterPosition();
                OrdinaryAdapter.AbstractModel model = adapter.getModel(layoutPosition);
                if (layoutPosition == RecyclerView.NO_POSITION || model == null || !model.isValidClick()) {
                    return;
                }
                ClickHookView.this.onClick(v, viewHolder, layoutPosition, model);
            }
        });
    }

    /**
     * Called only after every check above has passed, so position is a real adapter index and
     * model is non-null.
     */
    public abstract void onClick(View v, VH viewHolder, int position, OrdinaryAdapter.AbstractModel<?> model);
}
