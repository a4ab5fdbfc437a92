/*
 * Hosts a house selection screen with a tab/search-config fragment at the top and a list fragment
 * below. The factory methods pack the deal type, preselected items, outer parameters, come-from
 * type and city code into the arguments. onCreate unpacks them and adds delType and cityCode to
 * outerParameters. initView attaches the tab fragment. The list fragment is created only when
 * initOnCompleted is called. After that, each onConfigsChange builds new requestParams and
 * refreshes the list. Item selection is passed on to the list fragment, and activity results go to
 * the tab fragment. Calls made before the matching child exists are dropped.
 */
package com.cydetec.link.house.selected.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.list.fragment.HouseSelectionTabGroupFragment;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSelectGroupedFragment extends BaseFragment implements HouseSelectFragmentListener, HouseSelectionConfigListener {
    private static final String TAG = HouseSelectGroupedFragment.class.getSimpleName();
    private static final String KEY_DEL_TYPE = "delType";
    private static final String KEY_SELECT_ITEMS = "selectItems";
    private static final String KEY_SELECT_ITEMS_JSON = "selectItemsJson";
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    private static final String KEY_COME_FROM_TYPE = "comeFromType";

    /**
     * Replaced in onCreate whenever arguments are present.
     */
    private List<HouseSelectListVo> selectItems = new ArrayList<>(1);
    private Map<String, String> outerParameters;
    /**
     * Stays null until the first onConfigsChange, so initView hands a null map to addParams.
     */
    private Map<String, String> requestParams;

    private HouseSelectionTabGroupFragment selectionTabFragment;
    private Fragment selectListFragment;
    private int delType;
    private int comeFromType;
    private String mCityCode;

    private ProgressLayout progressLayout;

    /**
     * Same as the five-argument overload, with an empty city code.
     */
    public static Fragment newInstanceWithParameters(int delType, List<HouseSelectListVo> selectItems,
                                                     Map<String, String> outerParameters, int comeFromType) {
        return newInstanceWithParameters(delType, selectItems, outerParameters, comeFromType, "");
    }

    public static Fragment newInstanceWithParameters(int delType, List<HouseSelectListVo> selectItems,
                                                     Map<String, String> outerParameters, int comeFromType, String cityCode) {
        // Null inputs become empty collections so the copies below cannot fail.
        if (selectItems == null)
            selectItems = Collections.emptyList();
        if (outerParameters == null)
            outerParameters = Collections.emptyMap();

        Fragment fragment = new HouseSelectGroupedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DEL_TYPE, delType);
        // Copies into new ArrayList and HashMap instances, so later changes to the caller's
        // collections do not reach the bundle.
        bundle.putSerializable(KEY_SELECT_ITEMS, new ArrayList<>(selectItems));
        bundle.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(outerParameters));
        bundle.putInt(KEY_COME_FROM_TYPE, comeFromType);
        // The literal key "cityCode" must match the one read in onCreate.
        bundle.putString("cityCode", cityCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            comeFromType = mBundle.getInt(KEY_COME_FROM_TYPE, 0);
            // A JSON list under this key wins over the serialized list. Neither factory method
            // here sets it, so it comes only from arguments supplied some other way.
            String selectItemsJson = mBundle.getString(KEY_SELECT_ITEMS_JSON);
            if (!TextUtils.isEmpty(selectItemsJson)) {
                selectItems = new Gson().fromJson(selectItemsJson, new TypeToken<List<HouseSelectListVo>>() {
                }.getType());
            } else {
                selectItems = (List<HouseSelectListVo>) mBundle.getSerializable(KEY_SELECT_ITEMS);
            }
            // Both sources can give null, for example when the key is missing. That case falls
            // back to an empty list.
            if (selectItems == null) {
                selectItems = new ArrayList<>();
            }
            outerParameters = (Map<String, String>) mBundle.getSerializable(KEY_OUTER_PARAMETERS);
            if (outerParameters == null) {
                outerParameters = new HashMap<>();
            }
            // No default is given, so a missing key yields 0.
            delType = mBundle.getInt(KEY_DEL_TYPE);
            // delType and cityCode are stored as strings in outerParameters, so every request
            // built from this map carries them.
            outerParameters.put("delType", String.valueOf(delType));
            mCityCode = mBundle.getString("cityCode", "");
            outerParameters.put("cityCode", mCityCode);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_group_layout;
    }

    @Override
    protected void initView(View view) {
        progressLayout = view.findViewById(R.id.progress_layout);
        // 1. 顶部tab部分
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType, null, comeFromType, mCityCode);
        selectionTabFragment.addParams(outerParameters);
        selectionTabFragment.addParams(requestParams);
        // commitNow attaches the tab fragment before initView returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment)
                .commitNow();

    }

    private void refreshList() {
        // The list fragment is null until initOnCompleted runs. It must also be added and
        // implement the listener, or the refresh is skipped.
        if (selectListFragment != null && selectListFragment.isAdded() && selectListFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) selectListFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> selectItems) {
        // instanceof is false for null, so a selection made before the list fragment exists is
        // dropped.
        if (selectListFragment instanceof HouseSelectFragmentListener) {
            ((HouseSelectFragmentListener) selectListFragment).onItemsSelected(selectItems);
        }
    }

    @Override
    public void onConfigsChange(Map<String, String> params) {
        // A new map is built on each change, with params applied after outerParameters. For
        // example, if outerParameters has delType "1" and params has delType "2", requestParams
        // ends with "2".
        requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(params);
        refreshList();
    }

    @Override
    public void initOnCompleted() {
        progressLayout.showContent();
        // The list starts with outerParameters and the preselected items. requestParams reaches it
        // only through later refreshList calls.
        selectListFragment = HouseSelectListFragment.newInstanceWithParameters(outerParameters, selectItems, comeFromType);
        // commitAllowingStateLoss lets the swap go ahead even after the fragment's state has been
        // saved, but a commit made then is not restored with that state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_source_grouped_layout_placeholder, selectListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to a tab fragment that is still added. The list fragment receives none
        // here.
        if (selectionTabFragment != null && selectionTabFragment.isAdded()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
