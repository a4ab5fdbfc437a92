/*
 * Lets the user pick business areas for a demand. startForResult passes the current choice in,
 * getLinkCall asks for the city's districts, and fillView ticks the saved areas and opens a
 * district. Taps on the left switch the shown district through showDistrict. Taps on the right
 * flip an area's isSelected in place inside mDistricts. Confirm turns all ticks into the result
 * through buildChoice and entry. mDistricts and mCurDistrict are shared by all these steps, and
 * the area click handler relies on the area list showing the children of
 * mDistricts.get(mCurDistrict).
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.adapter.LocationListAdapter;
import com.cydetec.link.customer.input.model.LocationOptionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务区域选择: the districts of the demand's city on the left, the business areas of the chosen
 * district on the right (several can be ticked; with none ticked the district shown is the
 * choice). Confirm returns the choice as "CHOOSED_OPTION", a JSON list of city > district >
 * area entries as BusinessChoiceView.handleBusinessData reads it, with the demand type.
 */
public class LocationFilterMoreActivity extends BaseHttpCallActivity<ListVo<LocationOptionVo>> {

    /**
     * Result keys; EXTRA_DEMAND_TYPE is also the start extra, so the demand type comes back
     * unchanged.
     */
    public static final String EXTRA_CHOOSED_OPTION = "CHOOSED_OPTION";
    public static final String EXTRA_DEMAND_TYPE = "EXTRA_DEMAND_TYPE";

    private String mFirstValue;
    private String mCityCode;
    private String mSecondThirdValue;
    private int mDemandType;

    private List<LocationOptionVo> mDistricts = new ArrayList<>();
    private LocationListAdapter mDistrictAdapter;
    private LocationListAdapter mAreaAdapter;
    /**
     * Index in mDistricts of the district whose areas are on the right; stays -1 until
     * markCurrentChoice or showDistrict sets it.
     */
    private int mCurDistrict = -1;

    /**
     * @param firstValue       city code of the current choice (may be empty)
     * @param cityCode         city code of the demand
     * @param secondThirdValue current choice: JSON map of district value to its area values
     */
    public static void startForResult(Activity activity, String firstValue, String cityCode, String secondThirdValue,
                                      int demandType, int requestCode) {
        Intent intent = new Intent(activity, LocationFilterMoreActivity.class);
        intent.putExtra("firstValue", firstValue);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("secondThirdValue", secondThirdValue);
        intent.putExtra(EXTRA_DEMAND_TYPE, demandType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        mFirstValue = getIntent().getStringExtra("firstValue");
        mCityCode = getIntent().getStringExtra("cityCode");
        // With no city code given, the city code of the current choice is used, both for the
        // request and for the city node of each result entry.
        if (TextUtils.isEmpty(mCityCode)) {
            mCityCode = mFirstValue;
        }
        mSecondThirdValue = getIntent().getStringExtra("secondThirdValue");
        // A missing demand type reads as 0 and is sent back as that.
        mDemandType = getIntent().getIntExtra(EXTRA_DEMAND_TYPE, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_location_filter_more;
    }

    @Override
    protected HttpCall<Result<ListVo<LocationOptionVo>>> getLinkCall() {
        // Requests the district list of mCityCode; each district carries its areas as children,
        // which the rest of the screen reads.
        return ServiceGenerator.createService(CustomerApi.class).getPositionOptions(mCityCode);
    }

    @Override
    protected void initView(View rootView) {
        ListView districtList = (ListView) findViewById(R.id.lv_district);
        ListView areaList = (ListView) findViewById(R.id.lv_business_area);
        mDistrictAdapter = new LocationListAdapter(this);
        mAreaAdapter = new LocationListAdapter(this, true);
        districtList.setAdapter(mDistrictAdapter);
        areaList.setAdapter(mAreaAdapter);
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDistrict(position);
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the children of the district shown. The flag is flipped on the
                // object held in mDistricts, so ticks survive switching districts and are what
                // buildChoice reads.
                LocationOptionVo area = mDistricts.get(mCurDistrict).children.get(position);
                area.isSelected = !area.isSelected;
                mAreaAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click for which the analytics bridge returns 1 is dropped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                Intent data = new Intent();
                // Ticks in every district are sent, not only those of the district on screen.
                data.putExtra(EXTRA_CHOOSED_OPTION, GsonUtils.toJson(buildChoice()));
                data.putExtra(EXTRA_DEMAND_TYPE, mDemandType);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void fillView(ListVo<LocationOptionVo> data) {
        // A null list becomes empty so the index checks below hold; the district objects are kept
        // and are mutated by later ticks.
        mDistricts = data.voList != null ? data.voList : new ArrayList<LocationOptionVo>();
        // Must run before showDistrict so mCurDistrict can point at the first district of the
        // saved choice; with no saved choice it stays -1 and district 0 is shown.
        markCurrentChoice();
        mDistrictAdapter.setDatas(mDistricts);
        mDistrictAdapter.notifyDataSetChanged();
        showDistrict(mCurDistrict >= 0 ? mCurDistrict : 0);
    }

    /**
     * Ticks the areas of the current choice and opens its first district.
     */
    private void markCurrentChoice() {
        // No saved choice: nothing is ticked and mCurDistrict is left alone.
        if (TextUtils.isEmpty(mSecondThirdValue)) {
            return;
        }
        Map<String, List<String>> chosen;
        // A value that does not parse as a map of string to string list is ignored and the screen
        // opens unticked. Example: {"d2":["a5"]} over districts d1, d2 opens index 1 and ticks
        // only a5 among d2's areas.
        try {
            chosen = GsonUtils.getInstance().fromJson(mSecondThirdValue, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }
        if (chosen == null) {
            return;
        }
        for (int i = 0; i < mDistricts.size(); i++) {
            LocationOptionVo district = mDistricts.get(i);
            if (district == null || !chosen.containsKey(district.value)) {
                continue;
            }
            // Only the first matching district in list order is opened; saved keys for the 2nd and
            // 4th districts open index 1.
            if (mCurDistrict < 0) {
                mCurDistrict = i;
            }
            List<String> areas = chosen.get(district.value);
            if (district.children != null && areas != null) {
                for (LocationOptionVo area : district.children) {
                    // This sets and clears: areas of a chosen district missing from its list are
                    // unticked. Districts not in the map keep the flags they arrived with.
                    area.isSelected = areas.contains(area.value);
                }
            }
        }
    }

    private void showDistrict(int position) {
        // Out-of-range positions and null entries are ignored, which also covers position 0 on an
        // empty list.
        if (position < 0 || position >= mDistricts.size() || mDistricts.get(position) == null) {
            return;
        }
        mCurDistrict = position;
        LocationOptionVo district = mDistricts.get(position);
        mDistrictAdapter.setCurIndex(position);
        mDistrictAdapter.notifyDataSetChanged();
        // A district without children shows an empty area list.
        mAreaAdapter.setDatas(district.children != null ? district.children : new ArrayList<LocationOptionVo>());
        mAreaAdapter.notifyDataSetChanged();
    }

    /**
     * One entry per ticked area, or, with none ticked, the district shown; each entry is the city
     * holding the district holding the area.
     */
    private List<LocationOptionVo> buildChoice() {
        // Districts are walked in list order, so entries come out grouped by district. Example: a1
        // ticked in d1 and a3 in d2 give two entries.
        List<LocationOptionVo> result = new ArrayList<>();
        for (LocationOptionVo district : mDistricts) {
            if (district == null || CollectionUtil.isEmpty(district.children)) {
                continue;
            }
            for (LocationOptionVo area : district.children) {
                if (area.isSelected) {
                    result.add(entry(district, area));
                }
            }
        }
        // With nothing ticked anywhere, the shown district alone is returned with no area; with no
        // district shown the result is an empty list.
        if (result.isEmpty() && mCurDistrict >= 0 && mCurDistrict < mDistricts.size()) {
            result.add(entry(mDistricts.get(mCurDistrict), null));
        }
        return result;
    }

    private LocationOptionVo entry(LocationOptionVo district, LocationOptionVo area) {
        // The city node is built from an empty string and mCityCode. District and area are copies
        // without children, so each entry holds only its own path.
        LocationOptionVo city = new LocationOptionVo("", mCityCode);
        LocationOptionVo second = district.copyWithoutChildren();
        city.children = new ArrayList<>();
        city.children.add(second);
        // With area null, no children list is set on the district copy.
        if (area != null) {
            second.children = new ArrayList<>();
            second.children.add(area.copyWithoutChildren());
        }
        return city;
    }
}
