/*
 * Lists the saved name and value pairs for one search source and type, and lets the user reuse
 * them or wipe them. newInstance puts the source and the type into the arguments, and onCreate
 * reads them and loads the list from SearchHistoryPreference under the key from.value + "_" + type
 * name, the same key SearchActivity writes. A tapped row is passed to the hosting activity through
 * SearchHistoryListener, and the clear button empties both the storage and the shown list.
 */
package com.cydetec.alliance.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.NameAndValuePairBean;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {
    private SearchOption.From from;
    private SearchOption.Type currentSearchType;
    private View recordContainer;
    /**
     * Replaced in onCreate by the stored list, which may be null.
     */
    private List<NameAndValuePairBean> historyItems = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * Returns null when either argument is null, so callers must check the result.
     */
    public static Fragment newInstance(SearchOption.From from, SearchOption.Type currentSearchType) {
        if (from == null || currentSearchType == null) {
            return null;
        }
        Fragment fragment = new SearchHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", from);
        bundle.putSerializable("type", currentSearchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets; both keys must be present.
        Bundle bundle = getArguments();
        from = (SearchOption.From) bundle.getSerializable("from");
        currentSearchType = (SearchOption.Type) bundle.getSerializable("type");
        historyItems = SearchHistoryPreference.getSearchHistory(
                "search_history_",
                from.value + "_" + currentSearchType.getTypeName(),
                NameAndValuePairBean.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_search_history_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordContainer = view.findViewById(R.id.common_search_history_layout_record_container);
        RecyclerView recyclerView = view.findViewById(R.id.common_search_history_layout_recyclerview);
        view.findViewById(R.id.common_search_history_layout_clear_tv).setOnClickListener(this);

        // Hides the record container when there is no history, including when the list is null.
        updateRecordContainerVisibility();

        // The adapter is built with the same list object that the clear handler later empties in
        // place.
        searchHistoryAdapter = new SearchHistoryAdapter(getActivity(), historyItems);
        searchHistoryAdapter.setCallback(new SearchHistoryAdapter.Callback() {
            @Override
            public void onHistoryItemClick(String name, String value, int position) {
                FragmentActivity activity = getActivity();
                // A host that does not implement SearchHistoryListener ignores the tap.
                if (activity instanceof SearchHistoryListener) {
                    SearchHistoryListener listener = (SearchHistoryListener) activity;
                    listener.onSearchHistoryItemClick(name, value);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(searchHistoryAdapter);
    }

    private void updateRecordContainerVisibility() {
        if (historyItems == null || historyItems.size() == 0) {
            recordContainer.setVisibility(View.GONE);
        } else {
            recordContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.common_search_history_layout_clear_tv) {
            // Clears the storage first, then empties the in-memory list, refreshes the adapter and
            // hides the container now that the list is empty.
            SearchHistoryPreference.clearAllHistory("search_history_",
                    from.value + "_" + currentSearchType.getTypeName());
            historyItems.clear();
            searchHistoryAdapter.notifyDataSetChanged();
            updateRecordContainerVisibility();
        }
    }
}
