/*
 * Lets the user pick a location by typing a keyword. Each edit to the search box runs a Baidu POI
 * search limited to one city and shows the hits in a list. When there are no hits, a row offers to
 * create a custom position from the typed text. Picking a hit or creating a custom entry returns
 * the PoiInfo as JSON under the "data" extra with RESULT_OK. mKeyword is set on each edit and read
 * later by the search callback and the click handler. A custom name is first checked against
 * recently stored points, and a match shows a dialog instead of returning a result.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.MapSearchResultListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class LocationListActivity extends BaseActivity implements TextWatcher,
        OnItemClickListener<PoiInfo>, View.OnClickListener {

    private TextView mTv_cancel;
    private EditText mEt_search;
    private ListView searchPois;

    /**
     * City passed to every searchInCity call; it is read from the "id" extra in initIntentData.
     */
    private String city;
    private PoiSearch mPoiSearch;
    /**
     * Trimmed search text from the last edit, shared with the search callback and the create-new
     * click.
     */
    private String mKeyword;

    private LinearLayout mLlCreateNewPosi;
    private TextView mTvCreateNewPosi;
    /**
     * Maximum trimmed keyword length; a longer keyword shows a toast and no search is sent.
     */
    private final int DIY_LOCATION_LENGTH = 20;
    /**
     * 最近浏览最大值
     */
    private static final int RECENTLY_MAX_COUNT = 10;

    /**
     * Used only to parse the recent points stored in SPManager; results are written with
     * GsonUtils.
     */
    private Gson mSerializationGson = new Gson();


    private void bindViews() {
        mEt_search = (EditText) findViewById(R.id.et_search);
        mTv_cancel = (TextView) findViewById(R.id.tv_cancel);
        searchPois = (ListView) findViewById(R.id.main_search_pois);
        mLlCreateNewPosi = (LinearLayout) findViewById(R.id.ll_create_new_posi);
        mLlCreateNewPosi.setOnClickListener(this);
        mTvCreateNewPosi = (TextView) findViewById(R.id.tv_create_new_posi);
    }

    protected void initIntentData(Bundle bundle) {
        // The city comes from the "id" key, not a key named after the city.
        city = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        // Intent data must be read before initPoiSearch and any text change, because
        // afterTextChanged sends city with each search.
        initIntentData(getIntent().getExtras());

        bindViews();
        initViews();
        initPoiSearch();
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance created in initPoiSearch; it must happen before
        // super.onDestroy.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    private void initViews() {
        mEt_search.addTextChangedListener(this);
        mTv_cancel.setOnClickListener(this);
    }

    private void initPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
        // Results arrive asynchronously, so the label below uses mKeyword as it is when the result
        // arrives, which may be newer than the searched text.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult result) {
                // A null result and a null POI list are handled like an empty list: the list is
                // hidden and the create-new row shows the resource text followed by the keyword.
                if (result == null || result.getAllPoi() == null) {
                    searchPois.setVisibility(View.GONE);
                    mLlCreateNewPosi.setVisibility(View.VISIBLE);
                    mTvCreateNewPosi.setText(getResources()
                            .getString(R.string.cu_create_new_position)
                            + mKeyword);

                } else {
                    List<PoiInfo> allPois = result.getAllPoi();
                    if (allPois.size() > 0) {
                        mLlCreateNewPosi.setVisibility(View.GONE);
                        // A new adapter is built for each result set, with this activity as its
                        // item click listener, so taps reach onItemClick.
                        MapSearchResultListAdapter resultListAdapter =
                                new MapSearchResultListAdapter(
                                        LocationListActivity.this,
                                        allPois,
                                        LocationListActivity.this);
                        searchPois.setVisibility(View.VISIBLE);
                        searchPois.setAdapter(resultListAdapter);
                    } else {
                        searchPois.setVisibility(View.GONE);
                        mLlCreateNewPosi.setVisibility(View.VISIBLE);
                        mTvCreateNewPosi.setText(getResources()
                                .getString(R.string.cu_create_new_position)
                                + mKeyword);
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        mKeyword = StringUtil.trim(mEt_search.getText().toString());
        // Example: a 21-character keyword hides the create-new row, shows a toast and returns, so
        // no search is sent and the list keeps its last state.
        if (mKeyword.length() > DIY_LOCATION_LENGTH) {
            mLlCreateNewPosi.setVisibility(View.GONE);
            ToastUtilWrapper.toast(getResources().getString(R.string.cu_diy_location_name_can_not_twenty));
            return;
        }
        // Clearing the box hides the list and the create-new row without a search.
        if (StringUtil.isEmpty(mKeyword)) {
            searchPois.setVisibility(View.GONE);
            mLlCreateNewPosi.setVisibility(View.GONE);
        } else {
            PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
            citySearchOption.keyword(mKeyword);
            citySearchOption.city(city);
            // Each edit sends a new search; visibility only changes when onGetPoiResult fires.
            mPoiSearch.searchInCity(citySearchOption);
        }
    }


    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, so nothing below runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.ll_create_new_posi) {
            boolean isExit = false;
            // The queue holds at most RECENTLY_MAX_COUNT entries; offer returns false once it is
            // full, so only the first ten stored points are checked.
            ArrayBlockingQueue<PoiInfo> resultQueue = new ArrayBlockingQueue<>(RECENTLY_MAX_COUNT);
            // Recent points are stored as a count plus one JSON string per index, under keys
            // ending in "_0", "_1" and so on.
            int recentyCount = SPManager.getInstance().getInt("map_recently_point_count", 0);
            for (int i = 0; i < recentyCount; i++) {
                PoiInfo oldPoiInfo = mSerializationGson.fromJson(
                        SPManager.getInstance().getString("map_recently_point_count_" + i, null), PoiInfo.class);
                resultQueue.offer(oldPoiInfo);
            }
            for (PoiInfo poiInfo : resultQueue) {
                // Names are matched exactly against the trimmed keyword; entries without a name
                // are skipped.
                if (poiInfo.name != null && (TextUtils.equals(mKeyword, poiInfo.name))) {
                    isExit = true;
                    break;
                }
            }
            if (isExit) {
                // A duplicate name opens a dialog and sends no result: "i know" only closes the
                // dialog, and the positive button also closes the screen without setting a result.
                new MyAlertDialog(this)
                        .setIcon(R.drawable.icon_alert_happy)
                        .setMessage(getResources().getString(R.string.cu_this_in_history))
                        .setNegativeButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;

                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.cu_dialog_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;

                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            } else {
                Bundle bundle = new Bundle();
                // The custom PoiInfo carries only a name, with no location or address set.
                PoiInfo diyPoiInfo = new PoiInfo();
                diyPoiInfo.name = mKeyword;
                bundle.putString("data", GsonUtils.toJson(diyPoiInfo));
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        }
    }

    @Override
    public void onItemClick(int position, PoiInfo data, View view) {
        Bundle bundle = new Bundle();
        // Returns the tapped POI in the same "data" JSON format as a custom entry, so the caller
        // reads both the same way.
        bundle.putString("data", GsonUtils.toJson(data));
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
