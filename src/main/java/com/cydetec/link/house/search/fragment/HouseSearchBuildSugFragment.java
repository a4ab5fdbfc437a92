/*
 * Supplies building suggestions for a building search inside one community. It uses a remote
 * suggestion call filtered by city, delType and community, and list adapters that show each item's
 * name. History is kept per user and per community through HistorySharePreference. newInstance
 * packs the community and delType into arguments, and onCreate reads them back together with the
 * configured city code. The suggestion call and the history methods all read those fields, so they
 * depend on onCreate having run. Only picked suggestion items are saved; typed keywords are not.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.search.BaseSearchSugFragment;
import com.cydetec.alliance.common.base.search.adapter.SearchHistoryAdapter;
import com.cydetec.alliance.common.base.search.adapter.SearchSugAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.search.bean.BuildingSugItemVo;

import java.util.List;

public class HouseSearchBuildSugFragment extends BaseSearchSugFragment<BuildingSugItemVo> {

    /**
     * Preference file name for the history, and also the prefix of the per-user key built in
     * getSpBuildName.
     */
    private static final String BUILD_SUG_SP_NAME = "build_sug";

    private HouseSourceApi mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    private String mCommunityId = "";
    private String mDelType = "";
    private String mCityId = "";

    /**
     * The parameter order is communityId then delType, the reverse of
     * HouseSearchBuildingFragment.newInstance; onCreate reads the same two argument keys back.
     */
    public static HouseSearchBuildSugFragment newInstance(String communityId, String delType) {
        HouseSearchBuildSugFragment fragment = new HouseSearchBuildSugFragment();
        Bundle bundle = new Bundle();
        bundle.putString("del_type", delType);
        bundle.putString("communityId", communityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to an empty city id when no city code object is configured, so mCityId stays
        // a string rather than failing on the missing config.
        mCityId = ConfigSpUtils.getCityCodeVo() == null ? "" : ConfigSpUtils.getCityCodeVo().code;
        if (bundle != null) {
            mCommunityId = bundle.getString("communityId");
            mDelType = bundle.getString("del_type");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.house_fragment_building_sug_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<BuildingSugItemVo>>> getLinkCall(String key, String extTypeStr) {
        // extTypeStr is not used; the request is scoped by the city, delType and community
        // captured in onCreate plus the typed key.
        return mHouseSourceApi.getBuildingSug(mCityId, mDelType, mCommunityId, key);
    }

    @Override
    protected ResourceListAdapter<BuildingSugItemVo> createSearchSugAdapter() {
        return new SearchSugAdapter<BuildingSugItemVo>(getContext()) {
            @Override
            public void bindData(ItemHolder holder, int position, BuildingSugItemVo buildingSugItemVo) {
                holder.mTvMainTitle.setText(buildingSugItemVo.name);
                // Suggestion rows show only the building name, with the subtitle hidden.
                holder.mTvSubTitle.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected ResourceListAdapter<BuildingSugItemVo> createHistoryAdapter() {
        return new SearchHistoryAdapter<BuildingSugItemVo>(getContext()) {
            @Override
            public void bindData(SearchHistoryAdapter.ItemHolder holder, BuildingSugItemVo buildingSugItemVo) {
                holder.mTvSearchName.setText(buildingSugItemVo.name);
            }
        };
    }

    @Override
    public List<BuildingSugItemVo> getSearchHistory(String key) {
        // The key argument is ignored: the full stored history for this user and community is
        // returned whatever has been typed.
        return HistorySharePreference.getSearchHistory(BUILD_SUG_SP_NAME, getSpBuildName(), BuildingSugItemVo.class);
    }

    @Override
    public void addSearchHistory(BuildingSugItemVo buildingSugItemVo) {
        HistorySharePreference.addSearchHistory(BUILD_SUG_SP_NAME, getSpBuildName(), buildingSugItemVo, BuildingSugItemVo.class);
    }

    @Override
    public void addSearchHistoryByKeyWord(String keyword) {
        //do nothing
    }

    @Override
    public void clearAllHistory() {
        HistorySharePreference.clearAllHistory(BUILD_SUG_SP_NAME, getSpBuildName());
    }

    /**
     * Builds the history key by plain concatenation with no separator, e.g. user id 42 and
     * community c7 give build_sug42c7, so each user has separate history per community.
     */
    private String getSpBuildName() {
        return BUILD_SUG_SP_NAME + HouseUtil.getUserId() + mCommunityId;
    }
}
