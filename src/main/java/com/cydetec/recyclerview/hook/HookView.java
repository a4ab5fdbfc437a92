package com.cydetec.recyclerview.hook;

import android.view.View;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * Wires views of the holders of one ViewHolder class when the adapter creates them. onBind and
 * onBindArrays name the views; either may return null to skip that form.
 */
public abstract class HookView<VH extends OrdinaryAdapter.ViewHolder> {

    private final Class<VH> clz;

    public HookView(Class<VH> clz) {
        this.clz = clz;
    }

    /** Whether this hook applies to the holder: holders of the given class or its subclasses. */
    public boolean accept(OrdinaryAdapter.ViewHolder viewHolder) {
        return viewHolder != null && clz != null && clz.isInstance(viewHolder);
    }

    protected View onBind(VH viewHolder) {
        return null;
    }

    protected List<? extends View> onBindArrays(VH viewHolder) {
        return null;
    }

    /** Called once for each non-null view named by onBind or onBindArrays. */
    protected abstract void onHook(View view, VH viewHolder, OrdinaryAdapter adapter);
}
