/*
 * Shows building suggestions for one community and returns the chosen suggestion to the caller as
 * JSON. The community ID and del type come from the launching intent and are passed on to the
 * suggestion fragment. The title bar gets a number hint and its pop-up is hidden. A search with no
 * suggestions or history only shows a toast.
 */
package com.cydetec.link.house.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.search.BaseSearchActivity;
import com.cydetec.alliance.common.base.search.BaseSearchSugFragment;
import com.cydetec.alliance.common.base.search.SearchTitleView;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.BuildingSugItemVo;
import com.cydetec.link.house.search.fragment.HouseSearchBuildSugFragment;
import com.cydetec.link.house.search.fragment.HouseSearchBuildingFragment;

/**
 * 添加楼盘: 楼盘Sug界面
 */
public class HouseSearchBuildingSugActivity extends BaseSearchActivity<BuildingSugItemVo> {

    /**
     * Result extra key under which the chosen suggestion's JSON is returned.
     */
    public static String BUILD_SUG = "build_sug";
    private String mCommunityId = "";
    private String mDelType = "";
    private SearchTitleView mSearchTitleView;

    @Override
    protected void onCreate(Bundle _data) {
        super.onCreate(_data);
        mSearchTitleView = getSearchTitleView();
        if (null != mSearchTitleView) {
            mSearchTitleView.setPopVisibleState(false);
            mSearchTitleView.setInputHint(UIUtils.getString(R.string.house_search_build_input_number));
        }
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra, and that null replaces the empty-string
        // defaults.
        mCommunityId = intent.getStringExtra("communityId");
        mDelType = intent.getStringExtra("del_type");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_activity_sug_search_layout;
    }

    @Override
    public BaseSearchSugFragment<BuildingSugItemVo> getSugFragment() {
        // Reads the fields set in initIntentData, so it has to run after that method; before it,
        // both fields are empty strings.
        return HouseSearchBuildSugFragment.newInstance(mCommunityId, mDelType);
    }

    @Override
    public void onSearchActionPerform(String hint, String keyword) {
        if (mSugFragment.isEmptySugOrHistory()) {
            ToastUtilWrapper.toast(R.string.house_search_build_no_result);
            return;
        }

    }

    @Override
    public void onSugItemClick(BuildingSugItemVo sugItemVo) {

        // A null item is ignored and the screen stays open.
        if (sugItemVo == null) {
            return;
        }

        Intent intent = new Intent(this, HouseSearchBuildingFragment.class);
        // The suggestion travels as a Gson JSON string under BUILD_SUG with RESULT_OK, and
        // finish() hands it to the caller's onActivityResult.
        intent.putExtra(BUILD_SUG, GsonUtils.toJson(sugItemVo));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public String getDefaultHint() {
        return UIUtils.getString(R.string.house_search_build_input_number);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean isShowSearchButton() {
        return true;
    }
}
