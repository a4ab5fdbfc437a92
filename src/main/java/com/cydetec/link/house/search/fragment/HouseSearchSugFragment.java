/*
 * Drives the house search suggestion panel, showing stored search history when nothing is typed
 * and remote suggestions for the current keyword while typing. History lives in
 * HistorySharePreference under a key built from a fixed prefix, the delType and the current work
 * city code. It is reloaded into mHistoryList and its adapter after every pick. The host switches
 * panels with updateContentVisible, requests suggestions with getSearchSug and receives the picked
 * keyword and community id through Callback. Any in-flight suggestion call is cancelled before a
 * new one starts and when the view is destroyed.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.search.adapter.HouseSearchHistoryAdapter;
import com.cydetec.link.house.search.adapter.HouseSearchSugAdapter;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 房源单搜sug页面
 */
public class HouseSearchSugFragment extends BaseFragment {

    /**
     * Prefix of the history key; the delType and city code are appended with no separator, so
     * delType 2 with city code sh gives new_house_search_history_2sh.
     */
    private static final String KEY = "new_house_search_history_";
    /**
     * Preference file name shared by every history read, write and clear in this class.
     */
    private static final String TYPE = "house";

    private ProgressLayout mProgressLayout;
    private ListView mLvSearchResult;
    private HouseSearchSugAdapter mHouseSearchSugAdapter;
    private HouseSearchHistoryAdapter mHouseSearchHistoryAdapter;
    private ListView mLvSearchHistory;
    /**
     * Replaced with a new list on each reload, except when the clear footer empties it in place.
     */
    private List<SugItem> mHistoryList = new ArrayList<>();

    /**
     * Sent with suggestion requests and part of the history key; notifyHisListDataSetChanged can
     * replace it after creation.
     */
    private int mDelType;

    private HouseSourceApi houseSourceApi;
    private Callback mCallback;
    private HttpCall<Result<ListVo<SugItem>>> mHouseSearchSugCall;

    public static HouseSearchSugFragment newInstance(int delType) {
        HouseSearchSugFragment fragment = new HouseSearchSugFragment();
        Bundle args = new Bundle();
        // Stored under the argument key data as an int, unlike the string del_type argument used
        // by the building fragments.
        args.putInt("data", delType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDelType = arguments.getInt("data");
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_search_sug_fragment_layout;
    }

    @Override
    protected void initView(View root) {
        mProgressLayout = (ProgressLayout) root.findViewById(R.id.progress_layout);

        mLvSearchResult = (ListView) root.findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new HouseSearchSugAdapter(getActivity());
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);

        mLvSearchHistory = (ListView) root.findViewById(R.id.lv_history);
        mHouseSearchHistoryAdapter = new HouseSearchHistoryAdapter(getActivity());
        mHistoryList = HistorySharePreference
                .getSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), SugItem.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);

        View footerView = View.inflate(getActivity(), R.layout.house_search_history_list_footer, null);
        TextView clearView = (TextView) footerView.findViewById(R.id.tv_clear_history);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                // Clears storage and the in-memory list; updateHistoryContentVisible(true) then
                // hides the history list because it is now empty.
                HistorySharePreference.clearAllHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode());
                mHistoryList.clear();
                mHouseSearchHistoryAdapter.setDatas(mHistoryList);
                mHouseSearchHistoryAdapter.notifyDataSetChanged();
                updateHistoryContentVisible(true);
            }
        });
        // The footer adds one row after the history items, which the history item listener has to
        // skip by position.
        mLvSearchHistory.addFooterView(footerView);

        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);

        // Starts in history mode, with the suggestion list and progress layout hidden.
        updateContentVisible(false);
    }

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                return;
            }
            SugItem sugItem = mHouseSearchSugAdapter.getItem(position);
            // The trimmed name becomes the keyword passed to the callback.
            String keyWord = StringUtil.trim(sugItem.name);
            String communityId = sugItem.communityId;
            // 记录成功的搜索历史
            HistorySharePreference
                    .addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem,
                            SugItem.class);
            // Reloads from storage so the history list reflects the entry just saved before the
            // host is notified.
            notifyHisListDataSetChanged(mDelType);
            if (mCallback != null) {
                mCallback.onItemClick(keyWord, communityId);
            }
        }
    };

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                return;
            }
            // Positions at or past the list size belong to the footer row, e.g. with 3 items the
            // footer is position 3, so that tap is ignored.
            if (position >= mHistoryList.size())
                return;
            SugItem sugItem = mHistoryList.get(position);
            String keyWord = StringUtil.trim(sugItem.name);
            // 记录成功的搜索历史
            HistorySharePreference
                    .addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem,
                            SugItem.class);
            notifyHisListDataSetChanged(mDelType);
            if (mCallback != null) {
                mCallback.onItemClick(keyWord, sugItem.communityId);
            }
        }
    };

    /**
     * false shows history (only if any exists) and hides the suggestions; true hides history and
     * shows the progress layout with the suggestion list.
     */
    public void updateContentVisible(boolean showSuggest) {
        if (!showSuggest) {
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);
        } else {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置搜索历史是否可见
     */
    private void updateHistoryContentVisible(boolean visible) {
        if (visible && mHistoryList.size() > 0) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Changing the delType here also changes the key used for later saves and the type sent by
     * getSearchSug. Visibility is not updated, so an emptied or newly filled history only shows or
     * hides on the next updateHistoryContentVisible call.
     */
    public void notifyHisListDataSetChanged(int delType) {
        mDelType = delType;
        mHistoryList = HistorySharePreference
                .getSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), SugItem.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 请求获取搜索联想词
     */
    public void getSearchSug(String keyword) {
        // Cancelling the previous call means only the latest keyword's response updates the list.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }

        // The third argument is always sent as an empty string.
        mHouseSearchSugCall = houseSourceApi.getHouseSourceSearchSug
                (mDelType, keyword, "");
        mProgressLayout.showLoading();
        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<SugItem>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<SugItem>> result, Response<?> response, Throwable t) {
                // Returns early once the fragment has no activity, before any view is touched.
                if (getActivity() == null) {
                    return;
                }

                super.onResponse(result, response, t);
                // dataCorrect is read only after super.onResponse has handled the result; when it
                // is false this callback leaves the progress layout as it is.
                if (dataCorrect) {
                    // A null data object, a null list or an empty list all show the empty state.
                    if (result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
                        mProgressLayout.showContent();
                        mHouseSearchSugAdapter.setDatas(result.data.voList);
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    } else {
                        mProgressLayout.showEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any in-flight request so its callback does not update views that have been torn
        // down.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
    }

    public interface Callback {
        /**
         * Receives the trimmed item name and the item's community id, whether the item came from
         * the suggestion list or the history list.
         */
        void onItemClick(String keyword, String communtiyId);
    }

}
