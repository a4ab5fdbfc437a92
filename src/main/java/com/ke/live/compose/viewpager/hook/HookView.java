package com.ke.live.compose.viewpager.hook;

import android.view.View;

import com.ke.live.compose.viewpager.OrdinaryPagerAdapter;

/**
 * Attaches a listener to a view of each page of an OrdinaryPagerAdapter: onHook(viewHolder)
 * names the view, onHook(view, viewHolder, adapter) attaches the listener.
 */
public abstract class HookView<VH extends OrdinaryPagerAdapter.ViewHolder> {
    private final Class<VH> clazz;

    public HookView(Class<VH> clazz) {
        this.clazz = clazz;
    }

    public boolean accept(OrdinaryPagerAdapter.ViewHolder viewHolder) {
        return viewHolder != null && clazz != null && clazz.isInstance(viewHolder);
    }

    /**
     * The view of the page to hook, or null for none.
     */
    public abstract View onHook(VH viewHolder);

    protected abstract void onHook(View view, VH viewHolder, OrdinaryPagerAdapter adapter);

    /**
     * Hooks the view that onHook(viewHolder) names, if any.
     */
    public void hook(VH viewHolder, OrdinaryPagerAdapter adapter) {
        View view = onHook(viewHolder);
        if (view != null) {
            onHook(view, viewHolder, adapter);
        }
    }
}
