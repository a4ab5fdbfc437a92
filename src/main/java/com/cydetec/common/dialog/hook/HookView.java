/*
 * Base class for view hooks. A subclass picks views from a holder through onHookView, onHookViews
 * or both. HookViewDispatcher then calls onHook once for each view returned. The defaults return
 * null, which means no views.
 */
package com.cydetec.common.dialog.hook;

import android.view.View;

import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;

import java.util.List;

public abstract class HookView<VH extends ViewHolder, M extends BasicModel<VH>> {

    public View onHookView(@SuppressWarnings("UnusedParameters") VH viewHolder) {
        return null;
    }

    public List<? extends View> onHookViews(@SuppressWarnings("UnusedParameters") VH viewHolder) {
        return null;
    }

    protected abstract void onHook(View view, VH viewHolder, M model);
}
