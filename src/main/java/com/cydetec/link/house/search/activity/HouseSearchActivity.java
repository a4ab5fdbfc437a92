/*
 * Runs a house-search screen made of a type selector, a search field and one of several swappable
 * result fragments. onCreate sets mDelType from ManagerPredictor feature checks and the 'data'
 * extra, and fills mTypeList with the types on offer. initView then labels the selector, creates
 * the matching fragment and opens the keyboard. Typed text reaches throttleObserver, which sends
 * non-empty keys to getSearchSug and empty text to a history reset; each reaches the active
 * fragment either by direct calls on HouseSearchSugFragment or by PlguinHouseSugSearchEvent posts
 * on the plugin event bus. The search key, onItemClick and the two subscribers all open
 * HouseSearchResultActivity under REQUEST_CODE, and its result decides whether the field is
 * cleared, the keyboard shown or the screen closed.
 */
package com.cydetec.link.house.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.search.bean.HouseSearchTypeVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.link.house.search.fragment.HouseSearchSugFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class HouseSearchActivity extends BaseActivity implements View.OnClickListener, HouseSearchSugFragment.Callback {

    private EditText mEtSearchKey;
    private TextView mTvType;
    public static final String KEY_RENT_NEW_FRAGMENT_ENABLE = "RENT_NEW_LIST";
    public static final String USE_NEW_RENT = "true";

    public static final int DEL_TYPE_BUY = 1; //买卖
    public static final int DEL_TYPE_RENT = 2; //租赁
    public static final int DEL_TYPE_NEW = 3; //新房


    private static final String STRING_BUY_HOUSE = "买卖";
    private static final String STRING_RENT_HOUSE = "租赁";
    private static final String STRING_NORMAL_RENT_HOUSE = "租赁-普租";
    private static final String STRING_CENTRAL_APARTMENT = "租赁-集中";
    private static final String STRING_FLOWING_APARTMENT = "租赁-分散";
    private static final String STRING_HOSTING_RENT_HOUSE = "租赁-托管";
    private static final String STRING_NEW_HOUSE = "新房";



    /**
     * Current search type, read by every switch here: 1 buy, 2 rent, 3 new house, and the bare
     * codes 4, 5 and 6 that the popup maps from STRING_FLOWING_APARTMENT, STRING_CENTRAL_APARTMENT
     * and STRING_HOSTING_RENT_HOUSE. initData seeds it from the 'data' extra, the injector class
     * writes the same extra into it by reflection, and onPopItemClick changes it later. It stays 0
     * if initData matches no branch, and no switch here has a case for 0.
     */
    private int mDelType;
    /**
     * Prefix of the search-history key. The full key appends mDelType and the current work city
     * code, so type 1 and type 2 keep separate histories in each city.
     */
    private static final String KEY = "new_house_search_history_";
    /**
     * Storage type name passed with every history write here.
     */
    private static final String TYPE = "house";

    /**
     * Request code for HouseSearchResultActivity; onActivityResult acts only on results that carry
     * it.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * Entries for the type popup, filled once by one init*Data method before initView runs. Its
     * size decides whether the popup exists: with one entry or none, the selector arrow is hidden
     * and neither a click listener nor a popup is made. The popup holds this same list and flips
     * the selected flags in it.
     */
    private List<HouseSearchTypeVo> mTypeList = new ArrayList<>();
    private PopupWindow mTypePopupWindow;
    private ImageView mIvClear;
    private final HouseSourceApi mService = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Prefill for the search field, taken from the 'key_word' extra; when it stays empty the field
     * starts blank.
     */
    private String mKeyWord = "";
    /**
     * The fragment fields are filled lazily by the create*Fragment methods and then kept. A null
     * means that kind has never been created, and several branches check for null before sending a
     * fragment any work.
     */
    private HouseSearchSugFragment houseSearchSugFragment;
    private Fragment newHouseFragment;
    private Fragment hostingSearchFragment;
    /**
     * Last community follow-status request. onItemClick cancels it before starting another, so an
     * older response cannot open a second result screen.
     */
    private HttpCall<Result<HouseFollowCommunityVo>> mFollowStatusCall;
    private Fragment apartmentFragment;
    private Fragment xinxuanFragment;

    /**
     * Runs on text changes of the search field. It trims the text. A non-empty key shows the clear
     * button and asks for suggestions. Empty text hides the button and puts the active type's
     * fragment back to its history view.
     */
    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {

        @Override
        public void onError(Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }

        @Override
        public void onSuccess(TextViewAfterTextChangeEvent onaftertextchangedaction) {
            String key = StringUtil.trim(onaftertextchangedaction.editable().toString());
            final boolean isEmpty = TextUtils.isEmpty(key);

            if (!isEmpty) {
                mIvClear.setVisibility(View.VISIBLE);
                getSearchSug(key);
            } else {
                mIvClear.setVisibility(View.GONE);
                // The reset follows getSearchSug's routing: the in-process fragment is told
                // directly, plugin fragments get a history event, and types 4 and 5 fall to
                // default.
                switch (mDelType) {
                    case DEL_TYPE_BUY: //买卖
                        if (houseSearchSugFragment != null) {
                            // isEmpty is true in this branch, so this always passes false.
                            houseSearchSugFragment.updateContentVisible(!isEmpty);
                        }
                        break;
                    case DEL_TYPE_RENT:
                        // Type 2 goes to whichever fragment useNewRentFragment selects, the same
                        // test initCurrentFragment used when it created that fragment.
                        if (HouseRouterFunction.useNewRentFragment()) {  //新的租房模式
                            if (hostingSearchFragment != null) {
                                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                            }
                        } else {
                            if (houseSearchSugFragment != null) {
                                houseSearchSugFragment.updateContentVisible(!isEmpty);
                            }
                        }
                        break;
                    case DEL_TYPE_NEW: //新房
                        // Both new-house fragments listen for the same event, so one post covers
                        // either.
                        if (newHouseFragment != null || xinxuanFragment != null) {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                        }
                        break;
                    case 6: //租赁-托管
                        if (hostingSearchFragment != null) {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Handles the keyboard's search key. Text that is empty after trimming shows a toast and
     * starts no search. Any other text is wrapped as a SugItem, and goToSearch opens results for
     * the current type.
     */
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String trim = StringUtil.trim(mEtSearchKey.getText().toString());
                if (TextUtils.isEmpty(trim)) {
                    ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
                } else {
                    SugItem item = new SugItem();
                    item.name = trim;
                    switch (mDelType) {
                        case DEL_TYPE_BUY:
                            if (houseSearchSugFragment != null) {
                                // History is written only for the in-process fragment's types, and
                                // only while that fragment exists; notifyHisListDataSetChanged
                                // then reloads its list for the same type. For type 1 the key is
                                // KEY followed by 1 and then the city code.
                                HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), item, SugItem.class);
                                houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                            }
                            goToSearch(trim);
                            break;
                        case DEL_TYPE_RENT:
                            // New rent mode skips the local history write and searches directly.
                            if (HouseRouterFunction.useNewRentFragment()) {  //新的租房模式
                                goToSearch(trim);
                            } else {
                                if (houseSearchSugFragment != null) {
                                    HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), item, SugItem.class);
                                    houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                                }
                                goToSearch(trim);
                            }
                            break;
                        case DEL_TYPE_NEW:
                            goToSearch(trim);
                            break;
                        // Apartment and hosting types search directly and write no history.
                        case 4://分散式公寓查询
                        case 5://集中式公寓
                            goToSearch(trim);
                            break;
                        case 6: //托管
                            goToSearch(trim);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the default editor action handling
            // still runs.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_search_activity);
        // Registered before any fragment exists so the subscribers below receive item-click
        // events; onDestroy unregisters.
        PluginEventBusUtil.register(this);
        // initData must run before initView, because initView reads mDelType, mTypeList and
        // mKeyWord.
        initData();
        initView();
    }

    /**
     * Picks the default type and the popup entries from the house lines ManagerPredictor reports,
     * checked in priority order. A 'data' extra, when present, overrides the default type.
     * Example: with second-hand only and no extra, mDelType becomes 1 and initBuyData builds the
     * list.
     */
    private void initData() {
        //新房、租赁、买卖
        if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initMutiData();
        } else if (ManagerPredictor.hasSecondHandHouse()) {  //二手
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initBuyData();
        } else if (ManagerPredictor.hasRentHouse()) {   //租房
            // With hosting available the rent default is 6, otherwise 2; the initial -1 is always
            // overwritten.
            int defaultType = -1;
            if (ManagerPredictor.hasHostingRentHouse()) {
                defaultType = 6;
            } else {
                defaultType = DEL_TYPE_RENT;
            }
            mDelType = getIntent().getIntExtra("data", defaultType);
            initRentData();
        } else if (ManagerPredictor.hasNewHouse() || ManagerPredictor.hasXinxuan()) {  //新房
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_NEW);
            initOnlyNewData();
        } else if (ManagerPredictor.hasApartment()) {  //公寓
            mDelType = getIntent().getIntExtra("data", 4);
            initOnlyApartmentData();
        }


        // The keyword is only stored here; initView puts it into the field.
        if (getIntent().hasExtra("key_word")) {
            mKeyWord = getIntent().getStringExtra("key_word");
        }
    }

    private void initView() {
        // Pads the search bar by the status bar height.
        UIUtils.setViewPaddingTopWithStaBarHeight(findViewById(R.id.rl_search_bar));
        final LinearLayout mLlType = (LinearLayout) findViewById(R.id.ll_type);
        final ImageView mIvType = (ImageView) findViewById(R.id.iv_type);
        mTvType = (TextView) findViewById(R.id.tv_type);
        // With two or more types the arrow shows and ll_type opens the popup. With one type, as
        // with initOnlyNewData and no apartments, the selector is fixed and mTypePopupWindow stays
        // null; only the ll_type click reaches showTypePopWindow, and that listener is set only in
        // this branch.
        if (mTypeList != null && mTypeList.size() > 1) {
            mIvType.setVisibility(View.VISIBLE);
            mLlType.setOnClickListener(this);
            initTypePopupWindow();
        } else {
            mIvType.setVisibility(View.GONE);
        }

        TextView mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mEtSearchKey = (EditText) findViewById(R.id.et_search_key);
        // Connects throttleObserver to text changes of the field, with 300 passed as the throttle
        // argument.
        Throttle.onAfterTextChangedAction(mEtSearchKey, 300, throttleObserver);
        mEtSearchKey.setOnEditorActionListener(mSearchEditorListener);
        // A prefilled keyword is set as the text and the cursor is placed after its last
        // character.
        if (!TextUtils.isEmpty(mKeyWord)) {
            mEtSearchKey.setText(mKeyWord);
            mEtSearchKey.setSelection(mKeyWord.length());
        }

        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        //根据类型改变text
        switch (mDelType) {
            case DEL_TYPE_NEW:
                mTvType.setText(getResources().getString(R.string.house_new_string));
                mEtSearchKey.setHint(getString(R.string.house_search_hint));
                break;
            case DEL_TYPE_RENT:
                if (ManagerPredictor.hasHostingRentHouse()) {
                    if (HouseRouterFunction.useNewRentFragment()) {
                        mTvType.setText(getResources().getString(R.string.house_rent_string));
                    } else {
                        mTvType.setText(getResources().getString(R.string.house_normal_rent_string));
                    }
                } else {
                    mTvType.setText(getResources().getString(R.string.house_rent_string));
                }
                break;
            case DEL_TYPE_BUY:
                mTvType.setText(getResources().getString(R.string.house_buy_string));
                break;
            case 4:
                mTvType.setText(getResources().getString(R.string.house_following_string));
                break;
            case 5:
                mTvType.setText(getResources().getString(R.string.house_central_string));
                break;
            case 6: //托管
                mTvType.setText(getResources().getString(R.string.house_hosting_rent_string));
                break;
        }
        // Shows the fragment for the starting type before the keyboard is requested.
        initCurrentFragment();
        // Posted with a 500 ms delay instead of called directly, so it runs after onCreate has
        // returned.
        mEtSearchKey.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 500);
    }

    /**
     * Creates and shows the fragment for mDelType. Type 2 uses the hosting fragment in new rent
     * mode and the shared buy/rent fragment otherwise. Types 4 and 5 only hide the others, and any
     * other value, including 0, shows nothing.
     */
    private void initCurrentFragment() {
        switch (mDelType) {
            case DEL_TYPE_NEW:  //新房
                // This check uses the ManagerPredictor from the common util package, not the
                // imported house one.
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                break;
            case DEL_TYPE_RENT: //租房
                if (HouseRouterFunction.useNewRentFragment()) {  //新的租房模式
                    createHostingRentFragment();
                } else {
                    createBuyRentFragment();
                }
                break;
            case DEL_TYPE_BUY:  //买卖
                createBuyRentFragment();
                break;
            case 4:
            case 5:
                createApartmentFragment();
                break;
            case 6: //租房
                createHostingRentFragment();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge ends handling of the click.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (view.getId() == R.id.ll_type) {
            //显示下拉type列表
            showTypePopWindow();
        } else if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.iv_clear) {
            // Clearing the text also reaches throttleObserver later; the switch below resets the
            // fragment right away.
            mEtSearchKey.setText("");
            switch (mDelType) {
                case DEL_TYPE_BUY:
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(false);
                    }
                    break;
                case DEL_TYPE_RENT:
                    // In new rent mode there is no break, so control falls into case 6 and posts
                    // the hosting history event.
                    if (!HouseRouterFunction.useNewRentFragment()) {
                        if (houseSearchSugFragment != null) {
                            houseSearchSugFragment.updateContentVisible(false);
                        }
                        break;
                    }
                    // 新的租房模式与托管一样处理

                case 6: //托管
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                    break;

                case DEL_TYPE_NEW: //新房
                    if (newHouseFragment != null|| xinxuanFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden first, then the event is
        // dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(ev)) {
                hideSoftInput();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否要隐藏输入法
     *
     * @param event 触摸事件
     * @return true 隐藏，反之不隐藏
     */
    public boolean isShouldHideInput(MotionEvent event) {
        // Only a focused EditText can cause hiding; any other focus returns false.
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's position in the window, and the checks are strict, so a
            // touch exactly on an edge counts as outside. Example: a view at (100, 200) sized 300
            // by 50; a touch at (150, 220) is inside and returns false, one at (100, 220) returns
            // true.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom);
        } else {
            return false;
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // Focus moves to the field's parent first so the EditText loses it, then the window is
        // asked to close the keyboard.
        ViewGroup viewGroup = (ViewGroup) mEtSearchKey.getParent();
        if (viewGroup != null) {
            viewGroup.requestFocus();
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 弹出输入法
     */
    private void showSoftInput() {
        // Focus and a visible cursor come first. toggleSoftInput then flips the keyboard state, so
        // it opens only if it was closed.
        mEtSearchKey.requestFocus();
        mEtSearchKey.setCursorVisible(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initTypePopupWindow() {
        // The callback runs after the popup has marked the picked entry as selected. It records
        // the old type and maps the entry's name to a type code. It then shows that type's
        // fragment and sends it the current text as a suggestion query, or a history reset when
        // the text is blank. Last, it clears the field if the type changed.
        mTypePopupWindow = new DealTypePopUpWindow(this, mTypeList, new DealTypePopUpWindow.PopWindowCallback() {
            @Override
            public void onPopItemClick(HouseSearchTypeVo data, int position) {
                int lastDelType = mDelType;
                mTvType.setText(data.getType());
                mTvType.setTextColor(getResources().getColor(R.color.main_color));
                // A name that matches no case leaves mDelType unchanged. Both rent names map to 2.
                switch (data.getType()) {
                    case STRING_BUY_HOUSE:
                        mDelType = DEL_TYPE_BUY;
                        break;
                    case STRING_HOSTING_RENT_HOUSE:
                        mDelType = 6;
                        break;
                    case STRING_RENT_HOUSE:
                    case STRING_NORMAL_RENT_HOUSE:
                        mDelType = DEL_TYPE_RENT;
                        break;
                    case STRING_FLOWING_APARTMENT:
                        mDelType = 4;
                        break;
                    case STRING_CENTRAL_APARTMENT:
                        mDelType = 5;
                        break;
                    case STRING_NEW_HOUSE:
                        mDelType = DEL_TYPE_NEW;
                        break;
                }
                // Read before the field is cleared below, so the new fragment is queried with the
                // old text first.
                String text = mEtSearchKey.getText().toString();
                // 根据切换的不同Fragment分别设置
                switch (mDelType) {
                    case DEL_TYPE_NEW: //新房
                        if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                            createXinXuanFragment();
                        } else {
                            createNewHouseFragment();
                        }
                        if (newHouseFragment != null || xinxuanFragment != null) {
                            if (!StringUtil.isBlanks(text)) {
                                getSearchSug(StringUtil.trim(text));
                            } else {
                                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                            }
                        }
                        mEtSearchKey.setHint("请输入楼盘名");
                        break;
                    case DEL_TYPE_RENT:
                        if (HouseRouterFunction.useNewRentFragment()) {
                            createHostingRentFragment();
                            if (hostingSearchFragment != null) {
                                if (!StringUtil.isBlanks(text)) {
                                    getSearchSug(StringUtil.trim(text));
                                } else {
                                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                                }
                            }
                            // New rent mode breaks here and keeps the current hint.
                            break;
                        } else {
                            createBuyRentFragment();
                            if (houseSearchSugFragment != null) {
                                if (!StringUtil.isBlanks(text)) {
                                    getSearchSug(StringUtil.trim(text));
                                } else {
                                    // With blank text the shared fragment reloads history for the
                                    // new type and hides its suggestion content, because
                                    // updateContentVisible receives false.
                                    houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                                    houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(text));
                                }
                            }
                            mEtSearchKey.setHint("请输入楼盘名或房源编号");
                            break;
                        }

                    case 6: //托管
                        createHostingRentFragment();
                        if (hostingSearchFragment != null) {
                            if (!StringUtil.isBlanks(text)) {
                                getSearchSug(StringUtil.trim(text));
                            } else {
                                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                            }
                        }
                        break;

                    // Apartment types only hide the other fragments; no suggestion or history call
                    // follows.
                    case 4:
                    case 5:
                        createApartmentFragment();
                        break;
                    case DEL_TYPE_BUY:
                        createBuyRentFragment();
                        if (houseSearchSugFragment != null) {
                            if (!StringUtil.isBlanks(text)) {
                                getSearchSug(StringUtil.trim(text));
                            } else {
                                houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                                houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(text));
                            }
                        }
                        mEtSearchKey.setHint("请输入楼盘名或房源编号");
                        break;
                }

                //切换类型，清空输入框
                if (lastDelType != mDelType) {
                    mEtSearchKey.setText("");
                }
            }
        });
    }

    /**
     * Builds entries when both second-hand and rent lines exist, in the order buy, new house,
     * rent, apartments. An entry is selected when its code equals mDelType, and the codes are all
     * distinct, so at most one entry starts selected.
     */
    private void initMutiData() {
        HouseSearchTypeVo buyHouse = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buyHouse);
        if (ManagerPredictor.hasNewHouse()) {  //新房
            HouseSearchTypeVo newhouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newhouse);
        }
        // With hosting, the rent line splits into a rent entry for 2 and a hosting entry for 6,
        // and useNewRentFragment picks the rent entry's name. Without hosting there is a single
        // rent entry for 2.
        if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo normalrenthouse = null;
            if (HouseRouterFunction.useNewRentFragment()) {
                normalrenthouse = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            } else {
                normalrenthouse = new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            }
            mTypeList.add(normalrenthouse);
            HouseSearchTypeVo hostingrenthouse = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingrenthouse);
        } else {
            HouseSearchTypeVo rentHouse = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentHouse);
        }

        // Apartments add two entries, one for 4 and one for 5.
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo flowingApartment = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartment = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(flowingApartment);
            mTypeList.add(centralApartment);
        }
    }

    /**
     * Second-hand only: the buy entry, then new house and apartments when present, and no rent
     * entries.
     */
    private void initBuyData() {
        HouseSearchTypeVo buyHouse = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buyHouse);
        if (ManagerPredictor.hasNewHouse()) {  //新房
            HouseSearchTypeVo newhouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newhouse);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo flowingApartment = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartment = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(flowingApartment);
            mTypeList.add(centralApartment);
        }
    }

    /**
     * Rent only: the same rent entries as initMutiData, then new house and apartments when
     * present, and no buy entry.
     */
    private void initRentData() {
        // 租房
        if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo normalrenthouse = null;
            if (HouseRouterFunction.useNewRentFragment()) {
                normalrenthouse = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            } else {
                normalrenthouse = new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            }
            mTypeList.add(normalrenthouse);
            HouseSearchTypeVo hostingrenthouse = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingrenthouse);
        } else {
            HouseSearchTypeVo rentHouse = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentHouse);
        }



        //新房、租赁
        if (ManagerPredictor.hasNewHouse()) {  //只有新房
            HouseSearchTypeVo newhouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newhouse);
        }
        if (ManagerPredictor.hasApartment()) { //公寓
            HouseSearchTypeVo flowingApartment = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartment = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(flowingApartment);
            mTypeList.add(centralApartment);
        }
    }

    /**
     * New house only, plus apartments when present. Without apartments the list has one entry and
     * no popup is made.
     */
    private void initOnlyNewData() {
        HouseSearchTypeVo newhouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
        mTypeList.add(newhouse);
        if (ManagerPredictor.hasApartment()) { //公寓
            HouseSearchTypeVo flowingApartment = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartment = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(flowingApartment);
            mTypeList.add(centralApartment);
        }
    }

    /**
     * Apartments only: always two entries, so the popup is available.
     */
    private void initOnlyApartmentData() {
        HouseSearchTypeVo flowing = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
        mTypeList.add(flowing);
        HouseSearchTypeVo centralized = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
        mTypeList.add(centralized);
    }

    /**
     * Returns early while finishing, so no window is shown for a closing activity.
     */
    private void showTypePopWindow() {
        if (isFinishing()) {
            // activity 正在结束
            return;
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.house_search_activity, null);
        // The popup is placed 20 dp from the left and 74 dp from the top of the window, converted
        // to pixels.
        int left = UIUtils.dip2px(this, 20);
        int top = UIUtils.dip2px(this, 74);
        mTypePopupWindow.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, left, top);
    }

    /**
     * Opens results for the title and the current type under REQUEST_CODE. It sets the page id
     * only for type 1 and posts a search statistic with the type as text, for example '1'.
     */
    private void goToSearch(String title) {
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE,
                title, mDelType);
        if (mDelType == DEL_TYPE_BUY) {
            updatePageId("ershoufang/liebiao");
        }
        HouseDigStaticsManager.postSearchEvent(mDelType + "", title);
    }

    /**
     * Shorthand that passes no community details.
     */
    private void goToSearchWithId(String title, String id) {
        goToSearchWithId(title, id, null);
    }

    /**
     * Passes the title, an id and optional community details. It is used by the hosting-item
     * subscriber and by onItemClick.
     */
    private void goToSearchWithId(String title, String id, HouseFollowCommunityVo communityVo) {
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE,
                title, id, mDelType, communityVo);
    }

    /**
     * Event types sent to the plugin fragments: HOUSE_HOSTING_SUG_EVENT_RENT is a new-rent-mode
     * query, HOUSE_HOSTING_SUG_EVENT a hosting query, HOUSE_SUG_EVENT a new-house query. Resets use
     * the two history events.
     */
    private void getSearchSug(String key) {
        // Type 1, and type 2 in old rent mode, call the shared fragment directly and show its
        // content when the key is non-empty. Type 2 in new rent mode, type 6 and type 3 post
        // events, and only when the receiving fragment exists. Types 4, 5 and any other value
        // match no case.
        switch (mDelType) {
            case DEL_TYPE_BUY:   //买卖
                if (houseSearchSugFragment != null) {
                    houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
                    houseSearchSugFragment.getSearchSug(key);
                }
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, key));
                    }

                    break;
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
                        houseSearchSugFragment.getSearchSug(key);
                    }
                    break;
                }


            case 6: //租房
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, key));
                }
                break;
            case DEL_TYPE_NEW: //新房
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_SUG_EVENT, key));
                }
                break;
        }
    }


    /**
     * Creates the shared buy/rent fragment once, with the current type and this activity as
     * callback, and adds it to search_content_layout. It then hides every other fragment and shows
     * this one. Later switches between 1 and 2 reuse the instance built with whichever of those
     * types came first.
     */
    private void createBuyRentFragment() {
        if (isFinishing() || isDestroyed()) return;
        if (houseSearchSugFragment == null) {
            houseSearchSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            //创建后设置mCallback
            houseSearchSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, houseSearchSugFragment).commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before callers such as onPopItemClick
            // call notifyHisListDataSetChanged or getSearchSug on it.
            getSupportFragmentManager().executePendingTransactions();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(houseSearchSugFragment).commitAllowingStateLoss();
    }

    /**
     * Same pattern for the plugin hosting fragment, built through FragmentRouterUtil with the
     * current type. New-mode type 2 and type 6 share this one instance.
     */
    private void createHostingRentFragment() {
        if (isFinishing() || isDestroyed()) return;
        if (hostingSearchFragment == null) {
            hostingSearchFragment = FragmentRouterUtil.createHostingSearchFragment(this, mDelType);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (transaction != null) {
                transaction.add(R.id.search_content_layout, hostingSearchFragment).commitAllowingStateLoss();
            }
            getSupportFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (transaction != null) {
                transaction.hide(houseSearchSugFragment).commitAllowingStateLoss();
            }
        }

        if (newHouseFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (transaction != null) {
                transaction.hide(newHouseFragment).commitAllowingStateLoss();
            }
        }
        if (xinxuanFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (transaction != null) {
                transaction.hide(xinxuanFragment).commitAllowingStateLoss();
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.show(hostingSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern for the new-house plugin fragment. A null from the router is reported through
     * CustomerError and nothing is shown. The field then stays null, so the next call tries again,
     * and event posts that check it go out only if xinxuanFragment exists.
     */
    private void createNewHouseFragment() {
        if (isFinishing() || isDestroyed()) return;
        if (newHouseFragment == null) {
            newHouseFragment = FragmentRouterUtil.createNewHouseSearchFragment(this);
            if (null == newHouseFragment) {
                CustomerError.simpleUpload(1, "CreateNewHouseFragmentNullError",
                        "Alliance/house/HouseSearchActivity", "", "");
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, newHouseFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(newHouseFragment).commitAllowingStateLoss();
    }

    /**
     * Same pattern for the other new-house fragment, used when isXinxuan is true.
     */
    private void createXinXuanFragment() {
        if (isFinishing() || isDestroyed()) return;
        if (xinxuanFragment == null) {
            xinxuanFragment = FragmentRouterUtil.createXinxuanSearchFragment(this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, xinxuanFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(xinxuanFragment).commitAllowingStateLoss();
    }

    /**
     * Hides every existing fragment and adds none, so types 4 and 5 leave no fragment showing in
     * search_content_layout.
     */
    private void createApartmentFragment() {
        if (isFinishing() || isDestroyed()) return;
        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Handles the return from HouseSearchResultActivity. When data is present, its 'data' bundle
     * decides what happens. IS_SHOW_SEARCH_KEY false, the default, clears the field, and
     * IS_SHOW_KEYBOARD chooses between showing and hiding the keyboard. With no data the result is
     * passed up as RESULT_OK and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                boolean isShowSearchKey = bundle.getBoolean("IS_SHOW_SEARCH_KEY", false);
                if (!isShowSearchKey) {
                    mEtSearchKey.setText("");
                }
                boolean isShowKeyboard = bundle.getBoolean("IS_SHOW_KEYBOARD", false);
                if (isShowKeyboard) {
                    showSoftInput();
                } else {
                    hideSoftInput();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the event bus stops delivering to this activity
        // after it is destroyed.
        PluginEventBusUtil.unregister(this);
    }

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Called by HouseSearchSugFragment when a suggestion is picked. With an id, it first asks
     * mService for the user's follow status of that community. On valid data it opens results with
     * those details; otherwise it opens results without them. An empty id skips the request.
     */
    @Override
    public void onItemClick(final String title, final String id) {
        if (!TextUtils.isEmpty(id)) {
            if (mFollowStatusCall != null) {
                mFollowStatusCall.cancel();
            }
            mFollowStatusCall = mService.getCommunityFollowStatus(id, HouseUtil.getUserId());
            lifeCycle(mFollowStatusCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(this) {
                @Override
                public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    if (dataCorrect && result.data != null) {
                        // The clicked title and id are written into the returned object before it
                        // is passed on.
                        result.data.communityName = title;
                        result.data.communityId = id;
                        goToSearchWithId(title, id, result.data);
                    } else {
                        goToSearchWithId(title, id);
                    }
                }
            });
        } else {
            goToSearchWithId(title, id);
        }
    }

    /**
     * Both subscribers receive every PlguinHouseSugSearchEvent. Each acts only on its own type: a
     * new-house item click for a keyword search, a hosting item click for a search by resblock id.
     */
    @Subscribe
    public void onNewHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() == PlguinHouseSugSearchEvent.HOUSE_NEW_ITEM_CLICK_EVENT) {
            goToSearch(event.getKeyWord());
        }
    }

    @Subscribe
    public void onHostingHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() == PlguinHouseSugSearchEvent.HOUSE_HOSTING_ITEM_CLICK_EVENT) {
            // The event's resblock id serves as the id for the result screen.
            goToSearchWithId(event.getKeyWord(), event.getmResblockId());
        }
    }

    /**
     * Row adapter for the popup: shows each entry's type name, in main_color when selected and
     * white otherwise.
     */
    private static class DealTypeAdapter extends ResourceListAdapter<HouseSearchTypeVo> {

        private Context mContext;

        DealTypeAdapter(Context context) {
            super(context, R.layout.popup_window_list_item);
            mContext = context;
        }

        @Override
        public void bindView(View view, int position, HouseSearchTypeVo data) {
            TextView textView = view.findViewById(R.id.tv_text);
            textView.setText(data.getType());

            if (data.isSelected()) {
                textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Drop-down of search types built over the list it is given. The activity passes mTypeList
     * itself, so selection changes made here show up there too.
     */
    private static class DealTypePopUpWindow extends PopupWindow {

        private View mRootView;
        private Context mContext;
        private List<HouseSearchTypeVo> mDatas;
        private PopWindowCallback mCallback;

        public DealTypePopUpWindow(Context context, List<HouseSearchTypeVo> datas, PopWindowCallback callback) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mContext = context;
            mDatas = datas;
            mCallback = callback;
            initView();
        }

        private void initView() {

            mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_top_list, null);
            // 设置弹出窗体的View
            setContentView(mRootView);
            // 弹出窗体不获取焦点
            setFocusable(false);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable();
            // 设置弹出窗体的背景
            setBackgroundDrawable(dw);

            // Outside touches reach the popup and dismiss it; the background drawable set above is
            // what PopupWindow needs for that on older platform versions.
            setOutsideTouchable(true);

            ListView listView = (ListView) mRootView.findViewById(R.id.list);
            final DealTypeAdapter adapter = new DealTypeAdapter(mContext);
            adapter.setDatas(mDatas);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A return of 1 from the analytics bridge ignores the click.
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                    DealTypePopUpWindow.this.dismiss();
                    HouseSearchTypeVo data = adapter.getItem(position);
                    // Marks only entries equal to the clicked one as selected, then redraws, so
                    // the new colors apply before the callback switches the type.
                    for (HouseSearchTypeVo vo : mDatas) {
                        vo.setSelected(vo.equals(data));
                    }
                    adapter.notifyDataSetChanged();

                    if (mCallback != null) {
                        mCallback.onPopItemClick(data, position);
                    }
                }
            });
        }

        /**
         * Reports the picked entry and its list position to the activity.
         */
        private interface PopWindowCallback {
            void onPopItemClick(HouseSearchTypeVo data, int position);
        }
    }
}
