/*
 * Shows a dialog with an optional title row above a RecyclerView list of adapter models. A nested
 * Builder copies its values into a new dialog together with a SimpleListHandler. When the base
 * dialog calls bindView, the title texts and close button are set up, then an adapter is created,
 * given a click hook and filled with the built models. Each item click first asks the handler
 * whether to dismiss and then goes to the optional OnClickListener. notifyModel and notityModels
 * act only after bindView has created the adapter; before that they do nothing.
 */
package com.ke.live.compose.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.live.compose.R;
import com.ke.live.compose.utils.TextViewUtils;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SimpleListDialog extends BaseDialog {

    private String title;
    private String subTitle;
    private boolean needClose;
    /**
     * Null unless the builder supplied one; bindView swaps a null for a vertical
     * LinearLayoutManager and stores it back here.
     */
    private RecyclerView.LayoutManager layoutManager;
    private OnClickListener onClickListener;
    /**
     * Stays null until bindView runs, which is why both notify methods check it before use.
     */
    private DefaultAdapter adapter;
    private List<OrdinaryAdapter.AbstractModel<?>> models;

    public static class Builder {
        private String title;
        private String subTitle;
        private boolean needClose;
        private RecyclerView.LayoutManager layoutManager;
        private List<OrdinaryAdapter.AbstractModel<?>> models;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder needClose(boolean needClose) {
            this.needClose = needClose;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder models(List<OrdinaryAdapter.AbstractModel<?>> models) {
            this.models = models;
            return this;
        }

        public SimpleListDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to a SimpleListHandler, which dismisses on item click, hands
         * back holder.itemView from onBind, and reports MATCH_PARENT width and WRAP_CONTENT
         * height.
         */
        public SimpleListDialog build(SimpleListHandler handler) {
            if (handler == null) {
                handler = new SimpleListHandler();
            }
            SimpleListDialog alertDialog = new SimpleListDialog();
            alertDialog.handler = handler;
            alertDialog.title = title;
            alertDialog.subTitle = subTitle;
            alertDialog.needClose = needClose;
            alertDialog.layoutManager = layoutManager;
            alertDialog.models = models;
            return alertDialog;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_simple_list_layout;
    }

    @Override
    protected void bindView(View root) {
        TextViewUtils.setText(findViewById(R.id.tv_title), title);
        TextViewUtils.setText(findViewById(R.id.tv_sub_title), subTitle);
        View closeView = findViewById(R.id.fl_close_container);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                dismiss();
            }
        });
        closeView.setVisibility(needClose ? View.VISIBLE : View.GONE);
        // The title row stays visible if the close button is shown or a subtitle exists; with
        // needClose false and an empty or null subtitle the whole row is hidden, title included.
        findViewById(R.id.ll_title_container).setVisibility((needClose || !TextUtils.isEmpty(subTitle)) ? View.VISIBLE : View.GONE);
        RecyclerView rv = findViewById(R.id.recycler_view);
        // A caller-supplied manager is kept; otherwise a LinearLayoutManager is built from the
        // list's own context.
        layoutManager = null == layoutManager ? new LinearLayoutManager(rv.getContext()) : layoutManager;
        rv.setLayoutManager(layoutManager);
        adapter = new DefaultAdapter();
        rv.setAdapter(adapter);
        // The hook calls getHandler on every click and bind instead of caching it, so it always
        // uses whatever handler the dialog holds at that moment.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, @NonNull OrdinaryAdapter.AbstractModel data) {
                // Dismiss is requested before the listener is called, so the listener runs whether
                // or not the dialog closes.
                if (getHandler().isClickedDismiss()) {
                    dismiss();
                }
                if (null != onClickListener) {
                    onClickListener.onClick(v, holder, position, data);
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                // Delegates to the handler; the default handler returns the holder's itemView.
                return getHandler().onBind(holder);
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                // Delegates to the handler, whose default returns null.
                return getHandler().onBindArrays(holder);
            }
        });
        adapter.addModels(models);
    }

    /**
     * Refreshes one model already held by the adapter; ignored when the model is null or bindView
     * has not yet run.
     */
    public void notifyModel(OrdinaryAdapter.AbstractModel<?> model) {
        if (null != adapter && null != model) {
            adapter.notifyModelChanged(model);
        }
    }

    /**
     * Replaces the adapter's whole list with the given models; a null list, or a dialog that is
     * not yet bound, makes this a no-op.
     */
    public void notityModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        if (null != models && null != adapter) {
            adapter.replace(models);
        }
    }

    /**
     * Installs a default handler when none is set, then casts the base class's handler, so a
     * handler of any other type throws ClassCastException here.
     */
    protected SimpleListHandler getHandler() {
        if (handler == null) {
            handler = new SimpleListHandler();
        }
        return (SimpleListHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, @NonNull OrdinaryAdapter.AbstractModel data);
    }

    /**
     * Default policy for the list dialog; subclass it and pass it to Builder.build to change
     * dismissal, bound views or size.
     */
    public static class SimpleListHandler extends BaseDialog.SimpleHandler {

        /**
         * Returning false keeps the dialog open after an item click; the OnClickListener is still
         * called.
         */
        protected boolean isClickedDismiss(){
            return true;
        }

        @Nullable
        protected List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
            return null;
        }

        protected View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
            return holder.itemView;
        }

        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
