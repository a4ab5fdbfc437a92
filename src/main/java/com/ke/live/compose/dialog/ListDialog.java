/*
 * Shows a dialog with a titled list whose rows come from adapter models, with optional paging.
 * Builder copies its settings into a new ListDialog and attaches a ListHandler. bindView reads
 * those fields to fill the title row, the optional bottom view and a new adapter. When paging is
 * on, a LoadMoreItemModel footer row sits in the adapter, and each model batch goes in ahead of
 * it. The public mutators check adapter or recyclerView for null, so calls made before bindView
 * are ignored; setHasMore also keeps its flag for bindView.
 */
package com.ke.live.compose.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.live.compose.R;
import com.ke.live.compose.model.LoadMoreItemModel;
import com.ke.live.compose.utils.TextViewUtils;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ListDialog extends BaseDialog {

    private String title;

    private String subTitle;

    /**
     * Drives the close button and, together with subTitle, whether the whole title row shows.
     */
    private boolean needClose;

    /**
     * Added to the bottom container on bind; Android throws if this view already has a parent at
     * that point.
     */
    private View extendView;

    /**
     * Null means bindView creates a vertical LinearLayoutManager and stores it back here, so a
     * later bind reuses it.
     */
    private RecyclerView.LayoutManager layoutManager;

    private List<OrdinaryAdapter.AbstractModel<?>> models;

    /**
     * loadMore turns paging on only at bind time, while hasMore reaches the adapter then and again
     * on every setHasMore call.
     */
    private boolean loadMore;

    private boolean hasMore;

    private DefaultAdapter adapter;

    /**
     * Paging footer row, created in bindView when loadMore is on and kept so later batches can be
     * inserted before it.
     */
    private LoadMoreItemModel loadMoreItemModel;

    private LoadMoreRecyclerView recyclerView;

    private OnLoadMoreListener onLoadMoreListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_list_layout;
    }

    @Override
    protected void bindView(View view) {
        TextViewUtils.setText((TextView) findViewById(R.id.tv_title), title);
        TextViewUtils.setText((TextView) findViewById(R.id.tv_sub_title), subTitle);

        View closeContainer = findViewById(R.id.fl_close_container);
        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge's onViewClick returns 1, the click stops here and the
                // dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
            }
        });

        closeContainer.setVisibility(needClose ? View.VISIBLE : View.GONE);
        // The title row stays visible with a close button or a non-empty subtitle; a title alone,
        // with needClose false and subTitle empty, hides it.
        findViewById(R.id.ll_title_container).setVisibility((needClose || !TextUtils.isEmpty(subTitle)) ? View.VISIBLE : View.GONE);

        FrameLayout bottomContainer = (FrameLayout) findViewById(R.id.fl_bottom_container);

        if (extendView != null) {
            bottomContainer.addView(extendView);
        }

        // A new adapter on every bind, so models exist only from bind onward; addModels before
        // bind does nothing.
        adapter = new DefaultAdapter();
        adapter.setHasMore(hasMore);

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);

        if (loadMore) {
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
            }
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.setLoadMoreModel(loadMoreItemModel);
            }
            recyclerView.setNeedLoadMore(loadMore);
            // Paging requests from the recycler view go to the host's listener, if one is set;
            // none set means the request is dropped.
            recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.loadMore();
                    }
                }
            });
        }

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(recyclerView.getContext());
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Row clicks first dismiss the dialog when the handler allows it, then reach
        // onClickListener, so the listener runs after dismiss has been called.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper wrapper, int position, OrdinaryAdapter.AbstractModel model) {
                // ListHandler returns true, so every row click closes the dialog unless a subclass
                // overrides isClickedDismiss.
                if (getHandler().isClickedDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(view, wrapper, position, model);
                }
            }

            // The handler decides which view of each row the hook binds to; ListHandler gives the
            // whole itemView and no extra views.
            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return getHandler().onBind(viewHolder);
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return getHandler().onBindArrays(viewHolder);
            }
        });

        // Keeps the footer last: the initial models go before it when it is in the adapter,
        // otherwise they are appended.
        if (loadMoreItemModel != null && adapter.contains(loadMoreItemModel)) {
            adapter.insertBefore(models, loadMoreItemModel);
        } else {
            adapter.addModels(models);
        }
    }

    /**
     * The three loadMore methods pass the host's paging result to the recycler view and do nothing
     * before bind.
     */
    public void loadMoreCompleted() {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    public void loadMoreFinish() {
        if (recyclerView != null) {
            recyclerView.loadMoreFinish();
        }
    }

    public void loadMoreFailed() {
        if (recyclerView != null) {
            recyclerView.loadMoreFailed();
        }
    }

    /**
     * Stored as well as forwarded, so a value set before bind is still used by bindView.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    public void removeModel(OrdinaryAdapter.AbstractModel<?> model) {
        if (adapter != null && model != null) {
            adapter.remove(model);
        }
    }

    public void notifyModel(OrdinaryAdapter.AbstractModel<?> model) {
        if (adapter != null && model != null) {
            adapter.notifyModelChanged(model);
        }
    }

    /**
     * Same footer rule as bindView: new rows land before the paging footer when it is present; a
     * null list is ignored.
     */
    public void addModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        if (models != null && adapter != null) {
            if (loadMoreItemModel != null &&
                    adapter.contains(loadMoreItemModel)) {
                adapter.insertBefore(models, loadMoreItemModel);
            } else {
                adapter.addModels(models);
            }
        }
    }

    /**
     * Hands the whole list to adapter.replace rather than appending.
     */
    public void notityModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        if (models != null && adapter != null) {
            adapter.replace(models);
        }
    }

    /**
     * Null before bind, since the adapter only exists from bindView on.
     */
    public List<OrdinaryAdapter.AbstractModel<?>> getModels() {
        return adapter == null ? null : adapter.getModels();
    }

    /**
     * Creates a default ListHandler when none was set, then casts the base class result to
     * ListHandler.
     */
    @Override
    protected ListHandler getHandler() {
        if (handler == null) {
            handler = new ListHandler();
        }
        return (ListHandler) super.getHandler();
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Default list behaviour: full width, height wrapped to content, dismiss on row click.
     * Subclass it to change any of these.
     */
    public static class ListHandler extends SimpleHandler {

        protected boolean isClickedDismiss() {
            return true;
        }

        protected View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
            return viewHolder.itemView;
        }

        protected List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
            return null;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * Collects settings and hands them over by reference; the models list is not copied.
     */
    public static class Builder {

        private String title;

        private String subTitle;

        private boolean needClose;

        private View extendView;

        private RecyclerView.LayoutManager layoutManager;

        private List<OrdinaryAdapter.AbstractModel<?>> models;

        private boolean loadMore;

        private boolean hasMore;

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

        public Builder extendView(View extendView) {
            this.extendView = extendView;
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

        public Builder loadMore(boolean loadMore) {
            this.loadMore = loadMore;
            return this;
        }

        public Builder hasMore(boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        public ListDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced with a plain ListHandler, so the dialog always starts with
         * one.
         */
        public ListDialog build(ListHandler handler) {
            handler = handler == null ? new ListHandler() : handler;
            ListDialog dialog = new ListDialog();
            dialog.handler = handler;
            dialog.title = this.title;
            dialog.subTitle = this.subTitle;
            dialog.needClose = this.needClose;
            dialog.extendView = this.extendView;
            dialog.layoutManager = this.layoutManager;
            dialog.models = this.models;
            dialog.loadMore = this.loadMore;
            dialog.hasMore = this.hasMore;
            return dialog;
        }

    }

    /**
     * Receives the row click after the dialog may already have been dismissed.
     */
    public interface OnClickListener {
        void onClick(View view, OrdinaryAdapter.ViewHolderWrapper wrapper, int position, OrdinaryAdapter.AbstractModel model);
    }

    /**
     * Called on each paging request; the host answers through addModels, setHasMore and the
     * loadMore methods.
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }

}
