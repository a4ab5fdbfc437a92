/*
 * Gives a block's ordering weight together with the layout manager and adapter used to show it.
 */
package com.cydetec.link.platform.self.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.recyclerview.adapter.DefaultAdapter;

public interface ModelPresenterBridge {

    int weight();

    RecyclerView.LayoutManager getLayoutManager();

    DefaultAdapter getModelAdapter();
}
