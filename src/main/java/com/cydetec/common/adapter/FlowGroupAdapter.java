package com.cydetec.common.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of a {@link com.cydetec.common.widget.FlowLayoutGroup}: one chip per model. The model
 * makes and binds its view and keeps its own selected state; the layout toggles it on clicks.
 */
public class FlowGroupAdapter extends BaseAdapter {

    private final List<Model> models = new ArrayList<>();

    public FlowGroupAdapter() {
    }

    public FlowGroupAdapter(Collection<? extends Model> models) {
        setModels(models);
    }

    public void setModels(Collection<? extends Model> newModels) {
        models.clear();
        if (newModels != null) {
            models.addAll(newModels);
        }
        notifyDataSetChanged();
    }

    public void addModel(Model model) {
        if (model != null) {
            models.add(model);
            notifyDataSetChanged();
        }
    }

    /** The adapter's own list (not a copy). */
    public List<Model> getModels() {
        return models;
    }

    public Model getModel(int position) {
        return position < 0 || position >= models.size() ? null : models.get(position);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Model model = getModel(position);
        View view = convertView != null ? convertView : model.onCreateView(parent);
        model.itemView = view;
        return view;
    }

    /** A chip: its view (set when the adapter makes it) and whether it is selected. */
    public abstract static class Model {
        public View itemView;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        protected abstract View onCreateView(ViewGroup parent);

        /** Shows the model's state on its view. */
        public void onBind(View view) {
            if (view != null) {
                view.setSelected(selected);
            }
        }

        /** Called after a click changed the selection. */
        public void onClick(View view) {
            onBind(view);
        }
    }

    /** A text chip, selected text in the select colour on the selectable frame. */
    public static class ModelWrapper extends Model {

        @Override
        protected View onCreateView(ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, parent.getResources().getDisplayMetrics());
            textView.setPadding(h, v, h, v);
            textView.setBackgroundResource(R.drawable.rect_blue_gray_selector);
            textView.setTextColor(DialogConfig.generateColorStateList());
            return textView;
        }

        @Override
        public void onBind(View view) {
            if (view instanceof TextView) {
                onBind((TextView) view);
            } else {
                super.onBind(view);
            }
        }

        public void onBind(TextView textView) {
            super.onBind(textView);
        }
    }

    /** Holder of a flow item model's view. */
    public static class ViewHolder extends com.cydetec.common.dialog.holder.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface IViewHolderCreator<VH extends ViewHolder> {
        VH create(View itemView);
    }
}
