/*
 * Shows a bottom sheet of gift items in a RecyclerView and lets the user pick one and confirm it.
 * Builder supplies the title, the confirm label, the list models and an optional layout manager
 * and item decoration. bindView fills the views, falls back to a four-column grid and attaches a
 * DefaultAdapter with a click hook. Clicking an item makes it the only selected GiftModel, enables
 * the confirm button from the gift's availability and binds confirm to that item. The
 * OnClickListener is told about close, item clicks and confirm.
 */
package com.ke.live.compose.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;
import com.ke.live.compose.model.GiftModel;
import com.ke.live.controller.im.entity.GiftInfo;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class GiftListDialog extends BaseDialog {
    private String title;
    private String confirm;

    /**
     * Handed to adapter.addModels in bindView; the items may be of any model type, but only
     * GiftModel entries take part in selection.
     */
    private List<OrdinaryAdapter.AbstractModel<?>> models;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_gift_list_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(this.title);

        // Closing dismisses first and then reports onClose; it does not consult the handler.
        View flClose = findViewById(R.id.fl_close_container);
        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClose();
                }
            }
        });

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Without a supplied manager the grid has four columns, so eight models fill two rows.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 4);
        }
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is optional and is added once per bindView.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        DefaultAdapter adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }

            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                // Clears every existing selection first, so at most one GiftModel is selected
                // after a click; models that are not GiftModel are skipped, and only rows whose
                // state changed are refreshed.
                for(OrdinaryAdapter.AbstractModel m : adapter.getModels()){
                    if(!(m instanceof GiftModel)){
                        continue;
                    }
                    GiftModel gm = (GiftModel)m;
                    if(gm.isSelected()){
                        gm.setSelected(false);
                        adapter.notifyModelChanged(m);
                    }
                }

                // Marks the clicked item as selected and refreshes its row.
                GiftModel gm = (GiftModel)model;
                gm.setSelected(true);
                adapter.notifyModelChanged(model);

                GiftInfo giftInfo = gm.getGift();
                // With no gift info, the confirm button keeps its previous enabled state.
                if(giftInfo != null) {
                    tvConfirm.setEnabled(giftInfo.isAvaliable());
                }

                if(GiftListDialog.this.onClickListener != null){
                    GiftListDialog.this.onClickListener.onModelClick(position , model);
                }

                // The confirm listener is replaced on each item click and captures that click's
                // model, so confirm always reports the last item chosen; before any item is
                // clicked, this code sets no listener on confirm.
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        GiftListDialog.this.dismiss();
                        if (GiftListDialog.this.onClickListener != null) {
                            GiftListDialog.this.onClickListener.onConfirm(v , (GiftModel) model);
                        }
                    }
                });
            }
        });
        adapter.addModels(models);
        recyclerView.setAdapter(adapter);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Full screen width, content height, attached to the bottom. GiftListDialog does not override
     * getHandler, so this type is installed only through Builder.build.
     */
    public static class GiftListHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            return UIUtils.getScreenWidth();
        }

        @Override
        protected int getHeight() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }
    }

    public static class Builder {

        private String title;
        private String confirm;
        private List<OrdinaryAdapter.AbstractModel<?>> models;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder models(List<OrdinaryAdapter.AbstractModel<?>> models) {
            this.models = models;
            return this;
        }

        public Builder itemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public GiftListDialog build() {
            return build(null);
        }

        /**
         * A null handler gets a default GiftListHandler; layoutManager and itemDecoration may stay
         * null and are resolved in bindView.
         */
        public GiftListDialog build(GiftListHandler handler) {
            if (null == handler) {
                handler = new GiftListHandler();
            }

            GiftListDialog dialog = new GiftListDialog();
            dialog.handler = handler;
            dialog.title = this.title;
            dialog.confirm = this.confirm;
            dialog.models = this.models;
            dialog.layoutManager = this.layoutManager;
            dialog.itemDecoration = this.itemDecoration;
            return dialog;
        }
    }

    /**
     * onModelClick fires on every item click, while onConfirm can fire only after at least one
     * item has been clicked.
     */
    public interface OnClickListener {
        void onClose();

        void onConfirm(View view , GiftModel model);

        void onModelClick(int position, OrdinaryAdapter.AbstractModel model);
    }
}
