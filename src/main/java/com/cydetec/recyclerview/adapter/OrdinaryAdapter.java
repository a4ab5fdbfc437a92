/*
 * A RecyclerView adapter driven by a list of model objects, where each model supplies its layout
 * resource (used as the view type), its id (used as the stable item id), its grid span size and
 * its view holder creator. Every add goes through ModelList, which records each layout's creator
 * in ViewHolderFactory so onCreateViewHolder can inflate that layout and build the matching
 * holder. Binding is handed to the model through ViewHolder.bind. Per-item view state goes into
 * ViewHolderState when a holder is recycled or rebound, is restored after each bind, and can be
 * written to and read from a Bundle. Click and long-click listeners become hooks on
 * HookViewManager, which binds them to each holder as it is created, and they are ignored once the
 * adapter is attached.
 */
package com.cydetec.recyclerview.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.recyclerview.helper.CollectionsHelper;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.recyclerview.hook.HookView;
import com.cydetec.recyclerview.hook.HookViewManager;
import com.cydetec.recyclerview.hook.LongClickHookView;
import com.cydetec.recyclerview.interfaces.IDiffHelper;
import com.cydetec.recyclerview.state.ViewHolderState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdinaryAdapter extends RecyclerView.Adapter<OrdinaryAdapter.ViewHolder> {

  /**
   * Bundle key under which the whole ViewHolderState is stored.
   */
  private static final String SAVED_STATE_ARG_VIEW_HOLDERS = "saved_state_view_holders";

  /**
   * Set when the adapter is attached to a RecyclerView and never cleared here; once true,
   * addItemClickListener and addItemLongClickListener do nothing.
   */
  private boolean isAttached = false;
  private final ModelList models = new ModelList();
  private final HookViewManager hookViewManager = new HookViewManager<>(this);
  /**
   * Stable item id to the holder currently bound for it, so a rebind can save the earlier holder's
   * state first and onSaveInstanceState can save every bound holder; two models sharing an id
   * share one entry.
   */
  private final Map<Long, ViewHolder> bindedViewHolders = new HashMap<>();
  /**
   * Not final because onRestoreInstanceState may swap in the saved instance.
   */
  private ViewHolderState viewHolderState = new ViewHolderState();
  /**
   * Only read by spanSizeLookup and passed to each model's getSpanSize.
   */
  private int spanCount = 1;

  private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
    @Override
    public int getSpanSize(int position) {
      AbstractModel<?> model = getModel(position);
      // Positions with no model take a single span.
      return model != null ? model.getSpanSize(spanCount, position, getItemCount()) : 1;
    }
  };

  public OrdinaryAdapter() {
    // Item ids come from AbstractModel.getId, so models in the list need distinct ids for stable
    // ids to work.
    setHasStableIds(true);
    // With the cache on, GridLayoutManager reuses computed span indexes, so span sizes that change
    // need invalidateSpanIndexCache on this lookup.
    spanSizeLookup.setSpanIndexCacheEnabled(true);
  }

  /******************************************************************************
   **                          Model 操作相关 API                                 *
   *****************************************************************************/

  public void setSpanCount(int span) {
    // No notify or cache reset; the new count is seen on the next span lookup.
    spanCount = span;
  }

  public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
    return spanSizeLookup;
  }

  public AbstractModel<?> getModel(int positon) {
    // Out-of-range positions give null instead of throwing.
    return positon < 0 || positon >=models.size() ? null : models.get(positon);
  }

  public List<AbstractModel<?>> getModels() {
    // The live list: changes made through it send no notifications, though its add methods still
    // register view holder creators.
    return models;
  }

  public boolean isEmptyModel() {
    return models.isEmpty();
  }

  public boolean contains(AbstractModel<?> model) {
    return model != null && models.contains(model);
  }

  public int indexOfModel(AbstractModel<?> model) {
    // ArrayList.indexOf uses equals, so this is the first equal model.
    return  model == null ? -1 : models.indexOf(model);
  }

  /** 获取 fromModel 之后的 model 列表（不含 fromModel） */
  public List<AbstractModel<?>> subListModels(AbstractModel<?> fromModel) {
    // Returns a view backed by models, not a copy: with [A, B, C] and fromModel A it gives [B, C];
    // for the last model, from + 1 equals size and the view is empty.
    int from = indexOfModel(fromModel);
    if (from < 0 || from > models.size() - 1) {
      return Collections.emptyList();
    }
    return models.subList(from + 1, models.size());
  }

  /** 获取介于 fromModel 和 toModel 之间的 model 列表 */
  public List<AbstractModel<?>> getModelsBetween(AbstractModel<?> fromModel, AbstractModel<?> toModel) {
    // Both ends are exclusive and the result is a copy: with [A, B, C, D], A to D gives indexes 1
    // to 3, that is [B, C]; adjacent or reversed models give an empty list.
    int from = indexOfModel(fromModel);
    if (from < 0) {
      return Collections.emptyList();
    }

    int to = indexOfModel(toModel);
    if (to < 0) {
      return Collections.emptyList();
    }

    if (++from > to) {
      return Collections.emptyList();
    }

    return new ArrayList<>(models.subList(from, to));
  }

  public void addModel(AbstractModel<?> model) {
    if (model == null) {
      return;
    }
    // Position is taken before adding, so it is the new item's index.
    int pos = models.size();
    models.add(model);
    notifyItemInserted(pos);
  }

  public void addModel(int idx, AbstractModel<?> model) {
    // idx equal to size is allowed and appends.
    if (idx < 0 || idx > models.size() || model == null) {
      return;
    }

    models.add(idx, model);
    notifyItemInserted(idx);
  }

  public void addModels(Collection<? extends AbstractModel<?>> newModels) {
    if (newModels == null || newModels.isEmpty()) {
      return;
    }
    // Old size is the first inserted position.
    int size = models.size();
    models.addAll(newModels);
    notifyItemRangeInserted(size, newModels.size());
  }

  public void addModels(int idx, Collection<? extends AbstractModel<?>> newModels) {
    // A negative idx is ignored and one past the end is clamped to an append; newModels is
    // expected to be non-null.
    if (idx < 0) {
      return;
    }
    if (idx > models.size()) {
      idx = models.size();
    }

    models.addAll(idx, newModels);
    notifyItemRangeInserted(idx, newModels.size());
  }

  public void insertBefore(AbstractModel<?> model, AbstractModel<?> insertBeforeThis) {
    if (model == null) {
      return;
    }

    // A null or absent anchor gives -1, so nothing is inserted.
    int idx = indexOfModel(insertBeforeThis);
    if (idx < 0 || idx > models.size()) {
      return;
    }

    addModel(idx, model);
  }

  public void insertBefore(Collection<? extends AbstractModel<?>> newModels, AbstractModel<?> insertBeforeThis) {
    if (newModels == null || newModels.isEmpty()) {
      return;
    }

    int idx = indexOfModel(insertBeforeThis);
    if (idx < 0 || idx > models.size()) {
      return;
    }

    addModels(idx, newModels);
  }

  public void insertAfter(AbstractModel<?> model, AbstractModel<?> insertAfterThis) {
    if (model == null) {
      return;
    }

    // A null or absent anchor gives -1 + 1 = 0, so the model goes to the front of the list.
    int idx = indexOfModel(insertAfterThis) + 1;
    if (idx < 0 || idx > models.size()) {
      return;
    }

    addModel(idx, model);
  }

  public void insertAfter(Collection<? extends AbstractModel<?>> newModels, AbstractModel<?> insertAfterThis) {
    if (newModels == null || newModels.isEmpty()) {
      return;
    }

    int idx = indexOfModel(insertAfterThis) + 1;
    if (idx < 0 || idx > models.size()) {
      return;
    }

    addModels(idx, newModels);
  }

  public void notifyModelChanged(AbstractModel<?> model) {
    notifyModelChanged(model,null);
  }

  /**
   * A non-null payload reaches model.bindData(holder, payloads) for a partial bind; null asks for
   * a full rebind.
   */
  public void notifyModelChanged(AbstractModel<?> model, Object puyload) {
    int idx = indexOfModel(model);
    if (idx >= 0 && idx < models.size()) {
      if (puyload == null) {
        notifyItemChanged(idx);
      } else {
        notifyItemChanged(idx, puyload);
      }
    }
  }

  public void remove(AbstractModel<?> model) {
    int idx = indexOfModel(model);
    // Both indexOf and remove act on the first equal model, so idx is the position actually
    // removed.
    if (idx >= 0 && idx < models.size() && models.remove(model)) {
      notifyItemRemoved(idx);
    }
  }

  public void removeFrom(AbstractModel<?> fromModel) {
    // The result is a view over the tail of models, so clearing it removes those models.
    List<AbstractModel<?>> removingModels = subListModels(fromModel);
    if (removingModels == null || removingModels.isEmpty()) {
      return;
    }
    // Size is read before clearing: with 5 models and fromModel at index 1, 3 are removed and the
    // range notified starts at 5 - 3 = 2.
    int start = models.size();
    int count = removingModels.size();
    removingModels.clear();
    notifyItemRangeRemoved(start - count, count);
  }

  public void removeAll() {
    // Size is captured before clearing so the removed range covers every old item.
    int size = models.size();
    models.clear();
    notifyItemRangeRemoved(0, size);
  }

  public void replace(final List<? extends AbstractModel<?>> newModels) {
    // With no old items there is nothing to diff, so the new list is simply inserted.
    if (models.isEmpty()) {
      addModels(newModels);
      return;
    }
    // The diff runs while models still holds the old list; the callbacks read it, so it must
    // finish before the clear below.
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
      @Override
      public int getOldListSize() {
        return models.size();
      }

      @Override
      public int getNewListSize() {
        return newModels.size();
      }

      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AbstractModel<?> oldModel = CollectionsHelper.find(models, oldItemPosition);
        AbstractModel<?> newModel = CollectionsHelper.find(newModels, newItemPosition);
        // Items match only when they have the same class and isItemTheSame agrees; by default that
        // means the same layout.
        return oldModel != null
            && newModel != null
            && oldModel.getClass().equals(newModel.getClass())
            && oldModel.isItemTheSame(newModel);
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AbstractModel<?> oldModel = CollectionsHelper.find(models, oldItemPosition);
        AbstractModel<?> newModel = CollectionsHelper.find(newModels, newItemPosition);
        return oldModel != null
            && newModel != null
            && oldModel.getClass().equals(newModel.getClass())
            && oldModel.isContentTheSame(newModel);
      }
    });
    // Contents are swapped before dispatching so the adapter already reports the new list when
    // RecyclerView handles the updates; addAll also registers creators for new layouts.
    models.clear();
    models.addAll(newModels);
    diffResult.dispatchUpdatesTo(this);
  }

  /******************************************************************************
   **                          RecyclerView.Adapter 相关 API                       *
   *****************************************************************************/

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view type is the model's layout resource, so it can be inflated directly.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    // Uses the creator registered by the first model of this layout that entered the list; null if
    // none was registered.
    ViewHolder viewHolder = models.viewHolderFactory.create(viewType, itemView);
    // Hooks are bound once per created holder, not on every bind.
    hookViewManager.bind(viewHolder);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // An empty payload list leads to a full bindData(holder).
    onBindViewHolder(holder, position, Collections.emptyList());

  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
    AbstractModel<?> model = getModel(position);
    if (model == null || holder == null) {
      return;
    }

    // When this id is still held by another holder, that holder's state is saved first so the
    // restore below sees the latest state.
    ViewHolder formerBindedViewHolder = bindedViewHolders.get(holder.getItemId());
    if (formerBindedViewHolder != null) {
      viewHolderState.save(formerBindedViewHolder);
    }

    holder.bind(model, payloads);
    // Restoring after bind lets saved view state override what the bind set.
    viewHolderState.resotre(holder);
    bindedViewHolders.put(holder.getItemId(), holder);
  }

  @Override
  public void onViewRecycled(ViewHolder holder) {
    if (holder == null) {
      return;
    }

    // State is saved before the model is unbound and the id mapping dropped.
    viewHolderState.save(holder);
    bindedViewHolders.remove(holder.getItemId());
    holder.unbind();
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    // holder.model stays null until the holder's first bind.
    AbstractModel model = holder.model;
    if (model == null) {
      return;
    }
    model.attachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(ViewHolder holder) {
    AbstractModel model = holder.model;
    if (model == null) {
      return;
    }
    model.detachedFromWindow(holder);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Listeners added after this point are ignored.
    isAttached = true;
  }

  @Override
  public int getItemCount() {
    return models.size();
  }

  @Override
  public int getItemViewType(int position) {
    AbstractModel<?> model = getModel(position);
    // Layout resource ids double as view types; -1 marks a missing model.
    return model == null ? -1 : model.getLayoutRes();
  }

  @Override
  public long getItemId(int position) {
    AbstractModel<?> model = getModel(position);
    // -1 marks a missing model; automatic ids start at -2 and setId rejects -1, so no model
    // carries it.
    return model == null ? -1 : model.getId();
  }

  /******************************************************************************
   **                          其他相关 API                                   *
   *****************************************************************************/

  public void onSaveInstanceState(Bundle outState) {
    if (outState == null) {
      return;
    }
    // Until now only recycled or rebound holders had their state saved, so each bound holder is
    // saved here.
    for (Map.Entry<Long, ViewHolder> entry : bindedViewHolders.entrySet()) {
      viewHolderState.save(entry.getValue());
    }
    outState.putParcelable(SAVED_STATE_ARG_VIEW_HOLDERS, viewHolderState);


  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // Saved state is adopted only before any holder is bound; afterwards the Bundle is ignored.
    if (bindedViewHolders.isEmpty()) {
      ViewHolderState savedViewHolderState = savedInstanceState.getParcelable(SAVED_STATE_ARG_VIEW_HOLDERS);
      if (savedViewHolderState != null) {
        viewHolderState = savedViewHolderState;
      }
    }
  }

  public <VH extends ViewHolder> void addHook(HookView<VH> hookView) {
    hookViewManager.addHook(hookView);
  }

  public void addItemClickListener(final IItemClickListener listener) {
    // Does nothing for a null listener or once the adapter is attached.
    if (isAttached || listener == null) {
      return;
    }
    addHook(new ClickHookView<ViewHolder>(ViewHolder.class) {
      @Override
      public void onClick(View v, ViewHolder holder, int position, AbstractModel model) {
        listener.onClick(v, holder, position, model);
      }

      @Override
      public View onBind(@NonNull ViewHolder viewHolder) {
        // An item view that isn't clickable returns null instead of the view.
        return viewHolder.itemView.isClickable() ? viewHolder.itemView : null;
      }
    });
  }

  public void addItemLongClickListener(final IItemLongClickListener listener) {
    if (isAttached || listener == null) {
      return;
    }
    addHook(new LongClickHookView<ViewHolder>(ViewHolder.class) {
      @Override
      public boolean onLongClick(View v, ViewHolder holder, int position, AbstractModel model) {
        return listener.onLongClick(v, holder, position, model);
      }

      @Override
      public View onBind(@NonNull ViewHolder viewHolder) {
        // Same clickable test as the click hook.
        return viewHolder.itemView.isClickable() ? viewHolder.itemView : null;
      }
    });
  }

  /******************************************************************************
   **                          类型定义                                          *
   *****************************************************************************/

  public abstract static class AbstractModel<VH extends ViewHolder> implements IDiffHelper<AbstractModel<?>> {
    /**
     * Last visibility passed to onExpose.
     */
    private boolean exposed;
    private long lastClickTime;

    /**
     * Shared by all models and counted down from -2, so automatic ids are -2, -3 and so on,
     * distinct from each other and from -1.
     */
    private static long idCounter = -2L;

    private long id;

    public AbstractModel() {
      this(idCounter--);
    }

    public AbstractModel(long id) {
      this.id = id;
    }

    public final long getId() {
      return id;
    }

    public void setId(long id) {
      // -1 is refused and the old id is kept.
      if (id == -1){
        return;
      }
      this.id = id;
    }

    @Override
    public boolean isContentTheSame(AbstractModel<?> other) {
      // Default false makes DiffUtil treat every matched item as changed and rebind it.
      return false;
    }

    @Override
    public boolean isItemTheSame(AbstractModel<?> other) {
      // Default treats any two models with the same layout as the same item.
      return getLayoutRes() == other.getLayoutRes();
    }

    public boolean shouldSaveViewState() {
      return false;
    }

    public abstract int getLayoutRes();

    // 若要支持网格布局（例如，要严格按照正方形的规则展现 item），请在这里指定 item 的 spanSize
    public int getSpanSize(int spanCount, int position, int itemCount) {
      return 1;
    }

    public abstract IViewHolderCreator<VH> getViewHolderCreator();

    public void unbind(VH holder){

    }

    public void bindData(VH holder, List<Object> payloads) {

    }

    public void bindData(VH holder) {

    }

    public void attachedToWindow(VH holder) {
      // for override
    }

    public void detachedFromWindow(VH holder) {
      // for override
    }

    /** Told by ExposureReportRecyclerView whether the item is shown; reports each new exposure once. */
    public void onExpose(boolean isExpose) {
      // Reports only on a change from hidden to shown: calls with true, true, false, true report
      // twice.
      if (isExpose && !exposed) {
        onExposureReport();
      }
      exposed = isExpose;
    }

    /** Called each time the item comes into view; for override. */
    protected void onExposureReport() {
    }

    /** Clicks sooner than this after the last one that counted are dropped; 0 lets every click through. */
    protected long getValidClickTimeMillis() {
      return 0L;
    }

    /** False for a click that comes within getValidClickTimeMillis() of the last one that counted. */
    public boolean isValidClick() {
      // elapsedRealtime is monotonic, so changing the wall clock cannot skew the interval.
      long now = android.os.SystemClock.elapsedRealtime();
      // 0 means no click yet. With 500 ms and clicks at 1000, 1300 and 1600, the second is dropped
      // (300 < 500) and the third counts (600), since a dropped click does not move lastClickTime.
      if (lastClickTime != 0L && now - lastClickTime < getValidClickTimeMillis()) {
        return false;
      }
      lastClickTime = now;
      return true;
    }

    /** True when the model measures its own visible part through handleModelExpose. */
    public boolean isHandleModelVisibleRect() {
      return false;
    }

    public void handleModelExpose(View view) {
    }

  }

  public abstract static class AbstractModelWrapper extends AbstractModel<ViewHolderWrapper> {
    @Override
    public IViewHolderCreator<ViewHolderWrapper> getViewHolderCreator() {
      // A new creator each call; the factory asks for one only for the first model of each layout.
      return new IViewHolderCreator<ViewHolderWrapper>() {
        @Override
        public ViewHolderWrapper create(View itemView) {
          return new ViewHolderWrapper(itemView);
        }
      };
    }
  }

  public interface IViewHolderCreator <VH extends ViewHolder> {
    VH create(View itemView);
  }

  public static class ViewHolderWrapper extends ViewHolder {

    /**
     * Per-holder cache of looked-up views; misses are not cached, so an id with no view is
     * searched again each time.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderWrapper(View itemView) {
      super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
      View view = views.get(id);
      if (view == null) {
        view = itemView.findViewById(id);
        if (view != null) {
          views.put(id, view);
        }
      }
      // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
      // caller's assignment.
      return (V) view;
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind and kept after unbind, so it still points to the last bound model.
     */
    private AbstractModel model;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    public void bind(AbstractModel model, List<Object> payloads) {
      if (model == null) {
        return;
      }
      this.model = model;
      // Null or empty payloads mean a full bind.
      if (payloads == null || payloads.isEmpty()) {
        model.bindData(this);
      } else {
        model.bindData(this, payloads);
      }
    }

    public void unbind() {
      if (model == null) {
        return;
      }
      model.unbind(this);
    }

    public boolean shouldSaveViewState() {
      return model != null && model.shouldSaveViewState();
    }
  }

  /**
   * Only the add methods below register creators; other ways of changing the list do not.
   */
  private static final class ModelList extends ArrayList<AbstractModel<?>> {

    private final ViewHolderFactory viewHolderFactory = new ViewHolderFactory();

    @Override
    public boolean add(AbstractModel<?> model) {
      // The creator is registered before the model enters the list.
      viewHolderFactory.add(model);
      return super.add(model);
    }

    @Override
    public void add(int index, AbstractModel<?> model) {
      viewHolderFactory.add(model);
      super.add(index, model);
    }

    @Override
    public boolean addAll(Collection<? extends AbstractModel<?>> collection) {
      viewHolderFactory.add(collection);
      return super.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends AbstractModel<?>> collection) {
      viewHolderFactory.add(collection);
      return super.addAll(index, collection);
    }
  }

  private static class ViewHolderFactory {

    private final SparseArray<IViewHolderCreator<?>> creatorSparseArray = new SparseArray<>();

    void add(AbstractModel<?> model) {
      if (model == null) {
        return;
      }
      // The first creator seen for a layout is kept; later models of that layout reuse it.
      if (creatorSparseArray.get(model.getLayoutRes()) == null) {
        creatorSparseArray.put(model.getLayoutRes(), model.getViewHolderCreator());
      }
    }

    void add(Collection<? extends AbstractModel<?>> models) {
      for (AbstractModel<?> model : models) {
        add(model);
      }
    }

    ViewHolder create(int layoutRes, View itemView) {
      IViewHolderCreator creator = creatorSparseArray.get(layoutRes);
      // Null when no model with this layout has been added.
      return creator == null ? null : creator.create(itemView);
    }
  }

  public interface IItemClickListener {
    void onClick(View v, ViewHolder holder, int position, AbstractModel<?> model);
  }

  public interface IItemLongClickListener {
    boolean onLongClick(View v, ViewHolder holder, int position, AbstractModel<?> model);
  }

}
