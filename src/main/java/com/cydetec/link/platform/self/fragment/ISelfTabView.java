/*
 * Lets a presenter set up the view's RecyclerView by giving it an adapter, a layout manager and
 * item decorations, and exposes an isYjh flag.
 */
package com.cydetec.link.platform.self.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.recyclerview.adapter.DefaultAdapter;

public interface ISelfTabView extends IModelView {
    void setAdapter(DefaultAdapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void addItemDecoration(RecyclerView.ItemDecoration decor);

    boolean isYjh();

}
