/*
 * Bindings are stored under keys 0, 1, 2 and so on in insertion order. Both getItemViewType and
 * convert scan them in that order and use the first whose isForViewType accepts the item, so an
 * earlier binding wins when several match. getItemViewBinding maps a type back to its binding.
 */
package com.cydetec.alliance.common.base.recyclerview;

import androidx.collection.SparseArrayCompat;

/**
 * Keeps the item bindings of a multi-type adapter; the view type of a binding is the order in
 * which it was added.
 */
public class MultiItemManager<T> {

    private final SparseArrayCompat<BaseRvItemBindingItf<T>> bindings = new SparseArrayCompat<>();

    public MultiItemManager<T> addBinding(BaseRvItemBindingItf<T> binding) {
        if (binding != null) {
            // Using the current size as key gives consecutive types: the third binding added gets
            // type 2; a null binding is skipped and takes no key.
            bindings.put(bindings.size(), binding);
        }
        return this;
    }

    public int getMultiItemTypeSupportCount() {
        return bindings.size();
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < bindings.size(); i++) {
            if (bindings.valueAt(i).isForViewType(item, position)) {
                return bindings.keyAt(i);
            }
        }
        // An item that no binding accepts is an error, not a default type.
        throw new IllegalArgumentException("No item binding matches the item at position " + position);
    }

    public BaseRvItemBindingItf<T> getItemViewBinding(int viewType) {
        return bindings.get(viewType);
    }

    public void convert(BaseRvViewHolder holder, T item, int position) {
        for (int i = 0; i < bindings.size(); i++) {
            BaseRvItemBindingItf<T> binding = bindings.valueAt(i);
            if (binding.isForViewType(item, position)) {
                binding.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No item binding matches the item at position " + position);
    }
}
