/*
 * Runs a key search page whose search-type choices arrive from the caller as a JSON list of
 * SugTypeVo, together with an org code. The list is parsed before super.onCreate, so it is already
 * set by the time any hook below reads it. For each type, its value fills the popup list, its key
 * is the search type given to the suggestion fragment and to a picked item, and its hint fills the
 * search box. Picking a suggestion opens the result page with that item and the org code; a typed
 * search action does nothing.
 */
package com.cydetec.link.house.key.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.search.BaseSearchActivity;
import com.cydetec.alliance.common.base.search.BaseSearchSugFragment;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.bean.KeySugItem;
import com.cydetec.link.house.key.bean.SugTypeVo;
import com.cydetec.link.house.key.fragment.search.HouseKeySugFragment;

import java.util.ArrayList;
import java.util.List;

public class HouseSearchKeyActivity extends BaseSearchActivity<KeySugItem> {

    /**
     * Search types in popup order. A popup position is an index into this list, which is how
     * getSearchType finds the selected key.
     */
    private ArrayList<SugTypeVo> mTypeList;
    private String mOrgCode;

    public static void start(Context context, String orgCode, String jsonData) {
        Intent intent = new Intent(context, HouseSearchKeyActivity.class);
        intent.putExtra("orgCode", orgCode);
        intent.putExtra("json_data", jsonData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mOrgCode = getIntent().getStringExtra("orgCode");
        String jsonData = getIntent().getStringExtra("json_data");
        mTypeList = GsonUtils.getListData(jsonData, SugTypeVo.class);
        // A null or empty type list ends the page, and the methods below then see an empty list.
        if (CollectionUtil.isEmpty(mTypeList)) {
            mTypeList = new ArrayList<>();
            finish();
            ToastUtilWrapper.toast(R.string.house_vote_error_tip);
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_activity_sug_search_layout;
    }

    @Override
    protected void initPopWindow() {
        // Popup entries are each type's value in list order, so position i maps back to
        // mTypeList.get(i). The first type's hint becomes the starting hint.
        List<String> list = new ArrayList<>();
        for (SugTypeVo se : mTypeList) {
            list.add(se.value);
        }
        if (!mTypeList.isEmpty()) {
            mSearchTitleView.setHint(mTypeList.get(0).hint);
        }
        mSearchTitleView.setPopList(list);
    }

    @Override
    public BaseSearchSugFragment<KeySugItem> getSugFragment() {
        return HouseKeySugFragment.newInstance(
                getSearchType(),
                mOrgCode);
    }

    @Override
    public void onSearchActionPerform(String text, String searchType) {
    }

    @Override
    public void onSugItemClick(KeySugItem bean) {
        // Tags the picked item with the key of the currently selected type before handing it to
        // the result page.
        bean.setType(getSearchType());
        HouseKeySearchResultActivity.start(this, bean, mOrgCode);
    }

    @Override
    public String getDefaultHint() {
        // Matches the selected type by key and returns its hint, or "" when no type matches.
        for (SugTypeVo se : mTypeList) {
            if (TextUtils.equals(se.key, getSearchType()))
                return se.hint;
        }
        return "";
    }

    @Override
    public String getHintByTypeValue(String typeValue) {
        // Same lookup as getDefaultHint, but it matches on the display value instead of the key.
        for (SugTypeVo se : mTypeList) {
            if (TextUtils.equals(se.value, typeValue))
                return se.hint;
        }
        return "";
    }

    @Override
    protected String getSearchType() {
        if (mTypeList.isEmpty()) {
            return "";
        }
        // Relies on the popup position lying inside the list, since get throws for an index out of
        // range.
        return mTypeList.get(mSearchTitleView.getSeletedTypePosition()).key;
    }
}
