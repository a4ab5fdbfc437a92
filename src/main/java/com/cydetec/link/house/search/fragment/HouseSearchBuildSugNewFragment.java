/*
 * Search-suggestion fragment for buildings, scoped to one city, one community and a del_type
 * value. onCreate fills the three scope values from the current work city and the fragment
 * arguments, and getLinkCall sends them with the typed keyword to the building-suggestion
 * endpoint. Results show a name and an optional alias as HTML. Chosen items are kept in a
 * shared-preference history whose key joins the user id and community id, and clicks in the
 * history view re-save the item and pass it to the hosting search activity.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.search.BaseSearchActivity;
import com.cydetec.alliance.common.base.search.BaseSearchSugCustomHistoryViewFragment;
import com.cydetec.alliance.common.base.search.HouseBaseSearchActivity;
import com.cydetec.alliance.common.base.search.adapter.SearchHistoryAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.search.adapter.SearchBuildingSugAdapter;
import com.cydetec.link.house.search.bean.BuildingSugItemVo;
import com.cydetec.link.house.search.view.HouseSearchHistoryHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseSearchBuildSugNewFragment
        extends BaseSearchSugCustomHistoryViewFragment<BuildingSugItemVo, HouseSearchHistoryHelper> {

    /**
     * Names the preference store and also starts every history key built by getSpBuildName.
     */
    private static final String BUILD_SUG_SP_NAME = "build_sug";
    /**
     * Empty until onCreate runs; the scope values are read there, not in the constructor.
     */
    private String mCommunityId = "";
    private String mDelType = "";
    private String mCityId = "";

    private HouseSourceApi mHouseSourceApi;

    /**
     * Created here so the API is ready before onCreate; a framework-recreated fragment also passes
     * through this no-argument constructor.
     */
    public HouseSearchBuildSugNewFragment() {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    /**
     * The argument keys here must match the ones onCreate reads back.
     */
    public static HouseSearchBuildSugNewFragment newInstance(String communityId, String delType) {
        HouseSearchBuildSugNewFragment fragment = new HouseSearchBuildSugNewFragment();
        Bundle args = new Bundle();
        args.putString("del_type", delType);
        args.putString("communityId", communityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to an empty city code so the request never receives a null city.
        mCityId = ConfigSpUtils.getCurrentWorkCityCode() == null ? "" : ConfigSpUtils.getCurrentWorkCityCode();
        // Without arguments the community and del_type values stay empty strings.
        if (bundle != null) {
            mCommunityId = bundle.getString("communityId");
            mDelType = bundle.getString("del_type");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.house_fragment_building_sug_new_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<BuildingSugItemVo>>> getLinkCall(String keyword, String url) {
        // The url parameter is ignored; only the keyword and the three scope values from onCreate
        // go into the request.
        return mHouseSourceApi.getBuildingSug(mCityId, mDelType, mCommunityId, keyword);
    }

    @Override
    protected ResourceListAdapter<BuildingSugItemVo> createSearchSugAdapter() {
        return new SearchBuildingSugAdapter<BuildingSugItemVo>(getContext()) {
            @Override
            public void bindData(ItemHolder holder, final int index, final BuildingSugItemVo item) {
                UIUtils.setTextFromHtml(holder.mTvMainTitle, item.name);
                // An empty alias still sets the alias view to empty text, so a reused holder never
                // keeps an earlier item's alias.
                if (TextUtils.isEmpty(item.alias)) {
                    SensitiveDataMonitor.monitor("");
                    holder.mTvAliasTitle.setText("");
                    return;
                }
                // A non-empty alias is wrapped in a parenthesised label and rendered as HTML, like
                // the main title.
                UIUtils.setTextFromHtml(holder.mTvAliasTitle, "(\u522b\u540d:" + item.alias + ")");
            }
        };
    }

    @Override
    protected ResourceListAdapter<BuildingSugItemVo> createHistoryAdapter() {
        return new SearchHistoryAdapter<BuildingSugItemVo>(getContext()) {
            @Override
            public void bindData(ItemHolder holder, BuildingSugItemVo item) {
                SensitiveDataMonitor.monitor(item.name);
                holder.mTvSearchName.setText(item.name);
            }
        };
    }

    @Override
    public List<BuildingSugItemVo> getSearchHistory(String url) {
        // The same key is used to read, add and clear, so all three act on one list for the
        // current user and community.
        return HistorySharePreference.getSearchHistory(BUILD_SUG_SP_NAME, getSpBuildName(),
                BuildingSugItemVo.class);
    }

    @Override
    public void addSearchHistory(BuildingSugItemVo search) {
        HistorySharePreference.addSearchHistory(BUILD_SUG_SP_NAME, getSpBuildName(), search, BuildingSugItemVo.class);
    }

    @Override
    public void clearAllHistory() {
        HistorySharePreference.clearAllHistory(BUILD_SUG_SP_NAME, getSpBuildName());
    }

    @Override
    protected void updateHistoryContentVisible(boolean refreshData) {
        // The history view is shown only when a refresh is requested and at least one entry
        // exists.
        mHistoryView.setVisible(refreshData && mHistoryList.size() > 0);
    }

    private String getSpBuildName() {
        // Plain concatenation: user id "42" and community "c7" give "build_sug42c7".
        return BUILD_SUG_SP_NAME + HouseUtil.getUserId() + mCommunityId;
    }

    @Override
    public HouseSearchHistoryHelper createHistoryView() {
        HouseSearchHistoryHelper searchHistoryHelper = new HouseSearchHistoryHelper(getView(), R.id.rl_history_layout);
        searchHistoryHelper.setOnDeleteIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed and history is left
                // untouched.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Clear first, then notify, so the history view redraws with the emptied list.
                clearAllHistory();
                notifyHisListDataSetChanged();
            }
        });
        searchHistoryHelper.setOnItemClickListener(new HouseSearchHistoryHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int n) {
                // Ignores an index past the end, such as one left from an outdated view of the
                // list.
                if (n >= mHistoryList.size()) {
                    return;
                }

                BuildingSugItemVo item = mHistoryList.get(n);
                // The clicked entry is saved again and the list refreshed before the item is
                // handed on.
                addSearchHistory(item);
                notifyHisListDataSetChanged();
                // BaseSearchActivity is checked first; any other host activity receives no
                // callback.
                if (getActivity() != null) {
                    if (getActivity() instanceof BaseSearchActivity) {
                        ((BaseSearchActivity) getActivity()).onSugItemClick(item);
                    } else if (getActivity() instanceof HouseBaseSearchActivity) {
                        ((HouseBaseSearchActivity) getActivity()).onSugItemClick(item);
                    }
                }
            }
        });
        return searchHistoryHelper;
    }

    @Override
    public void onHistoryDataChanged(List<BuildingSugItemVo> history, HouseSearchHistoryHelper viewHistory) {
        // Rows are rebuilt from the given history list through the fragment's own history view.
        mHistoryView.updateHistoryItemWithBaseSugItem(history);
    }
}
