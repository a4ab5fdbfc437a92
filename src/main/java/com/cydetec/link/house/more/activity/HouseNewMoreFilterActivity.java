/*
 * Runs a "more" filter screen for the house list. It loads a search config over the network, or
 * reads it as JSON from a "data" extra when launched from a web view, and hosts a top fragment and
 * a lazily built sub fragment in one placeholder. Event bus messages switch between those
 * fragments and ask for live result counts; counts are answered by merging base query parameters
 * with the fragment's filters. Confirming returns the selection as JSON in the activity result,
 * posts a click statistic and closes. The bus registration made in initView is released in
 * onDestroy.
 */
package com.cydetec.link.house.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.list.fragment.HouseSelectionTabGroupFragment;
import com.cydetec.link.house.more.event.HouseMoreFilterGetNumberEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterReceiveNumberEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterSwitchFragmentEvent;
import com.cydetec.link.house.more.fragment.HouseMoreFilterNewSubFragment;
import com.cydetec.link.house.more.fragment.HouseMoreFilterNewTopFragment;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 房源列表筛选：新增 - 更多界面
 *
 */
public class HouseNewMoreFilterActivity extends BaseHttpCallActivity<HouseSearchConfigVo> implements HouseMoreFilterNewTopFragment.OnConfirmListener {

    /**
     * Query key for the count request; note the intent extra read elsewhere is spelled "deltype".
     */
    private static final String KEY_DELTYPE = "delType";
    /**
     * Intent extra holding a JSON object of base query parameters, parsed in fillView and merged
     * first into every count query.
     */
    public static final String KEY_PARAM = "parameters";

    /**
     * Set in getLinkCall from the stored work city; sent as "" when empty.
     */
    private String mCityCode;

    /**
     * 原先的传递
     */
    private List<ConfigVo> mData;

    /**
     * The top fragment is made in fillView and the sub fragment on the first switch event from the
     * top; mCurrentFragment tracks the visible one for switchFragment, onBackPressed and finish.
     */
    private Fragment mTopFragment;
    private Fragment mSubFragment;
    private Fragment mCurrentFragment;

    /**
     * Values 1, 2 and 3 map to sale, rent and buyAndRent in statistics; 101 together with
     * come-from type 5 or 6 selects the hosting endpoint.
     */
    private int mDelType;

    private int mComeFromType;

    private boolean isFromWebView;

    /**
     * Initial selection parsed from "selected_info", replaced by a copy of the confirmed list in
     * onConfirm.
     */
    private ArrayList<FilterGroupListView.FilterItem> mFilterItems;
    private Map<String, String> parameters = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.house_more_filter_new_activity;
    }

    @Override
    protected HttpCall<Result<HouseSearchConfigVo>> getLinkCall() {
        Intent intent = getIntent();
        // Re-reads the extras with defaults 1 and 0, overwriting the injected values; this must
        // run before the two predicates below, which depend on these fields.
        mDelType = intent.getIntExtra("deltype", 1);
        mComeFromType = intent.getIntExtra("comeFromType", 0);

        String vertical = intent.getStringExtra("vertical");
        String origin = intent.getStringExtra("origin");

        mCityCode = ConfigSpUtils.getCurrentWorkCityCode();

        // Hosting is checked before tenant: come-from 5 with delType 101 gives hosting, come-from
        // 7 gives tenant, and come-from 5 with delType 1 falls through to the general config call.
        if (isBookShowAndHosting()){
            return ServiceGenerator.createService(HouseSourceApi.class).getHouseMoreFilterForHosting();
        }
        if (isFromTenant()){
            return ServiceGenerator.createService(HouseSourceApi.class).getTenantRecommendMoreFilter();
        }

        return ServiceGenerator.createService(HouseSourceApi.class).getHouseSearchConfigMore(mDelType, vertical, origin, TextUtils.isEmpty(mCityCode) ? "" : mCityCode, HouseSelectionTabGroupFragment.getHouseListTypeValue());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //点击动画
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {

        // Web view launches get the config as JSON in the "data" extra and fill the view without a
        // request; a missing payload shows a toast and finishes. Other launches only set the page
        // id here.
        isFromWebView = getIntent().getBooleanExtra("from_webview", false);
        Bundle bundle = getIntent().getExtras();
        if (isFromWebView && bundle != null) {
            String data = bundle.getString("data");
            if (data != null) {
                HouseSearchConfigVo houseSearchConfigVo = JsonTools.fromJson(data, HouseSearchConfigVo.class);
                mProgressLayout.showContent();
                fillView(houseSearchConfigVo);
            } else {
                ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                finish();
            }
        }
        else {
            updatePageId("ershoufang/liebiao");
        }
        // Registration happens on both paths, even when finish was just called; onDestroy
        // unregisters.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void fillView(HouseSearchConfigVo houseSearchConfigVo) {
        // Kept so the top fragment can be rebuilt from the same items in onSwitchFragmentEvt.
        mData = houseSearchConfigVo.items;

        Intent intent = getIntent();
        if (intent != null) {
            mFilterItems = JsonTools.fromJson(getIntent().getStringExtra("selected_info"), new TypeToken<List<FilterGroupListView.FilterItem>>() {
            }.getType());
            parameters = JsonTools.fromJsonToMap(getIntent().getStringExtra(KEY_PARAM));
        }

        // The activity is passed as the confirm listener, so confirming in the top fragment calls
        // onConfirm.
        mTopFragment = HouseMoreFilterNewTopFragment.newInstance(mData, mFilterItems, this);

        mCurrentFragment = mTopFragment;
        // The first fragment is added directly rather than through switchFragment;
        // mCurrentFragment is set first so back handling and finish see it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out)
                .add(R.id.layout_content_place_holder, mCurrentFragment)
                .show(mCurrentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when the target is already current. It adds the target on first use, otherwise
     * shows it, and hides the previous one only if it is the sub fragment, so the top fragment
     * stays under the sub. For example, top to sub adds or shows sub and leaves top as is, while
     * sub to top hides sub and shows top.
     */
    private void switchFragment(Fragment lastFragment, Fragment nextFragment) {
        if (mCurrentFragment != nextFragment) {

            mCurrentFragment = nextFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
            if (!nextFragment.isAdded()) {
                transaction.add(R.id.layout_content_place_holder, nextFragment);
            } else {
                transaction.show(nextFragment);
            }
            if (lastFragment == mSubFragment) {
                transaction.hide(lastFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    //来源为 5 或 6 且 delType 为 101 时请求外壳接口
    private boolean isBookShowAndHosting() {
        // For example, come-from 6 with delType 101 is true, but 6 with delType 1 is false.
        return (mComeFromType == 5 || mComeFromType == 6) && mDelType == 101;
    }

    private boolean isFromTenant() {
        return mComeFromType == 7;
    }

    @Override //点击确定
    public void onConfirm(List<FilterGroupListView.FilterItem> filterItems) {
        Intent intent = new Intent();
        // The caller receives the confirmed items as a JSON list under "selected_info" with
        // RESULT_OK.
        intent.putExtra("selected_info", GsonUtils.getInstance().toJson(filterItems));
        setResult(RESULT_OK, intent);
        // Stored before the statistics call because postMoreConfirmEvent reads mFilterItems; a
        // null list stays null.
        mFilterItems = filterItems == null ? null : new ArrayList<>(filterItems);
        postMoreConfirmEvent(mDelType);
        finish();
    }

    /**
     * 在上级界面与二级界面之间切换并更新数据
     *
     */
    @Subscribe
    public void onSwitchFragmentEvt(HouseMoreFilterSwitchFragmentEvent event) {
        if (event == null) {
            return;
        }

        /**
         * 隐藏软键盘
         */
        UIUtils.hideInputWindow(this);
        // An event from the top fragment opens the sub fragment, created once and refilled with
        // the event data afterwards; any other source returns to the top.
        if (event.sourceFragment.equals(HouseMoreFilterNewTopFragment.class.getName())) {
            if (mSubFragment == null) {
                mSubFragment = HouseMoreFilterNewSubFragment.newInstance(event.data, event.superSelection);
            } else {
                ((HouseMoreFilterNewSubFragment) mSubFragment).fillView(event.data, event.superSelection);
            }
            switchFragment(mTopFragment, mSubFragment);

        } else {

            if (mTopFragment == null) {
                mTopFragment = HouseMoreFilterNewTopFragment.newInstance(mData, mFilterItems, this);
            }
            // The selection made in the sub fragment is pushed to the top only when it is
            // non-empty.
            if (CollectionUtil.isNotEmpty(event.superSelection) && mTopFragment instanceof HouseMoreFilterNewTopFragment) {
                ((HouseMoreFilterNewTopFragment) mTopFragment).setFloatLayerSelection(event.superSelection);
            }
            switchFragment(mSubFragment, mTopFragment);
        }
    }

    @Subscribe
    public void getHouseListNum(HouseMoreFilterGetNumberEvent event) {
        // The request time is echoed in the reply event so receivers can match replies to their
        // requests.
        final long time = new Date().getTime();
        Map<String, String> result = new HashMap<>(4);
        // Later puts override earlier ones: base parameters, then the event's filters, then
        // delType. For example, base {a=1} and filter {a=2} send a=2 plus delType.
        result.putAll(parameters);
        result.putAll(event.filterParameters);
        result.put(KEY_DELTYPE, String.valueOf(mDelType));
        HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> call = ServiceGenerator.createService(HouseSourceApi.class).getHouseSourceListCount(1, 1, result);
        call.enqueue(new LinkCallbackAdapter<Result<HouseNiceHouseListVo<HouseSourceListVo>>>(this) {
            @Override
            public void onResponse(Result<HouseNiceHouseListVo<HouseSourceListVo>> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                // Failures or empty data post false with count 0, so every request gets a reply
                // event; dataCorrect is read after super.onResponse runs.
                if (dataCorrect && result != null && result.data != null) {
                    PluginEventBusUtil.post(new HouseMoreFilterReceiveNumberEvent(true, result.data.total, time));
                } else {
                    PluginEventBusUtil.post(new HouseMoreFilterReceiveNumberEvent(false, 0, time));
                }
            }
        });
    }

    @Override
    protected void performRequest(boolean updating) {
        // The loading state is shown only for updating requests.
        if (updating) {
            mProgressLayout.showLoading();
        }
        HttpCall<Result<HouseSearchConfigVo>> harvestRecruitVoHttpCall = getLinkCall();
        if (harvestRecruitVoHttpCall != null) {
            harvestRecruitVoHttpCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(this) {
                @Override
                public void onSuccess(Result<HouseSearchConfigVo> result, HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    // errno 0 with data fills the view and errno 0 without data shows the no-data
                    // view; any other errno toasts the error text, if present, and shows the
                    // failed view.
                    if (result.errno == 0) {
                        //网络获取数据为空的时候
                        if (result.data != null) {
                            mProgressLayout.showContent();
                            fillView(result.data);
                        } else {
                            mProgressLayout.showContent();
                            showNoData();
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        }
                        mProgressLayout.showContent();
                        showFailed();
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    // A cancel shows the failure view only if the layout is still in the loading
                    // state.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showContent();
                        showFailed();
                    }
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    mProgressLayout.showContent();
                    showNoNet();
                }
            });
        } else {
            // With no call to make, the no-data view is shown.
            mProgressLayout.showContent();
            showNoData();
        }
    }

    /**
     * This and the next two methods clear every child of the placeholder, including a fragment
     * view added there, and insert one state layout.
     */
    public void showNoData() {
        FrameLayout frameLayout = findViewById(R.id.layout_content_place_holder);
        View view = View.inflate(this, R.layout.progresslayout_no_data, null);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    public void showNoNet() {
        FrameLayout frameLayout = findViewById(R.id.layout_content_place_holder);
        View view = View.inflate(this, R.layout.progresslayout_no_net_copy, null);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    public void showFailed() {
        FrameLayout frameLayout = findViewById(R.id.layout_content_place_holder);
        View view = View.inflate(this, R.layout.progresslayout_load_failed_copy, null);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    /**
     * 提交更多页点击事件统计
     *
     * @param delType
     */
    public void postMoreConfirmEvent(int delType) {
        StringBuilder sb = new StringBuilder();
        // This reports mFilterItems, which onConfirm sets to the confirmed selection.
        List<FilterGroupListView.FilterItem> data = mFilterItems;

        if (CollectionUtil.isNotEmpty(data)) {
            for (FilterGroupListView.FilterItem filterItem : data) {
                // A comma goes before every name except the first: "A" and "B" give "A,B", and an
                // empty list gives "".
                sb.append(sb.length() > 0 ? "," : "");
                sb.append(filterItem.mFullName);
            }
        }

        HashMap<String, Object> digAttrs = new HashMap<>();
        digAttrs.put("source_type", "app房源列表页筛选条件-更多");
        digAttrs.put("action_name", sb.toString());      // 点选条件内容
        try {
            // Other values, such as 101, leave biz_type unset.
            if (delType == 1) {
                digAttrs.put("biz_type", "sale");
            } else if (delType == 2) {
                digAttrs.put("biz_type", "rent");
            } else if (delType == 3) {
                digAttrs.put("biz_type", "buyAndRent");
            }
        } catch (Exception e) {
            e.printStackTrace();
            digAttrs.put("biz_type", "");
        }
        DigStatisticsManager.post("11561", "AppClick", digAttrs);
    }

    @Override
    public void onBackPressed() {
        // Back from the sub fragment returns to the top instead of closing the screen.
        if (mCurrentFragment != null && mCurrentFragment == mSubFragment) {
            switchFragment(mSubFragment, mTopFragment);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void finish() {
        // The visible fragment is hidden with the slide animation before the activity finishes,
        // and the window transition is set to none afterwards.
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out)
                    .hide(mCurrentFragment)
                    .commitAllowingStateLoss();
        }
        super.finish();
        //退出动画
        overridePendingTransition(0, 0);
    }
}
