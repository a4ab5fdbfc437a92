/*
 * Runs a search screen for picking a residential block. On open it shows the saved pick history
 * for the current work city and raises the keyboard. As the user types, it queries the v2
 * suggestion endpoint and swaps the list to the results; clearing the text restores history, and a
 * footer row in history mode wipes that history. Tapping a row returns the block as JSON to the
 * caller through setResult, stores it in history and finishes. mGetResblockCall holds the one
 * request in flight, so each new query cancels the previous one.
 */
package com.cydetec.link.house.add.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.adapter.IntentionDistrictSearchAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ResBlockSearchActivity extends BaseActivity {
    /**
     * History namespace passed to HistorySharePreference with every read, add and clear on this
     * screen.
     */
    private static final String TYPE = "customer";
    /**
     * Key prefix for the history list; each use appends the current work city code, so every city
     * keeps its own history.
     */
    private static final String KEY = "customer_history_IntentionDistrict_v2";

    private EditText mEtSearch;
    private TextView mTvCancel;
    private ImageView mIvClear;
    private ListView mLvSearchResult;
    private RelativeLayout mFootView;
    private ProgressLayout mProgressLayout;

    private IntentionDistrictSearchAdapter mSearchAdapter;
    /**
     * The latest suggestion request; it is replaced on each query and cancelled on new input, on
     * empty text and in onDestroy.
     */
    private HttpCall<Result<ListVo<DistrictVo>>> mGetResblockCall;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_intention_district_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first so the history limit is set before initView reads history. initView must
        // come before initEvent because the listeners are attached to the views it looks up.
        init();
        initView();
        initEvent();
    }

    /**
     * Retrofit GET endpoints that return block suggestions for the query text; this screen calls
     * only the v2 variant.
     */
    public interface CustomerApi {
        @GET("alliancehouse/api/app/housedel/suggestResblock")
        HttpCall<Result<ListVo<DistrictVo>>> getResblockSug(@Query("query") String query);

        @GET("alliancehouse/api/app/housedel/v2/suggestResblock")
        HttpCall<Result<ListVo<DistrictVo>>> getResBlockSugNew(@Query("query") String token);
    }

    /**
     * Launches the screen so the picked block reaches the fragment's onActivityResult with
     * RESULT_OK and the extras set in addIntentionDistrict; the Cancel button finishes without
     * calling setResult.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ResBlockSearchActivity.class), requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ResBlockSearchActivity.class), requestCode);
    }

    private void init() {
        // Sets the history limit to 10 before any history is read or added; the call is static, so
        // it is not scoped to this screen.
        HistorySharePreference.setLimit(10);
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search_key);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        // Inflated without a parent; showListHistory and the text watcher attach and detach this
        // one instance, and item clicks compare against it to detect the footer.
        mFootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.house_intention_district_search_item_footview, null);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        mSearchAdapter = new IntentionDistrictSearchAdapter(this, R.layout.house_intention_district_search_item_new);
        // Loads history into the adapter and adds the footer if needed before the adapter is
        // attached to the list.
        showListHistory();
        mLvSearchResult.setAdapter(mSearchAdapter);
        // Raises the keyboard 500 ms after setup; onDestroy removes this callback if the screen
        // closes first.
        mEtSearch.postDelayed(mRunnable, 500);
    }

    private void initEvent() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    // Typing switches the list from history to suggestions, so the clear-history
                    // footer is removed.
                    if (mLvSearchResult.getFooterViewsCount() > 0) {
                        mLvSearchResult.removeFooterView(mFootView);
                    }
                    // Every edit fires a new request; any earlier call is cancelled in
                    // getResblockSugList.
                    getResblockSugList(s.toString());
                } else {
                    mIvClear.setVisibility(View.GONE);
                    // Cancels and drops the pending suggestion request before history is shown
                    // again.
                    if (mGetResblockCall != null) {
                        mGetResblockCall.cancel();
                        mGetResblockCall = null;
                    }
                    showListHistory();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(mSearchEditorListener);

        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1 the click stops here; the same check guards
                // the other click handlers.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;

                // The footer sits after all items, so any other position indexes the adapter
                // directly; with 3 history rows, positions 0 to 2 are items and position 3 is the
                // footer.
                if (view == mFootView) {
                    //清除历史记录
                    HistorySharePreference.clearAllHistory(TYPE, KEY + ConfigSpUtils.getCurrentWorkCityCode());
                    showListHistory();
                } else {
                    DistrictVo districtVo = mSearchAdapter.getItem(position);
                    addIntentionDistrict(districtVo);
                }
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1== AnalyticsEventsBridge.onViewClick(v,this))return;
                // Setting null empties the field, which fires afterTextChanged with length 0 and
                // so cancels any request and restores history.
                mEtSearch.setText(null);
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1==AnalyticsEventsBridge.onViewClick(v,this))return;
                finish();
            }
        });
    }

    /**
     * Focuses the search field, shows its cursor and toggles the soft keyboard; an exception from
     * requestFocus is swallowed so the keyboard step still runs.
     */
    private Runnable mRunnable = new Runnable() {//弹出输入法
        @Override
        public void run() {
            try {
                mEtSearch.requestFocus();
            } catch (Exception e) {

            }
            mEtSearch.setCursorVisible(true);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    /**
     * Reads the current city's history and shows it with the clear footer. The footer is removed
     * only when the list is non-null and empty; a null or non-empty list keeps exactly one footer,
     * since it is added only when none is present. The progress layout is set back to content in
     * every case, replacing any none state left by a search.
     */
    private void showListHistory() {
        List<DistrictVo> history = HistorySharePreference.getSearchHistory(TYPE, KEY + ConfigSpUtils.getCurrentWorkCityCode(), DistrictVo.class);
        if (history != null && history.size() == 0) {
            if (mLvSearchResult.getFooterViewsCount() > 0) {
                mLvSearchResult.removeFooterView(mFootView);
            }
        } else {
            if (mLvSearchResult.getFooterViewsCount() == 0) {
                mLvSearchResult.addFooterView(mFootView);
            }
        }
        mSearchAdapter.setDatas(history);
        mSearchAdapter.notifyDataSetChanged();
        mProgressLayout.showContent();
    }

    private void hideSoftInput() {
        // Moving focus to the parent takes it off the search field before the keyboard is hidden
        // through the decor view's window token.
        ViewGroup parent = (ViewGroup) mEtSearch.getParent();
        if (parent != null) {
            parent.requestFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Replaces the adapter data with the suggestion list and redraws; history rows are not merged
     * in.
     */
    public void showSugList(List<DistrictVo> districtVos) {
        mSearchAdapter.setDatas(districtVos);
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the caller's result, then saves the pick to history and finishes. The JSON for both
     * extras is made before state, showNameHighLight and isHistory are changed, so the caller gets
     * the block as it was when tapped, while the stored copy is marked as a history entry with its
     * plain name as the highlight.
     */
    private void addIntentionDistrict(DistrictVo districtVo) {
        Intent intent = new Intent();
        HashMap<String, String> map = new HashMap<>();
        map.put("district", GsonUtils.toJson(districtVo));
        // The same JSON goes in twice: inside a map under _flutter_result_ and as the plain data
        // string.
        intent.putExtra("_flutter_result_", map);
        intent.putExtra("data", GsonUtils.toJson(districtVo));
        setResult(RESULT_OK, intent);
        districtVo.state = 1;
        districtVo.showNameHighLight = districtVo.showName;
        districtVo.isHistory = true;
        HistorySharePreference.addSearchHistory(TYPE, KEY + ConfigSpUtils.getCurrentWorkCityCode(), districtVo, DistrictVo.class);
        finish();
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard search action is handled. The query is trimmed, so input of only
            // spaces counts as empty and shows history plus a hint toast instead of searching.
            // Both branches return false, so the event is not consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = StringUtil.trim(mEtSearch.getText().toString());
                if (TextUtils.isEmpty(key)) {
                    showListHistory();
                    ToastUtilWrapper.toast(getResources().getString(R.string.cu_intention_district_search_hint));
                } else {
                    getResblockSugList(key);
                    hideSoftInput();
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Starts the suggestion request for query on the v2 endpoint and renders the outcome in the
     * progress layout.
     */
    public void getResblockSugList(String query) {
        // Any earlier call is cancelled, so its late response is dropped as canceled.
        if (mGetResblockCall != null && !mGetResblockCall.isCanceled()) {
            mGetResblockCall.cancel();
        }
        mGetResblockCall = ServiceGenerator.createService(CustomerApi.class).getResBlockSugNew(query);
        mGetResblockCall.enqueue(new LinkCallbackAdapter<Result<ListVo<DistrictVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<DistrictVo>> response, Response<?> rawResponse, Throwable t) {
                // super.onResponse runs first; dataCorrect, read next, is inherited from the
                // callback adapter and checked only after this call.
                super.onResponse(response, rawResponse, t);
                if (dataCorrect) {
                    // A null data object, a null list and an empty list all show the no-result
                    // message.
                    if (response.data == null || response.data.voList == null || response.data.voList.size() <= 0) {
                        mProgressLayout.showNone(getResources().getString(R.string.cu_intention_district_search_none));
                    } else {
                        mProgressLayout.showContent();
                        showSugList(response.data.voList);
                    }
                } else {
                    // Any response that fails dataCorrect shows the none state without the custom
                    // message.
                    mProgressLayout.showNone();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight and removes the pending keyboard runnable, so neither
        // runs against the destroyed screen.
        if (mGetResblockCall != null) {
            mGetResblockCall.cancel();
        }
        mEtSearch.removeCallbacks(mRunnable);
    }
}
