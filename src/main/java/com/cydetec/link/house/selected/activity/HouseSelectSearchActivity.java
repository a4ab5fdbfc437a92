/*
 * Lets the user choose a house search keyword, showing stored history or throttled server
 * suggestions, then opens HouseSelectSearchResultActivity or, for the matchHouse source, a page
 * addressed by a URI. onCreate reads the type, request code and JSON selection, initView binds the
 * views, and initData picks city mode (customer request codes with buy or rent, labelled by an
 * async city config call) or type mode (a label and optional buy/rent popup chosen through
 * ManagerPredictor). mDelType, mCurCity and selectedItems are shared by the listeners and passed
 * onward. onActivityResult either finishes with the result screen's reply or resets this screen
 * for another search.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.search.adapter.HouseSearchHistoryAdapter;
import com.cydetec.link.house.search.adapter.HouseSearchSugAdapter;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchTypeVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements OnClickListener itself, so the type label, cancel, clear-key and clear-history views
 * share one onClick that dispatches by view id.
 */
public class HouseSelectSearchActivity extends BaseActivity implements View
        .OnClickListener {

    /**
     * Buy and rent are the two types the buy/rent popup produces (position + 1), and together they
     * gate city mode in isShowCity.
     */
    private static final int DEL_TYPE_BUY = 1;// 二手房
    private static final int DEL_TYPE_RENT = 2;// 租房

    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String SELECT_ITEMS = "selectedItems";
    /**
     * Prefix for history keys; in house mode the type and work city code are appended, so each
     * type/city pair keeps its own history, while customer mode uses the bare prefix.
     */
    private static final String KEY = "new_house_search_history_";
    private static final String TYPE_HOUSE = "house";
    private static final String TYPE_CUSTOMER = "customer";
    /**
     * Two %s slots: the encoded keyword first, then the encoded demand_info, both filled in
     * goToNewHouseMatchHousePage.
     */
    private static final String URL_NEW_HOUSE_MATCH_HOUSE_PAGE = "lianjiaatom://flutter/boost/page?flutter_url=newhouse/search/list/match_house&key=%s&demand_info=%s";
    private static final String VALUE_TYPE_MATCH_HOUSE = "matchHouse";

    private ListView mLvSearchHistory;
    private HouseSearchHistoryAdapter mHouseSearchHistoryAdapter;
    /**
     * Holds the history currently shown; notifyHisListDataSetChanged replaces it with a fresh read
     * from storage, so positions in the history list index this list.
     */
    private List<SugItem> mHistoryList = new ArrayList<>();
    private LinearLayout llType;
    private ListView mLvSearchResult;
    private HouseSearchSugAdapter mHouseSearchSugAdapter;
    /**
     * Built by initTypeList with buy at index 0 and rent at index 1; the popup click relies on
     * this order to map a row position to mDelType.
     */
    private List<HouseSearchTypeVo> mTypeList;
    private List<HouseSearchCityVo.CityVo> mCityList = new ArrayList<>();
    /**
     * Non-null after onCreate; passed to the result screen and returned to the caller as the data
     * extra on cancel or back.
     */
    private List<HouseSelectListVo> selectedItems;
    private HouseSearchCityVo mHouseSearchCityVo;
    /**
     * Transaction type used for the label, suggestion request, history key and result screen;
     * starts from the delType extra and may be overwritten from demand_info, by the
     * ManagerPredictor checks in initData, or by the type popup.
     */
    private int mDelType;
    /**
     * City code from the city config or the city popup; stays null outside city mode, in which
     * case getSearchSug sends an empty string.
     */
    private String mCurCity;
    private ListView listView;
    private ImageView mIvType;
    private TextView mTvType;
    private EditText mEtSearchKey;
    private ImageView mIvClear;
    private ProgressLayout mProgressLayout;
    private int mRequestCode;
    private String mSourceType;// 来源类型

    /**
     * Latest suggestion call; cancelled before each new request so only the newest keyword's
     * response updates the list.
     */
    private HttpCall<Result<ListVo<SugItem>>> mHouseSearchSugCall;
    private HttpCall<Result> mCitySwitchCall;
    private HttpCall<Result<HouseSearchCityVo>> mCitySearchConfigCall;
    /**
     * Holds whichever popup initPopWindow built last: the city list in city mode, the buy/rent
     * list otherwise; showTypePopWindow displays it.
     */
    private PopupWindow mTypePopupWindow;
    /**
     * Set in onCreate for request codes 2, 5 and 6; switches history to the shared customer key
     * and enables city mode for buy or rent.
     */
    private boolean isFromCustomer;
    private HouseSourceApi houseSourceApi;
    private String mAgentCode;

    /**
     * Passes the selection as a Gson JSON string, turning null into an empty list first so
     * onCreate always has a list to parse. Only delType, requestCode and selectedItems are set
     * here; source_type and demand_info are read only when another starter supplies them.
     */
    public static void startForResult(Activity activity, int requestCode, int selectGateType, List<HouseSelectListVo> selectedItems) {
        Intent intent = new Intent(activity, HouseSelectSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("delType", selectGateType);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        bundle.putString(SELECT_ITEMS, GsonUtils.getInstance().toJson(selectedItems));
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_selecte_search_activity);
        // Defaults to buy when the caller gave no delType.
        mDelType = getIntent().getIntExtra("delType", DEL_TYPE_BUY);
        mRequestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        mSourceType = getIntent().getStringExtra("source_type");
        // Whatever fromJson returns for a missing extra, the check below guarantees a non-null
        // list for the copies made in onClick and onKeyDown.
        selectedItems = GsonUtils.getInstance().fromJson(getIntent().getStringExtra(SELECT_ITEMS),
                new TypeToken<List<HouseSelectListVo>>() {
                }.getType());
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        // Must be set before initView, because getSearchHistory chooses its storage key from this
        // flag.
        if (mRequestCode == 2
                || mRequestCode == 5
                || mRequestCode == 6) {
            isFromCustomer = true;
        }
        // initView must run first: initData writes to mTvType and the hint, and the city callback
        // calls setData, which needs the views bound.
        initView();
        initData();

    }

    /**
     * Example: request code 5 with delType 2 is city mode, request code 5 with delType 101 is not.
     * It is evaluated on each call, so a later change to mDelType can switch modes.
     */
    private boolean isShowCity() {
        return isFromCustomer && (mDelType == DEL_TYPE_BUY
                || mDelType == DEL_TYPE_RENT);
    }

    private void initData() {
        // In city mode the label is filled later by setData in the config callback, so this only
        // starts the request.
        if (isShowCity()) {
            getCitySearchConfig();
        }
        // 匹配房源来源时从需求信息中解析委托类型
        if (VALUE_TYPE_MATCH_HOUSE.equals(mSourceType)) {
            try {
                // A null or malformed demand_info, or one without delegateType, lands in the
                // catch, leaving the intent's delType in place after a toast.
                mDelType = new JSONObject(getIntent().getStringExtra("demand_info")).getInt("delegateType");
            } catch (Exception e) {
                LogUtil.e("解析DelType失败.");
                ToastUtilWrapper.toast("解析DelType失败.");
                e.printStackTrace();
            }
        }
        // Type mode only, judged with mDelType after demand_info may have changed it; for request
        // code 4 outside city mode neither the label nor the hint is set here.
        if (!isShowCity() && mRequestCode != 4) {
            // Worked case: delType 7 is labelled with the shop string and kept; delType 2 with
            // both ManagerPredictor checks true is relabelled and forced to 1, with the popup
            // built unless the request code is 8.
            switch (mDelType) {
                case 101:
                    mTvType.setText(UIUtils.getString(R.string.hosting_string2));
                    mDelType = 101;
                    break;
                case 6:
                case 7:
                    mTvType.setText(UIUtils.getString(R.string.shop));
                    break;
                case 8:
                case 9:
                    mTvType.setText(UIUtils.getString(R.string.office_building));
                    break;
                default:
                    //跳转到相匹配房源
                    if (VALUE_TYPE_MATCH_HOUSE.equals(mSourceType)) {
                        switch (mDelType) {
                            case DEL_TYPE_BUY:
                                mTvType.setText(UIUtils.getString(R.string.buy_string));
                                break;
                            case DEL_TYPE_RENT:
                                mTvType.setText(UIUtils.getString(R.string.rent_string));
                                break;
                            case 20:
                                mTvType.setText(UIUtils.getString(R.string.new_house_string));
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // With both types available, buy is forced as the starting type regardless of
                    // the extra, so initTypeList then marks buy as the selected row.
                    if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
                        mTvType.setText(UIUtils.getString(R.string.house_buy_string));
                        mDelType = DEL_TYPE_BUY;
                        if (mRequestCode != 8) {
                            initTypePopupWindow();
                        }
                    } else if (ManagerPredictor.hasSecondHandHouse()) {
                        mDelType = DEL_TYPE_BUY;
                    } else if (ManagerPredictor.hasRentHouse()) {
                        mDelType = DEL_TYPE_RENT;
                    }
                    break;
            }
            // The hint depends on the final mDelType, so it must follow the switch; setData then
            // repeats the label logic and sets the arrow and click listener.
            setBusinessHouseHint();
            setData();
        }
    }

    private void getCitySearchConfig() {
        // Also re-run from onActivityResult, so the city list is refreshed each time the result
        // screen returns for another search.
        mCitySearchConfigCall = ServiceGenerator.createService(HouseSourceApi.class).getCuCitySearchConfig();
        if (mCitySearchConfigCall != null) {
            mCitySearchConfigCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchCityVo>>(this) {
                @Override
                public void onResponse(Result<HouseSearchCityVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // A callback arriving after finish() is dropped before touching any view.
                    if (isFinishing()) {
                        return;
                    }
                    mCitySearchConfigCall = null;
                    if (dataCorrect) {
                        // citySwitchStatus 为 1 时使用城市站数据
                        if (null != result.data && result.data.citySwitchStatus == 1) {
                            mHouseSearchCityVo = result.data;
                            // Resets mCurCity to the server's current work city, discarding a city
                            // picked earlier in the popup.
                            mCurCity = mHouseSearchCityVo.curWorkCity.cityCode;
                            mCityList.clear();
                            mCityList.addAll(result.data.workCities);
                        }
                    }

                    // Runs on failure too, so the label is always set, blank when no city data has
                    // been loaded.
                    setData();
                }
            });
        }
    }

    private void initView() {
        UIUtils.setViewPaddingTopWithStaBarHeight(findViewById(R.id.rl_search_bar));
        llType = (LinearLayout) findViewById(R.id.ll_type);
        mIvType = (ImageView) findViewById(R.id.iv_type);
        mTvType = (TextView) findViewById(R.id.tv_type);

        findViewById(R.id.tv_cancel).setOnClickListener(this);

        mEtSearchKey = (EditText) findViewById(R.id.et_search_key);
        // Keystrokes reach getSearchSug only through throttleObserver, with 300 passed as the
        // throttle window, instead of one request per character.
        Throttle.onAfterTextChangedAction(mEtSearchKey, 300, throttleObserver);
        mEtSearchKey.setOnEditorActionListener(mSearchEditorListener);

        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);

        mLvSearchHistory = (ListView) findViewById(R.id.lv_history);
        mHouseSearchHistoryAdapter = new HouseSearchHistoryAdapter(this);
        // Read with the intent's mDelType; initData may change mDelType afterwards, and the list
        // is only re-read through notifyHisListDataSetChanged.
        mHistoryList = getSearchHistory();
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);

        // The clear-history footer is added once; its click goes to this activity's onClick under
        // tv_clear_history.
        View footerView = View.inflate(this, R.layout.house_search_history_list_footer, null);
        TextView tvClear = (TextView) footerView.findViewById(R.id.tv_clear_history);
        tvClear.setOnClickListener(this);
        mLvSearchHistory.addFooterView(footerView);

        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);

        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new HouseSearchSugAdapter(this);
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);

        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        // The edit text starts empty, so this shows history if any exists and hides the suggestion
        // area.
        updateContentVisible(!TextUtils.isEmpty(mEtSearchKey.getText().toString()));
    }

    private void setData() {
        if (isShowCity()) {
            // mCityList is checked first; it is only filled together with mHouseSearchCityVo, so
            // that field is not read while still unset.
            if (CollectionUtil.isNotEmpty(mCityList) && null != mHouseSearchCityVo.curWorkCity
                    && !TextUtils.isEmpty(mHouseSearchCityVo.curWorkCity.cityName)) {
                // Builds the city popup into mTypePopupWindow and makes the label clickable;
                // onClick opens it unless the request code is 8 or the source is matchHouse.
                initCityPopupWindow();
                llType.setOnClickListener(this);
                mIvType.setVisibility(View.VISIBLE);
                mTvType.setText(mHouseSearchCityVo.curWorkCity.cityName);
            } else {
                mIvType.setVisibility(View.GONE);
                mTvType.setText("");
            }
        } else {
            // Mirrors the label switch in initData and also controls the arrow; only the
            // both-types branch makes the label clickable, and only outside request code 8 does it
            // show the arrow and build the popup.
            switch (mDelType) {
                case 101:
                    mIvType.setVisibility(View.GONE);
                    mTvType.setText(getResources().getString(R.string.hosting_string2));
                    break;
                case 6:
                case 7:
                    mIvType.setVisibility(View.GONE);
                    mTvType.setText(UIUtils.getString(R.string.shop));
                    break;
                case 8:
                case 9:
                    mIvType.setVisibility(View.GONE);
                    mTvType.setText(UIUtils.getString(R.string.office_building));
                    break;
                default:
                    //跳转到相匹配房源
                    if (VALUE_TYPE_MATCH_HOUSE.equals(mSourceType)) {
                        switch (mDelType) {
                            case DEL_TYPE_BUY:
                                mTvType.setText(UIUtils.getString(R.string.buy_string));
                                break;
                            case DEL_TYPE_RENT:
                                mTvType.setText(UIUtils.getString(R.string.rent_string));
                                break;
                            case 20:
                                mTvType.setText(UIUtils.getString(R.string.new_house_string));
                                break;
                        }
                        break;
                    }
                    if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
                        llType.setOnClickListener(this);
                        mTvType.setText(UIUtils.getString(R.string.house_buy_string));
                        if (mRequestCode != 8) {
                            initTypePopupWindow();
                            mIvType.setVisibility(View.VISIBLE);
                        } else {
                            mIvType.setVisibility(View.GONE);
                        }
                    } else if (ManagerPredictor.hasSecondHandHouse()) {
                        mTvType.setText(UIUtils.getString(R.string.house_buy_string));
                        mIvType.setVisibility(View.GONE);
                    } else if (ManagerPredictor.hasRentHouse()) {
                        mTvType.setText(UIUtils.getString(R.string.house_rent_string));
                        mIvType.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Keyword present: suggestions and progress shown, history hidden; no keyword: the reverse,
     * with history still hidden when empty.
     */
    private void updateContentVisible(boolean hasContent) {
        if (!hasContent) { // 无关键词，显示历史记录
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);
        } else {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: house mode with mDelType 2 and work city code C1 reads key
     * new_house_search_history_2C1, so switching type in the popup shows another history list.
     */
    private List<SugItem> getSearchHistory() {
        if (isFromCustomer) {
            return HistorySharePreference.getSearchHistory(TYPE_CUSTOMER, KEY, SugItem.class);
        } else {
            return HistorySharePreference.getSearchHistory(TYPE_HOUSE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), SugItem.class);
        }
    }

    /**
     * Uses the same key as getSearchHistory for the same mDelType and city, so a saved item
     * reappears on the next reload.
     */
    private void addSearchHistory(SugItem sugItem) {
        if (isFromCustomer) {
            HistorySharePreference.addSearchHistory(TYPE_CUSTOMER, KEY, sugItem, SugItem.class);
        } else {
            HistorySharePreference.addSearchHistory(TYPE_HOUSE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
        }
    }

    private void clearSearchHistory() {
        if (isFromCustomer) {
            HistorySharePreference.clearAllHistory(TYPE_CUSTOMER, KEY);
        } else {
            HistorySharePreference.clearAllHistory(TYPE_HOUSE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode());
        }
    }

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A return of 1 from the analytics bridge consumes the click and nothing else runs.
            if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                return;
            }
            // Indexes mHistoryList, the list last handed to the adapter, so the position matches
            // the tapped row.
            SugItem item = mHistoryList.get(position);
            String name = StringUtil.trim(item.name);
            mEtSearchKey.setText(name);
            // The item is saved again and the list reloaded from storage before navigating,
            // carrying its communityId to the result screen.
            addSearchHistory(item);
            notifyHisListDataSetChanged();
            goToSearchWithId(name, item.communityId);
        }
    };

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                return;
            }
            // Suggestion taps store the whole SugItem, including communityId, so choosing it later
            // from history searches by the same community.
            SugItem item = mHouseSearchSugAdapter.getItem(position);
            String name = StringUtil.trim(item.name);
            mEtSearchKey.setText(name);
            addSearchHistory(item);
            notifyHisListDataSetChanged();
            goToSearchWithId(name, item.communityId);
        }
    };

    private void updateHistoryContentVisible(boolean hasContent) {
        // Shown only when asked for and non-empty; passing true after clearing still hides it
        // because the list is empty.
        if (!hasContent || mHistoryList.size() <= 0) {
            mLvSearchHistory.setVisibility(View.GONE);
        } else {
            mLvSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (AnalyticsEventsBridge.onViewClick(view, this) == 1) {
            return;
        }
        // Request code 8 and matchHouse keep the label inert even if a listener was set.
        if (view.getId() == R.id.ll_type) {
            if (mRequestCode != 8
                    && !VALUE_TYPE_MATCH_HOUSE.equals(mSourceType)) {
                showTypePopWindow();
            }
        } else if (view.getId() == R.id.tv_cancel) {
            // Cancel still reports RESULT_OK and hands back a copy of selectedItems under data,
            // the same as the back key.
            Intent intent = new Intent();
            intent.putExtra("data", new ArrayList<>(selectedItems));
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.iv_clear) {
            // Visibility switches to history at once rather than waiting for the throttled
            // watcher.
            mEtSearchKey.setText("");
            updateContentVisible(false);
        } else if (view.getId() == R.id.tv_clear_history) {
            // Storage, the in-memory list and the adapter are all cleared so they agree; the
            // history view then hides because the list is empty.
            clearSearchHistory();
            mHistoryList.clear();
            mHouseSearchHistoryAdapter.setDatas(mHistoryList);
            mHouseSearchHistoryAdapter.notifyDataSetChanged();
            updateHistoryContentVisible(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a touch down checks focus, so a tap outside the focused edit text hides the
        // keyboard before views handle it; other actions go to the window and then onTouchEvent
        // without the check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(event)) {
                hideSoftInput();
            }
            return super.dispatchTouchEvent(event);
        } else {
            return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
        }
    }

    /**
     * Strict bounds: with the box at left 40, top 100, width 300 and height 60, a touch at (50,
     * 170) is past bottom 160 and returns true; a touch exactly on an edge also counts as outside.
     * No focus, or focus on a non-EditText, returns false.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            if (!isInEt) {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput() {
        // Moving focus to the parent takes it off the edit text before the keyboard is hidden.
        ViewGroup viewGroup = (ViewGroup) mEtSearchKey.getParent();
        if (viewGroup != null) {
            viewGroup.requestFocus();
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        // Focus and a visible cursor come first so the toggled keyboard targets the search box.
        mEtSearchKey.requestFocus();
        mEtSearchKey.setCursorVisible(true);
        //显示软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {

        @Override
        public void onError(Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }

        @Override
        public void onSuccess(TextViewAfterTextChangeEvent searchEvent) {
            // The trimmed text decides the state, so whitespace-only input is treated as empty:
            // history stays shown and no request is sent.
            String mSearchKey = StringUtil.trim(searchEvent.editable().toString());
            boolean isEmpty = TextUtils.isEmpty(mSearchKey);
            updateContentVisible(!isEmpty);

            if (!isEmpty) {
                mIvClear.setVisibility(View.VISIBLE);
                getSearchSug(mSearchKey);
            } else {
                mIvClear.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Each call creates a new focusable popup and replaces both mTypePopupWindow and listView,
     * dropping the previous popup.
     */
    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_top_list, null);
        mTypePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTypePopupWindow.setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.list);
    }

    /**
     * 城市列表
     */
    private void initCityPopupWindow() {
        initPopWindow();
        final ResourceListAdapter<HouseSearchCityVo.CityVo> adapter = new ResourceListAdapter<HouseSearchCityVo.CityVo>(this, R.layout.popup_window_list_item) {
            @Override
            public void bindView(View view, int position, final HouseSearchCityVo.CityVo city) {
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                tvText.setText(city.cityName);
                // Highlight follows the CityVo selected flag, which the click handler below sets
                // only on cities equal to the tapped one.
                tvText.setTextColor(city.isSelected() ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
            }
        };
        adapter.setDatas(mCityList);
        listView.setAdapter(adapter);
        //城市列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                    return;
                }
                mTypePopupWindow.dismiss();
                HouseSearchCityVo.CityVo cityVo = adapter.getItem(position);
                // Walks the whole list so every other city loses its selected flag and mCurCity
                // takes the tapped city's code.
                for (HouseSearchCityVo.CityVo city : mCityList) {
                    city.setSelected(city.equals(cityVo));
                    if (city.equals(cityVo)) {
                        mCurCity = city.cityCode;
                    }
                }
                adapter.setDatas(mCityList);
                adapter.notifyDataSetChanged();
                //更新标题
                mTvType.setText(StringUtil.trim(cityVo.cityName));
                mTvType.setTextColor(getResources().getColor(R.color.main_color));
                // The history key depends on mDelType and the stored work city from ConfigSpUtils,
                // not on mCurCity.
                notifyHisListDataSetChanged();
                String searchKey = mEtSearchKey.getText().toString();
                // With a keyword present, suggestions are re-requested at once for the newly
                // chosen city.
                updateContentVisible(!StringUtil.isBlanks(searchKey));
                if (!StringUtil.isBlanks(searchKey)) {
                    getSearchSug(StringUtil.trim(searchKey));
                }
            }
        });
    }

    /**
     * 设置交易类型
     */
    private void initTypePopupWindow() {
        initPopWindow();
        final ResourceListAdapter<HouseSearchTypeVo> adapter = new ResourceListAdapter<HouseSearchTypeVo>(this, R.layout.popup_window_list_item) {
            @Override
            public void bindView(View view, int position, final HouseSearchTypeVo type) {
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                tvText.setText(type.getType());
                tvText.setTextColor(type.isSelected() ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
            }
        };

        initTypeList();
        adapter.setDatas(mTypeList);
        listView.setAdapter(adapter);
        //交易类型点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                    return;
                }
                mTypePopupWindow.dismiss();
                HouseSearchTypeVo typeVo = adapter.getItem(position);
                for (HouseSearchTypeVo type : mTypeList) {
                    type.setSelected(type.equals(typeVo));
                }
                adapter.setDatas(mTypeList);
                adapter.notifyDataSetChanged();
                //更新标题
                mTvType.setText(StringUtil.trim(typeVo.getType()));
                mTvType.setTextColor(getResources().getColor(R.color.main_color));
                // Relies on initTypeList's order: position 0 (买卖) gives 1 = DEL_TYPE_BUY, position
                // 1 (租赁) gives 2 = DEL_TYPE_RENT.
                mDelType = position + 1;
                // Reloading after the type change moves to the new type's key, e.g. from
                // new_house_search_history_1C1 to new_house_search_history_2C1.
                notifyHisListDataSetChanged();
                String searchKey = mEtSearchKey.getText().toString();
                updateContentVisible(!StringUtil.isBlanks(searchKey));
                if (!StringUtil.isBlanks(searchKey)) {
                    getSearchSug(StringUtil.trim(searchKey));
                }
            }
        });
    }

    /**
     * Any mDelType other than 1 marks rent as the selected row.
     */
    private void initTypeList() {
        mTypeList = new ArrayList<>();
        HouseSearchTypeVo sales;
        HouseSearchTypeVo rent;
        if (mDelType == 1) {
            sales = new HouseSearchTypeVo("买卖", true);
            rent = new HouseSearchTypeVo("租赁", false);
        } else {
            sales = new HouseSearchTypeVo("买卖", false);
            rent = new HouseSearchTypeVo("租赁", true);
        }
        mTypeList.add(sales);
        mTypeList.add(rent);
    }

    private void notifyHisListDataSetChanged() {
        mHistoryList = getSearchHistory();
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every path returns false, leaving the IME to its default handling after this
            // listener.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchKey = StringUtil.trim(mEtSearchKey.getText().toString());
                if (TextUtils.isEmpty(searchKey)) {
                    ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
                    return false;
                }
                //将当前关键词保存到搜索历史
                SugItem sugItem = new SugItem();
                sugItem.name = searchKey;
                addSearchHistory(sugItem);
                notifyHisListDataSetChanged();
                goToSearch(searchKey);
            }
            return false;
        }
    };

    private void showTypePopWindow() {
        // A freshly inflated layout only serves as the anchor for showAtLocation; the popup sits
        // 20 dp from the left and 74 dp from the top, converted to pixels.
        View parent = LayoutInflater.from(this).inflate(R.layout.house_search_activity, null);
        mTypePopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 74));
    }

    private void goToSearchWithId(String searchKey, String communityId) {
        // 跳转去新房的匹配房源页面
        if (!TextUtils.isEmpty(mSourceType) && VALUE_TYPE_MATCH_HOUSE.toLowerCase().equals(mSourceType.toLowerCase())) {
            goToNewHouseMatchHousePage(searchKey);
        } else {
            HouseSelectSearchResultActivity.startActivityForResult(this, mRequestCode,
                    searchKey, communityId, mDelType, selectedItems, mCurCity);
        }
    }

    /**
     * Same routing as goToSearchWithId but without a community id, used for keywords typed and
     * submitted with the search key.
     */
    private void goToSearch(String searchKey) {
        // 跳转去新房的匹配房源页面
        if (!TextUtils.isEmpty(mSourceType) && VALUE_TYPE_MATCH_HOUSE.toLowerCase().equals(mSourceType.toLowerCase())) {
            goToNewHouseMatchHousePage(searchKey);
        } else {
            HouseSelectSearchResultActivity.startActivityForResult(this, mRequestCode,
                    searchKey, mDelType, selectedItems, mCurCity);
        }
    }

    private void goToNewHouseMatchHousePage(String searchKey) {
        // The key and demand_info are percent-encoded into the URI. When there is no intent, demand_info
        // is an empty string; a missing extra yields "null".
        String uri = String.format(URL_NEW_HOUSE_MATCH_HOUSE_PAGE, Uri.encode(searchKey),
                getIntent() == null ? "" : Uri.encode(getIntent().getStringExtra("demand_info")));
        SchemeAction.doUriAction(this, uri);
    }

    private void getSearchSug(final String searchKey) {
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }

        // 匹配房源仅支持买卖和租赁的联想
        if (VALUE_TYPE_MATCH_HOUSE.equals(mSourceType) && (mDelType != DEL_TYPE_BUY && mDelType != DEL_TYPE_RENT)) {
            return;
        }

        // Type 101 uses a separate endpoint taking only the keyword; other types send type,
        // keyword and city.
        mHouseSearchSugCall = mDelType == 101 ?
                houseSourceApi.getHostingHouseSourceSearchSug(searchKey) :
                houseSourceApi.getHouseSourceSearchSug(mDelType, searchKey,
                        TextUtils.isEmpty(mCurCity) ? "" : mCurCity);
        mProgressLayout.showLoading();
        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<SugItem>>>(this) {
            @Override
            public void onResponse(Result<ListVo<SugItem>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    // A missing or empty list shows the no-result message in the progress layout
                    // instead of the suggestion rows.
                    if (result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
                        mProgressLayout.showContent();
                        mHouseSearchSugAdapter.setDatas(result.data.voList);
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    } else {
                        mProgressLayout.showNone(getResources().getString(R.string.house_source_suggestion_search_no_result));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to this screen's own request code is acted on; anything else just
        // refreshes visibility at the end.
        if (resultCode == RESULT_OK && requestCode == mRequestCode) {
            // No data means the search finished without payload, so this screen finishes as well
            // and passes RESULT_OK on.
            if (data == null) {
                setResult(RESULT_OK);
                finish();
                return;
            } else {
                // Request code 8 forwards the reply; this screen closes only when
                // interview_select_item is present, otherwise it stays open for another search.
                if (mRequestCode == 8) {
                    setResult(RESULT_OK, data);
                    if (data.hasExtra("interview_select_item")) {
                        finish();
                    }
                    return;
                } else {
                    // No data bundle means a final result: forward it unchanged and close. With a
                    // bundle the result screen came back for another search, and its flags drive
                    // the keyword and the keyboard.
                    Bundle extras = data.getBundleExtra("data");
                    if (extras == null) {
                        setResult(RESULT_OK, data);
                        finish();
                        return;
                    } else {
                        if (!extras.getBoolean("IS_SHOW_SEARCH_KEY")) {
                            mEtSearchKey.setText("");
                        }
                        if (extras.getBoolean("IS_SHOW_KEYBOARD")) {
                            showSoftInput();
                        } else {
                            hideSoftInput();
                        }

                        // The bundle's data replaces the selection, so items picked on the result
                        // screen carry into the next search and the eventual return.
                        selectedItems = (List<HouseSelectListVo>) extras.getSerializable("data");
                        if (isShowCity()) {
                            // City mode reloads the config, which resets mCurCity to the server's
                            // current city and relabels through setData.
                            getCitySearchConfig();
                        }
                    }
                }
            }
        }
        // Runs for every path that keeps the screen open, so the panels match a keyword that may
        // just have been cleared.
        updateContentVisible(!TextUtils.isEmpty(mEtSearchKey.getText().toString()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 handles only the first event of a held key; back returns the selection
        // just as cancel does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("data", new ArrayList<>(selectedItems));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling pending calls stops their callbacks from touching views after destruction.
        if (mHouseSearchSugCall != null && !mHouseSearchSugCall.isCanceled()) {
            mHouseSearchSugCall.cancel();
            mHouseSearchSugCall = null;
        }

        if (mCitySwitchCall != null && !mCitySwitchCall.isCanceled()) {
            mCitySwitchCall.cancel();
            mCitySwitchCall = null;
        }

        if (mCitySearchConfigCall != null && !mCitySearchConfigCall.isCanceled()) {
            mCitySearchConfigCall.cancel();
            mCitySearchConfigCall = null;
        }
    }

    /**
     * 根据业态设置搜索框提示文案
     */
    private void setBusinessHouseHint() {
        if (isBusinessHouse(mDelType)) {
            mEtSearchKey.setHint(R.string.house_select_search_business_hint_text);
        } else {
            mEtSearchKey.setHint(R.string.house_select_search_hint_text);
        }
    }

    /**
     * Types 6 to 9 are the ones labelled with the shop or office building strings in initData and
     * setData.
     */
    public boolean isBusinessHouse(int delType) {
        return (delType == 6
                || delType == 7
                || delType == 8
                || delType == 9);
    }
}
