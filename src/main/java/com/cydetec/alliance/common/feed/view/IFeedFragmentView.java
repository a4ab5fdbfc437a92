/*
 * What a feed list fragment exposes to its presenter: its fragment and activity, recycler setup,
 * the progress, content, empty and error states, and the load-more and refresh indicators.
 */
package com.cydetec.alliance.common.feed.view;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.feed.BaseFeedFragment;

public interface IFeedFragmentView {
   BaseFeedFragment getFragment();

   FragmentActivity getAttachedActivity();

   void addItemDecoration(RecyclerView.ItemDecoration decoration);

   void setAdapter(RecyclerView.Adapter adapter);

   void setLayoutManager(RecyclerView.LayoutManager layout);

   void showProgress();

   void showContent();

   void showNone();

   void showError();

   void loadMoreCompleted();

   void loadMoreFinish();

   void loadMoreFailed();

   void setRefreshing(boolean state);
}
