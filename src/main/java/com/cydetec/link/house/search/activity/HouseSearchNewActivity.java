package com.cydetec.link.house.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.base.util.LogUtil;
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
import com.link.throttle.ThrottleObserver;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.list.ZeusPopupWindowFactory;
import com.zeus.ui.utils.ZeusUIUtils;
import com.zeus.ui.widget.IZeusSearchTitle;
import com.zeus.ui.widget.ZeusSearchLayout;
import com.zeus.ui.widget.ZeusSpiltLine;
import com.zeus.ui.widget.ZeusSugTextView;
import com.zeus.ui.widget.ZeusTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class HouseSearchNewActivity extends BaseActivity implements View.OnClickListener, HouseSearchSugFragment.Callback {
    // 历史记录的Key
    private static final String KEY = "new_house_search_history_";
    /**
     * KEY above is the prefix of the history key built in onInputConfirm as KEY + mDelType +
     * current work-city code; for mDelType 12 the key is "new_house_search_history_12" followed by
     * the city code, so each category and city keeps its own history. TYPE is the first argument
     * of every addSearchHistory call here.
     */
    private static final String TYPE = "house";

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Request code for HouseSearchResultActivity; onActivityResult only reacts when the returned
     * code equals it.
     */
    public static final int REQUEST_CODE = 200;

    /**
     * 搜索类型名称
     */
    private static final String STRING_NEW_HOUSE = "新房";
    /**
     * These labels are shown in the type popup and matched exactly in switchDelType, so a label
     * changed here must keep the same text in the list builders and in that switch.
     */
    private static final String STRING_RENT_HOUSE = "租赁";
    private static final String STRING_NORMAL_RENT_HOUSE = "租赁-普租";
    private static final String STRING_HOSTING_RENT_HOUSE = "租赁-托管";
    private static final String STRING_BUY_HOUSE = "买卖";
    private static final String STRING_CENTRAL_APARTMENT="租赁-集中";
    private static final String STRING_FLOWING_APARTMENT="租赁-分散";
    private static final String STRING_SPECIAL_HOUSE = "法拍房";

    public static final String KEY_RENT_NEW_FRAGMENT_ENABLE = "RENT_NEW_LIST";
    public static final String USE_NEW_RENT = "true";

    /**
     * Created only when mTypeList holds more than one entry; otherwise it stays null and
     * showTypePopWindow does nothing.
     */
    private PopupWindow mPopupWindow;
    /**
     * Current search category: 1 buy, 2 rent, 3 new house, 4 scattered apartment, 5 central
     * apartment, 6 hosting rent, 12 special house, per the comments at each case. It chooses the
     * fragment, the hint, the history key and the type sent to the result screen, and it stays 0
     * if initData matches no branch.
     */
    private int mDelType;
    private ZeusTitleBar mTitleBar;
    private ZeusSugTextView mDelTypeText;
    /**
     * 搜索输入框.
     */
    private ZeusSearchLayout mSearchView;
    /**
     * The plugin-built fragments (new house, xinxuan, hosting) are typed only as Fragment, so the
     * activity drives them by posting PlguinHouseSugSearchEvent rather than by method calls. All
     * content fragments share R.id.search_content_layout, and each create method hides the others,
     * so at most one is shown.
     */
    private Fragment newHouseFragment;
    private Fragment xinxuanFragment;
    private Fragment hostingSearchFragment;
    /**
     * Shared by buy and old-style rent; it is created once with whichever of those types was
     * current, then reused for both.
     */
    private HouseSearchSugFragment houseSearchSugFragment;
    private Fragment apartmentFragment;
    /**
     * A separate HouseSearchSugFragment instance for type 12, so its history and suggestions stay
     * apart from the buy/rent one.
     */
    private HouseSearchSugFragment specialHouseSugFragment;
    /**
     * Popup entries in display order; at most one entry is marked selected, the one whose type
     * equals the starting mDelType.
     */
    private List<HouseSearchTypeVo> mTypeList = new ArrayList<>();
    public static final int DEL_TYPE_BUY = 1;
    public static final int DEL_TYPE_RENT = 2;
    public static final int DEL_TYPE_NEW = 3;
    public static final int DEL_TYPE_SPECIAL_HOUSE = 12;
    /**
     * The last follow-status request; onItemClick cancels it before issuing the next one.
     */
    private HttpCall<Result<HouseFollowCommunityVo>> mFollowStatusCall;
    private final HouseSourceApi mService = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Prefill text from the "key_word" extra; it stays "" when the extra is absent.
     */
    private String mKeyWord = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.house_search_activity_new_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Event bus registration here is matched by unregister in onDestroy. initData must run
        // before initView, because initView reads mTypeList and mDelType to decide the popup, the
        // title and the first fragment.
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
        initData();
        initView();
    }

    /**
     * The first matching branch sets both the default for the "data" extra and which list builder
     * runs. For example, with second-hand and rent both available, the default is 1 and
     * initMutiData runs; with only rent plus hosting support, the default is 6. An explicit "data"
     * extra overrides the default but is not checked against the list, so its value may match no
     * entry.
     */
    private void initData() {
        if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initMutiData();
        } else if (ManagerPredictor.hasSecondHandHouse()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initBuyData();
        } else if (ManagerPredictor.hasRentHouse()) {
            // 托管为6，普通租赁为2
            int hostingCode = ManagerPredictor.hasHostingRentHouse() ? 6 : DEL_TYPE_RENT;
            mDelType = getIntent().getIntExtra("data", hostingCode);
            initRentData();
        } else if (ManagerPredictor.hasNewHouse() || ManagerPredictor.hasXinxuan()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_NEW);
            initOnlyNewData();
        } else if (ManagerPredictor.hasApartment()) {
            // 分散公寓
            mDelType = getIntent().getIntExtra("data", 4);
            initOnlyApartmentData();
        }else if (ManagerPredictor.hasSpecialHouse()){
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_SPECIAL_HOUSE);
            initOnlySpecialHouseData();
        }
        // The hasExtra check keeps mKeyWord at "" instead of the null that getStringExtra returns
        // for a missing key.
        if (getIntent().hasExtra("key_word")) {
            mKeyWord = getIntent().getStringExtra("key_word");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleBar = findViewById(R.id.search_title_bar);

        // The label starts as the buy label and is replaced by the switch below; for an mDelType
        // that the switch does not list, the buy label remains.
        mDelTypeText = new ZeusSugTextView(this);
        mDelTypeText.setTitle(STRING_BUY_HOUSE);
        mTitleBar.addZeusChild(mDelTypeText, 0);

        ZeusSpiltLine zeusSpiltLine = new ZeusSpiltLine(this);
        mTitleBar.addZeusChild(zeusSpiltLine, ZeusSpiltLine.gennerateLayoutParams(this), 1);

        mSearchView = new ZeusSearchLayout(this);
        mSearchView.setHint("请输入楼盘名或房源编号");
        mTitleBar.addZeusChild(mSearchView, false, 1);
        // The label is clickable and the popup exists only when there is more than one type to
        // choose from; with a single type, the label is static.
        if (mTypeList != null && mTypeList.size() > 1) {
            mDelTypeText.setOnClickListener(this);
            initTypePopupWindow();
        }
        // The keyboard search action goes through onInputConfirm, and its return value is not used
        // here.
        mSearchView.setOnEditorSearchListener(new IZeusSearchTitle.OnEditorSearchListener() {
            @Override
            public void onSearch(String s) {
                onInputConfirm();
            }
        });

        // Applied before the TextWatcher below is attached, so a prefilled keyword does not
        // trigger a suggestion request during setup.
        if (!TextUtils.isEmpty(mKeyWord)) {
            mSearchView.setTitle(mKeyWord);
        }
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is passed on, so whitespace-only input counts as empty and
                // takes the reset path in onInputChange.
                String searchContent = StringUtil.trim(s.toString());
                onInputChange(searchContent);
            }
        });
        mSearchView.setOnClearListener(new IZeusSearchTitle.OnClearListener() {
            @Override
            public void onClear(View view) {
                onInputClear();
            }
        });

        //根据类型设置标题
        switch (mDelType) {
            case DEL_TYPE_BUY:
                //买卖
                mDelTypeText.setTitle(getResources().getString(R.string.house_buy_string));
                break;
            // The rent label follows the same rule as the list builders. It is the normal-rent
            // label only when hosting is supported and the old rent fragment is in use, and the
            // rent label otherwise, so it matches a popup entry.
            case DEL_TYPE_RENT:
                //租赁
                if (ManagerPredictor.hasHostingRentHouse()) {
                    //支持租赁托管
                    if (HouseRouterFunction.useNewRentFragment()) {
                        //用新汇总表，默认显示租赁
                        mDelTypeText.setTitle(getResources().getString(R.string.house_rent_string));
                    } else {
                        //用老汇总，默认显示普通租赁
                        mDelTypeText.setTitle(getResources().getString(R.string.house_normal_rent_string));
                    }
                } else {
                    //不支持租赁托管，默认显示租赁
                    mDelTypeText.setTitle(getResources().getString(R.string.house_rent_string));
                }
                break;
            // New house is the only case here that also changes the hint, using a string resource.
            case DEL_TYPE_NEW:
                //新房
                mDelTypeText.setTitle(getResources().getString(R.string.house_new_string));
                mSearchView.setHint(getString(R.string.house_search_hint));
                break;
            case 6:
                //托管
                mDelTypeText.setTitle(getResources().getString(R.string.house_hosting_rent_string));
                break;
            case 5:
                //集中公寓
                mDelTypeText.setTitle(getResources().getString(R.string.house_central_string));
                break;
            case 4:
                //分散公寓
                mDelTypeText.setTitle(getResources().getString(R.string.house_following_string));
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                //法拍房
                mDelTypeText.setTitle(getResources().getString(R.string.house_special_string));
                break;
            default:
                break;
        }

        // onClick finishes the activity for a ZeusTextView that is not a ZeusSugTextView, which is
        // how this cancel button is recognised.
        ZeusTextView zeusTextView = new ZeusTextView(this);
        zeusTextView.setTitle("取消");
        zeusTextView.setOnClickListener(this);
        mTitleBar.addZeusChild(zeusTextView, 2);

        mTitleBar.setIsDeepTheme(false);
        // The first fragment is set up after the title bar is built; the keyboard is requested 500
        // ms later through a runnable posted on the search view.
        initCurrentFragment();
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 500);
    }
    /**
     * 初始化显示的fragment
     */
    private void initCurrentFragment() {
        // Maps mDelType to the first content fragment. Rent uses the hosting plugin fragment when
        // HouseRouterFunction.useNewRentFragment() is true and the shared buy/rent sug fragment
        // otherwise. Both apartment types go to createApartmentFragment. For 0 or any unlisted
        // value, no fragment is created.
        switch (mDelType) {
            case DEL_TYPE_BUY:
                //买卖
                createBuyRentFragment();
                break;
            case DEL_TYPE_RENT://租赁
                if (HouseRouterFunction.useNewRentFragment()) {
                    createHostingRentFragment();
                } else {
                    createBuyRentFragment();
                }
                break;
            // The isXinxuan check uses the fully qualified ManagerPredictor, a different class
            // from the imported one used elsewhere in this file.
            case DEL_TYPE_NEW:
                //新房
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                break;
            case 6:
                //托管
                createHostingRentFragment();
                break;
            case 5:
                //集中公寓
                createApartmentFragment();
                break;
            case 4:
                //分散公寓
                createApartmentFragment();
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                //法拍房
                createSpecialHouseFragment();
                break;
            default:
                break;
        }
    }


    /**
     * 输入框内容改变.
     */
    private void onInputChange(String searchContent) {
        // Non-empty text asks for suggestions, and empty text resets the current fragment to its
        // history view. In the else branch isEmpty is true, so updateContentVisible always
        // receives false there. Types 4 and 5 have no reset.
        boolean isEmpty = TextUtils.isEmpty(searchContent);
        if (!isEmpty) {
            getSearchSug(searchContent);
        } else {
            switch (mDelType) {
                case DEL_TYPE_BUY://买卖
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(!isEmpty);
                    }
                    break;
                case DEL_TYPE_RENT://租赁
                    if (HouseRouterFunction.useNewRentFragment()) {
                        if (hostingSearchFragment != null) {
                            // Plugin fragments get the reset as an event with a null keyword; the
                            // null check on the field only decides whether to post.
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, null));
                        }
                    } else {
                        if (houseSearchSugFragment != null) {
                            houseSearchSugFragment.updateContentVisible(!isEmpty);
                        }
                    }
                    break;
                case DEL_TYPE_NEW://新房
                    if (newHouseFragment != null || xinxuanFragment != null) {
                        // One check covers both new-house variants because the same event type
                        // reaches whichever of them exists.
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                    }
                    break;
                case 6://托管
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                    break;
                case DEL_TYPE_SPECIAL_HOUSE://法拍房
                    if (specialHouseSugFragment != null) {
                        specialHouseSugFragment.updateContentVisible(!isEmpty);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 输入框内容确认搜索.
     */
    private boolean onInputConfirm() {
        // Only zero-length text is rejected with a toast; the keyword is used as typed, without
        // the trimming applied in afterTextChanged.
        String keyword = mSearchView.getText();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
            return false;
        }
        // Only the name is set; this item is what gets saved to history.
        SugItem sugItem = new SugItem();
        sugItem.name = keyword;
        // History is written only for the types backed by a HouseSearchSugFragment (buy, old-style
        // rent, special house) and only when that fragment exists. The entry is saved before the
        // fragment is told to refresh its history list. Every listed type then starts the search,
        // and any other value does nothing.
        switch (mDelType) {
            case DEL_TYPE_BUY://买卖
                if (houseSearchSugFragment != null) {
                    HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                    houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                }
                goToSearch(keyword);
                break;

            case DEL_TYPE_RENT://租赁
                if (HouseRouterFunction.useNewRentFragment()) {
                    goToSearch(keyword);
                } else {
                    if (houseSearchSugFragment != null) {
                        HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                        houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                    }
                    goToSearch(keyword);
                }
                break;
            case DEL_TYPE_NEW://新房
                goToSearch(keyword);
                break;
            case 6://托管
                goToSearch(keyword);
                break;
            case 5://集中公寓
                goToSearch(keyword);
                break;
            case 4://分散公寓
                goToSearch(keyword);
                break;
            case DEL_TYPE_SPECIAL_HOUSE://法拍房
                if (specialHouseSugFragment != null) {
                    HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                    specialHouseSugFragment.notifyHisListDataSetChanged(mDelType);
                }
                goToSearch(keyword);
                break;
            default:
                break;
        }
        // Every path returns false, including a successful search.
        return false;
    }


    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge swallows the click before any handling.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // The type label opens the popup, and a ZeusTextView that is not the label (the cancel
        // button) closes the screen. The ZeusSugTextView test comes first, so it wins if one view
        // matches both.
        if (view instanceof ZeusSugTextView) {
            showTypePopWindow();
        } else if (view instanceof ZeusTextView) {
            // 取消按钮
            finish();
        }
    }

    /**
     * 输入框内容清空.
     */
    private void onInputClear() {
        // After the box is emptied, the visible fragment is reset per type in the same way as
        // onInputChange with empty text; types 4 and 5 are left as they are.
        mSearchView.setTitle("");
        switch (mDelType) {
            case DEL_TYPE_BUY://买卖
                if (houseSearchSugFragment != null) {
                    houseSearchSugFragment.updateContentVisible(false);
                }
                break;
            case DEL_TYPE_RENT://租赁
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, null));
                    }
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(false);
                    }
                }
                break;
            case DEL_TYPE_NEW://新房
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                }
                break;
            case 6://托管
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE://法拍房
                if (specialHouseSugFragment != null){
                    specialHouseSugFragment.updateContentVisible(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard check runs only on ACTION_DOWN, once per gesture, before normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(event)) {
                hideSoftInput();
            }
            return super.dispatchTouchEvent(event);
        }
        // Other events skip super.dispatchTouchEvent, including any override in BaseActivity, and
        // go straight to the window and then to onTouchEvent, the same fallback order the platform
        // Activity uses.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }


    /**
     * 判断是否需要隐藏输入键盘.
     *
     * @param event 点击.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        // Returns true only when an EditText has focus and the touch lies outside its rectangle in
        // window coordinates, the same space the activity's dispatched event uses. Example: a
        // field at left 100, top 50, 300 wide and 40 high covers x 100 to 400 and y 50 to 90. A
        // touch at (250, 70) returns false, and one at (50, 70) returns true. A touch exactly on
        // an edge counts as outside because the comparisons are strict.
        View v = getCurrentFocus();
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘.
     */
    private void hideSoftInput() {
        // 让父布局获得焦点，使输入框失去焦点
        ViewGroup viewParent = (ViewGroup) mSearchView.getParent();
        if (viewParent != null) {
            viewParent.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token hides the keyboard for the whole window, whichever view had
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    /**
     * 出现软键盘
     */
    private void showSoftInput() {
        // toggleSoftInput flips the keyboard state instead of forcing it open, so if the keyboard
        // is already showing this call can hide it; HIDE_NOT_ALWAYS is passed as the hide flag.
        mSearchView.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化新建popWindow
     */
    private void initTypePopupWindow() {
        // The factory gets plain labels from generateTypeStrList and reports the tapped label
        // back; switchDelType then resolves that label against mTypeList by text.
        mPopupWindow = ZeusPopupWindowFactory.create(this, generateTypeStrList(), new ZeusPopupWindowFactory.OnItemClickListener() {
            @Override
            public void onClick(String title, int position) {
                switchDelType(title);
                // The stats event is posted after the switch, with the same label text.
                HouseDigStaticsManager.postHouseSearchDelTypeClick(title);
            }
        });
    }

    /**
     * Labels are copied in mTypeList order, so the popup order equals the order the list builders
     * used.
     */
    private List<String> generateTypeStrList() {
        List<String> list = new ArrayList<>();
        for (HouseSearchTypeVo vo : mTypeList) {
            list.add(vo.getType());
        }
        return list;
    }

    /**
     * Matches by exact label text and switches for each matching entry; a title absent from the
     * list changes nothing.
     */
    private void switchDelType(String title) {
        for (int i = 0; i < mTypeList.size(); i++) {
            HouseSearchTypeVo vo = mTypeList.get(i);
            if (vo.getType().equals(title)) {
                switchDelType(vo, i);
            }
        }
    }

    /**
     * 功能描述：切换DelType
     */
    private void switchDelType(final HouseSearchTypeVo delTypeVo, int index) {
        // Saved so the box is cleared at the end only when the type really changed.
        int lastDelType = mDelType;
        mDelTypeText.setText(delTypeVo.getType());
        // Both rent labels map to 2. An unrecognised label leaves mDelType as it was, while the
        // label text above has already changed.
        switch (delTypeVo.getType()) {
            case STRING_BUY_HOUSE:
                mDelType = DEL_TYPE_BUY;
                break;
            case STRING_RENT_HOUSE:
            case STRING_NORMAL_RENT_HOUSE:
                mDelType = DEL_TYPE_RENT;
                break;
            case STRING_NEW_HOUSE:
                mDelType = DEL_TYPE_NEW;
                break;
            case STRING_HOSTING_RENT_HOUSE:
                mDelType = 6;
                break;
            case STRING_FLOWING_APARTMENT:
                mDelType = 4;
                break;
            case STRING_CENTRAL_APARTMENT:
                mDelType = 5;
                break;
            case STRING_SPECIAL_HOUSE:
                mDelType = DEL_TYPE_SPECIAL_HOUSE;
                break;
            default:
                break;
        }
        
        // Captured before the fragment switch so the current text can be replayed into the new
        // category: non-blank text asks for suggestions for the new type, and blank text shows its
        // history.
        String last_words = mSearchView.getText();
        switch (mDelType) {
            case DEL_TYPE_BUY://买卖
                createBuyRentFragment();
                if (houseSearchSugFragment != null) {
                    if (!StringUtil.isBlanks(last_words)) {
                        getSearchSug(StringUtil.trim(last_words));
                    } else {
                        houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                        houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(last_words));
                    }
                }
                mSearchView.setHint("请输入楼盘名或房源编号");
                break;
            // Old-style rent reuses the shared buy/rent sug fragment, so its history is refreshed
            // with mDelType 2 on the same instance that buy uses.
            case DEL_TYPE_RENT://租赁
                if (HouseRouterFunction.useNewRentFragment()) {
                    createHostingRentFragment();
                    if (hostingSearchFragment != null) {
                        if (!StringUtil.isBlanks(last_words)) {
                            getSearchSug(StringUtil.trim(last_words));
                        } else {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, null));
                        }
                    }

                } else {
                    createBuyRentFragment();
                    if (houseSearchSugFragment != null) {
                        if (!StringUtil.isBlanks(last_words)) {
                            getSearchSug(StringUtil.trim(last_words));
                        } else {
                            houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                            houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(last_words));
                        }

                    }
                    mSearchView.setHint("请输入楼盘名或房源编号");
                }

                break;
            case DEL_TYPE_NEW://新房
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                if (newHouseFragment != null || xinxuanFragment != null) {
                    if (!StringUtil.isBlanks(last_words)) {
                        getSearchSug(StringUtil.trim(last_words));
                    } else {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                    }
                }
                mSearchView.setHint("请输入楼盘名");
                break;
            // Hosting keeps whatever hint was set before.
            case 6://托管
                createHostingRentFragment();
                if (hostingSearchFragment != null) {
                    if (!StringUtil.isBlanks(last_words)) {
                        getSearchSug(StringUtil.trim(last_words));
                    } else {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                }
                break;
            case 4://分散公寓
                createApartmentFragment();
                break;
            case 5://集中公寓
                createApartmentFragment();
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                createSpecialHouseFragment();
                if (specialHouseSugFragment != null){
                    if (!StringUtil.isBlanks(last_words)) {
                        getSearchSug(StringUtil.trim(last_words));
                    } else {
                        specialHouseSugFragment.notifyHisListDataSetChanged(mDelType);
                        specialHouseSugFragment.updateContentVisible(!StringUtil.isBlanks(last_words));
                    }
                }
                mSearchView.setHint("请输入楼盘名或房源编号");
            default:
                break;
        }
        // Example: on type 1 with "abc" typed, choosing the new-house label sets mDelType to 3,
        // shows the new-house fragment, posts HOUSE_SUG_EVENT with "abc" and then clears the box.
        // Choosing the label that is already current keeps the text.
        if (lastDelType != mDelType) {
            mSearchView.setTitle("");
        }
    }

    /**
     * 初始化同时具有新房租房二手房的数据
     */
    private void initMutiData() {
        // Buy always comes first, and each entry is selected only when its type equals the
        // starting mDelType. Example: with new house available, hosting supported with the new
        // rent fragment, and no apartment or special house, the list is 买卖, 新房, 租赁, 租赁-托管.
        HouseSearchTypeVo houseSearchTypeVo = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(houseSearchTypeVo);

        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newHouseSearchTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newHouseSearchTypeVo);
        }
        // With hosting support, rent splits into a rent entry, whose label depends on
        // useNewRentFragment, and a hosting entry of type 6; without hosting support there is one
        // rent entry.
        if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo rentTypeVo;
            if (HouseRouterFunction.useNewRentFragment()) {
                //混合租赁
                rentTypeVo = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            } else {
                //普通租赁
                rentTypeVo = new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            }
            mTypeList.add(rentTypeVo);

            HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingVo);
        } else {
            HouseSearchTypeVo rentTypeVo = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentTypeVo);
        }
        // The scattered entry (4) is always added before the central one (5).
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        if (ManagerPredictor.hasSpecialHouse()){
            HouseSearchTypeVo specialVo =
                    new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }
    }

    /**
     * 初始化具有二手房的数据
     */
    private void initBuyData() {
        // Reached only without rent, so no rent entries appear in this list.
        HouseSearchTypeVo houseSearchTypeVo = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(houseSearchTypeVo);

        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newHouseSearchTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newHouseSearchTypeVo);
        }

        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        
        if (ManagerPredictor.hasSpecialHouse()){
            HouseSearchTypeVo specialVo =
                    new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }
    }

    /**
     * 初始化具有租赁的数据
     */
    private void initRentData() {
        // Rent entries lead this list, followed by new house, apartments and special house when
        // each is available.
        if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo rentTypeVo;
            if (HouseRouterFunction.useNewRentFragment()) {
                //混合租赁
                rentTypeVo = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            } else {
                //普通租赁
                rentTypeVo = new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            }
            mTypeList.add(rentTypeVo);

            HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingVo);
        } else {
            HouseSearchTypeVo rentTypeVo = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentTypeVo);
        }

        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newHouseSearchTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newHouseSearchTypeVo);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        
        if (ManagerPredictor.hasSpecialHouse()){
            HouseSearchTypeVo specialVo =
                    new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }
    }

    /**
     * 初始化新房
     */
    private void initOnlyNewData() {
        // Reached when neither second-hand nor rent is available but new house or xinxuan is; the
        // new-house entry is added even when only xinxuan is available.
        HouseSearchTypeVo newHouseSearchTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
        mTypeList.add(newHouseSearchTypeVo);

        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        
        if (ManagerPredictor.hasSpecialHouse()){
            HouseSearchTypeVo specialVo =
                    new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }
    }
    
    /**
     * 初始化公寓
     */
    private void initOnlyApartmentData() {
        // Both apartment types are added unconditionally because this builder runs only when
        // hasApartment() is true.
        HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
        mTypeList.add(scatteredApartmentVo);
        HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
        mTypeList.add(centralApartmentVo);
        
        if (ManagerPredictor.hasSpecialHouse()){
            HouseSearchTypeVo vo =
                    new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(vo);
        }
    }
    
    /**
     * 只有法拍房
     */
    private void initOnlySpecialHouseData(){
        // A single-entry list, so initView leaves the label static and creates no popup.
        HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
        mTypeList.add(specialVo);
    }
    
    private void showTypePopWindow() {
        // The guard keeps the popup from being shown on a finishing activity.
        if (this.isFinishing()) {
            return;
        }

        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(mDelTypeText, 0, ZeusUIUtils.getPixel(mDelTypeText.getContext(), 16));
            // The dismiss listener is attached again on each show and calls closeSug on the label
            // once the popup goes away.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mDelTypeText.closeSug();
                }
            });
        }
    }

    private void goToSearch(String title) {
        goToSearch(title, null);
    }

    private void goToSearch(String key, String layoutFrom) {
        // Every search passes mDelType and REQUEST_CODE to the result screen, and its return is
        // handled in onActivityResult. layoutFrom is null for typed searches and is the event's
        // mExt for new-house item taps.
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE, key, layoutFrom, mDelType, -1);
        // The page id is updated only for buy. The stats event sends mDelType as text, for example
        // "3" for new house.
        if (mDelType == DEL_TYPE_BUY) {
            updatePageId("ershoufang/liebiao");
        }
        HouseDigStaticsManager.postSearchEvent(mDelType + "", key);
    }

    private void goToSearchWithId(String key, String resblockId) {
        goToSearchWithId(key, resblockId, null);
    }

    /**
     * The resblock id goes to the result screen in place of layoutFrom. The community object is
     * present only when onItemClick got follow-status data. These searches send no stats event and
     * never update the page id.
     */
    private void goToSearchWithId(String key, String resblockId, HouseFollowCommunityVo houseFollowCommunityVo) {
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE, key, resblockId, mDelType, houseFollowCommunityVo, -1);
    }

    /**
     * 搜索sug
     *
     * @param key key
     */
    private void getSearchSug(String key) {
        // The shared sug fragments are made visible and queried directly, and the plugin fragments
        // get the key by event. Rent with the new fragment posts HOUSE_HOSTING_SUG_EVENT_RENT,
        // while type 6 posts HOUSE_HOSTING_SUG_EVENT to the same hosting fragment. Types 4 and 5
        // get no suggestions.
        switch (mDelType) {
            case DEL_TYPE_BUY://买卖
                if (houseSearchSugFragment != null) {
                    houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
                    houseSearchSugFragment.getSearchSug(key);
                }
                break;
            case DEL_TYPE_RENT://租赁
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, key));
                    }
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
                        houseSearchSugFragment.getSearchSug(key);
                    }
                }
                break;
            case DEL_TYPE_NEW://新房
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_SUG_EVENT, key));
                }
                break;
            case 6://托管
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, key));
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE://法拍房
                if (specialHouseSugFragment != null){
                    specialHouseSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
                    specialHouseSugFragment.getSearchSug(key);
                }
                break;
            default:
                break;
        }
    }



    /**
     * 创建买卖租赁fragment
     */
    private void createBuyRentFragment() {
        // No transactions run once the activity is finishing or destroyed; callers still run their
        // null-checked follow-up on the field.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The fragment is added once, and executePendingTransactions applies the add immediately,
        // so it is attached before the hide and show below and before callers query it.
        if (houseSearchSugFragment == null) {
            houseSearchSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            houseSearchSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_content_layout, houseSearchSugFragment)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        // Each hide and show is its own transaction. commitAllowingStateLoss lets them commit
        // after state has been saved, at the cost of being lost if the activity is restored from
        // that state.
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(newHouseFragment)
                    .commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(hostingSearchFragment)
                    .commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(xinxuanFragment)
                    .commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null){
            getSupportFragmentManager().beginTransaction()
                    .hide(specialHouseSugFragment)
                    .commitAllowingStateLoss();
        }
        // Shown last, so this fragment is the only visible one among those already created.
        getSupportFragmentManager().beginTransaction()
                .show(houseSearchSugFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 创建法拍房sug的fragment
     */
    private void createSpecialHouseFragment(){
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (specialHouseSugFragment == null) {
            // Created with mDelType, which is 12 whenever this method is reached from
            // initCurrentFragment or switchDelType.
            specialHouseSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            specialHouseSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_content_layout, specialHouseSugFragment)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(houseSearchSugFragment)
                    .commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(newHouseFragment)
                    .commitAllowingStateLoss();
        }

        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(hostingSearchFragment)
                    .commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(xinxuanFragment)
                    .commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction()
                .show(specialHouseSugFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 创建托管fragment
     */
    private void createHostingRentFragment() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (hostingSearchFragment == null) {
            // Built with the current mDelType, 2 or 6, and reused when the other of the two is
            // picked later.
            hostingSearchFragment = FragmentRouterUtil.createHostingSearchFragment(this, mDelType);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != transaction) {
                transaction.add(R.id.search_content_layout, hostingSearchFragment).commitAllowingStateLoss();
            }

            getSupportFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != transaction) {
                transaction.hide(houseSearchSugFragment).commitAllowingStateLoss();
            }
        }
        if (newHouseFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != transaction) {
                transaction.hide(newHouseFragment).commitAllowingStateLoss();
            }
        }
        if (xinxuanFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != transaction) {
                transaction.hide(xinxuanFragment).commitAllowingStateLoss();
            }
        }
        if (specialHouseSugFragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != transaction) {
                transaction.hide(specialHouseSugFragment).commitAllowingStateLoss();
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != transaction) {
            transaction.show(hostingSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 创建新房fragment
     */
    private void createNewHouseFragment() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (newHouseFragment == null) {
            // If the plugin returns null, an error is uploaded and the method returns before
            // hiding anything. The previous fragment then stays visible and newHouseFragment stays
            // null, so the new-house events are skipped unless xinxuanFragment exists.
            newHouseFragment = FragmentRouterUtil.createNewHouseSearchFragment(this);
            if (newHouseFragment == null) {
                CustomerErrorUtil.simpleUpload("CreateNewHouseFragmentNullError", "Alliance/house/HouseSearchActivity", "", "");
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
        if (specialHouseSugFragment != null){
            getSupportFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(newHouseFragment).commitAllowingStateLoss();
    }

    private void createXinXuanFragment() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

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
        if (specialHouseSugFragment != null){
            getSupportFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(xinxuanFragment).commitAllowingStateLoss();
    }

    /**
     * 创建公寓fragment
     */
    private void createApartmentFragment(){
        if (isFinishing() || isDestroyed()) {
            return;
        }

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
        if (specialHouseSugFragment != null){
            getSupportFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
    }

    /***
     * 功能描述：处理搜索结果页返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the search started with REQUEST_CODE is handled; anything
        // else leaves the screen as it is.
        if (RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            if (data != null) {
                // The result carries a nested "data" bundle with two flags, both defaulting to
                // false. IS_SHOW_SEARCH_KEY keeps the keyword in the box when true, and
                // IS_SHOW_KEYBOARD chooses between showing and hiding the keyboard.
                Bundle extras = data.getBundleExtra("data");
                boolean isShowSearchKey = extras.getBoolean("IS_SHOW_SEARCH_KEY", false);
                if (!isShowSearchKey) {
                    mSearchView.setTitle("");
                }
                boolean isShowKeyboard = extras.getBoolean("IS_SHOW_KEYBOARD", false);
                if (isShowKeyboard) {
                    showSoftInput();
                } else {
                    hideSoftInput();
                }
            } else {
                // A successful return with no data passes RESULT_OK on to this activity's caller
                // and closes the search screen as well.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return onInputConfirm();
            }
            return false;
        }
    };


    private static class DealTypePopUpWindow extends PopupWindow {

        private PopWindowCallback mCallback;
        private List<HouseSearchTypeVo> mDatas;
        private Context mContext;
        private View mRootView;

        public DealTypePopUpWindow(Context context, List<HouseSearchTypeVo> datas, PopWindowCallback callback) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mContext = context;
            mDatas = datas;
            mCallback = callback;
            initView();
        }

        private void initView() {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_top_list, null);
            setContentView(mRootView);
            setFocusable(false);
            setBackgroundDrawable(new ColorDrawable());
            setOutsideTouchable(true);

            ListView listView = mRootView.findViewById(R.id.list);
            final DealTypeAdapter nAdapter = new DealTypeAdapter(mContext);
            nAdapter.setDatas(mDatas);
            listView.setAdapter(nAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    dismiss();
                    final HouseSearchTypeVo clickData = nAdapter.getItem(position);
                    for (HouseSearchTypeVo vo : mDatas) {
                        // 只有被点击的项为选中状态
                        vo.setSelected(vo.equals(clickData));
                    }

                    nAdapter.notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onPopItemClick(clickData, position);
                    }
                }
            });
        }

        private interface PopWindowCallback {
            /**
             * pop点击事件.
             *
             * @param data 数据.
             * @param position 列表中点击的item位置.
             */
            void onPopItemClick(HouseSearchTypeVo data, int position);
        }
    }

    private static class DealTypeAdapter extends ResourceListAdapter<HouseSearchTypeVo> {
        private Context mContext;

        DealTypeAdapter(Context context) {
            super(context, R.layout.popup_window_list_item);
            mContext = context;
        }

        @Override
        public void bindView(View view, int position, HouseSearchTypeVo data) {
            TextView textView = view.findViewById(R.id.tv_text);
            String dealType = data.getType();
            SensitiveDataMonitor.monitor(dealType);
            textView.setText(dealType);
            textView.setTextColor(data.isSelected() ? mContext.getResources().getColor(R.color.main_color)
                    : mContext.getResources().getColor(R.color.white));
        }
    }

    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {
        public void onError(Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }

        @Override
        public void onSuccess(TextViewAfterTextChangeEvent event) {
            String searchContent = StringUtil.trim(event.editable().toString());
            onInputChange(searchContent);
        }
    };

    @Override
    public void onItemClick(String name, String uuid /* resblockId */) {
        // Special-house taps search by id at once, without the follow-status lookup or the
        // history-sug stats event.
        if(mDelType == DEL_TYPE_SPECIAL_HOUSE){
            goToSearchWithId(name, uuid);
            return ;
        }
        HouseDigStaticsManager.postHouseSearchSugItemHistoryClick("历史sug");

        // With a resblock id, the follow status is fetched first and the search starts from the
        // callback; without one, the search starts right away.
        if (!TextUtils.isEmpty(uuid)) {
            if (null != mFollowStatusCall)
                mFollowStatusCall.cancel();
            mFollowStatusCall = mService.getCommunityFollowStatus(uuid, HouseUtil.getUserId());
            lifeCycle(mFollowStatusCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(this) {
                @Override
                public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // super.onResponse runs first, and then the adapter's dataCorrect flag and
                    // non-null data decide the path. On success, the tapped name and id are
                    // written into the returned object before it is passed on. On any other
                    // outcome, the search still starts, just without that object.
                    if (dataCorrect && result.data != null) {
                        HouseFollowCommunityVo communityVo = result.data;
                        communityVo.communityName = name;
                        communityVo.communityId = uuid;

                        goToSearchWithId(name, uuid, result.data);
                    } else {
                        goToSearchWithId(name, uuid);
                    }
                }
            });
        } else {
            goToSearchWithId(name, uuid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so posted events stop reaching this activity once
        // it is destroyed.
        PluginEventBusUtil.unregister(this);
    }

    /**
     * Both subscribers receive every PlguinHouseSugSearchEvent and filter by type. This one takes
     * an item tap from the new-house plugin. The handler below takes an item tap from the hosting
     * plugin, and it searches by resblock id.
     */
    @Subscribe
    public void onNewHouseItemClick(PlguinHouseSugSearchEvent event) {
        // mExt from the event is passed as layoutFrom to the result screen. The sug and history
        // events this activity posts itself also reach both handlers and fall through their
        // filters, so a new event type must not reuse either click type.
        if (event.getEventType() == PlguinHouseSugSearchEvent.HOUSE_NEW_ITEM_CLICK_EVENT) {
            goToSearch(event.getKeyWord(), event.mExt);
        }
    }

    @Subscribe
    public void onHostingHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() == PlguinHouseSugSearchEvent.HOUSE_HOSTING_ITEM_CLICK_EVENT) {
            // There is no follow-status lookup on this path, so the result screen gets no
            // community object.
            goToSearchWithId(event.getKeyWord(), event.getmResblockId());
        }
    }
}
