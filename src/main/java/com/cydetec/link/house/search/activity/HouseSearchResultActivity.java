/*
 * Shows the search results for a keyword, picking the list fragment by del type. The static
 * launchers pack the keyword, del type, optional community, follow status and search type, plus
 * the launch time in milliseconds, into an "info" bundle. onCreate reads these back and then
 * builds the view, which puts the chosen fragment into the result container. Back navigation
 * returns RESULT_OK with keyboard and search-key flags, and tapping the keyword opens the search
 * screen. Results from activities started here are forwarded to the current fragment.
 */
package com.cydetec.link.house.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirevio.viewtracker.api.TrackerManager;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.list.fragment.HouseSourceGroupedFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HouseSearchResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_DEL_TYPE = "del_type";
    private static final String COMMUNITY_ID = "communityId";
    private static final String KEY_LAYOUT_FROM = "layoutFrom";
    private static final String KEY_SEARCH_TYPE = "searchType";
    public static final String FOLLOW_STATUS = "followStatus";
    public static final String KEY_KEYWORD = "keyWord";
    /**
     * The launch time is stored as a decimal string and parsed back to a long in initIntentData.
     */
    private static final String HOUSE_SEARCH_RESULT_START_TIME_KEY = "house_search_result_start_time_key";
    public static final String IS_SHOW_KEYBOARD = "IS_SHOW_KEYBOARD";
    public static final String IS_SHOW_SEARCH_KEY = "IS_SHOW_SEARCH_KEY";

    private String mKeyWord;
    private String mCommunityId;
    private int mDelType;
    private Fragment mFragment;
    private String mFollowStatus;
    private long mPageStartTime;
    /**
     * Used as both key and value in the params map to mark a list opened from search.
     */
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";

    /**
     * Community variant: also carries the community ID and the follow status, serialized to JSON
     * by Gson. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this
     * screen in the task.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String keyWord, String communityId,
                                              int delType, HouseFollowCommunityVo houseFollowCommunityVo) {
        Intent intent = new Intent(activity, HouseSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyWord);
        bundle.putString(COMMUNITY_ID, communityId);
        bundle.putInt(KEY_DEL_TYPE, delType);
        bundle.putString(FOLLOW_STATUS, GsonUtils.toJson(houseFollowCommunityVo));
        bundle.putString(HOUSE_SEARCH_RESULT_START_TIME_KEY, String.valueOf(new Date().getTime()));
        intent.putExtra("info", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Minimal variant: with no community or follow status, the community ID reads back as empty
     * and the follow status as null.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String keyWord, int delType) {
        Intent intent = new Intent(activity, HouseSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyWord);
        bundle.putInt(KEY_DEL_TYPE, delType);
        bundle.putString(HOUSE_SEARCH_RESULT_START_TIME_KEY, String.valueOf(new Date().getTime()));
        intent.putExtra("info", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the keyword variant, also saying which search layout the keyword came from and the
     * search type (-1 for none); both ride along in the bundle.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String keyWord, String layoutFrom,
                                              int delType, int searchType) {
        Intent intent = new Intent(activity, HouseSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyWord);
        bundle.putString(KEY_LAYOUT_FROM, layoutFrom);
        bundle.putInt(KEY_DEL_TYPE, delType);
        bundle.putInt(KEY_SEARCH_TYPE, searchType);
        bundle.putString(HOUSE_SEARCH_RESULT_START_TIME_KEY, String.valueOf(new Date().getTime()));
        intent.putExtra("info", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The community variant with a search type (-1 for none).
     */
    public static void startActivityForResult(Activity activity, int requestCode, String keyWord, String communityId,
                                              int delType, HouseFollowCommunityVo houseFollowCommunityVo, int searchType) {
        Intent intent = new Intent(activity, HouseSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyWord);
        bundle.putString(COMMUNITY_ID, communityId);
        bundle.putInt(KEY_DEL_TYPE, delType);
        bundle.putString(FOLLOW_STATUS, GsonUtils.toJson(houseFollowCommunityVo));
        bundle.putInt(KEY_SEARCH_TYPE, searchType);
        bundle.putString(HOUSE_SEARCH_RESULT_START_TIME_KEY, String.valueOf(new Date().getTime()));
        intent.putExtra("info", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Whether the results are second-hand houses (delType 1).
     */
    public boolean isDelTypeBuy() {
        return mDelType == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window resizes to keep content above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_search_result_activity);
        // Has to come before initView, which reads the keyword and del type.
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("info");
            if (bundle != null) {
                mKeyWord = bundle.getString(KEY_KEYWORD);
                mCommunityId = bundle.getString(COMMUNITY_ID,"");
                // A missing del type reads as 0, which matches no case in
                // showHouseSourceGroupedFragment, so no list is shown.
                mDelType = bundle.getInt(KEY_DEL_TYPE);
                mFollowStatus = bundle.getString(FOLLOW_STATUS);
                String time = bundle.getString(HOUSE_SEARCH_RESULT_START_TIME_KEY);
                // The time is parsed only when present; otherwise mPageStartTime stays 0.
                if (!TextUtils.isEmpty(time)) {
                    mPageStartTime = Long.parseLong(time);
                }
            }
        }
        // Normalised to an empty string so the title and fragment arguments never receive null.
        if (mKeyWord == null) {
            mKeyWord = "";
        }
    }

    private void initView() {
        // Adds the status-bar height as top padding so the search bar sits below the status bar.
        UIUtils.setViewPaddingTopWithStaBarHeight(findViewById(R.id.rl_search_bar));
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvSearchKey = (TextView) findViewById(R.id.tv_search_key);
        tvSearchKey.setText(mKeyWord);
        tvSearchKey.setOnClickListener(this);
        showHouseSourceGroupedFragment();
        // Paired with the detach in onDestroy.
        TrackerManager.getInstance().attachTrackerFrameLayout(this);
    }

    private void showHouseSourceGroupedFragment() {
        // Each del type maps to one list fragment. Types 1 and 2 share a parameter map, types 3 to
        // 6 get the keyword as fragment arguments, and any other value leaves the container empty
        // and mFragment null.
        switch (mDelType) {
            case 1:
            case 2:
                Map<String, String> params = new HashMap<>(1);
                if (!TextUtils.isEmpty(mCommunityId)) {
                    params.put(COMMUNITY_ID, mCommunityId);
                }

                // 标记为基于搜索出来的房源列表
                params.put(IS_FROM_SEARCH, IS_FROM_SEARCH);
                params.put(KEY_KEYWORD, mKeyWord);
                if (mFollowStatus != null) {
                    params.put(FOLLOW_STATUS, mFollowStatus);
                }

                // Type 2 uses the routed rent fragment only when the router allows it; otherwise
                // it falls back to the grouped list, like type 1.
                if (2 == mDelType && HouseRouterFunction.useNewRentFragment()) {
                    mFragment = FragmentRouterUtil.createRentFragment(this, mDelType, params);
                } else {
                    mFragment = HouseSourceGroupedFragment.newInstanceWithParameters(mDelType, params);
                }
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            case 3:
                // Type 3 picks one of two new-house lists by ManagerPredictor.isXinxuan(); if the
                // router returns null, the method returns without replacing the container.
                if (ManagerPredictor.isXinxuan()) {
                    mFragment = FragmentRouterUtil.createXinxuanHouseListFragment(this);
                } else {
                    mFragment = FragmentRouterUtil.createNewHouseListFragment(this);
                }
                if (mFragment == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(KEY_KEYWORD, mKeyWord);
                mFragment.setArguments(bundle);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            case 4:
                mFragment = FragmentRouterUtil.createRentChannelFilterFragment(this);
                bundle = new Bundle();
                bundle.putString(KEY_KEYWORD, mKeyWord);
                // Types 4 and 5 share one filter fragment and differ only in the type string
                // passed along with the keyword.
                bundle.putString("type", "分散式");
                mFragment.setArguments(bundle);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            case 5:
                mFragment = FragmentRouterUtil.createRentChannelFilterFragment(this);
                bundle = new Bundle();
                bundle.putString(KEY_KEYWORD, mKeyWord);
                bundle.putString("type", "集中式");
                mFragment.setArguments(bundle);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            case 6:
                // Type 6 passes the community ID only when one was given.
                mFragment = FragmentRouterUtil.createHostingRentListFragment(this);
                bundle = new Bundle();
                bundle.putString(KEY_KEYWORD, mKeyWord);
                if (!TextUtils.isEmpty(mCommunityId)) {
                    bundle.putString(COMMUNITY_ID, mCommunityId);
                }
                mFragment.setArguments(bundle);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back returns the same result as the back icon.
        backForResult(true, true);
    }

    /**
     * Returns RESULT_OK with both flags inside a "data" bundle, then closes; both callers pass
     * true and true.
     */
    private void backForResult(boolean isShowKeyboard, boolean isShowSearchKey) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_KEYBOARD, isShowKeyboard);
        bundle.putBoolean(IS_SHOW_SEARCH_KEY, isShowSearchKey);
        intent.putExtra("data", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.iv_back) {
            backForResult(true, true);
            finish();
        } else if (v.getId() == R.id.tv_search_key) {
            // Opens the search screen with the current type and keyword; this page is not finished
            // here.
            HouseBusUtil.goToHouseSearchActivity(this, mDelType, mKeyWord);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached; with no fragment, as for an
        // unmatched del type, the result goes no further.
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Launch time in milliseconds as passed by the launcher, or 0 when none was passed.
     */
    public long getPageStartTime(){
        return mPageStartTime;
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, mirroring the attach in initView.
        TrackerManager.getInstance().detachTrackerFrameLayout(this);
        super.onDestroy();
    }
}
