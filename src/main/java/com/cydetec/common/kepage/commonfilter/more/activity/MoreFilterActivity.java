/*
 * Hosts the "more filters" screen: it reads a URL, an optional preloaded filter config and the
 * current selection from the launching Intent, fetches the config over the network when none was
 * passed, then shows a top fragment with all filter groups. The top fragment asks, through
 * MoreFilterSwitchFragmentEvent, to open a sub fragment for one group, and the sub fragment asks
 * to go back the same way; both run through doSwitchFragment. Confirming broadcasts the chosen
 * items as JSON on a local broadcast and finishes. The fragment fields and the pending requestor
 * are state shared across these callbacks.
 */
package com.cydetec.common.kepage.commonfilter.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterConfig;
import com.cydetec.common.kepage.commonfilter.more.event.MoreFilterSwitchFragmentEvent;
import com.cydetec.common.kepage.commonfilter.more.event.OnMoreFilterSwitchFragmentListener;
import com.cydetec.common.kepage.commonfilter.more.fragment.MoreFilterNewSubFragment;
import com.cydetec.common.kepage.commonfilter.more.fragment.MoreFilterNewTopFragment;
import com.cydetec.common.kepage.commonfilter.view.FilterGroupListView.FilterItemWrapper;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.net.KePageResult;
import com.cydetec.common.kepage.net.RequestCallBack;
import com.cydetec.common.kepage.temporaryui.ProgressLayout;
import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.common.kepage.util.GsonUtils;
import com.cydetec.common.kepage.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多筛选页Activity
 */
public class MoreFilterActivity extends PluginFragmentActivity implements MoreFilterNewTopFragment.OnConfirmListener
        , OnMoreFilterSwitchFragmentListener {

    public static final int REQUEST_CODE_MORE_FILTER = 0x111;
    public static final String KEY_MORE_FILTER_URL = "KEY_MORE_FILTER_URL";
    public static final String KEY_SHOW_ALL = "KEY_SHOW_ALL";
    public static final String KEY_SELECTED_INFO = "KEY_SELECTED_INFO";
    public static final String KEY_ALL_FILTER_DATA = "DATA";
    public static final String KEY_SELECTED_INFO_ACTION = "KEY_SELECTED_INFO_ACTION";
    /**
     * Used only when no preloaded config with items came in; the network requestor is built from
     * it.
     */
    private String mMoreFilterUrl;
    /**
     * Filled only from the KEY_ALL_FILTER_DATA extra; a config fetched over the network is passed
     * straight to the fragments and never stored here.
     */
    private FilterConfig mAllFilter;
    private IKePageNetworkRequestor mMoreFilterRequestor;
    private ProgressLayout mProgressLayout;
    /**
     * The fragment currently on top; switchFragment compares against it to skip redundant
     * switches, and finish hides it.
     */
    private Fragment mCurrentFragment;
    /**
     * Created lazily on the first switch from the top fragment and reused afterwards, refilled
     * with each new event's data.
     */
    private Fragment mSubFragment;
    private Fragment mTopFragment;
    private ArrayList<FilterItemWrapper> mSelectedFilterItems;
    private boolean mShowAll;

    /**
     * Same as startActivityForResult below without the show-all flag, so initView falls back to
     * false.
     */
    public static void startAtivityForResult(Activity activity, String url,
                                             ArrayList<FilterItemWrapper> selectedInfo) {
        Intent intent = new Intent(activity, MoreFilterActivity.class);
        intent.putExtra(KEY_MORE_FILTER_URL, url);
        // The selection is serialized to a JSON string and parsed back into a list in initView.
        intent.putExtra(KEY_SELECTED_INFO, GsonUtils.toJson(selectedInfo));
        activity.startActivityForResult(intent, REQUEST_CODE_MORE_FILTER);
    }

    public static void startActivityForResult(Activity activity, String url,
                                              ArrayList<FilterItemWrapper> selectedInfo, boolean showAll) {
        Intent intent = new Intent(activity, MoreFilterActivity.class);
        intent.putExtra(KEY_MORE_FILTER_URL, url);
        intent.putExtra(KEY_SELECTED_INFO, GsonUtils.toJson(selectedInfo));
        intent.putExtra(KEY_SHOW_ALL, showAll);
        activity.startActivityForResult(intent, REQUEST_CODE_MORE_FILTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window settings are applied before super.onCreate; zero window animations plus the
        // transparent background let the fragment animations carry the visual transition.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.kepage_ui_more_filter_new_activity);
        initView();
    }

    protected void initView() {
        mMoreFilterUrl = getIntent().getStringExtra(KEY_MORE_FILTER_URL);
        mAllFilter = GsonUtils.getData(getIntent().getStringExtra(KEY_ALL_FILTER_DATA), FilterConfig.class);
        // The flag defaults to false when the extra is missing; it is forwarded unchanged to the
        // top fragment.
        mSelectedFilterItems = GsonUtils.getListData(getIntent().getStringExtra(KEY_SELECTED_INFO), FilterItemWrapper.class);
        mShowAll = getIntent().getBooleanExtra(KEY_SHOW_ALL, false);
        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 插桩代码
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    // When the analytics bridge's onViewClick returns 1, the click is consumed and
                    // no reload happens.
                    return;
                }
                // 以上为插桩代码
                loadFilterData(mAllFilter, mSelectedFilterItems);
            }
        });
        loadFilterData(mAllFilter, mSelectedFilterItems);
    }

    /**
     * Shows the loading state, then either builds the fragments at once from a usable config or
     * fetches the config from mMoreFilterUrl; a config without items counts as missing, so it is
     * fetched too.
     */
    private void loadFilterData(FilterConfig config, ArrayList<FilterItemWrapper> mSelectedFilterItems) {
        mProgressLayout.showLoading();
        if (config == null || config.items == null) {
            mMoreFilterRequestor = KePageNetWorkRequestorHolder.getNetworkRequestGenerator()
                    .generatorRequestor(mMoreFilterUrl);
            if (mMoreFilterRequestor != null) {
                mMoreFilterRequestor.doRequest(new RequestCallBack() {
                    @Override
                    public void onSuccess(KePageResult<JsonObject> result) {
                        // The response may arrive after the user left; touching views or adding
                        // fragments then is skipped.
                        if (isFinishing()) return;
                        FilterConfig config = null;
                        if (result != null && result.data != null) {
                            // result.data is round-tripped through its JSON text to map it onto
                            // FilterConfig.
                            config = GsonUtils.getData(result.data.toString(), FilterConfig.class);
                        }
                        if (config != null) {
                            mProgressLayout.showContent();
                            initFilterFragment(config, mSelectedFilterItems);
                        } else {
                            // A response without parseable data closes the screen instead of
                            // leaving an empty one.
                            finish();
                            mProgressLayout.showFailed();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mProgressLayout.showFailed();
                        finish();
                    }

                    @Override
                    public void onThrowable(Throwable error) {
                        mProgressLayout.showFailed();
                        finish();
                    }
                });
            }
        } else {
            initFilterFragment(config, mSelectedFilterItems);
        }
    }

    /**
     * Passing this twice registers the activity as both the confirm listener and the switch
     * listener of the top fragment.
     */
    private void initFilterFragment(FilterConfig config, ArrayList<FilterItemWrapper> selectedItems) {
        mTopFragment = MoreFilterNewTopFragment.newInstance(config.items, selectedItems
                , mShowAll, this);
        ((MoreFilterNewTopFragment) mTopFragment).setOnMoreFilterSwitchFragmentListener(this);
        mCurrentFragment = mTopFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.kepage_ui_push_left_in, R.anim.kepage_ui_push_right_out)
                .add(R.id.layout_content_place_holder, mCurrentFragment)
                .show(mCurrentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the target, adding it first if it has never been added, and hides the source only when
     * it is the sub fragment. Going top to sub therefore layers the sub fragment over a
     * still-shown top fragment, while going back hides the sub one.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.kepage_ui_push_left_in, R.anim.kepage_ui_push_right_out);
            if (!to.isAdded()) {
                fragmentTransaction.add(R.id.layout_content_place_holder, to);
            } else {
                fragmentTransaction.show(to);
            }
            if (from == mSubFragment) {
                fragmentTransaction.hide(from);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSwitchFragment(MoreFilterSwitchFragmentEvent event) {
        doSwitchFragment(event);
    }

    /**
     * The event's sourceFragment class name selects the direction: from the top fragment it opens
     * the sub fragment with event.data and event.superSelection, from anything else it returns to
     * the top fragment.
     */
    public void doSwitchFragment(MoreFilterSwitchFragmentEvent event) {
        if (event == null) {
            return;
        }
        // Closes the soft keyboard before the visible fragment changes.
        UIUtils.hideInputWindow(this);
        if (event.sourceFragment.equals(MoreFilterNewTopFragment.class.getName())) {
            if (mSubFragment == null) {
                mSubFragment = MoreFilterNewSubFragment.newInstance(event.data, event.superSelection);
                ((MoreFilterNewSubFragment) mSubFragment).setOnMoreFilterSwitchFragmentListener(this);
            } else {
                ((MoreFilterNewSubFragment) mSubFragment).fillView(event.data, event.superSelection);
            }
            switchFragment(mTopFragment, mSubFragment);
        } else {
            //从属筛选回到多选筛选时，重新初始化多选筛选页，如果有选中的，需要传入选中状态
            if (mTopFragment == null) {
                mTopFragment = MoreFilterNewTopFragment.newInstance(mAllFilter.items, mSelectedFilterItems
                        , mShowAll, this);
                ((MoreFilterNewTopFragment) mTopFragment).setOnMoreFilterSwitchFragmentListener(this);
            }
            // Only a non-empty superSelection is pushed back into the top fragment; an empty one
            // leaves its current float-layer selection untouched.
            if (CollectionUtil.isNotEmpty(event.superSelection) && mTopFragment instanceof MoreFilterNewTopFragment) {
                ((MoreFilterNewTopFragment) mTopFragment).setFloatLayerSelection(event.superSelection);
            }
            switchFragment(mSubFragment, mTopFragment);
        }
    }

    @Override
    public void onConfirm(List<FilterItemWrapper> floatLayerSelectionItem) {
        // The result is not delivered with setResult; listeners get the JSON list on a local
        // broadcast with action KEY_SELECTED_INFO_ACTION under extra KEY_SELECTED_INFO.
        Intent intent = new Intent(KEY_SELECTED_INFO_ACTION);
        intent.putExtra(KEY_SELECTED_INFO, GsonUtils.getInstance().toJson(floatLayerSelectionItem));
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    @Override
    public void finish() {
        // The visible fragment is hidden with the push animation before super.finish, and
        // overridePendingTransition(0, 0) then removes the activity's own exit animation.
        if (mCurrentFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.kepage_ui_push_left_in, R.anim.kepage_ui_push_right_out)
                    .hide(mCurrentFragment)
                    .commitAllowingStateLoss();
        }
        super.finish();
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the filter request, if one was made, so its callbacks stop once the activity is
        // gone.
        if (mMoreFilterRequestor != null) {
            mMoreFilterRequestor.cancelRequest();
        }
    }
}
