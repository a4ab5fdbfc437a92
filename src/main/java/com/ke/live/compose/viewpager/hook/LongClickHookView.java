/*
 * Extends the click hook so that a hooked view gets both the inherited click listener and a
 * long-click listener. The long-click listener passes the current position and model to the
 * abstract onLongClick.
 */
package com.ke.live.compose.viewpager.hook;

import android.view.View;

import com.ke.live.compose.viewpager.OrdinaryPagerAdapter;

public abstract class LongClickHookView<VH extends OrdinaryPagerAdapter.ViewHolder> extends ClickHookView<VH> {

    public LongClickHookView(Class<VH> clazz) {
        super(clazz);
    }

    @Override
    protected void onHook(View view, VH viewHolder, OrdinaryPagerAdapter adapter) {
        // Calling super keeps the click listener; without it, subclasses would receive only long
        // clicks.
        super.onHook(view,viewHolder,adapter);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getAdapterPosition();
                OrdinaryPagerAdapter.Model model = adapter.getModel(position);
                if (position == -1 || model == null) {
                    // Returning false for a stale holder leaves the long click unconsumed.
                    // Otherwise, the subclass's boolean decides whether it is consumed.
                    return false;
                }
                return LongClickHookView.this.onLongClick(view, viewHolder, position, model);
            }
        });
    }

    public abstract boolean onLongClick(View v, VH viewHolder, int position, OrdinaryPagerAdapter.Model model);
}
