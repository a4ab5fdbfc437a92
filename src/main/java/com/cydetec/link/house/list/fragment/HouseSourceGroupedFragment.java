/*
 * Assembles one house-source tab: a filter-tab child, quick tags when delType is 1, a building
 * search child when opened from search, and a list child created once the filters report they are
 * ready. requestParams merges the outer parameters from the arguments, the filter changes, the
 * selected quick tags and the chosen building id. refreshList hands that map to the list. The
 * quick-tag callback and the filter tabs go through onConfigsChange, while building picks go
 * straight to the list's refresh listener interface.
 */
package com.cydetec.link.house.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.search.OnBuildingTagOperationListener;
import com.cydetec.link.house.search.fragment.HouseSearchBuildingFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//房源页的组合Fragment, 负责房源方式相关的配置和列表的界面
public class HouseSourceGroupedFragment extends BaseFragment
        implements HouseSourceGroupedListener, HouseSelectionConfigListener, OnBuildingTagOperationListener {

    private static final String TAG = HouseSourceGroupedFragment.class.getSimpleName();
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    private static final String KEY_DELTYPE = "delType";

    /**
     * Parameters from the arguments plus delType. They form the base of every request map and are
     * the only ones given to the list when it is created.
     */
    private Map<String, String> outerParameters = new HashMap<>();
    private ProgressLayout progressLayout;
    /**
     * Null until the first onConfigsChange; refreshList passes it on as it is.
     */
    private Map<String, String> requestParams;
    private Fragment listFragment;
    private HouseSelectionTabGroupFragment selectionTabFragment;
    private int delType;
    // 快捷搜索Tag点击的结果保留
    private List<String> quicktagsParam = new ArrayList<>();

    private  HouseSearchBuildingFragment mSearchBuildFragment;
    /**
     * Last building id picked in the building search; while opened from search, onConfigsChange
     * puts it into every rebuilt map.
     */
    private String mBuildingId= "";

    private ImageView mOrederView;

    public HouseSourceGroupedFragment() {
    }

    /**
     * @param parameters parameters which will be added to all request
     * @return instance of the {@link HouseSourceGroupedFragment}
     */
    public static Fragment newInstanceWithParameters(int delType, Map<String, String> parameters) {
        // parameters must not be null, since it is copied into a HashMap so the Bundle gets a
        // Serializable map.
        HouseSourceGroupedFragment fragment = new HouseSourceGroupedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(parameters));
        bundle.putInt(KEY_DELTYPE, delType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_group_layout;
    }

    @Override
    protected void initView(View view) {
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        // 筛选 Tab view
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType,null);
        selectionTabFragment.addParams(outerParameters);
        selectionTabFragment.addParams(requestParams);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment).commitNow();

        // 快捷标签view
        if(delType == 1) {
            final HouseSourceTagsFragment tagser = (HouseSourceTagsFragment) HouseSourceTagsFragment.newInstanceWithParameters(delType);
            getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tag_placeholder, tagser).commitNow();
            tagser.setHouseTagsClickListener(new HouseSourceTagsFragment.HouseTagsClickListener() {
                @Override
                public void onTagClick(String tag, boolean isSelect) {
                    // Selected tags are kept in click order; a deselect removes one occurrence.
                    if(isSelect){
                        quicktagsParam.add(tag);
                    }else{
                        if(quicktagsParam.contains(tag)){
                            quicktagsParam.remove(tag);
                        }
                    }
                    // Tags are joined with commas, e.g. [a, b] gives "a,b". No tags gives an empty
                    // string, which still replaces any earlier quickTag.
                    int num = quicktagsParam.size();
                    StringBuilder builder = new StringBuilder();
                    if(num<=0){

                    }else if(num == 1){
                        builder.append(quicktagsParam.get(0));
                    }else if(num > 1){
                        for(int i=0;i<num; i++){
                            builder.append(quicktagsParam.get(i));
                            if(i<num-1){
                                builder.append(",");
                            }
                        }
                    }
                    // Starts from the current request map so other filters stay; onConfigsChange
                    // then rebuilds the final map from it.
                    Map<String, String> newParams = requestParams != null ? new HashMap<>(requestParams) : new HashMap<>();
                    newParams.put("quickTag",builder.toString());
                    onConfigsChange(newParams);
                }
            });
        }


        if(isFromSearch()){

            // The building search child gets delType as a string and the communityId outer
            // parameter, and reports picks back through onGetBuildSearchByBuildID.
            mSearchBuildFragment = HouseSearchBuildingFragment.newInstance(delType + "",
                        outerParameters.get("communityId"));
                mSearchBuildFragment.setBuildOperationListener(this);
             getChildFragmentManager().beginTransaction().replace(R.id.house_source_search_build_placeholder, mSearchBuildFragment).commitNowAllowingStateLoss();
        }

        mOrederView = (ImageView) findViewById(R.id.iv_order_house);
        mOrederView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Only a HouseListFragment list can show the order dialog; before the list exists
                // the tap does nothing.
                if (listFragment instanceof HouseListFragment) {
                    HouseListFragment houseListFragment = (HouseListFragment)listFragment;
                    houseListFragment.showOrderListDialog();
                }
            }
        });

        // The order button is visible only for delType 1.
        if(delType== 1) {
            mOrederView.setVisibility(View.VISIBLE);
        }else{
            mOrederView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, outerParameters stays an empty map and delType stays 0; with
            // arguments, the map from the Bundle also gets delType as a string entry.
            outerParameters = (Map<String, String>) bundle.getSerializable(KEY_OUTER_PARAMETERS);
            delType = bundle.getInt(KEY_DELTYPE);
            outerParameters.put("delType", String.valueOf(delType));
        }
    }

    /**
     * Fragment间传值: 根据筛选条件的回调重新设置RequestParams 刷新房源列表。
     *
     * @param changes 参数改变
     */
    @Override
    public void onConfigsChange(Map<String, String> changes) {
        // Rebuilt on each change: outer parameters first, then changes override them; selected
        // quick tags are carried over when the changes lack them. From search, the last chosen
        // building id is put in last.
        requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(changes);
        // Example: outer {delType=1}, changes {price=x} and tags [a, b] give {delType=1, price=x,
        // quickTag=a,b}.
        if (!changes.containsKey("quickTag") && !quicktagsParam.isEmpty()) {
            requestParams.put("quickTag", TextUtils.join(",", quicktagsParam));
        }
        if(isFromSearch()){
            requestParams.put("buildingId",mBuildingId);
        }
        refreshList();
    }

    @Override
    public void initOnCompleted() {
        // Called once the filters have loaded. The list starts with the outer parameters only, and
        // filter values reach it on later refreshes.
        progressLayout.showContent();
        // 列表的控件
        listFragment = HouseListFragment.newInstanceWithParameters(outerParameters);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_grouped_layout_placeholder, listFragment).commitAllowingStateLoss();
        // From search, the list reports its results to the building search child.
        if(isFromSearch()){
            if (mSearchBuildFragment != null) {
                ((HouseListFragment)listFragment).setOnHouseSearchResultListener(mSearchBuildFragment);
            }
        }
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    private void refreshList() {
        // Refreshing before the list is added does nothing, and requestParams may still be null at
        // that point.
        if (listFragment == null || !listFragment.isAdded()) {
            return;
        }
        if (listFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the filter tab child only.
        if (null != selectionTabFragment && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isFromSearch(){
        // Both the key and the exact value "IS_FROM_SEARCH" are needed.
        return outerParameters.containsKey("IS_FROM_SEARCH") &&
                TextUtils.equals(outerParameters.get("IS_FROM_SEARCH"), "IS_FROM_SEARCH");
    }

    @Override
    public void onGetBuildSearchByBuildID(String buildingId) {
        if(isFromSearch()) {
            // The id is stored first so that later onConfigsChange calls keep it, even if the list
            // is not added yet.
            mBuildingId = buildingId;
            // A copy with the id goes straight to the list; requestParams itself stays unchanged
            // until the next config change.
            Map<String, String> chaged = new HashMap<>();
            if (null != requestParams) {
                chaged.putAll(requestParams);
            }
            chaged.put("buildingId", buildingId);
            if (listFragment == null || !listFragment.isAdded()) {
                return;
            }
            if (listFragment instanceof HouseListRefreshListener) {
                ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(chaged);
            }
        }
    }
}
