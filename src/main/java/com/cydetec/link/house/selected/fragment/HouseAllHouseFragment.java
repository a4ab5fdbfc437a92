/*
 * Builds a house-selection screen from a filter tab group, an optional quick-tag bar and a list
 * fragment that is created in initOnCompleted. onCreate unpacks the arguments into
 * outerParameters, which seed every request. Each filter or quick-tag change rebuilds
 * requestParams on top of them and pushes the result to the list through refreshList. Selections
 * reported back replace selectItems and update the count label. When comeFromType is 3, a bottom
 * bar appears whose two buttons send the selection back or open the editor, and both refuse an
 * empty selection.
 */
package com.cydetec.link.house.selected.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.list.fragment.HouseSelectionTabGroupFragment;
import com.cydetec.link.house.list.fragment.HouseSourceTagsFragment;
import com.cydetec.link.house.selected.activity.HouseSelectEditorActivity;
import com.cydetec.link.house.selected.listener.HouseAllHouseSelectListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.link.house.selected.listener.HouseSelectedNotifyListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseAllHouseFragment extends BaseFragment implements HouseSelectedNotifyListener,
        HouseSelectionConfigListener,View.OnClickListener , HouseAllHouseSelectListener {

    private static final String TAG = "HouseAllHouseFragment";
    private static final String KEY_SELECT_ITEMS = "selectItems";
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    private static final String KEY_DEL_TYPE = "delType";
    private static final String KEY_SELECT_ITEMS_JSON = "selectItemsJson";

    /**
     * Null until the first config change; after that it holds outerParameters overlaid with the
     * filter values, and refreshList sends it to the list fragment.
     */
    private Map<String, String> requestParams;
    /**
     * Replaced wholesale by onCreate, onItemsSelected and onSelected rather than edited in place.
     */
    private List<HouseSelectListVo> selectItems = new ArrayList<>(1);
    private ProgressLayout progressLayout;
    private Fragment selectListFragment;
    private Map<String, String> outerParameters;
    private int comeFromType;
    private long imConvId;
    private HouseSelectionTabGroupFragment selectionTabFragment;
    private BottomBtnsLayout mBottomBtnsLayout;
    private int delType;
    private String mCityCode;
    private TextView mCountTv;
    private HouseSourceTagsFragment mTagsFragment;
    /**
     * Selected quick tags, kept in the order they were picked.
     */
    private List<String> quicktagsParam = new ArrayList<>();

    public static Fragment newInstanceWithParameters(int delType,
                                                     List<HouseSelectListVo> selectItems,
                                                     Map<String, String> outerParameters,
                                                     int comeFromType,
                                                     long convId){
        return newInstanceWithParameters(delType,selectItems, outerParameters, comeFromType,"",convId);
    }

    public static Fragment newInstanceWithParameters(int delType,
                                                     List<HouseSelectListVo> selectItems,
                                                     Map<String, String> outerParameters,
                                                     int comeFromType,
                                                     String cityCode,
                                                     long convId) {

        // Null inputs become empty collections, and both are then copied into an ArrayList and a
        // HashMap. The map must be mutable because onCreate writes delType and cityCode into the
        // map it reads back.
        if (selectItems == null) {
            selectItems = Collections.emptyList();
        }
        if (outerParameters == null) {
            outerParameters = Collections.emptyMap();
        }
        Fragment fragment = new HouseAllHouseFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_DEL_TYPE, delType);
        args.putSerializable(KEY_SELECT_ITEMS, new ArrayList<>(selectItems));
        args.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(outerParameters));
        args.putInt("comeFromType", comeFromType);
        args.putString("cityCode", cityCode);
        args.putLong("convId",convId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null!=bundle){
            comeFromType = bundle.getInt("comeFromType",0);
            imConvId = bundle.getLong("convId",0);
            // A non-empty JSON string takes precedence over the serialized list, and a null result
            // from either path becomes an empty list.
            String selectItemsJson = bundle.getString(KEY_SELECT_ITEMS_JSON);
            if(!TextUtils.isEmpty(selectItemsJson)){
                Gson gson = new Gson();
                Type type = new TypeToken<List<HouseSelectListVo>>() {}.getType();
                selectItems = gson.fromJson(selectItemsJson, type);
            }else {
                selectItems = (List<HouseSelectListVo>) bundle.getSerializable(KEY_SELECT_ITEMS);
            }
            if (selectItems == null) {
                selectItems = new ArrayList<>();
            }
            outerParameters = (Map<String, String>) bundle.getSerializable(KEY_OUTER_PARAMETERS);
            if (outerParameters == null) {
                outerParameters = new HashMap<>();
            }
            // delType and cityCode are also stored in outerParameters as strings, so delType 2
            // becomes "delType" → "2" in every request. A bundle without them gives 0 and "".
            delType = bundle.getInt(KEY_DEL_TYPE);
            outerParameters.put(KEY_DEL_TYPE, String.valueOf(delType));
            mCityCode = bundle.getString("cityCode","");
            outerParameters.put("cityCode", mCityCode);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_all_house;
    }

    @Override
    protected void initView(View root) {
        progressLayout = (ProgressLayout) root.findViewById(R.id.progress_layout);
        // The tab group gets outerParameters, then requestParams, which is still null unless
        // onConfigsChange has already run.
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType,null, comeFromType,mCityCode);
        selectionTabFragment.addParams(outerParameters);
        selectionTabFragment.addParams(requestParams);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // commitNow attaches the tab group synchronously, before the quick-tag fragment is placed.
        transaction.replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment).commitNow();
        initFastSelectModel();

        mBottomBtnsLayout = (BottomBtnsLayout) findViewById(R.id.house_select_layout_bottom_buttons);
        // Only comeFromType 3 gets the send and count buttons. Otherwise mCountTv stays null, and
        // updateSelectedCount checks for that.
        if (comeFromType == 3) {
            mBottomBtnsLayout.setVisibility(View.VISIBLE);
            mBottomBtnsLayout.addRightBtn(R.string.house_select_send_client,R.id.house_select_bottom_submit_tv,this);
            mBottomBtnsLayout.addRightBtn(R.string.house_select_count,R.id.house_select_bottom_count_tv,this);
            mCountTv = (TextView) findViewById(R.id.house_select_bottom_count_tv);
        }else{
            mBottomBtnsLayout.setVisibility(View.GONE);
        }
    }

    private void initFastSelectModel() {
        if(this.comeFromType==3){
            mTagsFragment = (HouseSourceTagsFragment) HouseSourceTagsFragment.newInstanceWithParameters(this.delType,this.comeFromType);
            getChildFragmentManager().beginTransaction().replace(
                    R.id.house_source_layout_search_tag_placeholder, mTagsFragment
            ).commitNowAllowingStateLoss();
            // 快捷标签选择监听
            mTagsFragment.setHouseTagsClickListener((tag, isSelected) -> {
                // Each toggle adds or removes the tag; remove drops only the first equal entry.
                if(isSelected) {
                    // 如果添加的话就把tagId放到集合中
                    quicktagsParam.add(tag);
                }else{
                    // remove
                    quicktagsParam.remove(tag);
                }
                // Joins the tags with commas: tags "a" and "b" give "a,b", and no tags give "".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < quicktagsParam.size(); i++) {
                    sb.append(quicktagsParam.get(i));
                    if (i < quicktagsParam.size() - 1) {
                        sb.append(",");
                    }
                }
                // Copying keeps the other active filter values, with an empty map used before any
                // config change. Because quickTag is always set here, the fallback in
                // onConfigsChange is skipped.
                Map<String, String> params = requestParams != null ? new HashMap<>(requestParams) : new HashMap<>();
                params.put("quickTag", sb.toString());
                onConfigsChange(params);
            });
        }
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the analytics bridge ends the click there.
        if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
            return;
        }
        int id = view.getId();
        if (selectItems.size() == 0) {
            ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
            return;
        }
        if (id == R.id.house_select_bottom_submit_tv) {
            // Submit returns the selection along with the conversation id; the count button opens
            // the editor for a result with the same data.
            HouseBusUtil.backForResultWithSelectedHouse(getPluginContext(), selectItems,imConvId);
        } else if (id == R.id.house_select_bottom_count_tv) {
            HouseSelectEditorActivity.startForResult(getActivity(), selectItems, 3,imConvId);
        }
    }

    private void refreshList() {
        // Before initOnCompleted attaches the list fragment, a config change only stores
        // requestParams. The list receives parameters only if it is attached and implements
        // HouseListRefreshListener.
        if (selectListFragment != null && selectListFragment.isAdded()) {
            if (selectListFragment instanceof HouseListRefreshListener) {
                ((HouseListRefreshListener) selectListFragment).onRefreshActionWithSearchConfig(requestParams);
            }
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> items) {
        selectItems = items;
        updateSelectedCount();
        // Forwards the new selection so the list fragment's checked state stays in step.
        if (selectListFragment instanceof HouseSelectFragmentListener) {
            ((HouseSelectFragmentListener) selectListFragment).onItemsSelected(items);
        }
    }

    /**
     * Rebuilds the request parameters from outerParameters each time, so filter values override
     * the outer ones; selected quick tags are carried over when the filter values lack them.
     */
    @Override
    public void onConfigsChange(Map<String, String> params) {
        // Because the map is rebuilt each time, a key dropped from the filter values falls back to
        // outerParameters rather than to an earlier filter value.
        requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(params);
        // With tags "a" and "b" selected and params lacking quickTag, quickTag becomes "a,b". An
        // explicit quickTag in params, even "", wins.
        if (!params.containsKey("quickTag") && !quicktagsParam.isEmpty()) {
            requestParams.put("quickTag", TextUtils.join(",", quicktagsParam));
        }
        refreshList();
    }

    @Override
    public void initOnCompleted() {
        progressLayout.showContent();
        // The list starts from outerParameters and the current selection, not requestParams.
        // commitAllowingStateLoss lets the swap run even after state has been saved.
        selectListFragment = HouseSelectListFragment.newInstanceWithParameters(outerParameters, selectItems, comeFromType);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_grouped_layout_placeholder, selectListFragment).commitAllowingStateLoss();
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the tab group by hand, and only while it is attached.
        if (selectionTabFragment != null && selectionTabFragment.isAdded()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelected(List<HouseSelectListVo> selectedHouses) {
        // Unlike onItemsSelected, this only updates the count and does not notify the list
        // fragment.
        selectItems = selectedHouses;
        updateSelectedCount();
    }

    private void updateSelectedCount(){
        // For 3 selected houses, 3 fills the %d slot. Nothing is shown unless the count view
        // exists.
        String stringBuilder = String.format("已选{%d}套", selectItems.size());
        if(null!=mCountTv){
            SensitiveDataMonitor.monitor(stringBuilder);
            mCountTv.setText(stringBuilder);
        }
    }
}
