/*
 * Holds the HookView hooks of one adapter. When bind is given a new holder, it runs each hook
 * whose accept matches that holder, and hands every view the hook names to its onHook together
 * with the adapter.
 */
package com.cydetec.recyclerview.hook;

import android.view.View;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the adapter's hooks and runs the matching ones on each new holder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HookViewManager<A extends OrdinaryAdapter> {

    private final A adapter;
    private final List<HookView> hookViews = new ArrayList<>();

    public HookViewManager(A adapter) {
        this.adapter = adapter;
    }

    public void addHook(HookView hookView) {
        // Null and an already added hook are ignored, so the same hook is not registered twice.
        if (hookView != null && !hookViews.contains(hookView)) {
            hookViews.add(hookView);
        }
    }

    public void bind(OrdinaryAdapter.ViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        for (HookView hookView : hookViews) {
            if (!hookView.accept(viewHolder)) {
                continue;
            }
            // Both the single view and the view list are asked for; a hook may supply either one,
            // both or neither.
            View view = hookView.onBind(viewHolder);
            if (view != null) {
                hookView.onHook(view, viewHolder, adapter);
            }
            List<? extends View> views = hookView.onBindArrays(viewHolder);
            if (views == null) {
                continue;
            }
            for (View v : views) {
                if (v != null) {
                    hookView.onHook(v, viewHolder, adapter);
                }
            }
        }
    }
}
