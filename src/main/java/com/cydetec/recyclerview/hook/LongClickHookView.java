/*
 * Attaches a long-click listener to a hooked item view and forwards it to the subclass's
 * onLongClick with the holder's adapter position and model. The press is left unconsumed when the
 * holder has no adapter position or no model exists for it. Otherwise the subclass's boolean
 * result decides whether the long click is consumed.
 */
package com.cydetec.recyclerview.hook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public abstract class LongClickHookView<VH extends OrdinaryAdapter.ViewHolder> extends HookView<VH> {
    public LongClickHookView(Class<VH> clz) {
        super(clz);
    }

    @Override
    public void onHook(final View view, final VH viewHolder, final OrdinaryAdapter adapter) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int layoutPosition = viewHolder.getAdapterPosition();
                OrdinaryAdapter.AbstractModel model = adapter.getModel(layoutPosition);
                if (layoutPosition == RecyclerView.NO_POSITION || model == null) {
                    // Returning false lets the long press fall through to other handlers.
                    return false;
                }
                // The view captured by onHook is passed on, which is the view this listener was
                // set on.
                return LongClickHookView.this.onLongClick(view, viewHolder, layoutPosition, model);
            }
        });
    }

    public abstract boolean onLongClick(View v, VH viewHolder, int position, OrdinaryAdapter.AbstractModel model);
}
