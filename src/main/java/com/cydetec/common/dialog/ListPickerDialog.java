/*
 * Shows a bottom-anchored picker: a title bar with cancel and confirm buttons above a selectable
 * list. Builder gathers labels, text sizes, colours, the check mode and the models, then copies
 * them into a new dialog. bindView applies these to the title, cancel and confirm views and fills
 * a DefaultAdapter with the models. Unlike ListDialog, the adapter itself sets each model's
 * selected flag, and the model's onClick only redraws the row. Confirm hands the adapter's
 * selected models to OnClickListener, while single row taps are reported through
 * OnModelClickListener.
 */
package com.cydetec.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.utils.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description：列表选择器
 */

public class ListPickerDialog extends BaseDialog {

    private List<Model> models;
    private String title;
    private String cancel;
    private String confirm;
    /**
     * Compared against Builder.MODE_CHECK_SINGLE and MODE_CHECK_MULTI. Any other value leaves
     * selection untouched, while row taps still reach the model listener.
     */
    private int checkMode;

    // 标题
    private int titleSize;
    private int titleColor;

    // 取消
    private int cancelSize;
    private int cancelColor;

    // 确定
    private int confirmSize;
    private int confirmColor;

    private DefaultAdapter adapter;

    private OnClickListener listener;

    private OnModelClickListener modelClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_picker_list_layout;
    }

    @Override
    protected void bindView(View view) {
        // 标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // TextView.setTextSize(float) reads the value as scaled pixels, so the default 20 shows as
        // 20sp.
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);

        // 取消
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setText(cancel);

        // 确定
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The handler decides whether to close first. The listener runs afterwards whether
                // or not the dialog was dismissed. The default ListPickerHandler returns true, so
                // cancel closes the dialog and then calls onCancel.
                if (getHandler().isCancelDismiss())
                    dismiss();

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (getHandler().isConfirmDismiss())
                    dismiss();

                if (listener != null) {
                    // Selection is read at click time from the adapter, in row order. The models
                    // keep their flags after the dialog is dismissed.
                    List<Model> selectedModels = adapter.getSelectModels();
                    listener.onConfirm(selectedModels);
                }
            }
        });

        ListView listView = (ListView) findViewById(R.id.list_view);
        DefaultAdapter adapter = new DefaultAdapter();
        adapter.addModels(models);

        // The adapter gets a wrapper, so a model listener set later with setOnModelClickListener
        // is the one called at tap time.
        this.adapter = new DefaultAdapter(checkMode, new OnModelClickListener() {
            @Override
            public void onClick(Model model) {
                if (modelClickListener != null) {
                    modelClickListener.onClick(model);
                }
            }
        });

        if (listView != null) {
            listView.setAdapter(this.adapter);
            // Copies the model elements into the adapter's own list. A null or empty list leaves
            // the rows empty, and confirm then reports an empty list.
            this.adapter.addModels(models);
        }
    }

    /**
     * Null until bindView has created the adapter.
     */
    List<Model> getSelectModels() {
        return adapter != null ? adapter.getSelectModels() : null;
    }

    /**
     * onConfirm receives a new list that is empty when nothing is chosen.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm(List<Model> selectedModels);
    }

    /**
     * Called after the adapter has updated the tapped model's selection.
     */
    public interface OnModelClickListener {
        void onClick(Model model);
    }

    private static class DefaultAdapter extends BaseAdapter {
        private List<Model> models = new ArrayList<>();
        private int checkMode;
        private OnModelClickListener modelClickListener;

        DefaultAdapter() {

        }

        DefaultAdapter(int checkMode, OnModelClickListener modelClickListener) {
            this.checkMode = checkMode;
            this.modelClickListener = modelClickListener;
        }

        public void addModel(Model model) {
            if (model == null)
                return;
            models.add(model);
            notifyDataSetChanged();
        }

        void addModels(Collection<Model> models) {
            if (models == null || models.isEmpty())
                return;
            this.models.addAll(models);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return models.get(position).getId();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            Model model = models.get(position);
            model.position = position;
            // The list is passed as parent so a model can build its row for it. convertView is not
            // reused: a fresh view replaces model.itemView on every draw.
            model.itemView = model.createItemView(parent.getContext(), parent);
            final View resultView = model.itemView;
            if (resultView == null)
                throw new NullPointerException("the itemView is null");

            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Single mode: an unselected tapped row first clears all selected rows. Then
                    // the adapter marks the tapped row selected before the model's onClick redraws
                    // it.
                    if (checkMode == Builder.MODE_CHECK_SINGLE) {
                        if (!model.isSelected()) {
                            for (Model temp : models) {
                                if (temp.isSelected()) {
                                    if (temp.itemView != null)
                                        temp.onReset();
                                    else
                                        temp.setSelected(false);
                                }
                            }
                            model.setSelected(true);
                        }
                        // In single mode, tapping the already selected row keeps it selected,
                        // because onClick only redraws. Example: A selected, tap A, A stays
                        // selected; tap B, A is reset and B becomes selected.
                        model.onClick();
                    } else {
                        if (checkMode == Builder.MODE_CHECK_MULTI) {
                            // Multi mode flips the flag before onClick, so the redraw sees the new
                            // state.
                            model.setSelected(!model.isSelected());
                            model.onClick();
                        }
                    }
                    if (modelClickListener != null) {
                        modelClickListener.onClick(model);
                    }
                }
            });

            // onBind colours the new row from the model's current flag.
            model.onBind(resultView);
            return resultView;
        }

        List<Model> getSelectModels() {
            List<Model> result = new ArrayList<>();
            for (Model model : models) {
                if (model.isSelected()) {
                    result.add(model);
                }
            }
            return result;
        }
    }

    /**
     * Plays the same role as ListDialog's Model, but createItemView also receives the parent.
     * onReset clears through setSelected, so an override of setSelected also sees resets.
     */
    public abstract static class Model<V extends View, K> {

        protected V itemView;

        protected int position;

        boolean isSelected;

        protected long id;

        protected Value<? extends K> value;

        protected abstract V createItemView(Context context, ViewGroup parent);

        protected void onBind(V itemView) {

        }

        protected void onClick() {

        }

        protected void onReset() {
            setSelected(false);
        }

        public int getPosition() {
            return position;
        }

        public Value<? extends K> getValue() {
            return value;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public final long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    public static class ModelWrapper<K> extends Model<TextView, K> {

        /**
         * Shared by every ModelWrapper: the first one built from a value gets id -2, the next -3.
         */
        private static long idCounter = -2;

        public ModelWrapper(Value<? extends K> value) {
            this(idCounter--);
            this.value = value;
        }

        public ModelWrapper(long id) {
            this.id = id;
        }

        @Override
        protected TextView createItemView(Context context, ViewGroup parent) {
            // The row is built in code as a centred, single-line text of size 14 with equal
            // padding on all four sides. It starts in the normal colour until onBind runs.
            TextView tvContent = new TextView(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            tvContent.setLayoutParams(params);
            tvContent.setSingleLine(true);
            tvContent.setTextSize(14f);
            tvContent.setGravity(Gravity.CENTER);
            int padding = UIUtils.getPixel(context, 15f);
            tvContent.setPadding(padding, padding, padding, padding);
            tvContent.setTextColor(DialogConfig.getNormalColor());
            return tvContent;
        }

        @Override
        protected void onBind(TextView itemView) {
            // Without a value, the row keeps empty text and the normal colour set in
            // createItemView.
            if (value != null) {
                itemView.setText(value.getTitle());
                itemView.setTextColor(isSelected() ? DialogConfig.getSelectColor() : DialogConfig.getNormalColor());
            }
        }

        @Override
        protected void onReset() {
            // The super call clears the flag, then the colour is reset. Needs itemView, which the
            // adapter only relies on for models whose view exists.
            super.onReset();
            TextView tvContent = itemView;
            tvContent.setTextColor(DialogConfig.getNormalColor());
        }

        @Override
        protected void onClick() {
            // Only redraws the colour; the adapter sets the flag before calling onClick.
            TextView tvContent = itemView;
            tvContent.setTextColor(isSelected() ? DialogConfig.getSelectColor() : DialogConfig.getNormalColor());
        }
    }

    /**
     * Defaults: multi mode, preset cancel and confirm labels, title size 20, button sizes 18, and
     * confirm in the select colour with title and cancel in the normal colour.
     */
    public static class Builder {
        public static final int MODE_CHECK_SINGLE = 0x1;
        public static final int MODE_CHECK_MULTI = 0x2;
        private List<Model> models;
        private int checkMode = MODE_CHECK_MULTI;
        private String title;
        private String cancel = "取消";
        private String confirm = "确认";

        // 标题
        private int titleSize = 20;
        /**
         * Colours are read from DialogConfig once, when the Builder is constructed, so later
         * DialogConfig changes do not reach an existing Builder.
         */
        private int titleColor = DialogConfig.getNormalColor();

        // 取消
        private int cancelSize = 18;
        private int cancelColor = DialogConfig.getNormalColor();

        // 确定
        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();


        public Builder() {

        }

        public Builder checkMode(int checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder models(List<Model> models) {
            this.models = models;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public ListPickerDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a ListPickerHandler, which matches the cast in getHandler
         * and supplies the dismiss rules. An unset title stays null, and setText then shows empty
         * text.
         */
        public ListPickerDialog build(ListPickerHandler listHandler) {
            if (listHandler == null)
                listHandler = new ListPickerHandler();
            ListPickerDialog listDialog = new ListPickerDialog();
            listDialog.handler = listHandler;
            listDialog.cancel = cancel;
            listDialog.title = title;
            listDialog.confirm = confirm;
            listDialog.cancelSize = cancelSize;
            listDialog.cancelColor = cancelColor;
            listDialog.titleColor = titleColor;
            listDialog.titleSize = titleSize;
            listDialog.confirmColor = confirmColor;
            listDialog.confirmSize = confirmSize;
            listDialog.checkMode = checkMode;
            listDialog.models = models;
            return listDialog;
        }
    }

    /**
     * Bottom of the window, full width, and closing after either button. Override a dismiss hook
     * to keep the dialog open after that button.
     */
    public static class ListPickerHandler extends SimpleHandler {

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        /**
         * 是否要在点击确定按钮后调用dismiss()关闭对话框
         *
         * @return true:关闭
         */
        protected boolean isConfirmDismiss() {
            return true;
        }


        /**
         * 是否要在点击取消按钮后调用dismiss()来关闭对话框
         *
         * @return true:关闭
         */
        protected boolean isCancelDismiss() {
            return true;
        }

    }

    @Override
    protected ListPickerHandler getHandler() {
        return (ListPickerHandler) super.getHandler();
    }

    /**
     * Read at the moment cancel or confirm is tapped, so it can be set after the dialog is shown.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnModelClickListener(OnModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }

}
