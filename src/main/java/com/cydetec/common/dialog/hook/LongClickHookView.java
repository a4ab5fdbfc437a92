/*
 * Base class for hooks that turn a long press on a hooked view into the subclass's onLongClick
 * call, using the holder and model captured when the hook ran.
 */
package com.cydetec.common.dialog.hook;

import android.view.View;

import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;

public abstract class LongClickHookView<VH extends ViewHolder, M extends BasicModel<VH>> extends HookView<VH, M> {

    @Override
    protected void onHook(View view, final VH viewHolder, final M model) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With a null model the press is reported as not handled (false), and onLongClick
                // is not called. Otherwise the subclass's return value decides whether the press
                // was consumed.
                return model != null && LongClickHookView.this.onLongClick(view, viewHolder, model);
            }
        });
    }

    protected abstract boolean onLongClick(View view, VH viewHolder, M model);
}
