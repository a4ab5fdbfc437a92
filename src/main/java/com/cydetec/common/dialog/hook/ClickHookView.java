/*
 * Base class for hooks that make a click on a hooked view call the subclass's onClick with the
 * holder and model captured when the hook ran. Each click first goes to
 * AnalyticsEventsBridge.onViewClick. That call can stop the click before onClick runs. onHook is
 * final, so subclasses cannot change how the listener is set up.
 */
package com.cydetec.common.dialog.hook;

import android.view.View;

import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 点击事件
 */
public abstract class ClickHookView<VH extends ViewHolder, M extends BasicModel<VH>> extends HookView<VH, M> {

    @Override
    protected final void onHook(View view, final VH viewHolder, final M model) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the bridge returns 1, the click ends here and the subclass's onClick is not
                // called.
                if (1==AnalyticsEventsBridge.onViewClick(v, this))
                {
                    return;
                }

                ClickHookView.this.onClick(v, viewHolder, model);
            }
        });
    }

    protected abstract void onClick(View view, VH viewHolder, M model);
}
