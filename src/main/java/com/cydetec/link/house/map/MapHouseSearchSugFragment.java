/*
 * Search panel that shows either the stored search history or live suggestions for the deal type
 * and city in use. History is stored through HistorySharePreference under KEY plus the deal type
 * plus the current work city code. Picking a suggestion or a history row saves that item to
 * history, reloads the list from storage, and then reports it through Callback. getSearchSug
 * cancels the request in flight, fetches suggestions for the key, and shows loading, the results,
 * or an empty state. initView has to run before updateContentVisible or getSearchSug, because both
 * use views that initView assigns.
 */
package com.cydetec.link.house.map;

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
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MapHouseSearchSugFragment extends BaseFragment {

	/**
	 * The type is stored under "data" and read back in onCreate. Without arguments, mDelType stays
	 * 0.
	 */
	public static MapHouseSearchSugFragment newInstance(int type) {
		MapHouseSearchSugFragment f = new MapHouseSearchSugFragment();
		Bundle b = new Bundle();
		b.putInt("data", type);
		f.setArguments(b);
		return f;
	}

	public interface Callback {
		void onItemClick(String searchKey, MapSearchSugResultVo itemData);
	}

	private Callback mCallback;

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Starts as an empty list, so size checks work before initView loads the stored history. The
	 * field is later replaced by a fresh list on each reload.
	 */
	private List<MapSearchSugResultVo> mHistoryList = new ArrayList<>();

	private int mDelType;

	private ProgressLayout mProgressLayout;
	private ListView mLvSearchResult;
	private MapSearchSugHisListAdapter mHouseSearchSugAdapter;
	private ListView mLvSearchHistory;
	private MapSearchSugHisListAdapter mHouseSearchHistoryAdapter;

	/**
	 * Holds the latest suggestion request so it can be cancelled when a new key arrives or the
	 * view is destroyed.
	 */
	private HttpCall<Result<ListVo<MapSearchSugResultVo>>> mHouseSearchSugCall;
	private MapApiService mapApiService;
	private String mCityId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapApiService = ServiceGenerator
				.createService(MapApiService.class);
		Bundle b = getArguments();
		if (b != null) {
			mDelType = b.getInt("data");
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.house_search_sug_fragment_layout;
	}

	@Override
	protected void initView(View rootView) {
		mProgressLayout = (ProgressLayout) rootView.findViewById(R.id.progress_layout);
		mLvSearchResult = (ListView) rootView.findViewById(R.id.lv_search_result);
		mHouseSearchSugAdapter = new MapSearchSugHisListAdapter(getActivity(), false);
		mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
		mLvSearchResult.setOnItemClickListener(mLvSugListener);

		mLvSearchHistory = (ListView) rootView.findViewById(R.id.lv_history);
		mHouseSearchHistoryAdapter = new MapSearchSugHisListAdapter(getActivity(), true);
		// Uses the same key that the click handlers save to and that notifyHisListDataSetChanged
		// reads, so all three touch the same stored list.
		mHistoryList = HistorySharePreference.getSearchHistory(MapHouseSearchActivity.TYPE,
				MapHouseSearchActivity.KEY +
						mDelType + ConfigSpUtils.getCurrentWorkCityCode(), MapSearchSugResultVo.class);

		mHouseSearchHistoryAdapter.setDatas(mHistoryList);
		mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);

		View footerView = View.inflate(getActivity(), R.layout.house_search_history_list_footer, null);
		TextView tvClear = (TextView) footerView.findViewById(R.id.tv_clear_history);
		tvClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				HistorySharePreference.clearAllHistory(MapHouseSearchActivity.TYPE,
						MapHouseSearchActivity.KEY +
								mDelType + ConfigSpUtils.getCurrentWorkCityCode());
				// After storage is cleared, the list in memory is emptied to match, and
				// updateHistoryContentVisible(true) then hides the history list because its size
				// is 0.
				mHistoryList.clear();
				mHouseSearchHistoryAdapter.setDatas(mHistoryList); // 至少要更新一下保存历史搜索记录的数据
				mHouseSearchHistoryAdapter.notifyDataSetChanged();
				updateHistoryContentVisible(true);
			}
		});
		// The footer takes the position just after the last history row, which is why
		// mLvHistoryListener checks the position against the list size.
		mLvSearchHistory.addFooterView(footerView);
		mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);

		// The panel starts with history visible (when there is any) and the results hidden.
		updateContentVisible(false);
	}

	private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
				return;
			}
			MapSearchSugResultVo itemData = mHouseSearchSugAdapter
					.getItem(position);
			final String searchKey = StringUtil.trim(itemData.text);
			// The chosen suggestion is saved before the callback, because the activity finishes
			// itself inside onItemClick.
			HistorySharePreference.addSearchHistory(MapHouseSearchActivity.TYPE,
					MapHouseSearchActivity.KEY +
							mDelType + ConfigSpUtils.getCurrentWorkCityCode(), itemData, MapSearchSugResultVo.class);

			// Reloads the list from storage so it shows whatever order and contents the store now
			// holds.
			notifyHisListDataSetChanged(mDelType);
			if (mCallback != null) {
				mCallback.onItemClick(searchKey, itemData);
			}
		}
	};

	private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
				return;
			}
			// With 3 history rows the footer is at position 3, and 3 >= 3 returns without doing
			// anything.
			if (position >= mHistoryList.size()) { // 点击清空历史记录
				return;
			}
			MapSearchSugResultVo itemData = mHistoryList.get(position);
			final String searchKey = StringUtil.trim(itemData.text);

			HistorySharePreference.addSearchHistory(MapHouseSearchActivity.TYPE,
					MapHouseSearchActivity.KEY +
							mDelType + ConfigSpUtils.getCurrentWorkCityCode(), itemData, MapSearchSugResultVo.class);

			notifyHisListDataSetChanged(mDelType);
			if (mCallback != null) {
				mCallback.onItemClick(searchKey, itemData);
			}
		}
	};

	/**
	 * true shows the progress layout and results and hides history; false does the opposite, and
	 * history appears only when the list is non-empty.
	 */
	public void updateContentVisible(boolean showResult) {
		if (!showResult) {
			updateHistoryContentVisible(true);
			mProgressLayout.setVisibility(View.GONE);
			mLvSearchResult.setVisibility(View.GONE);
		} else {
			updateHistoryContentVisible(false);
			mProgressLayout.setVisibility(View.VISIBLE);
			mLvSearchResult.setVisibility(View.VISIBLE);
		}
	}

	private void updateHistoryContentVisible(boolean visible){
		// Even when asked to be visible, an empty history stays hidden, so a blank list with only
		// its footer is never shown.
		if(visible && mHistoryList.size() > 0){
			mLvSearchHistory.setVisibility(View.VISIBLE);
		}else{
			mLvSearchHistory.setVisibility(View.GONE);
		}

	}

	/**
	 * The type passed in replaces mDelType before the key is built; the callers shown pass
	 * mDelType itself. The list object is replaced, so code that runs later uses the reloaded
	 * list.
	 */
	public void notifyHisListDataSetChanged(int type) {
		mDelType = type;
		mHistoryList = HistorySharePreference.getSearchHistory(MapHouseSearchActivity.TYPE,
				MapHouseSearchActivity.KEY +
						mDelType + ConfigSpUtils.getCurrentWorkCityCode(), MapSearchSugResultVo.class);
		mHouseSearchHistoryAdapter.setDatas(mHistoryList);
		mHouseSearchHistoryAdapter.notifyDataSetChanged();
	}

	public void getSearchSug(final String keyWord) {
		// The earlier call is cancelled so the call kept in the field is always the one for the
		// newest key.
		if (this.mHouseSearchSugCall != null) {
			this.mHouseSearchSugCall.cancel();
		}

		// The city is read on each request so suggestions follow the current work city.
		mCityId = ConfigSpUtils.getCurrentWorkCityCode();
		mHouseSearchSugCall = mapApiService.getMapHouseSearchSug(mCityId, mDelType, keyWord);
		mProgressLayout.showLoading();
		mHouseSearchSugCall.enqueue(
				new LinkCallbackAdapter<Result<ListVo<MapSearchSugResultVo>>>(getActivity()) {

					@Override
					public void onResponse(Result<ListVo<MapSearchSugResultVo>> result,
										   Response<?> response, Throwable throwable) {
						// A fragment that is no longer attached has no activity, so the response
						// is dropped before any view is touched.
						if (getActivity() == null) {
							return;
						}
						super.onResponse(result, response, throwable);
						// dataCorrect is checked only after the base handler has run on the
						// response.
						if (dataCorrect) {
							// A null data object, a null list or an empty list all lead to
							// showEmpty.
							if (result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
								mProgressLayout.showContent();
								// The key captured for this request is set together with its data,
								// so the key and the rows shown always come from the same call.
								mHouseSearchSugAdapter.setSugKey(keyWord);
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
		// The request in flight is cancelled when the view goes away, which stops a late response
		// from reaching views that are gone.
		if (mHouseSearchSugCall != null) {
			mHouseSearchSugCall.cancel();
		}
	}
}
