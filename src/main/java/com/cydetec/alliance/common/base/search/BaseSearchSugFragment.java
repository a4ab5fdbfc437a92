/*
 * initView finds the suggestion list, history list, history area and clear button by id, wires
 * those that exist and loads the history. notifyHisListDataSetChanged reloads mHistoryList from
 * the subclass's storage for mSearchType and switches to the history side; onSearchTextChanged
 * switches between that and the suggestion list, keeping the latest suggestion request in
 * mSugCall. A tap in either list goes through onItemPicked, which stores the item, refreshes the
 * history and calls the host activity's onSugItemClick. Subclasses supply the request, both
 * adapters and the history storage.
 */
package com.cydetec.alliance.common.base.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The suggestion part of a search page: with an empty box it shows the saved history, else the
 * server's suggestions for the typed text. Picking an entry saves it in the history and hands it
 * to the host search page.
 */
public abstract class BaseSearchSugFragment<T> extends BaseFragment {

    /**
     * Passed unchanged to getLinkCall and getSearchHistory, so subclasses can key suggestions and
     * history by type.
     */
    protected String mSearchType;
    /**
     * notifyHisListDataSetChanged replaces a null from storage with an empty list, so the isEmpty
     * calls below need no null check.
     */
    protected List<T> mHistoryList = new ArrayList<>();
    private ResourceListAdapter<T> mSugAdapter;
    private ResourceListAdapter<T> mHistoryAdapter;
    private ListView mSugListView;
    private ListView mHistoryListView;
    private View mHistoryLayout;
    /**
     * The latest suggestion request, kept so a newer text can cancel it.
     */
    private HttpCall<Result<ListVo<T>>> mSugCall;

    protected abstract HttpCall<Result<ListVo<T>>> getLinkCall(String query, String searchType);

    protected abstract ResourceListAdapter<T> createSearchSugAdapter();

    protected abstract ResourceListAdapter<T> createHistoryAdapter();

    public abstract void addSearchHistoryByKeyWord(String keyword);

    public abstract List<T> getSearchHistory(String searchType);

    public abstract void addSearchHistory(T item);

    public abstract void clearAllHistory();

    @Override
    protected void initView(View view) {
        mSugListView = view.findViewById(R.id.lv_sug);
        mHistoryListView = view.findViewById(R.id.lv_history);
        mHistoryLayout = view.findViewById(R.id.rl_history_layout);
        // Each view may be absent from a subclass's layout; every use below checks for null.
        View clear = view.findViewById(R.id.tv_clear_history);
        if (mSugListView != null) {
            mSugAdapter = createSearchSugAdapter();
            mSugListView.setAdapter(mSugAdapter);
            mSugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    onItemPicked(mSugAdapter.getItem(position));
                }
            });
        }
        if (mHistoryListView != null) {
            mHistoryAdapter = createHistoryAdapter();
            mHistoryListView.setAdapter(mHistoryAdapter);
            mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    onItemPicked(mHistoryAdapter.getItem(position));
                }
            });
        }
        if (clear != null) {
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAllHistory();
                    // Reloading after the clear hides the history area once storage holds no
                    // entries.
                    notifyHisListDataSetChanged();
                }
            });
        }
        // Starts on the history side, with the suggestion list hidden.
        notifyHisListDataSetChanged();
    }

    /**
     * Reloads the saved history and shows it when there is any.
     */
    public void notifyHisListDataSetChanged() {
        List<T> history = getSearchHistory(mSearchType);
        // Storage returning null is treated as no history.
        mHistoryList = history == null ? new ArrayList<T>() : history;
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setDatas(mHistoryList);
        }
        // Always switches back to the history side, so reloading after a pick or a clear also
        // hides the suggestion list.
        updateHistoryContentVisible(true);
    }

    /**
     * Shows the history area (when asked and there is history) instead of the suggestions.
     */
    protected void updateHistoryContentVisible(boolean show) {
        if (mHistoryLayout != null) {
            // Example: show true with 0 saved entries hides both the history area and the
            // suggestion list; show false shows the suggestions and hides the history even when
            // there is some.
            mHistoryLayout.setVisibility(show && !mHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (mSugListView != null) {
            mSugListView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The text in the search box changed: suggestions for it, or the history when it is empty.
     */
    public void onSearchTextChanged(String text) {
        // An earlier request is cancelled before a new one starts; typing "ab" then "abc" cancels
        // the "ab" request and keeps only the "abc" one in mSugCall.
        if (mSugCall != null) {
            mSugCall.cancel();
            mSugCall = null;
        }
        if (TextUtils.isEmpty(text)) {
            notifyHisListDataSetChanged();
            return;
        }
        // The suggestion list is shown before the response arrives and still holds the previous
        // results until setDatas replaces them.
        updateHistoryContentVisible(false);
        mSugCall = getLinkCall(text, mSearchType);
        // A subclass may return no request; the list is then left as it was.
        if (mSugCall == null) {
            return;
        }
        mSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<T>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<T>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A failed or empty response leaves the current suggestions in place.
                if (dataCorrect && result.data != null && mSugAdapter != null) {
                    mSugAdapter.setDatas(result.data.voList);
                }
            }
        });
    }

    /**
     * Whether neither suggestions nor history are shown.
     */
    public boolean isEmptySugOrHistory() {
        // Suggestions count only when the list exists, is visible and has rows; 3 rows in a hidden
        // list count as none.
        boolean noSug = mSugAdapter == null || mSugAdapter.getCount() == 0
                || mSugListView == null || mSugListView.getVisibility() != View.VISIBLE;
        return noSug && mHistoryList.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void onItemPicked(T item) {
        if (item == null) {
            return;
        }
        // The item is saved and the history reloaded before the host is told.
        addSearchHistory(item);
        notifyHisListDataSetChanged();
        if (getActivity() instanceof BaseSearchActivity) {
            ((BaseSearchActivity<T>) getActivity()).onSugItemClick(item);
        } else if (getActivity() instanceof HouseBaseSearchActivity) {
            ((HouseBaseSearchActivity<T>) getActivity()).onSugItemClick(item);
        }
    }
}
