package com.cydetec.alliance.common.base.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.search.listener.OnSearchViewControlListener;

/**
 * A search page: a search title bar (with an optional type popup) over a suggestion fragment.
 * Typing asks the fragment for suggestions, the search key runs the page's search, and a picked
 * suggestion goes to onSugItemClick. Changing the type in the popup changes the hint and starts a
 * new suggestion fragment for that type.
 */
public abstract class BaseSearchActivity<T> extends BaseActivity implements OnSearchViewControlListener {

    protected SearchTitleView mSearchTitleView;
    protected BaseSearchSugFragment<T> mSugFragment;

    public abstract int getLayoutResId();

    public SearchTitleView getSearchTitleView() {
        return mSearchTitleView;
    }

    public abstract BaseSearchSugFragment<T> getSugFragment();

    public abstract void onSearchActionPerform(String text, String searchType);

    public abstract void onSugItemClick(T bean);

    public abstract String getDefaultHint();

    /**
     * The hint for the type picked in the popup; none by default.
     */
    public String getHintByTypeValue(String typeValue) {
        return "";
    }

    /**
     * The search type in use; none by default.
     */
    protected String getSearchType() {
        return null;
    }

    /**
     * Fills the type popup; pages without types do nothing.
     */
    protected void initPopWindow() {
    }

    /**
     * Reads the extras, before the views are made.
     */
    protected void initIntentData() {
    }

    /**
     * Whether the search key runs a search.
     */
    public boolean isShowSearchButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initIntentData();
        mSearchTitleView = findViewById(R.id.search_title_view);
        mSearchTitleView.setOnSearchViewControlListener(this);
        mSearchTitleView.setActionSearchEnable(isShowSearchButton());
        initPopWindow();
        String hint = getDefaultHint();
        if (!TextUtils.isEmpty(hint)) {
            mSearchTitleView.setHint(hint);
        }
        showSugFragment();
    }

    private void showSugFragment() {
        mSugFragment = getSugFragment();
        if (mSugFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_sug_container, mSugFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCancelClickListener() {
        finish();
    }

    @Override
    public void onSearchAction(String search) {
        if (mSugFragment != null && !TextUtils.isEmpty(search)) {
            mSugFragment.addSearchHistoryByKeyWord(search);
        }
        onSearchActionPerform(search, getSearchType());
    }

    @Override
    public void onInputChangeListener(String str) {
        if (mSugFragment != null) {
            mSugFragment.onSearchTextChanged(str);
        }
    }

    @Override
    public void onClearClickListener() {
        if (mSugFragment != null) {
            mSugFragment.onSearchTextChanged("");
        }
    }

    @Override
    public void onPopItemSelectedListener(String text, int position) {
        String hint = getHintByTypeValue(text);
        if (!TextUtils.isEmpty(hint)) {
            mSearchTitleView.setHint(hint);
        }
        showSugFragment();
    }
}
