/*
 * Attaches a click listener to a hooked view inside a pager item. Each click is forwarded to the
 * abstract onClick, which subclasses implement, together with the item's current position and
 * model.
 */
package com.ke.live.compose.viewpager.hook;

import android.view.View;

import com.ke.live.compose.viewpager.OrdinaryPagerAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class ClickHookView<VH extends OrdinaryPagerAdapter.ViewHolder> extends HookView<VH> {

    public ClickHookView(Class<VH> clazz) {
        super(clazz);
    }

    @Override
    protected void onHook(View view, VH viewHolder, OrdinaryPagerAdapter adapter) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as consumed and the
                // subclass is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                // The position is read at click time, not hook time, so the listener follows the
                // holder as items move. A position of -1 or a missing model drops the click.
                int position = viewHolder.getAdapterPosition();
                OrdinaryPagerAdapter.Model model = adapter.getModel(position);
                if (position == -1 || model == null) {
                    return;
                }
                ClickHookView.this.onClick(view, viewHolder, position, model);
            }
        });
    }

    public abstract void onClick(View v, VH viewHolder, int position, OrdinaryPagerAdapter.Model model);
}
