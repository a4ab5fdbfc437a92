/*
 * Screen for searching on the map. The caller passes the deal type as a string, and onCreate
 * parses it, falling back to 1 and reporting the error when parsing fails. For types 1 and 2 it
 * adds a MapHouseSearchSugFragment. Text typed into the search box is throttled over 300 ms and
 * then either asks the fragment for suggestions or switches it back to history. When an item is
 * picked, the fragment calls back into onItemClick, which returns the item to the caller with
 * MAP_SUGGGEST_SEARCH_RESULTCODE and closes the screen.
 */
package com.cydetec.link.house.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

/**
 * 地图找房-搜索列表
 */
public class MapHouseSearchActivity extends BaseActivity implements MapHouseSearchSugFragment.Callback, View.OnClickListener {

    /**
     * A null activity is ignored. Note that del_type is sent as a String, while requestCode is
     * both an extra and the request code.
     */
    public static void startForResult(Activity act, String delType, int requestCode) {
        if (act == null) {
            return;
        }
        Intent i = new Intent(act, MapHouseSearchActivity.class);
        i.putExtra("del_type", delType);
        i.putExtra("requestCode", requestCode);
        act.startActivityForResult(i, requestCode);
    }

    /**
     * TYPE and KEY name the history store. The fragment adds the deal type and the current city
     * code to KEY, so with deal type 1 the key is "map_house_search_history_1" followed by the
     * city code.
     */
    public static final String TYPE = "map_house";// 存sp
    public static final String KEY = "map_house_search_history_";// 存sp

    private EditText mSearchEt;
    private ImageView mClearIv;
    private TextView mTvCancel;

    private int mDelType;
    private MapHouseSearchSugFragment mapSugFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_map_search_activity);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        try {
            // Integer.parseInt also throws NumberFormatException on a missing (null) extra, so a
            // missing value falls back to 1 as well.
            mDelType = Integer.parseInt(getIntent().getStringExtra("del_type"));
        } catch (NumberFormatException exception) {
            CustomerErrorUtil.simpleUpload("castDelType", "AlliancePlugin/m_house/MapHouseSearchActivity", exception.getMessage(), exception);
            mDelType = 1;
        }
    }

    private void initView() {
        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mClearIv.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        mSearchEt = (EditText) findViewById(R.id.et_search_key);
        // Every text change goes through Throttle with a 300 ms window before it reaches
        // throttleObserver, so typing fast does not send a request for each character.
        Throttle.onAfterTextChangedAction(mSearchEt, 300L, throttleObserver);
        initCurrentFragment();
    }

    private void initCurrentFragment() {
        // 1 和 2 为买卖、租赁类型
        if (mDelType == 1 || mDelType == 2) {
            createBuyRentSugFragment();
        }
    }

    private void createBuyRentSugFragment() {
        // The null check keeps the fragment from being added twice.
        if (mapSugFragment == null) {
            mapSugFragment = MapHouseSearchSugFragment.newInstance(mDelType);
            mapSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, mapSugFragment).commit();
            // Runs the pending add at once instead of on a later pass of the main loop.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void getSearchSug(String searchKey) {
        if (mDelType == 1 || mDelType == 2) {
            if (mapSugFragment != null) {
                // The result list is shown only for a non-empty key; otherwise the fragment shows
                // history.
                mapSugFragment.updateContentVisible(!TextUtils.isEmpty(searchKey));
                mapSugFragment.getSearchSug(searchKey);
            }
        }
    }

    @Override
    public void onItemClick(String searchKey, MapSearchSugResultVo itemData) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("info", itemData);
        intent.putExtra("info", b);
        // The item is wrapped in a Bundle under "info", and that Bundle is put in the intent under
        // "info" as well.
        setResult(MapShowHouseActivity.MAP_SUGGGEST_SEARCH_RESULTCODE, intent);
        // The keyboard is hidden before finish so it does not stay open over the screen the user
        // returns to.
        UIUtils.hideInputWindow(MapHouseSearchActivity.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver =
            new ThrottleObserver<TextViewAfterTextChangeEvent>() {
                @Override
                public void onError(Throwable e) {
                    LogUtil.e(Log.getStackTraceString(e));
                }

                @Override
                public void onSuccess(TextViewAfterTextChangeEvent event) {
                    // The text is trimmed, so input made only of spaces follows the empty branch.
                    String searchKey = StringUtil.trim(event.editable().toString());
                    final boolean searchKeyEmpty = TextUtils.isEmpty(searchKey);
                    if (!searchKeyEmpty) {
                        mClearIv.setVisibility(View.VISIBLE);
                        getSearchSug(searchKey);
                    } else {
                        mClearIv.setVisibility(View.GONE);
                        // For empty text only the visibility changes, and no suggestion request is
                        // sent.
                        if ((mDelType == 1 || mDelType == 2) && mapSugFragment != null) {
                            mapSugFragment.updateContentVisible(!searchKeyEmpty);
                        }
                    }
                }
            };

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.iv_clear) {
            // Clearing the text goes through the same throttled text-change path, which hides the
            // clear icon and brings back the history.
            mSearchEt.setText("");
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
