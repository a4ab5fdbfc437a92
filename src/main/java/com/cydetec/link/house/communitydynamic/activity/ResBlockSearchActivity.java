/*
 * Lets the user pick a residential block (DistrictVo) by typing a query, and returns the choice to
 * the caller as JSON. With an empty box, the list shows the search history for the current work
 * city, plus a footer row that clears that history. Typing replaces the list with server
 * suggestions fetched through CustomerApi. Both modes share one adapter and one tracked HttpCall,
 * and switching back to history cancels that call. Picking a row records it in the history, sets
 * RESULT_OK and finishes.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Context;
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
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.adapter.IntentionDistrictSearchAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ResBlockSearchActivity extends BaseActivity {

    private ProgressLayout mProgressLayout;
    private ListView mLvSearchResult;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private RelativeLayout mFootView;
    private ImageView mIvClear;

    /**
     * Most recent suggestion request. showListHistory, getResblockSugList and onDestroy each
     * cancel it when it is non-null.
     */
    private HttpCall<Result<ListVo<DistrictVo>>> mGetResblockCall;

    private IntentionDistrictSearchAdapter mSearchAdapter;

    /**
     * TYPE and KEY name the history store. KEY always gets the current work city code appended, so
     * each city keeps its own history list.
     */
    private static final String TYPE = "customer";
    private static final String KEY = "customer_history_IntentionDistrict_v2";


    /**
     * Posted 500 ms after the views are set up. It focuses the search box, shows its cursor and
     * toggles the soft keyboard. onDestroy removes it so it cannot run after the activity is gone.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mEtSearch.requestFocus();
            mEtSearch.setCursorVisible(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_intention_district_search);

        // initView must run before initEvent, because initEvent dereferences the views and adapter
        // that initView looks up and creates.
        init();
        initView();
        initEvent();
    }

    /**
     * The caller receives the chosen DistrictVo as JSON under the "data" extra, with result code
     * RESULT_OK.
     */
    public static void startActivityForResult(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, ResBlockSearchActivity.class), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ResBlockSearchActivity.class), requestCode);
    }

    private void init() {
        // Sets the HistorySharePreference limit to 10 before any history is read or written here.
        HistorySharePreference.setLimit(10);
    }

    private void initView() {
        UIUtils.setViewPaddingTopWithStaBarHeight(findViewById(R.id.rl_title_bar));
        mEtSearch = (EditText) findViewById(R.id.et_search_key);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        // Inflated without a parent so it can be added to and removed from the list as a footer;
        // it is not part of the activity layout.
        mFootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.house_intention_district_search_item_footview, null);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        mSearchAdapter = new IntentionDistrictSearchAdapter(this, R.layout.house_intention_district_search_item);

        // History is loaded before setAdapter so that any footer is added first, since ListView on
        // older platform versions accepts addFooterView only before an adapter is set.
        showListHistory();
        mLvSearchResult.setAdapter(mSearchAdapter);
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
            public void afterTextChanged(Editable editable) {
                // Every non-empty edit sends a new suggestion request. Clearing the box to empty
                // hides the clear icon and returns to history mode.
                if (editable.length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    // The clear-history footer belongs to history mode only, so it is dropped
                    // before suggestion rows replace the list.
                    if (mLvSearchResult.getFooterViewsCount() > 0) {
                        mLvSearchResult.removeFooterView(mFootView);
                    }

                    getResblockSugList(editable.toString());
                } else {
                    mIvClear.setVisibility(View.GONE);
                    showListHistory();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(mSearchEditorListener);
        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return value of 1 from the analytics bridge ends click handling here. The same
                // guard opens the other click handlers in this document.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                // The footer also has a list position, so it is matched by view identity before
                // the position is used to read the adapter.
                if (view == mFootView) {
                    HistorySharePreference.clearAllHistory(TYPE, KEY+ ConfigSpUtils.getCurrentWorkCityCode());
                    showListHistory();
                } else {
                    addIntentionDistrict(mSearchAdapter.getItem(position));
                }
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Setting empty text fires afterTextChanged, which hides this icon and switches
                // the list back to history.
                mEtSearch.setText(null);
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                finish();
            }
        });
    }


    /**
     * 历史记录而操作
     * {@link HistorySharePreference}
     */
    private void showListHistory() {
        // A pending suggestion request is cancelled first, since its callback would otherwise call
        // showSugList and replace the history rows.
        if (mGetResblockCall != null) {
            mGetResblockCall.cancel();
        }
        List<DistrictVo> searchHistory = HistorySharePreference.getSearchHistory(TYPE, KEY+ ConfigSpUtils.getCurrentWorkCityCode(), DistrictVo.class);
        // The footer is removed only for a non-null empty list. A null or non-empty history gets
        // exactly one footer, guarded by the footer count.
        if (searchHistory != null && searchHistory.size() == 0) {
            if (mLvSearchResult.getFooterViewsCount() > 0) {
                mLvSearchResult.removeFooterView(mFootView);
            }

        } else {
            if (mLvSearchResult.getFooterViewsCount() == 0) {
                mLvSearchResult.addFooterView(mFootView);
            }
        }

        mSearchAdapter.setDatas(searchHistory);
        mSearchAdapter.notifyDataSetChanged();

        // Clears any loading or no-result state left by an earlier suggestion request.
        mProgressLayout.showContent();

    }

    /**
     * 搜索回调
     */
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled. A query that is blank after StringUtil.trim
            // shows the history again with a hint toast instead of searching.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = StringUtil.trim(mEtSearch.getText().toString());

                if (TextUtils.isEmpty(keyWord)) {
                    showListHistory();
                    ToastUtilWrapper.toast(getResources().getString(R.string.cu_intention_district_search_hint));
                } else {
                    getResblockSugList(keyWord);
                    hideSoftInput();
                }

            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    };

    private void hideSoftInput() {

        // Focus moves to the parent first so the edit box loses focus along with the keyboard.
        ViewGroup parent = (ViewGroup) mEtSearch.getParent();
        if (parent != null) {
            parent.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    public void showSugList(List<DistrictVo> districts) {
        mSearchAdapter.setDatas(districts);
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 使用意向小区
     */
    private void addIntentionDistrict(DistrictVo district) {
        // The result is set before finish so the caller sees RESULT_OK with the chosen block
        // serialized as JSON.
        Intent data = new Intent();
        data.putExtra("data", GsonUtils.toJson(district));
        setResult(Activity.RESULT_OK, data);

        // state is set to 1 after the JSON has been built, so only the copy stored in history
        // carries it, not the returned extra.
        district.state = 1;
        HistorySharePreference.addSearchHistory(TYPE, KEY+ ConfigSpUtils.getCurrentWorkCityCode(), district, DistrictVo.class);
        finish();
    }

    public interface CustomerApi {
        @GET("alliancehouse/api/app/housedel/suggestResblock")
        HttpCall<Result<ListVo<DistrictVo>>> getResblockSug(@Query("query") String query);
    }

    public void getResblockSugList(String query) {
        mProgressLayout.showLoading();

        // An earlier call still pending is cancelled before being replaced; the reference is
        // then overwritten, so only the newest call is tracked for cancellation in onDestroy.
        if (mGetResblockCall != null && !mGetResblockCall.isCanceled()) {
            mGetResblockCall.cancel();
        }
        mGetResblockCall = ServiceGenerator.createService(CustomerApi.class).getResblockSug(query);
        mGetResblockCall.enqueue(new LinkCallbackAdapter<Result<ListVo<DistrictVo>>>(this) {

            @Override
            public void onResponse(Result<ListVo<DistrictVo>> response, Response<?> raw, Throwable error) {
                // super.onResponse runs first, and dataCorrect is read only after it. A missing or
                // empty voList shows the no-result message; otherwise, when dataCorrect is false,
                // a bare none state is shown.
                super.onResponse(response, raw, error);

                if (super.dataCorrect) {
                    if (response.data == null || response.data.voList == null || response.data.voList.size() <= 0) {
                        mProgressLayout.showNone(getResources().getString(R.string.cu_intention_district_search_none));
                    } else {
                        mProgressLayout.showContent();
                        showSugList(response.data.voList);
                    }

                } else {
                    mProgressLayout.showNone();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mGetResblockCall != null) {
            mGetResblockCall.cancel();
        }
        // Drops the delayed keyboard runnable if it has not run yet.
        mEtSearch.removeCallbacks(mRunnable);
    }
}
