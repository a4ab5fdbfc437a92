/*
 * Drives a house-search suggestion screen that has two modes. One is a scrolling panel of saved
 * search history, followed communities and recommended houses; the other is a list of server
 * suggestions for the typed keyword. onCreate loads the history for the current city and registers
 * on the plugin event bus, and initView draws the history chips, then chains two requests
 * (followed communities, then recommendations) before inflating both sections. Keyword events from
 * the bus switch modes through updateContentVisible and fetch suggestions through getSearchSug.
 * Picking a suggestion, history chip or followed community stores the item in history, rebuilds
 * the chips and posts a type-32 search event; the parking row is the one exception.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.list.customview.HouseKingPromotionCardView;
import com.cydetec.link.house.list.model.bean.HouseKingPromotionVo;
import com.cydetec.link.house.search.adapter.HouseSearchSugAdapter;
import com.cydetec.link.house.search.bean.FollowCommunityVo;
import com.cydetec.link.house.search.bean.ParkingSugItem;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 新版搜索框(suggestion)界面
 */

public class HouseSearchSugNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TYPE = "house";
    /**
     * Every history read and write uses the key KEY + "1" + the current work city code. For city
     * code "310000" that gives "new_house_search_history_1310000", so each city keeps its own
     * history.
     */
    private static final String KEY = "new_house_search_history_";
    /**
     * getSearchSug checks mSearchKey against these words. On a match it puts a ParkingSugItem
     * first and shows the list even when the server returns no suggestions.
     */
    private static final List<String> ParkingKeyWords = Arrays.asList();
    /**
     * Set from the arguments in onCreate and from updateSearchKey. getSearchSug tests this field
     * for parking words, not its own searchKey argument, so it has to be kept in step with the
     * typed text.
     */
    String mSearchKey;
    private RelativeLayout mRlRecommendContent;
    private LinearLayout mLlRecommendList;
    private RelativeLayout mRlHistoryContent;
    private RelativeLayout mRlFollowContent;
    private FlowLayout mFlHistoryLayout;
    private FlowLayout mFlFollowLayout;
    /**
     * Replaced in onCreate and notifyHisListDataSetChanged by what storage returns; deleteHistory
     * calls clear() on whichever list is held at the time.
     */
    private List<SugItem> mHistoryList = new ArrayList<>();
    private List<FollowCommunityVo> mFollowList;
    private List<HouseKingPromotionVo> mKingList;
    private ProgressLayout mProgressLayout;
    private LinearLayout mTopNoticeLayout;
    private ScrollView mSlContent;
    private ListView mLvSearchResult;
    private HouseSearchSugAdapter mHouseSearchSugAdapter;

    private HouseSourceApi houseSourceApi;
    /**
     * True between onResume and onStop. Bus events 17 and 16 change the views only while it is
     * true.
     */
    boolean isVisible;

    /**
     * The in-flight suggestion request, kept so that a newer keyword or onDestroyView can cancel
     * it.
     */
    private HttpCall<Result<ListVo<SugItem>>> mHouseSearchSugCall;

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When the analytics bridge returns 1, the click counts as handled and nothing below
            // runs; the other click handlers here follow the same pattern.
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;

            SugItem item = mHouseSearchSugAdapter.getItem(position);
            // The parking row posts a type-18 event with isParkingPlace set to "1" instead of a
            // keyword search, and it is not saved to history.
            if (item instanceof ParkingSugItem) {
                //查车位
                Map<String, String> map = new HashMap<>();
                map.put("isParkingPlace", "1");
                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(map, 18));
            } else {
                // Passing true also sends the suggestion-click statistic; the public one-argument
                // overload passes false.
                doSearchWithSugItem(item, true);
            }
        }
    };

    public void updateSearchKey(String mCurKey) {
        this.mSearchKey = mCurKey;
    }
    /**
     * The keyword travels in the arguments Bundle so onCreate can read it back when the fragment
     * is recreated.
     */
    public static HouseSearchSugNewFragment newInstance(String searchKey) {
        HouseSearchSugNewFragment fragment = new HouseSearchSugNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchKey = bundle.getString("searchKey");
        }
        mHistoryList = HistorySharePreference.getSearchHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode(), SugItem.class);
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        // Paired with unregister in onDestroy, not onDestroyView, so events can arrive while no
        // view exists. That is why events 17 and 16 check isViewCreated.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_search_buy_sug_fragment_new_layout;
    }

    @Override
    protected void initView(View root) {
        mSlContent = (ScrollView) root.findViewById(R.id.sl_common_content);

        mRlHistoryContent = (RelativeLayout) root.findViewById(R.id.rl_history_layout);
        mFlHistoryLayout = (FlowLayout) root.findViewById(R.id.fl_history);
        ImageView ivDelete = (ImageView) root.findViewById(R.id.ic_delete);
        ivDelete.setOnClickListener(this);

        mRlFollowContent = (RelativeLayout) root.findViewById(R.id.rl_follow_layout);
        mFlFollowLayout = (FlowLayout) root.findViewById(R.id.fl_follow);

        mRlRecommendContent = (RelativeLayout) root.findViewById(R.id.rl_recommend_house);
        mLlRecommendList = (LinearLayout) root.findViewById(R.id.ll_recommend_house_list);

        mProgressLayout = (ProgressLayout) root.findViewById(R.id.progress_layout);
        mTopNoticeLayout = (LinearLayout) root.findViewById(R.id.ll_top_notice);

        mLvSearchResult = (ListView) root.findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new HouseSearchSugAdapter(getPluginContext());
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);

        // History comes from local storage, so it is drawn at once; the follow and recommendation
        // sections wait for the network.
        inflateHistoryData();
        initHttpData();
    }

    private void initHttpData() {
        // The recommendation request starts only from inside the follow callback, whatever that
        // first response was. Both sections are then inflated together in the inner callback. An
        // empty or failed response leaves the matching list as it was, which is null on the first
        // load.
        houseSourceApi.getFollowFocusCommunity().enqueue(new LinkCallbackAdapter<Result<ListVo<FollowCommunityVo>>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ListVo<FollowCommunityVo>> res, Response<?> response, Throwable t) {
                super.onResponse(res, response, t);
                if (res != null && res.data != null && CollectionUtil.isNotEmpty(res.data.voList)) {
                    mFollowList = res.data.voList;
                }

                houseSourceApi.getHotRecommendHouse().enqueue(new LinkCallbackAdapter<Result<ListVo<HouseKingPromotionVo>>>(getPluginContext(), false, false) {
                    @Override
                    public void onResponse(Result<ListVo<HouseKingPromotionVo>> res, Response<?> response,
                                           Throwable t) {
                        super.onResponse(res, response, t);
                        if (res != null && res.data != null && CollectionUtil.isNotEmpty(res.data.voList)) {
                            mKingList = res.data.voList;
                        }


                        inflateFollowData();
                        inflateRecommendData();
                    }
                });
            }
        });

    }

    private void inflateFollowData() {
        if (CollectionUtil.isEmpty(mFollowList)) {
            mRlFollowContent.setVisibility(View.GONE);
        } else {
            mRlFollowContent.setVisibility(View.VISIBLE);
            HouseDigStaticsManager.postHouseSearchCommunityExpo();
            // Entries that are null or have empty text get no chip.
            for (final FollowCommunityVo item : mFollowList) {
                if (item != null && !TextUtils.isEmpty(item.text)) {
                    TextView textView = generateFollowItem(item);
                    mFlFollowLayout.addView(textView);
                }
            }
        }
    }

    private void inflateRecommendData() {
        if (CollectionUtil.isEmpty(mKingList)) {
            mRlRecommendContent.setVisibility(View.GONE);
        } else {
            HouseDigStaticsManager.postHouseSearchHotExpo();
            mRlRecommendContent.setVisibility(View.VISIBLE);

            // Adds one card per house. With three houses, only the card at i == 2 has its divider
            // hidden.
            for (int i = 0; i < mKingList.size(); i++) {
                View view = View.inflate(getPluginContext(), R.layout.house_search_recommend_list_item, null);
                HouseKingPromotionCardView houseCardView = (HouseKingPromotionCardView) view.findViewById(R.id.hc_house_king_promotion_card);
                // Each card's listener captures its own houseId, so a click opens the detail page
                // of that card's house.
                final String houseId = mKingList.get(i).houseID;
                houseCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                        HouseDigStaticsManager.postHouseSearchHotClick();
                        HouseBusUtil.goToHouseDetailActivity(getActivity(), houseId, 1);
                    }
                });

                houseCardView.setData(mKingList.get(i), null, i);
                houseCardView.setDelLayoutVisible(View.GONE);
                View divider = view.findViewById(R.id.divider);
                if (i == mKingList.size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                mLlRecommendList.addView(view);
            }

        }
    }

    private void inflateHistoryData() {
        if (CollectionUtil.isEmpty(mHistoryList)) {
            mRlHistoryContent.setVisibility(View.GONE);
        } else {
            mRlHistoryContent.setVisibility(View.VISIBLE);
            // Old chips are removed first, so calling this again does not add duplicates.
            mFlHistoryLayout.removeAllViews();

            HouseDigStaticsManager.postHouseSearchSugItemHistoryExpo();
            for (int i = 0; i < mHistoryList.size(); i++) {
                TextView textView = generateHistoryItem(mHistoryList.get(i));
                mFlHistoryLayout.addView(textView);
            }
        }
    }


    private TextView generateFollowItem(final FollowCommunityVo item) {
        View view = View.inflate(getPluginContext(), R.layout.house_search_sug_history_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);

        String itemText = item.text;
        SensitiveDataMonitor.monitor(itemText);
        textView.setText(itemText);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // Posts the search before saving the community to history, the reverse of the
                // order a history-chip click uses.
                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(32, item.text, item.communityId));
                SugItem sugItem = new SugItem();
                sugItem.name = StringUtil.trim(item.text);
                sugItem.communityId = item.communityId;
                // The history entry keeps the communityId along with the trimmed text, so clicking
                // it later searches the same community.
                HistorySharePreference.addSearchHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                notifyHisListDataSetChanged();

                HouseDigStaticsManager.postHouseSearchCommunityClick();
            }
        });
        return textView;
    }

    /**
     * false shows the panel and re-checks each section against its data. true shows the progress
     * layout, the suggestion list and the top notice, and hides the panel.
     */
    public void updateContentVisible(boolean isShowSug) {
        if (!isShowSug) {
            mProgressLayout.setVisibility(View.GONE);
            mSlContent.setVisibility(View.VISIBLE);
            updateHistory(true);
            updateFollowVisible(true);
            updateRecommendVisible(true);
        } else {
            mProgressLayout.setVisibility(View.VISIBLE);

            mLvSearchResult.setVisibility(View.VISIBLE);
            mTopNoticeLayout.setVisibility(View.VISIBLE);
            mSlContent.setVisibility(View.GONE);
        }
    }

    /**
     * 是否展示搜索历史记录
     *
     * @param needShowIfNoHistory 是否需要显示，没有历史记录时不显示
     */
    public void updateHistory(boolean needShowIfNoHistory) {
        // The section stays hidden when it is not wanted or when there is no history.
        // requestLayout makes the chip layout measure again after it becomes visible.
        if (!needShowIfNoHistory || CollectionUtil.isEmpty(mHistoryList)) {
            mRlHistoryContent.setVisibility(View.GONE);
        } else {
            mRlHistoryContent.setVisibility(View.VISIBLE);
            mRlHistoryContent.requestLayout();
        }
    }

    /**
     * 是否展示关注的小区
     */
    public void updateFollowVisible(boolean needShowIfEmpty) {
        if (!needShowIfEmpty || CollectionUtil.isEmpty(mFollowList)) {
            mRlFollowContent.setVisibility(View.GONE);
        } else {
            mRlFollowContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否展示推荐的楼盘
     */
    public void updateRecommendVisible(boolean needShowIfEmpty) {
        if (!needShowIfEmpty || CollectionUtil.isEmpty(mKingList)) {
            mRlRecommendContent.setVisibility(View.GONE);
        } else {
            mRlRecommendContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads history back from storage, so chips match what was just saved. An empty result returns
     * early and leaves the chips as they are; deleteHistory removes them itself. The null check
     * covers calls that come before initView.
     */
    public void notifyHisListDataSetChanged() {
        mHistoryList = HistorySharePreference.getSearchHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode(), SugItem.class);
        if (CollectionUtil.isEmpty(mHistoryList)) {
            return;
        }

        if (mFlHistoryLayout != null) {
            mFlHistoryLayout.removeAllViews();
            for (SugItem sugItem : mHistoryList) {
                TextView textView = generateHistoryItem(sugItem);
                mFlHistoryLayout.addView(textView);
            }
        }
    }

    public void getSearchSug(String searchKey) {
        // Cancelling the older call stops a slow response for an earlier keyword from replacing
        // newer suggestions.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }

        mHouseSearchSugCall = houseSourceApi.getHouseSourceSearchSug(1, searchKey, "");
        mProgressLayout.showLoading();
        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<SugItem>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<SugItem>> res, Response<?> response, Throwable t) {
                // A null activity means the fragment is detached, so the callback returns before
                // it touches any views.
                if (getActivity() == null) {
                    return;
                }
                super.onResponse(res, response, t);
                // dataCorrect is inherited from LinkCallbackAdapter and is read only after
                // super.onResponse has run.
                if (dataCorrect) {
                    boolean parkingWords = ParkingKeyWords.contains(mSearchKey);
                    // Missing data counts as an empty list. With zero results and no parking word
                    // the empty state shows; with a parking word, the list holds just the parking
                    // row.
                    List<SugItem> list = (res.data == null || res.data.voList == null) ? new ArrayList<SugItem>() : res.data.voList;
                    if (list.size() <= 0 && !parkingWords) {
                        mProgressLayout.showEmpty();
                    } else {
                        mProgressLayout.showContent();

                        if (parkingWords) {
                            List<SugItem> itemsWithParking = new ArrayList<>();
                            itemsWithParking.addAll(list);
                            // The results are copied into a new list and the parking row goes in
                            // at index 0, so it always shows first.
                            itemsWithParking.add(0, new ParkingSugItem(mSearchKey));
                            mHouseSearchSugAdapter.setDatas(itemsWithParking);
                        } else {
                            mHouseSearchSugAdapter.setDatas(list);
                        }
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    }
                } else {
                    mProgressLayout.showEmpty();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        if (v.getId() == R.id.ic_delete) {
            deleteHistory();
        }
    }

    private void deleteHistory() {
        // Clears the stored history for the current city, then the in-memory list and the chips.
        // updateHistory(false) hides the section whatever the data holds.
        HistorySharePreference.clearAllHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode());
        mHistoryList.clear();
        mFlHistoryLayout.removeAllViews();
        mRlHistoryContent.setVisibility(View.GONE);
        updateHistory(false);
        HouseDigStaticsManager.postHouseSearchSugItemHistoryClick("删除");
    }

    /**
     * The listener captures the item, so a click still works even though
     * notifyHisListDataSetChanged removes this chip and builds new ones.
     */
    private TextView generateHistoryItem(SugItem item) {
        final SugItem sugItem = item;
        View view = View.inflate(getPluginContext(), R.layout.house_search_sug_history_item, null);
        final TextView textView = (TextView) view.findViewById(R.id.tv);
        String text = item.name;
        SensitiveDataMonitor.monitor(text);
        textView.setText(text);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // Only the posted text is trimmed; the item saved to history keeps its name as it
                // was.
                String text = StringUtil.trim(sugItem.name);
                // Saving a chip that is already in history stores it again and then redraws the
                // chips from storage.
                HistorySharePreference.addSearchHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                notifyHisListDataSetChanged();

                HouseDigStaticsManager.postHouseSearchSugItemHistoryClick("历史sug");
                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(32, text, sugItem.communityId));
            }
        });
        return textView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PluginEventBusUtil.unregister(this);
    }

    @Subscribe
    public void onSearchKeyChangeEvent(PlguinHouseSugSearchEvent event) {
        // Type 17 with a non-empty keyword switches to suggestion mode and fetches suggestions;
        // with an empty keyword it goes back to the panel. Type 16 always goes back to the panel.
        // Type 23 saves the keyword as a history item with no communityId. It does no view check,
        // since the chip rebuild checks for null itself.
        switch (event.getEventType()) {
            case 17:
                if (isVisible && isViewCreated()) {
                    boolean isShowSug = !TextUtils.isEmpty(event.getKeyWord());
                    updateContentVisible(isShowSug);
                    if (isShowSug) {
                        getSearchSug(event.getKeyWord());
                    }
                }
                break;
            case 16:
                if (isVisible && isViewCreated()) {
                    updateContentVisible(false);
                }
                break;
            case 23:
                SugItem sugItem = new SugItem();
                sugItem.name = event.getKeyWord();
                HistorySharePreference.addSearchHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                notifyHisListDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Returns null until initView has created the adapter.
     */
    public SugItem findSugItemBySearchKey(String searchKey) {
        if (mHouseSearchSugAdapter != null) {
            return mHouseSearchSugAdapter.findSugItemBySearchKey(searchKey);
        }
        return null;
    }

    public void doSearchWithSugItem(SugItem item) {
        doSearchWithSugItem(item, false);
    }

    private void doSearchWithSugItem(SugItem item, boolean dig) {
        // A null item is ignored, so nothing is stored or posted.
        if (item == null) {
            return;
        }
        String text = StringUtil.trim(item.name);
        String communityId = item.communityId;

        // Stores the item itself, communityId included, while the statistic and the search event
        // get the trimmed name.
        HistorySharePreference.addSearchHistory(TYPE, KEY + "1" + ConfigSpUtils.getCurrentWorkCityCode(), item, SugItem.class);
        notifyHisListDataSetChanged();
        if (dig) {
            HouseDigStaticsManager.postHouseSearchSugItemClick(text);
        }
        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(32, text, communityId));
    }
}
