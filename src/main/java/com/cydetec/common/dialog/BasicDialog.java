package com.cydetec.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.hook.HookView;
import com.cydetec.common.dialog.hook.HookViewDispatcher;
import com.cydetec.common.dialog.model.BasicModel;

/**
 * Dialog whose whole content is a {@link BasicModel}: the model gives the layout and binds it,
 * and the hook views added with {@link #addHookView(HookView)} wire the clicks of its views.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BasicDialog extends BaseDialog {

    private BasicModel model;
    private ViewHolder viewHolder;
    private final HookViewDispatcher hookViewDispatcher = new HookViewDispatcher();

    public void setModel(BasicModel model) {
        this.model = model;
    }

    public BasicModel getModel() {
        return model;
    }

    public void addHookView(HookView hookView) {
        hookViewDispatcher.addHookView(hookView);
    }

    public void removeHookView(HookView hookView) {
        hookViewDispatcher.removeHookView(hookView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made anew by the system, the dialog has lost its model and has nothing to show.
        if (model == null && savedInstanceState != null) {
            dismiss();
            return null;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return model.getLayoutRes();
    }

    @Override
    protected void bindView(View view) {
        if (model == null) {
            return;
        }
        viewHolder = model.getViewHolder(view);
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
        }
        model.setDialog(this);
        model.bind(viewHolder);
        hookViewDispatcher.dispatcher(viewHolder, model);
    }

    @Override
    public void onDestroyView() {
        if (model != null && viewHolder != null) {
            model.unBind(viewHolder);
        }
        super.onDestroyView();
    }
}
