/*
 * Shows a bottom-anchored dialog with an optional header, a selectable list of models and an
 * optional footer. Builder copies its settings into a new ListDialog. When the dialog binds its
 * view, the header and footer views are placed into their frames and a DefaultAdapter is filled
 * with the models. Row taps go through the adapter, which updates selection according to the check
 * mode and then passes the model to the listener set with setOnClickListener. Header and footer
 * clicks receive the current selection from getSelectedModels, which reads the adapter and returns
 * null until bindView has created it.
 */
package com.cydetec.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Description：通用列表对话框
 */

public class ListDialog extends BaseDialog {

    /**
     * Compared against Builder.MODE_CHECK_SINGLE and MODE_CHECK_MULTI. With any other value, row
     * taps change no selection but still reach the listener.
     */
    private int checkMode;
    private List<Model> models;
    private FooterModel footerModel;
    private HeadlerModel headlerModel;
    private DefaultAdapter adapter;

    /**
     * When null, row taps only update selection.
     */
    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_list_layout;
    }

    @Override
    protected void bindView(View view) {
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The adapter gets a wrapper rather than the listener itself, so a listener set or
        // replaced later with setOnClickListener is still the one called at tap time.
        adapter = new DefaultAdapter(checkMode, new OnClickListener() {
            @Override
            public void onClick(Model model) {
                if (listener != null)
                    listener.onClick(model);
            }
        });

        addHeaderModel();
        addFooterModel();

        // Models are added only when the list view exists. Otherwise the adapter stays empty and
        // getSelectedModels returns an empty list.
        if (listView != null) {
            listView.setAdapter(adapter);
            // addModels copies the elements into the adapter's own list, so later changes to the
            // builder's list are not shown. A null or empty list leaves the rows empty.
            adapter.addModels(models);
        }
    }

    private void addHeaderModel() {
        FrameLayout headerLayout = (FrameLayout) findViewById(R.id.fl_header);
        if (headerLayout == null)
            return;
        // Cleared on every bind so that a rebind does not stack a second header view.
        headerLayout.removeAllViews();
        // The header view is built once per model: once itemView is set, later binds skip this
        // block and the existing view is attached to the cleared layout again.
        if (headlerModel != null && headlerModel.itemView == null) {
            headlerModel.itemView = headlerModel.createItemView(getContext());
            headlerModel.onBind(headlerModel.itemView);
            View clickableView = headlerModel.getClickableView(headlerModel.itemView);
            // One listener instance is shared by the single clickable view and by every view in
            // the list. It passes the tapped view and the selection as it stands at click time.
            View.OnClickListener ocl =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the analytics bridge returns 1, the click ends here and the
                            // header's handler does not run.
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            headlerModel.onClickView(v, getSelectedModels());
                        }
                    };
            if (clickableView != null) {
                clickableView.setOnClickListener(ocl);
            }

            List<View> clickableViews = headlerModel.getClickableViews(headlerModel.itemView);
            if (clickableViews != null && !clickableViews.isEmpty()) {
                for (View view : clickableViews) {
                    // The default getClickableViews uses findViewById, which yields null when the
                    // layout lacks an id, so such entries are skipped.
                    if (view == null)
                        continue;
                    view.setOnClickListener(ocl);
                }
            }
            headerLayout.addView(headlerModel.itemView);
        } else if (headlerModel != null) {
            // A View can have only one parent, so the reused view is detached from the layout it
            // was last added to. addView would otherwise throw.
            if (headlerModel.itemView.getParent() instanceof ViewGroup)
                ((ViewGroup) headlerModel.itemView.getParent()).removeView(headlerModel.itemView);
            headerLayout.addView(headlerModel.itemView);
        }
    }

    private void addFooterModel() {
        FrameLayout footerLayout = (FrameLayout) findViewById(R.id.fl_footer);
        if (footerLayout == null)
            return;
        footerLayout.removeAllViews();
        // Same build-once flow as the header, except that each clickable view gets its own
        // listener instance.
        if (footerModel != null && footerModel.itemView == null) {
            footerModel.itemView = footerModel.createItemView(getContext());
            footerModel.onBind(footerModel.itemView);
            View clickableView = footerModel.getClickableView(footerModel.itemView);
            if (clickableView != null) {
                clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        footerModel.onClickView(v, getSelectedModels());
                    }
                });
            }

            List<View> clickableViews = footerModel.getClickableViews(footerModel.itemView);
            if (clickableViews != null && !clickableViews.isEmpty()) {
                for (View view : clickableViews) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            footerModel.onClickView(v, getSelectedModels());
                        }
                    });
                }
            }
            footerLayout.addView(footerModel.itemView);
        } else if (footerModel != null) {
            if (footerModel.itemView.getParent() instanceof ViewGroup)
                ((ViewGroup) footerModel.itemView.getParent()).removeView(footerModel.itemView);
            footerLayout.addView(footerModel.itemView);
        }
    }

    /**
     * Receives the tapped row's model after the adapter has applied the check mode.
     */
    public interface OnClickListener {
        void onClick(Model model);
    }

    /**
     * Keeps the models in insertion order. A model's index in this list is its row position, and
     * Model.position is refreshed from it each time the row is drawn.
     */
    private static class DefaultAdapter extends BaseAdapter {
        private List<Model> models = new ArrayList<>();
        private int checkMode;
        private OnClickListener listener;

        DefaultAdapter(int checkMode, OnClickListener listener) {
            this.checkMode = checkMode;
            this.listener = listener;
        }

        /**
         * Null models are ignored. Each accepted add refreshes the list view.
         */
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
            // Row ids come from the model. ModelWrapper instances built from a value get -2, -3
            // and so on.
            return models.get(position).getId();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            Model model = models.get(position);
            model.position = position;
            // convertView is not reused. Every call creates a fresh view and replaces
            // model.itemView, so later onReset or onClick calls act on the view most recently
            // drawn for that model.
            model.itemView = model.createItemView(parent.getContext());
            final View resultView = model.itemView;
            if (resultView == null)
                throw new NullPointerException("the itemView is null");
            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // In single mode, tapping an unselected row first resets every selected row,
                    // then toggles this one; tapping the selected row only toggles it off.
                    if (checkMode == Builder.MODE_CHECK_SINGLE) {
                        if (!model.isSelected()) {
                            for (Model temp : models) {
                                if (temp.isSelected()) {
                                    // A selected model whose view was never created has nothing to
                                    // redraw, so only its flag is cleared. ModelWrapper.onReset
                                    // reads itemView and needs it set. Example: rows A (selected)
                                    // and B; tapping B resets A, then B's onClick toggles B to
                                    // selected.
                                    if (temp.itemView != null)
                                        temp.onReset();
                                    else
                                        temp.setSelected(false);
                                }
                            }
                        }
                        // The base Model.onClick is empty, so a subclass that does not override it
                        // keeps its selection unchanged here. ModelWrapper flips isSelected.
                        model.onClick();
                    } else {
                        if (checkMode == Builder.MODE_CHECK_MULTI) {
                            model.onClick();
                        }
                    }
                    if (listener != null) {
                        listener.onClick(model);
                    }
                }
            });
            // onBind runs on the new view after its click listener is set, and draws the model's
            // current isSelected state.
            model.onBind(resultView);
            return resultView;
        }

        /**
         * Filters by isSelected in list order into a new list, which is empty when nothing is
         * selected.
         */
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
     * V is the row view type and K the type carried by value. The adapter sets itemView and
     * position when the row is drawn; isSelected is the flag that getSelectModels reads.
     */
    public abstract static class Model<V extends View, K> {

        V itemView;

        protected int position;

        boolean isSelected;

        protected long id;

        protected Value<? extends K> value;

        protected abstract V createItemView(Context context);

        protected void onBind(V itemView) {

        }

        protected void onClick() {

        }

        protected void onReset() {
            isSelected = false;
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

    public static class ModelWrapper<K> extends Model<View, K> {

        /**
         * The counter is shared by every ModelWrapper: the first one built from a value gets id
         * -2, the next -3. The constructor taking an explicit id leaves the counter untouched.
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
        protected View createItemView(Context context) {
            return View.inflate(context, R.layout.model_list_dialog_layout, null);
        }

        @Override
        protected void onBind(View itemView) {
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            // Title text and its selected state are set only when a value exists. The check image
            // always follows isSelected.
            if (value != null) {
                tvContent.setText(value.getTitle());
                tvContent.setSelected(isSelected);
            }
            ImageView imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
            imgCheck.setSelected(isSelected);
        }

        @Override
        protected void onReset() {
            super.onReset();
            isSelected = false;
            // Needs itemView. The adapter only calls onReset on models whose view exists.
            ImageView imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
            imgCheck.setSelected(isSelected);
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvContent.setSelected(isSelected);
        }

        @Override
        protected void onClick() {
            // Toggles the flag, so tapping a selected row in either mode deselects it. The check
            // image and the text follow through their selected state.
            isSelected = !isSelected;
            ImageView imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
            imgCheck.setSelected(isSelected);
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvContent.setSelected(isSelected);
        }
    }

    /**
     * By default, inflates include_header_layout and makes its cancel and confirm views clickable.
     * onClickView does nothing until a subclass overrides it.
     */
    public static class HeadlerModel {

        protected View itemView;

        protected View createItemView(Context context) {
            return View.inflate(context, R.layout.include_header_layout, null);
        }

        protected void onBind(View itemView) {

        }

        protected View getClickableView(View holderView) {
            return null;
        }

        protected List<View> getClickableViews(View holderView) {
            return Arrays.asList(holderView.findViewById(R.id.tv_cancel),
                    holderView.findViewById(R.id.tv_confirm));
        }

        protected void onClickView(View holderView, List<Model> selected) {

        }

    }

    /**
     * Every hook is empty or returns null. A subclass provides the footer view and its clickable
     * parts.
     */
    public static class FooterModel {

        protected View itemView;

        protected View createItemView(Context context) {
            return null;
        }

        protected void onBind(View itemView) {

        }

        protected View getClickableView(View holderView) {
            return null;
        }

        protected List<View> getClickableViews(View holderView) {
            return null;
        }

        protected void onClickView(View holderView, List<Model> selected) {

        }

    }

    public static class Builder {
        public static final int MODE_CHECK_SINGLE = 0x1;
        public static final int MODE_CHECK_MULTI = 0x2;
        /**
         * Multi mode unless checkMode is called.
         */
        private int checkMode = MODE_CHECK_MULTI;
        private List<Model> models;
        private FooterModel footerModel;
        private HeadlerModel headlerModel;

        public Builder checkMode(int checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder headerModel(HeadlerModel model) {
            this.headlerModel = model;
            return this;
        }

        public Builder footerModel(FooterModel footerModel) {
            this.footerModel = footerModel;
            return this;
        }

        public Builder models(List<Model> models) {
            this.models = models;
            return this;
        }

        public ListDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a ListHandler, which matches the cast in getHandler.
         * Settings are assigned as is, so the models list is shared with the caller until the
         * adapter copies it.
         */
        public ListDialog build(ListHandler listHandler) {
            if (listHandler == null)
                listHandler = new ListHandler();
            ListDialog listDialog = new ListDialog();
            listDialog.handler = listHandler;
            listDialog.checkMode = checkMode;
            listDialog.models = models;
            listDialog.headlerModel = headlerModel;
            listDialog.footerModel = footerModel;
            return listDialog;
        }
    }

    /**
     * Places the dialog at the bottom of the window, at full width.
     */
    public static class ListHandler extends SimpleHandler {

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected ListHandler getHandler() {
        return (ListHandler) super.getHandler();
    }

    /**
     * Null before bindView creates the adapter. Afterwards returns a new list of the selected
     * models in row order.
     */
    public List<Model> getSelectedModels() {
        if (adapter == null)
            return null;
        return adapter.getSelectModels();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


}
