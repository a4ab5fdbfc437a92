/*
 * Runs a keyword search screen that shows either a saved-history fragment or a result fragment in
 * a single container. start packs a SearchOption into the intent, and onCreate unpacks it, picks
 * the active type and shows history. A keyboard search or a tap on a history entry goes through
 * doSaveAndSearch, which saves the pair through SearchHistoryPreference and builds the result
 * fragment for the current type. Tapping clear, emptying the field or choosing another type in
 * TypePopUpWindow brings history back. The embarrassing flag makes the throttled text observer
 * skip a change that the code itself makes.
 */
package com.cydetec.alliance.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.NameAndValuePairBean;
import com.cydetec.alliance.business.fragment.BusinessFragmentFactory;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;
import com.link.throttle.ThrottleSubscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the callbacks of the history fragment, the result fragments' count updates and the
 * type popup, so each of them reaches this activity directly.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        SearchHistoryListener, OnResultCountUpdateListener, TypePopUpWindow.TypeChangeCallback, AnalyticsPageInfo {
    /**
     * Both fragments are placed in the same container, so each replace drops the other one.
     */
    private static final String TAG_RESULT = "result";
    private static final String TAG_HISTORY = "history";

    private SearchOption.From currentSearchFrom;
    /**
     * Set in initData and replaced by onTypeChangeAction; its name is part of the history key.
     */
    private SearchOption.Type currentSearchType;
    private List<SearchOption.Type> types;

    private TypePopUpWindow typePopupWindow;
    private TextView typeTextView;
    private EditText searchEditText;
    private ImageView clearIv;
    private TextView resultCountTv;
    private FragmentManager fragmentManager;

    /**
     * Keeps the last result fragment built; initResultFragment reassigns it only when the type
     * code matches one of the four business types.
     */
    private Fragment resultFragment;

    private ThrottleSubscription throttleSubscription;
    /**
     * Set just before the code changes the text itself, so the next throttled text event only
     * updates the clear icon and then resets the flag.
     */
    private boolean embarrassing;

    private static final String TAG = "SearchActivity";

    private String mUicode;

    private void hideInputKeyboard(TextView view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Null input gives a toast and an uploaded error report instead of a launch; otherwise the
     * option is passed as the serializable "data" extra that initData reads.
     */
    public static void start(Context context, SearchOption searchOption) {
        if (context == null || searchOption == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("ParamsEmptyError", "Alliance/business/SearchActivity",
                    "context == null ? " + (context == null) + ", searchOption == null ? " + (searchOption == null), "");
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("data", searchOption);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_layout);
        // initData must run first, because initView reads types, currentSearchFrom and
        // currentSearchType.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // Requires the "data" extra that start puts in the intent.
        SearchOption searchOption = (SearchOption) intent.getSerializableExtra("data");
        currentSearchFrom = searchOption.getFrom();
        types = searchOption.getTypes();

        // The first type flagged as selected wins: for example, flags false, true, true pick the
        // second type. If none is flagged, the first type is used, so the list must not be empty.
        int typeCount = types.size();
        for (int index = 0; index < typeCount; index++) {
            SearchOption.Type type = types.get(index);
            if (type.isSelected()) {
                currentSearchType = type;
                break;
            }
        }

        if (currentSearchType == null) {
            currentSearchType = types.get(0);
        }

        // Only Business sets a page id, and setting it also tells analytics that the page is
        // shown.
        switch (currentSearchFrom) {
            case Business:
                updateUicode("home/shangji/search");
                break;
        }
    }

    private void initView() {

        LinearLayout typeLayout = findViewById(R.id.common_search_layout_type_ll);
        ImageView widowArrow = findViewById(R.id.common_search_layout_type_arrow_iv);
        LinearLayout fragmentContainer = findViewById(R.id.common_search_layout_type_container);
        typeTextView = findViewById(R.id.common_search_layout_type_tv);
        searchEditText = findViewById(R.id.common_search_layout_search_et);
        findViewById(R.id.common_search_layout_cancel_tv).setOnClickListener(this);
        clearIv = findViewById(R.id.common_search_layout_clear_iv);
        clearIv.setOnClickListener(this);
        resultCountTv = findViewById(R.id.common_search_layout_count_tv);

        // Text changes reach throttleObserver through the throttle, with 300 as its interval
        // argument; the subscription is released in onDestroy.
        throttleSubscription = Throttle.onAfterTextChangedAction(searchEditText, 300, throttleObserver);
        searchEditText.setOnEditorActionListener(searchEditorListener);

        // With a single type there is nothing to switch to, so the arrow is hidden and the row
        // gets no click listener; typePopupWindow then stays null.
        if (types.size() <= 1) {
            widowArrow.setVisibility(View.GONE);
        } else {
            widowArrow.setVisibility(View.VISIBLE);
            typeLayout.setOnClickListener(this);
            initTypePopupWindow();
        }

        switch (currentSearchFrom) {
            case Business:
                break;
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();

        // fragmentManager must be set before initHistoryFragment uses it.
        initText();
        initHistoryFragment();
    }

    private void initText() {
        typeTextView.setText(currentSearchType.getTypeName());
        searchEditText.setHint(currentSearchType.getTypeHint());
    }

    /**
     * Hides the count, which belongs only to results, and puts a new history fragment in the
     * container, which reloads the stored history for the current source and type.
     */
    private void initHistoryFragment() {
        resultCountTv.setVisibility(View.GONE);
        Fragment fragment = SearchHistoryFragment.newInstance(currentSearchFrom, currentSearchType);
        // newInstance returns null when the source or the type is null; the error is shown and
        // reported, and the container keeps its old content.
        if (fragment == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("initHistoryFragmentError", "Alliance/m_business/SearchActivity",
                    "currentSearchFrom:" + GsonUtils.toJson(currentSearchFrom) + ", currentSearchType:" + GsonUtils.toJson(currentSearchType), "");
            return;
        }
        fragmentManager.beginTransaction().replace(R.id.common_search_layout_content, fragment, TAG_HISTORY).commit();
        // Applies the replace at once instead of leaving it queued.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Adds the numeric type code under shangjiTypeCode to params, which already holds keyword, and
     * picks the factory of the matching business type; for example, a type equal to the CHUZU
     * value builds a CHUZU fragment.
     */
    private void initResultFragment(Map<String, String> params) {
        resultCountTv.setVisibility(View.GONE);
        int type = currentSearchType.getType();
        switch (currentSearchFrom) {
            case Business:
                params.put("shangjiTypeCode", String.valueOf(type));
                if (type == BusinessType.CHUSHOU.getTypeValue()) {
                    resultFragment = BusinessFragmentFactory.CHUSHOU.generateNewFragment(params);
                } else if (type == BusinessType.CHUZU.getTypeValue()) {
                    resultFragment = BusinessFragmentFactory.CHUZU.generateNewFragment(params);
                } else if (type == BusinessType.QIUGOU.getTypeValue()) {
                    resultFragment = BusinessFragmentFactory.QIUGOU.generateNewFragment(params);
                } else if (type == BusinessType.QIUZU.getTypeValue()) {
                    resultFragment = BusinessFragmentFactory.QIUZU.generateNewFragment(params);
                }
                break;
        }
        fragmentManager.beginTransaction().replace(R.id.common_search_layout_content, resultFragment, TAG_RESULT).commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.common_search_layout_type_ll) {
            showTypePopWindow();
        } else if (id == R.id.common_search_layout_cancel_tv) {
            finish();
        } else if (id == R.id.common_search_layout_clear_iv) {
            searchEditText.setText(null);
            initHistoryFragment();
        }
    }

    private void initTypePopupWindow() {
        typePopupWindow = new TypePopUpWindow(this, types);
        typePopupWindow.setCallback(this);
    }

    private void showTypePopWindow() {
        // Anchors the popup to the content view at the top left, offset by 20 and 84 dp converted
        // to pixels.
        View root = getWindow().getDecorView().findViewById(android.R.id.content);
        typePopupWindow.showAtLocation(root, Gravity.TOP | Gravity.LEFT,
                DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 84));
    }

    private TextView.OnEditorActionListener searchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled. A keyword that is empty after trimming shows a
            // prompt, and a non-empty one is saved as both the name and the value. Returning false
            // leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = StringUtil.trim(searchEditText.getText().toString());
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
                    return false;
                }
                doSaveAndSearch(keyword, keyword);
            }
            return false;
        }
    };

    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {
        @Override
        public void onError(Throwable error) {
            LogUtil.e(TAG, Log.getStackTraceString(error));
        }

        @Override
        public void onSuccess(TextViewAfterTextChangeEvent event) {
            // The clear icon is updated before the embarrassing check, so it matches the field
            // even after changes the code makes.
            String keyword = StringUtil.trim(event.editable().toString());
            clearIv.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
            if (embarrassing) {
                embarrassing = false;
                return;
            }
            // Typing alone never searches: text the user empties brings history back, and a search
            // needs the keyboard action or a history tap.
            if (TextUtils.isEmpty(keyword)) {
                initHistoryFragment();
            }
        }
    };

    @Override
    public void onResultCountUpdate(int count) {
        // Shows the count inside a fixed sentence, with the number coloured by an HTML font tag;
        // for a From other than Business the view is made visible without new text.
        resultCountTv.setVisibility(View.VISIBLE);
        switch (currentSearchFrom) {
            case Business:
                resultCountTv
                        .setText(Html.fromHtml("为您找到" + "<font color='#FF614C'>" + count + "</font>" + "套房源"));
                break;
        }
    }

    @Override
    public void onSearchHistoryItemClick(String name, String value) {
        doSaveAndSearch(name, value);
    }

    /**
     * Order matters: the pair is saved, embarrassing is set before setText so the observer ignores
     * this change, then the cursor moves to the end and results load. Only the name is used as the
     * keyword and the value is only stored; for example, a tap on ("A", "B") searches for "A".
     */
    private void doSaveAndSearch(String name, String value) {
        hideInputKeyboard(searchEditText);
        NameAndValuePairBean bean = new NameAndValuePairBean(name, value);
        // The key is from.value, an underscore and the type name, for example "business_" followed
        // by the name; SearchHistoryFragment reads the same key.
        SearchHistoryPreference.addSearchHistory("search_history_",
                currentSearchFrom.value + "_" + currentSearchType.getTypeName(),
                bean, NameAndValuePairBean.class);
        embarrassing = true;
        searchEditText.setText(name);
        searchEditText.setSelection(name.length());
        Map<String, String> params = new HashMap<>();
        params.put("keyword", name);
        initResultFragment(params);
    }

    @Override
    public void onTypeChangeAction(SearchOption.Type type) {
        // The type is set before initText and initHistoryFragment so that both use it;
        // embarrassing makes the observer skip the empty-text event, because history is shown here
        // directly.
        currentSearchType = type;
        initText();
        embarrassing = true;
        searchEditText.setText(null);
        initHistoryFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text events from reaching the observer once the activity is destroyed.
        throttleSubscription.unsubscribe();
    }

    @Override
    public String getAnalyticsPageId() {
        // Null until updateUicode runs, which happens only for a source that sets a page id.
        return mUicode;
    }

    /**
     * Stores the id first, so analytics can read it through getAnalyticsPageId when it is
     * notified.
     */
    public void updateUicode(String uicode) {
        mUicode = uicode;
        AnalyticsSdk.notifyPageShown(this);
    }
}
