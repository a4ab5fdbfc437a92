/*
 * Drives a ViewPager from a list of models, one page per model. instantiateItem inflates the
 * model's layout and wraps it in a ViewHolderWrapper that carries the page position. It then adds
 * the view to the container, lets the model bind it, and runs every hook that accepts the holder.
 * Pages are removed from the container on destroy and matched to their page object by identity.
 */
package com.ke.live.compose.viewpager;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ke.live.compose.viewpager.hook.HookView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ViewPager adapter of models, one page each: a model names its layout and binds it; hooks
 * attach listeners to the pages' views.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrdinaryPagerAdapter extends PagerAdapter {
    private final List<Model> models = new ArrayList<>();
    private final List<HookView> hooks = new ArrayList<>();

    // A hook that is already present is not added again, so its listener is attached once per
    // page.
    public void addHook(HookView hook) {
        if (hook != null && !hooks.contains(hook)) {
            hooks.add(hook);
        }
    }

    public void addModels(Collection<? extends Model> newModels) {
        if (newModels == null) {
            return;
        }
        models.addAll(newModels);
        notifyDataSetChanged();
    }

    // Returns the live backing list, not a copy. Changing it without notifyDataSetChanged leaves
    // the pager out of step.
    public List<Model> getModels() {
        return models;
    }

    public Model getModel(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < models.size() ? models.get(position) : null;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Model model = models.get(position);
        // The view is not attached during inflation because addView below attaches it, and the
        // same view is returned as the page object.
        View itemView = LayoutInflater.from(container.getContext()).inflate(model.getLayoutRes(), container, false);
        ViewHolderWrapper holder = new ViewHolderWrapper(itemView);
        holder.position = position;
        // The holder is stored as the view's tag so code that holds only the view can reach it.
        itemView.setTag(holder);
        container.addView(itemView);
        // Binding runs after addView, and the hooks run after binding, so each hook sees views
        // that are already bound.
        model.bindData(holder);
        for (HookView hook : hooks) {
            if (hook.accept(holder)) {
                hook.hook(holder, this);
            }
        }
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity check is the match.
        return view == object;
    }

    /**
     * One page: its layout and how it is bound.
     */
    public abstract static class Model {
        public abstract int getLayoutRes();

        public void bindData(ViewHolderWrapper holder) {
        }
    }

    /**
     * The view of one page and its position.
     */
    public static class ViewHolder {
        public final View itemView;
        /**
         * Stays -1 until instantiateItem sets it.
         */
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    /**
     * A page's view holder that finds (and keeps) its child views by id.
     */
    public static class ViewHolderWrapper extends ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolderWrapper(View itemView) {
            super(itemView);
        }

        /**
         * Looks a child up once and caches it by id. A view that is not found is not cached, so it
         * is searched for again on every call. The cast is unchecked, so asking for the wrong view
         * type fails only where the result is used.
         */
        public <V extends View> V findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) {
                    views.put(id, view);
                }
            }
            return (V) view;
        }
    }
}
