/*
 * Searches content articles and lists the results in pages through BaseHttpCallListActivity.
 * Typing only updates the suggestion text and the clear icon. Pressing Enter copies that text into
 * the submitted query, refreshes, and hides the keyboard. getLinkCall chooses the main, collection
 * or forward search endpoint by the caller tag passed in the intent. The first request made by the
 * base class is skipped, so no results load until the user submits a query.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.ContentSearchListAdapter;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 搜索结果
 */

public class ContentSearchActivity extends BaseHttpCallListActivity<ContentRecommendItemVo, ListVo<ContentRecommendItemVo>> {
    /**
     * Read from the intent in onCreate; 0 when the caller gave no id, as the two-argument
     * startActivity does.
     */
    private int mCategoryId;
    private String mComeFrom;

    private static final String CATEGORY_ID = "categoryId";
    private static final String COME_FROM = "comeFrom";
    public static final String COME_FROM_MAIN = "MAIN";
    public static final String COME_FROM_FORWARD = "FORWARD";
    public static final String COME_FROM_COLLECTION = "COLLECTION";

    /**
     * Used from the main screen, where the category id narrows the main-content search.
     */
    public static void startActivity(Context activitySrc, int id, String comeFrom) {
        Intent intent = new Intent(activitySrc, ContentSearchActivity.class);
        intent.putExtra(CATEGORY_ID, id);
        intent.putExtra(COME_FROM, comeFrom);
        activitySrc.startActivity(intent);
    }

    /**
     * Without an id the category stays 0; for the collection and forward sources the id is not
     * sent at all.
     */
    public static void startActivity(Context activitySrc, String comeFrom) {
        Intent intent = new Intent(activitySrc, ContentSearchActivity.class);
        intent.putExtra(COME_FROM, comeFrom);
        activitySrc.startActivity(intent);
    }

    private void clearSearchClick() {
        // Setting empty text fires afterTextChanged, which hides the clear icon again.
        mEtSearch.setText("");
    }

    /**
     * True until the first getLinkCall, so the automatic first load makes no request.
     */
    private boolean isFirst = true;
    /**
     * Typed text, trimmed; it becomes the query (mResultSearchStr) only when Enter is pressed.
     */
    private String mSugSearchStr;
    private String mResultSearchStr;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private RelativeLayout mRlTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryId = getIntent().getIntExtra(CATEGORY_ID, 0);
        mComeFrom = getIntent().getStringExtra(COME_FROM);
        // mEtSearch and mProgressLayout are used straight after super.onCreate, so initView must
        // have bound them during it.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSugSearchStr = s.toString().trim();
                // The clear icon appears only for non-blank text; e.g. "  " trims to "" and keeps
                // the icon hidden.
                if (mSugSearchStr.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key up only, so one Enter press submits once; returning false lets the
                // key event go on to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // An empty query is submitted as it is; if Enter comes before any typing, the
                    // query is null.
                    mResultSearchStr = mSugSearchStr;
                    onRefresh();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }

        });
        // The empty-result message is two lines: the no-data text, then the prompt to change the
        // search.
        String noContentInfo = getString(R.string.search_no_date) + "\n" + getString(R.string.update_condition_search_prompt);
        mProgressLayout.setNoContentInfo(noContentInfo);

    }

    private void bindView() {

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title_bar);

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                clearSearchClick();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                finish();
            }
        });
    }

    @Override
    protected HttpCall<Result<ListVo<ContentRecommendItemVo>>> getLinkCall(int index, int pageSize) {
        // First call: clears the stored call, hides the progress layout and returns null. Later
        // calls show progress and build a request from the submitted query, the page index and the
        // page size.
        if (isFirst) {
            mSearchContentArticalCall = null;
            isFirst = false;
            mProgressLayout.setVisibility(View.GONE);
        } else {
            mProgressLayout.setVisibility(View.VISIBLE);
            // A null or unrecognised caller tag leaves mSearchContentArticalCall as it was, so the
            // previous call object is returned.
            if (mComeFrom!=null){
                switch (mComeFrom) {
                    case COME_FROM_MAIN:
                        mSearchContentArticalCall = ServiceGenerator.createService(ContentApi.class)
                                .getContentSearchList(mCategoryId, mResultSearchStr, index, pageSize);
                        break;
                    case COME_FROM_COLLECTION:
                        mSearchContentArticalCall = ServiceGenerator.createService(ContentApi.class)
                                .getContentFavoriteList(mResultSearchStr, index, pageSize);
                        break;
                    case COME_FROM_FORWARD:
                        mSearchContentArticalCall = ServiceGenerator.createService(ContentApi.class)
                                .getContentForwardList(mResultSearchStr, index, pageSize);
                        break;
                }
            }

        }

        return mSearchContentArticalCall;
    }

    @Override
    protected BaseDataAdapter<ContentRecommendItemVo> createAdapter() {
        return new ContentSearchListAdapter(this);

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bindView();
        // In the layout preview a fixed 20dp is added to the top padding; on KitKat and later the
        // status-bar height is added; below KitKat the padding is left as it is.
        if (mRlTitle.isInEditMode()) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(), mRlTitle.getPaddingTop() + DensityUtil.dip2px(this, 20),
                    mRlTitle.getPaddingRight(), mRlTitle.getPaddingBottom());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(), mRlTitle.getPaddingTop() + UIUtils.getStatusBarHeight(),
                    mRlTitle.getPaddingRight(), mRlTitle.getPaddingBottom());
        }
    }

    /**
     * Holds the most recent request so that onDestroy can cancel it.
     */
    private HttpCall<Result<ListVo<ContentRecommendItemVo>>> mSearchContentArticalCall;

    @Override
    protected void onItemClick(View view, int position, ContentRecommendItemVo data) {
        // Opens the tapped result's URL in the common web view, the same way as recommend items on
        // the main screen.
        PlatformBusUtil.startCommonWebView(this, data.url,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when no search was ever sent, e.g. the screen was closed before the user pressed
        // Enter.
        if (mSearchContentArticalCall != null)
            mSearchContentArticalCall.cancel();
    }
}
