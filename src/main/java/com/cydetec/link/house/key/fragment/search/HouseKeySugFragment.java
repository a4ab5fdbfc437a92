/*
 * Serves key search suggestions and keeps chosen suggestions as search history. Suggestions come
 * from a request built from the org code, the search type and the query, and both lists show each
 * item's name over its description. History lives in the "key_sug" preference store under a key
 * joined from that name, the signed-in user id and the search type, so each user and type keeps
 * separate history.
 */
package com.cydetec.link.house.key.fragment.search;

import android.os.Bundle;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.search.BaseSearchSugFragment;
import com.cydetec.alliance.common.base.search.adapter.SearchSugAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.KeySugItem;

import java.util.List;

public class HouseKeySugFragment extends BaseSearchSugFragment<KeySugItem> {

    private static final String KEY_SUG_SP_NAME = "key_sug";
    private String mOrgCode;//门店编码

    public static HouseKeySugFragment newInstance(String type, String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("orgCode", orgCode);
        HouseKeySugFragment fragment = new HouseKeySugFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mSearchType is inherited and also feeds the history key, so it has to be set here
            // before any history read or write.
            mSearchType = getArguments().getString("type");
            mOrgCode = getArguments().getString("orgCode");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.house_fragment_key_sug_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<KeySugItem>>> getLinkCall(String query, String keyword) {
        return ServiceGenerator.createService(HouseKeyApi.class).getHouseKeySugList(mOrgCode, mSearchType, query);
    }

    @Override
    protected ResourceListAdapter<KeySugItem> createSearchSugAdapter() {
        // Suggestion and history adapters bind the same way, main title from getName and subtitle
        // from getDesc, so a stored item looks like a fresh suggestion.
        return new SearchSugAdapter<KeySugItem>(getActivity()) {
            @Override
            public void bindData(ItemHolder itemHolder, int postion, KeySugItem bean) {
                itemHolder.mTvMainTitle.setText(bean.getName());
                itemHolder.mTvSubTitle.setText(bean.getDesc());
            }
        };
    }

    @Override
    protected ResourceListAdapter<KeySugItem> createHistoryAdapter() {
        return new SearchSugAdapter<KeySugItem>(getActivity()) {
            @Override
            public void bindData(ItemHolder itemHolder, int postion, KeySugItem bean) {
                itemHolder.mTvMainTitle.setText(bean.getName());
                itemHolder.mTvSubTitle.setText(bean.getDesc());
            }
        };
    }

    @Override
    public void addSearchHistoryByKeyWord(String keyword) {

    }

    @Override
    public List<KeySugItem> getSearchHistory(String channel) {
        return HistorySharePreference.getSearchHistory(KEY_SUG_SP_NAME, getSpKeyName(), KeySugItem.class);
    }

    @Override
    public void addSearchHistory(KeySugItem item) {
        HistorySharePreference.addSearchHistory(KEY_SUG_SP_NAME, getSpKeyName(), item, KeySugItem.class);
    }

    @Override
    public void clearAllHistory() {
        // Clearing removes history only for the current user and type, because it uses the same
        // composed key.
        HistorySharePreference.clearAllHistory(KEY_SUG_SP_NAME, getSpKeyName());
    }

    private String getSpKeyName() {
        // For user id "u1" and type "2" the key is "key_sugu12"; a null type or user id is
        // appended as "null" by Java string concatenation.
        return KEY_SUG_SP_NAME + HouseUtil.getUserId() + mSearchType;
    }
}
