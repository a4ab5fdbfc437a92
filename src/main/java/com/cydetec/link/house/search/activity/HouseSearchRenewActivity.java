/*
 * Runs a house search screen with a row of category tabs above one shared container, which holds
 * the suggestion fragment for the current category, and a search field in the title bar. onCreate
 * registers on the plugin event bus. initData then picks the starting category code mDelType and
 * builds mTypeList. Only after that does initView draw the bar, the field, the tabs and the first
 * fragment, and this order must hold. Typing, clearing, confirming and switching tabs all branch
 * on mDelType, either calling a fragment or posting PlguinHouseSugSearchEvent codes. A confirmed
 * keyword or a picked item opens HouseSearchResultActivity with REQUEST_CODE, and its result
 * decides what happens to the field and the keyboard.
 */
package com.cydetec.link.house.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.feed.ClipTabView;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.CustomerErrorUtil;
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
import com.cydetec.link.house.search.fragment.HouseSearchSugNewFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;
import com.zeus.ui.indicator.ZeusCommonIndicator;
import com.zeus.ui.indicator.ZeusCommonNavigator;
import com.zeus.ui.indicator.ZeusIndicator;
import com.zeus.ui.indicator.adapter.ZeusIndicatorAdapter;
import com.zeus.ui.widget.IZeusSearchTitle;
import com.zeus.ui.widget.ZeusSearchLayout;
import com.zeus.ui.widget.ZeusSpiltLine;
import com.zeus.ui.widget.ZeusTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Implements the suggestion fragment's Callback because the old-style rent and special-house
 * fragments get setCallback(this) and report their item picks through onItemClick.
 */
public class HouseSearchRenewActivity extends BaseActivity implements View.OnClickListener, HouseSearchSugFragment.Callback {
    /**
     * Request code for every HouseSearchResultActivity launch from this screen. onActivityResult
     * acts only when this code comes back together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * Category codes stored in mDelType. The code also uses the bare values 4, 5 and 6, which
     * switchDelType sets for the two apartment tabs and the hosted-rent tab.
     */
    public static final int DEL_TYPE_BUY = 1;
    public static final int DEL_TYPE_RENT = 2;
    public static final int DEL_TYPE_NEW = 3;
    public static final int DEL_TYPE_SPECIAL_HOUSE = 12;

    /**
     * Prefix of the history storage key. The full key is this prefix, then mDelType, then the work
     * city code. For example, category 12 in city code X gives new_house_search_history_12X, so
     * each category and city keeps its own history list.
     */
    private static final String KEY = "new_house_search_history_";
    /**
     * Storage type passed with every history write in onInputConfirm.
     */
    private static final String TYPE = "house";
    /**
     * Tab labels. switchDelType matches a tapped tab against these exact strings to choose
     * mDelType, so any label change here must keep that mapping in step.
     */
    private static final String STRING_BUY_HOUSE = "买卖";
    private static final String STRING_NEW_HOUSE = "新房";
    private static final String STRING_RENT_HOUSE = "租赁";
    private static final String STRING_NORMAL_RENT_HOUSE = "租赁-普租";
    private static final String STRING_HOSTING_RENT_HOUSE = "租赁-托管";
    private static final String STRING_CENTRAL_APARTMENT = "租赁-集中";
    private static final String STRING_FLOWING_APARTMENT = "租赁-分散";
    private static final String STRING_SPECIAL_HOUSE = "法拍房";


    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private ZeusTitleBar mTitleBar;
    private ZeusIndicator mZeusCommonIndicator;
    /**
     * Tabs in display order, filled once by initData. Each entry's selected flag marks the tab
     * that matches mDelType, and a tab click rewrites every flag.
     */
    private List<HouseSearchTypeVo> mTypeList = new ArrayList<>();
    /**
     * Current category code. It chooses which fragment is shown and which branch each input
     * handler takes. It starts from the intent extra "data" and changes only when a tab is
     * clicked.
     */
    private int mDelType;
    /**
     * Each category's fragment is created on its first show and after that is only hidden and
     * shown, so its content survives tab switches. Null means the category has not been opened
     * yet, and the handlers skip that category's work.
     */
    private Fragment newHouseFragment;
    private HouseSearchSugNewFragment houseBuySugFragment;
    private HouseSearchSugFragment houseSearchSugFragment;
    private HouseSearchSugFragment specialHouseSugFragment;
    private Fragment hostingSearchFragment;
    private Fragment xinxuanFragment;

    private ZeusSearchLayout mSearchView;
    /**
     * Pending follow-status lookup. Both item-pick paths cancel it before they start a new one.
     */
    private HttpCall<Result<HouseFollowCommunityVo>> mFollowStatusCall;

    private final HouseSourceApi mService = ServiceGenerator.createService(HouseSourceApi.class);


    /**
     * Keyword from the intent extra key_word, or empty when that extra is absent. It prefills the
     * field, is handed to the buy fragment, and starts a suggestion request once the screen is
     * shown.
     */
    private String mKeyWord = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.house_search_activity_renew_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy. The @Subscribe methods receive
        // events only between the two calls.
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
        initData();//初始化数据
        initView();
    }

    private void initData() {
        // The branches are tried in order, so the first capability that matches sets both the
        // default code and the tab list. For example, buy plus hosted rent only takes the first
        // branch with default 1. In every branch the intent extra "data" overrides the default. If
        // no check passes, mTypeList stays empty and mDelType keeps its earlier value.
        if (ManagerPredictor.hasSecondHandHouse() && (ManagerPredictor.hasRentHouse() || ManagerPredictor.hasHostingRentHouse())) {
            //买卖租
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initMutiData();
        } else if (ManagerPredictor.hasSecondHandHouse()) {
            //仅买卖
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initBuyData();
        } else if (ManagerPredictor.hasRentHouse() || ManagerPredictor.hasHostingRentHouse()) {
            //仅租赁
            mDelType = getIntent().getIntExtra("data", ManagerPredictor.hasHostingRentHouse() ? 6 : DEL_TYPE_RENT);
            initRentData();
        } else if (ManagerPredictor.hasNewHouse() || ManagerPredictor.hasXinxuan()) {
            //仅新房
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_NEW);
            initOnlyNewData();
        } else if (ManagerPredictor.hasApartment()) {
            // 4 is the code switchDelType gives the STRING_FLOWING_APARTMENT tab, so an
            // apartment-only setup starts on that tab.
            mDelType = getIntent().getIntExtra("data", 4);
            initOnlyApartmentData();
        } else if (ManagerPredictor.hasSpecialHouse()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_SPECIAL_HOUSE);
            initOnlySpecialHouseData();
        }

        // Read here so the value is ready before initSearchView prefills the field and the buy
        // fragment is built with it.
        if (getIntent().hasExtra("key_word")) {
            mKeyWord = getIntent().getStringExtra("key_word");
        }
    }

    private void initView() {
        // The title bar comes first because initSearchView adds the field into mTitleBar. The tabs
        // and the fragment both rely on mTypeList and mDelType from initData.
        initTitleBar();
        initSearchView();
        initTabLayout();
        initCurrentFragment();
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.search_title_bar);
        ZeusSpiltLine spiltLine = new ZeusSpiltLine(this);
        // The separator goes in at position 1 and the cancel text at position 2. onClick finishes
        // the activity for any ZeusTextView, and that is how the cancel text closes the screen.
        mTitleBar.addZeusChild(spiltLine, ZeusSpiltLine.gennerateLayoutParams(this), 1);

        ZeusTextView cancleTextView = new ZeusTextView(this);
        cancleTextView.setTitle("取消");
        cancleTextView.setOnClickListener(this);
        mTitleBar.addZeusChild(cancleTextView, 2);
        mTitleBar.setIsDeepTheme(false);
    }

    /**
     * Wires the field: the IME search action confirms, every edit goes to onInputChange after
     * trimming, and the clear button goes to onInputClear.
     */
    private void initSearchView() {
        mSearchView = new ZeusSearchLayout(this);
        mSearchView.setHint("请输入楼盘名或房源编号");
        mTitleBar.addZeusChild(mSearchView, false, 1);
        mSearchView.setOnEditorSearchListener(new IZeusSearchTitle.OnEditorSearchListener() {
            @Override
            public void onSearch(String s) {
                onInputConfirm();
            }
        });

        // The prefill is set before the text watcher is attached, so it does not reach
        // onInputChange. The delayed task below feeds mKeyWord in instead.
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
                String text = StringUtil.trim(s.toString());
                onInputChange(text);
            }
        });

        mSearchView.setOnClearListener(new IZeusSearchTitle.OnClearListener() {
            @Override
            public void onClear(View v) {
                onInputClear();
            }
        });
        // Posted 500 ms later so that the first fragment, added by initCurrentFragment after this
        // method returns, exists before focus, the keyboard and the keyword's suggestion request.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
                if (!TextUtils.isEmpty(mKeyWord)) {
                    onInputChange(mKeyWord);
                }
            }
        }, 500);
    }

    /**
     * Builds the tab strip from mTypeList. A tab click moves the selection and then switches the
     * category through switchDelType.
     */
    private void initTabLayout() {
        mZeusCommonIndicator = findViewById(R.id.zi_del_tab);
        final ZeusCommonNavigator navigatorCommon = new ZeusCommonNavigator(this);
        navigatorCommon.setIndicatorToFront(true);

        // The adapter reads mTypeList each time it is asked, so notifyDataSetChanged rebuilds
        // every tab with colours taken from the current selected flags.
        ZeusIndicatorAdapter indicatorAdapter = new ZeusIndicatorAdapter() {
            @Override
            public int getCount() {
                return mTypeList.size();
            }

            @Override
            public IZeusTabIndicator getIndicator() {
                ZeusCommonIndicator commonIndicator = new ZeusCommonIndicator(HouseSearchRenewActivity.this);
                commonIndicator.setColor(UIUtils.getColor(R.color.main_color));
                return commonIndicator;
            }

            @Override
            public IZeusTab getTab(final int position) {
                ClipTabView tabView = new ClipTabView(HouseSearchRenewActivity.this);
                tabView.setText(mTypeList.get(position).getType());
                tabView.setTextColor(UIUtils.getColor(mTypeList.get(position).isSelected() ? R.color.main_color : R.color.color_222222));
                tabView.setTextSize(UIUtils.dip2px(HouseSearchRenewActivity.this, 16.0f));
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click ends here and neither the
                        // selection nor the category changes.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Clearing every flag before setting one leaves exactly one tab selected.
                        // The redraw happens before switchDelType, so the highlight moves even if
                        // the fragment switch returns early.
                        int size = mTypeList.size();
                        for (int i = 0; i < size; i++) {
                            mTypeList.get(i).setSelected(false);
                        }
                        mTypeList.get(position).setSelected(true);
                        navigatorCommon.notifyDataSetChanged();
                        mZeusCommonIndicator.onPageSelected(position);
                        switchDelType(mTypeList.get(position), position);

                        HouseDigStaticsManager.postHouseSearchDelTypeClick(mTypeList.get(position).getType());
                    }
                });
                return tabView;
            }
        };

        // Puts the indicator under the first selected tab. If no tab matched mDelType, for example
        // because the extra "data" held a code with no tab, the indicator stays at 0.
        int currentSelectedPos = 0;
        for (int i = 0; i < mTypeList.size(); i++) {
            HouseSearchTypeVo vo = mTypeList.get(i);
            if (vo.isSelected()) {
                currentSelectedPos = i;
                break;
            }
        }
        navigatorCommon.setAdapter(indicatorAdapter);
        mZeusCommonIndicator.setNavigator(navigatorCommon);
        mZeusCommonIndicator.onPageSelected(currentSelectedPos);
    }

    /**
     * Shows the fragment for the starting code. Code 2 uses the hosted fragment when
     * useNewRentFragment() is true, and code 3 uses the xinxuan fragment when the common
     * ManagerPredictor.isXinxuan() is true. Codes 4 and 5 only hide the other fragments, and any
     * other code shows nothing.
     */
    private void initCurrentFragment() {
        switch (mDelType) {
            case DEL_TYPE_BUY:
                createBuyFragment();
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    createHostingRentFragment();
                } else {
                    createOldRentFragment();
                }
                break;
            case DEL_TYPE_NEW:
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                break;
            case 6:
                createHostingRentFragment();
                break;
            case 4:
            case 5:
                createApartmentFragment();
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                createSpecialHouseFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The watcher hands over trimmed text, so input made only of spaces counts as empty. Non-empty
     * text asks the current category for suggestions. Empty text returns that category to its
     * history state, but only if the category's fragment has already been created.
     */
    private void onInputChange(String text) {
        boolean empty = TextUtils.isEmpty(text);
        if (!empty) {
            getSearchSug(text);
        } else {
            switch (mDelType) {
                case DEL_TYPE_BUY:
                    if (houseBuySugFragment != null) {
                        // The event types are a protocol shared with the receiving fragments.
                        // Here 16 resets buy, the hosting history event resets hosted or
                        // new-style rent, and the history event resets new-house.
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(16, null));
                    }
                    break;
                case DEL_TYPE_RENT:
                    if (HouseRouterFunction.useNewRentFragment()) {
                        if (hostingSearchFragment != null) {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                        }
                    } else {
                        if (houseSearchSugFragment != null) {
                            houseSearchSugFragment.updateContentVisible(!empty);
                        }
                    }
                    break;
                case DEL_TYPE_SPECIAL_HOUSE:
                    if (specialHouseSugFragment != null) {
                        specialHouseSugFragment.updateContentVisible(false);
                    }
                    break;
                case 6:
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                    break;
                case DEL_TYPE_NEW:
                    if (newHouseFragment != null || xinxuanFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                    }
                    break;
            }

        }
    }

    /**
     * 执行确定搜索
     */
    private boolean onInputConfirm() {
        // Text made only of whitespace is refused with a toast. Otherwise the untrimmed text is
        // what gets searched and stored.
        String text = mSearchView.getText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
            return false;
        }
        // This item carries only the name. It is stored as history only for old-style rent and for
        // special house.
        SugItem sugItem = new SugItem();
        sugItem.name = text;
        switch (mDelType) {
            case DEL_TYPE_BUY:
                if (houseBuySugFragment != null) {
                    // For buy, event 23 with the text is posted first. Then, if the fragment has a
                    // suggestion whose key equals the text, that suggestion is searched instead of
                    // the plain text, and goToSearch is skipped.
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(23, text));
                }
                if (houseBuySugFragment != null) {
                    SugItem item = houseBuySugFragment.findSugItemBySearchKey(text);
                    if (null != item) {
                        houseBuySugFragment.doSearchWithSugItem(item);
                        return false;
                    }
                    goToSearch(text);
                } else {
                    goToSearch(text);
                }
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    goToSearch(text);
                } else {
                    if (houseSearchSugFragment != null) {
                        // History is written before the fragment is notified, so the refreshed
                        // list already holds the new entry. New-style rent skips history and only
                        // searches.
                        HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                        houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                    }
                    goToSearch(text);
                }
                break;
            case 6:
                goToSearch(text);
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                if (specialHouseSugFragment != null) {
                    HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                    specialHouseSugFragment.notifyHisListDataSetChanged(mDelType);
                }
                goToSearch(text);
                break;
            case DEL_TYPE_NEW:
                goToSearch(text);
                break;
            case 4:
            case 5:
                goToSearch(text);
                break;
            default:
                break;
        }
        // Every path returns false, and the listener in initSearchView ignores the result.
        return false;
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click ends here.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // The cancel text from initTitleBar is the ZeusTextView this listener is attached to, so
        // this branch closes the screen.
        if (view instanceof ZeusTextView) {
            finish();
        }
    }

    /**
     * 点击叉号
     */
    private void onInputClear() {
        // Empties the field, then sends the current category back to its history state using the
        // same events and calls as the empty-text branch of onInputChange.
        mSearchView.setTitle("");
        switch (mDelType) {
            case DEL_TYPE_BUY:
                if (houseBuySugFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(16, null));
                }
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(false);
                    }
                }
                break;
            case 6:
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                if (specialHouseSugFragment != null) {
                    specialHouseSugFragment.updateContentVisible(false);
                }
                break;
            case DEL_TYPE_NEW:
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                }
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // On ACTION_DOWN outside the focused text field, the keyboard is hidden first and then
        // normal dispatch runs. Every other action goes straight to the window and then to
        // onTouchEvent, bypassing the superclass dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.isShouldHideInput(ev)) {
                this.hideSoftInput();
            }

            handled = super.dispatchTouchEvent(ev);
            return handled;
        } else {
            handled = this.getWindow().superDispatchTouchEvent(ev) || this.onTouchEvent(ev);

            return handled;
        }
    }

    /**
     * Returns true only when an EditText has focus and the touch falls outside its window
     * rectangle. The comparisons are strict, so a point on the edge counts as outside. For
     * example, a field at left 0 and top 100 that is 1080 wide and 120 high gives false for y 150
     * and true for y 300.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null && currentFocus instanceof EditText) {
            int[] location = new int[]{0, 0};
            currentFocus.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = currentFocus.getHeight() + top;
            int right = currentFocus.getWidth() + left;
            return event.getX() > (float) left && event.getX() < (float) right && event.getY() > (float) top && event.getY() < (float) bottom ? false : true;
        } else {
            return false;
        }
    }

    private void hideSoftInput() {
        // Focus first moves to the field's parent, so the field loses focus along with the
        // keyboard.
        ViewGroup group = (ViewGroup) mSearchView.getParent();
        if (group != null) {
            group.requestFocus();
        }
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        mSearchView.requestFocus();
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            // toggleSoftInput flips the keyboard's state, so the keyboard ends up shown only if it
            // was hidden when this runs.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Maps the tapped tab's label to a code, shows that category's fragment, and then either
     * requests suggestions for the current text or resets to history. Both 租赁-普租 and 租赁 give 2. A
     * label that matches nothing leaves mDelType as it was, so the previous category is shown
     * again.
     */
    private void switchDelType(HouseSearchTypeVo vo, int position) {
        switch (vo.getType()) {
            case HouseSearchRenewActivity.STRING_BUY_HOUSE:
                mDelType = HouseSearchRenewActivity.DEL_TYPE_BUY;
                break;
            case HouseSearchRenewActivity.STRING_HOSTING_RENT_HOUSE:
                mDelType = 6;
                break;
            case HouseSearchRenewActivity.STRING_CENTRAL_APARTMENT:
                mDelType = 5;
                break;
            case HouseSearchRenewActivity.STRING_FLOWING_APARTMENT:
                mDelType = 4;
                break;
            case HouseSearchRenewActivity.STRING_NORMAL_RENT_HOUSE:
                mDelType = HouseSearchRenewActivity.DEL_TYPE_RENT;
                break;
            case HouseSearchRenewActivity.STRING_RENT_HOUSE:
                mDelType = HouseSearchRenewActivity.DEL_TYPE_RENT;
                break;
            case HouseSearchRenewActivity.STRING_NEW_HOUSE:
                mDelType = HouseSearchRenewActivity.DEL_TYPE_NEW;
                break;
            case HouseSearchRenewActivity.STRING_SPECIAL_HOUSE:
                mDelType = HouseSearchRenewActivity.DEL_TYPE_SPECIAL_HOUSE;
            default:
                break;
        }
        // The text is read raw and trimmed only when suggestions are requested, so text made only
        // of spaces counts as blank and leads to the history state.
        String text = mSearchView.getText();
        switch (mDelType) {
            case DEL_TYPE_BUY:
                createBuyFragment();
                if (houseBuySugFragment != null) {
                    if (!StringUtil.isBlanks(text)) {
                        getSearchSug(StringUtil.trim(text));
                    } else {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(16, null));
                    }
                }
                // Hints are set per category. New-style rent, hosted rent and the apartment codes
                // keep whatever hint was set last.
                mSearchView.setHint("请输入楼盘名或房源编号");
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
                } else {
                    createOldRentFragment();
                    if (houseSearchSugFragment != null) {
                        if (!StringUtil.isBlanks(text)) {
                            getSearchSug(StringUtil.trim(text));
                        } else {
                            // The history list is refreshed before content is hidden, so it shows
                            // entries stored while another tab was active.
                            houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                            houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(text));
                        }
                    }
                    mSearchView.setHint("请输入楼盘名或房源编号");
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                createSpecialHouseFragment();
                if (specialHouseSugFragment != null) {
                    if (!StringUtil.isBlanks(text)) {
                        getSearchSug(StringUtil.trim(text));
                    } else {
                        specialHouseSugFragment.notifyHisListDataSetChanged(mDelType);
                        specialHouseSugFragment.updateContentVisible(!StringUtil.isBlanks(text));
                    }
                }
                mSearchView.setHint("请输入楼盘名或房源编号");
                break;
            case 6:
                createHostingRentFragment();
                if (hostingSearchFragment != null) {
                    if (!StringUtil.isBlanks(text)) {
                        getSearchSug(StringUtil.trim(text));
                    } else {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                }
                break;
            case DEL_TYPE_NEW:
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
                mSearchView.setHint("请输入楼盘名");
                break;
            case 4:
            case 5:
                createApartmentFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Tab order is buy, new house, rent, apartments, special house, each added only if its check
     * passes. The init methods below are the same list with the leading types left out. For
     * example, a rent-only setup gives the rent tabs, then apartments and special house if
     * available.
     */
    private void initMutiData() {
        addBuyTypeData();
        if (ManagerPredictor.hasNewHouse()) {
            addNewHouseType();
        }
        addRentTypeData();
        if (ManagerPredictor.hasApartment()) {
            addApartmentType();
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            addSpecialType();
        }
    }

    private void initBuyData() {
        addBuyTypeData();
        if (ManagerPredictor.hasNewHouse()) {
            addNewHouseType();
        }

        if (ManagerPredictor.hasApartment()) {
            addApartmentType();
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            addSpecialType();
        }
    }

    private void initRentData() {
        addRentTypeData();
        if (ManagerPredictor.hasApartment()) {
            addApartmentType();
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            addSpecialType();
        }
    }

    private void initOnlyNewData() {
        addNewHouseType();
        if (ManagerPredictor.hasApartment()) {
            addApartmentType();
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            addSpecialType();
        }
    }

    private void initOnlyApartmentData() {
        addApartmentType();
        if (ManagerPredictor.hasSpecialHouse()) {
            addSpecialType();
        }
    }

    private void initOnlySpecialHouseData() {
        addSpecialType();
    }

    /**
     * Each add method marks its tab selected when the tab's code equals mDelType, so mDelType must
     * already be set, as initData does before calling these.
     */
    private void addBuyTypeData() {
        HouseSearchTypeVo buyTypeVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buyTypeVo);
    }

    /**
     * With both rent kinds there are two tabs: 租赁 or 租赁-普租, chosen by useNewRentFragment and both
     * code 2, plus 租赁-托管 for 6. With only one kind there is a single tab.
     */
    private void addRentTypeData() {
        if (ManagerPredictor.hasRentHouse() && ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo rentTypeVo = HouseRouterFunction.useNewRentFragment() ? new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT) : new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentTypeVo);
            HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingVo);
        } else if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingVo);
        } else {
            HouseSearchTypeVo rentTypeVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentTypeVo);
        }
    }

    private void addNewHouseType() {
        HouseSearchTypeVo newTypeVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
        mTypeList.add(newTypeVo);
    }

    /**
     * Adds two tabs, STRING_FLOWING_APARTMENT for 4 and then STRING_CENTRAL_APARTMENT for 5.
     */
    private void addApartmentType() {
        HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_FLOWING_APARTMENT, mDelType == 4);
        HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_CENTRAL_APARTMENT, mDelType == 5);
        mTypeList.add(scatteredApartmentVo);
        mTypeList.add(centralApartmentVo);
    }

    private void addSpecialType() {
        HouseSearchTypeVo specialVo = new HouseSearchTypeVo(HouseSearchRenewActivity.STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
        mTypeList.add(specialVo);
    }

    /**
     * Plain keyword search with no block id. Confirmed text takes this path, and so do new-house
     * item clicks, which go to the two-argument form with a block id.
     */
    private void goToSearch(String keyword) {
        goToSearch(keyword, null);
    }

    private void goToSearch(String keyword, String resBlockId) {
        HouseDigStaticsManager.postHouseItemSearchClick(keyword);
        // Passes the current mDelType, so the results screen gets the category shown at the moment
        // of the search.
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE, keyword, resBlockId, mDelType, 11);
        if (mDelType == HouseSearchRenewActivity.DEL_TYPE_BUY) {
            // Only buy searches update the page id, and they do it before the search event is
            // posted.
            updatePageId("ershoufang/liebiao");
        }

        HouseDigStaticsManager.postSearchEvent(mDelType + "", keyword);

    }

    /**
     * Item-based search that opens results with a block id and optional follow info. Unlike
     * goToSearch, it posts no click or search statistics.
     */
    private void goToSearchWithId(String keyword, String resBlockId) {
        goToSearchWithId(keyword, resBlockId, null);
    }

    private void goToSearchWithId(String keyword, String resBlockId, HouseFollowCommunityVo followVo) {
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE, keyword, resBlockId, mDelType, followVo, 11);
    }

    /**
     * sug搜索
     */
    private void getSearchSug(String text) {
        // Suggestion request codes per category: 17 for buy, the rent sug event for new-style rent,
        // the hosting sug event for hosted rent, the plain sug event for new house. Apartment types
        // request nothing.
        switch (mDelType) {
            case DEL_TYPE_BUY:
                if (houseBuySugFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(17, text));
                }
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, text));
                    }
                } else {
                    // Old-style rent and special house are called directly: content is shown for
                    // non-empty text, then the fragment runs its own request.
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(text));
                        houseSearchSugFragment.getSearchSug(text);
                    }
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                if (specialHouseSugFragment != null) {
                    specialHouseSugFragment.updateContentVisible(!TextUtils.isEmpty(text));
                    specialHouseSugFragment.getSearchSug(text);
                }
                break;
            case 6:
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, text));
                }
                break;
            case DEL_TYPE_NEW:
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_SUG_EVENT, text));
                }
                break;
        }
    }

    /**
     * This create-or-show pattern is shared by every create method. It stops if the activity is
     * finishing or destroyed, hides all existing fragments, adds this fragment to
     * search_content_layout on first use, and then shows it.
     */
    private void createBuyFragment() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();

        if (houseBuySugFragment == null) {
            houseBuySugFragment = HouseSearchSugNewFragment.newInstance(mKeyWord);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, houseBuySugFragment).commitAllowingStateLoss();
            // executePendingTransactions applies the add at once, so the fragment is attached
            // before the separate show transaction below.
            getSupportFragmentManager().executePendingTransactions();
        }
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of losing
        // the change if the activity is restored.
        getSupportFragmentManager().beginTransaction().show(houseBuySugFragment).commitAllowingStateLoss();
    }

    private void createOldRentFragment() {
        //若当前activity非处于活跃状态，则不创建/show fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();

        if (houseSearchSugFragment == null) {
            // The fragment is built with the current mDelType, 2 here and 12 for the special-house
            // one, and it keeps that code.
            houseSearchSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            houseSearchSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, houseSearchSugFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        getSupportFragmentManager().beginTransaction().show(houseSearchSugFragment).commitAllowingStateLoss();
    }

    private void createSpecialHouseFragment() {
        //若当前activity非处于活跃状态，则不创建/show fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();

        if (specialHouseSugFragment == null) {
            specialHouseSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            specialHouseSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, specialHouseSugFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        getSupportFragmentManager().beginTransaction().show(specialHouseSugFragment).commitAllowingStateLoss();
    }


    private void createHostingRentFragment() {
        //若当前activity非处于活跃状态，则不创建/show fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();

        if (hostingSearchFragment == null) {
            // The router can return null. In that case nothing is added and the field stays null,
            // so the next switch tries again while every other fragment remains hidden.
            hostingSearchFragment = FragmentRouterUtil.createHostingSearchFragment(HouseSearchRenewActivity.this, mDelType);
            if (hostingSearchFragment == null) {
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, hostingSearchFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        getSupportFragmentManager().beginTransaction().show(hostingSearchFragment).commitAllowingStateLoss();
    }

    private void createNewHouseFragment() {
        //若当前activity非处于活跃状态，则不创建/show fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();

        if (newHouseFragment == null) {
            newHouseFragment = FragmentRouterUtil.createNewHouseSearchFragment(HouseSearchRenewActivity.this);
            if (newHouseFragment == null) {
                // A null new-house fragment is reported through the error uploader. The method
                // then returns with every fragment hidden.
                CustomerErrorUtil.simpleUpload("CreateNewHouseFragmentNullError", "Alliance/house/HouseSearchActivity", "", "");
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, newHouseFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        getSupportFragmentManager().beginTransaction().show(newHouseFragment).commitAllowingStateLoss();
    }

    private void createXinXuanFragment() {
        //若当前activity非处于活跃状态，则不创建/show fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();

        if (xinxuanFragment == null) {
            xinxuanFragment = FragmentRouterUtil.createXinxuanSearchFragment(HouseSearchRenewActivity.this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, xinxuanFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        getSupportFragmentManager().beginTransaction().show(xinxuanFragment).commitAllowingStateLoss();
    }

    /**
     * The apartment codes have no fragment here, so this only hides the others and leaves the
     * container empty.
     */
    private void createApartmentFragment() {
        //若当前activity非处于活跃状态，则不创建/show fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideAllFragment();
    }

    /**
     * Hides every fragment already created, each in its own transaction. Null fields were never
     * added, so they are skipped.
     */
    private void hideAllFragment() {
        if (houseBuySugFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(houseBuySugFragment).commitAllowingStateLoss();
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

        if (specialHouseSugFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries an Intent holds a "data" bundle whose flags decide whether to keep
        // the keyword in the field and whether to show the keyboard. A result with no Intent
        // closes this screen and passes RESULT_OK back.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle backData = data.getBundleExtra("data");
                if (!backData.getBoolean("IS_SHOW_SEARCH_KEY", false)) {
                    mSearchView.setTitle("");
                }
                if (backData.getBoolean("IS_SHOW_KEYBOARD", false)) {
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
        PluginEventBusUtil.unregister(this);
    }

    /**
     * Special-house picks go straight to results with their id. Other picks that have an id first
     * look up the community follow status. A pick with an empty id skips the lookup.
     */
    @Override
    public void onItemClick(final String key, final String id) {
        if (mDelType == DEL_TYPE_SPECIAL_HOUSE) {
            goToSearchWithId(key, id);
            return;
        }
        HouseDigStaticsManager.postHouseSearchSugItemHistoryClick("历史sug");
        if (!TextUtils.isEmpty(id)) {
            // Cancels any earlier lookup before starting this one. The lookup is shared with
            // onBuyHouseSugHistoryFollowClick.
            if (mFollowStatusCall != null) {
                mFollowStatusCall.cancel();
            }
            mFollowStatusCall = mService.getCommunityFollowStatus(id, HouseUtil.getUserId());
            lifeCycle(mFollowStatusCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(this) {
                @Override
                public void onResponse(Result<HouseFollowCommunityVo> response, Response<?> rawResponse, Throwable throwable) {
                    super.onResponse(response, rawResponse, throwable);
                    // dataCorrect is read after super.onResponse has run. If the data is not
                    // usable, results still open, only without follow info.
                    if (!dataCorrect || (response.data == null)) {
                        goToSearchWithId(key, id);
                    } else {
                        // Overwrites the name and id in the returned object with the picked key
                        // and id before passing it to results.
                        response.data.communityName = key;
                        response.data.communityId = id;
                        goToSearchWithId(key, id, response.data);
                    }
                }
            });
        } else {
            goToSearchWithId(key, id);
        }
    }

    /**
     * All three subscribers receive every PlguinHouseSugSearchEvent and filter by type: a new-house
     * item click, a hosting item click (a hosted-rent pick), and 32, a buy-history pick.
     */
    @Subscribe
    public void onNewHouseItemClick(PlguinHouseSugSearchEvent event) {
        // Every subscriber gets every event, so each one returns at once for any other type. Here
        // mExt becomes the block id of a plain goToSearch, so this path also posts search
        // statistics.
        if (event.getEventType() != PlguinHouseSugSearchEvent.HOUSE_NEW_ITEM_CLICK_EVENT) {
            return;
        }
        goToSearch(event.getKeyWord(), event.mExt);
    }


    @Subscribe
    public void onHostingHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() != PlguinHouseSugSearchEvent.HOUSE_HOSTING_ITEM_CLICK_EVENT) {
            return;
        }
        // Hosted picks open results with the block id directly, with no follow lookup and no
        // statistics.
        goToSearchWithId(event.getKeyWord(), event.getmResblockId());
    }


    @Subscribe
    public void onBuyHouseSugHistoryFollowClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() != 32) {
            return;
        }
        // Uses the same follow-status flow as onItemClick through the shared mFollowStatusCall, so
        // a pick on either path cancels the other path's pending lookup.
        final String key = event.getKeyWord();
        final String id = event.getmResblockId();
        if (!TextUtils.isEmpty(id)) {
            if (mFollowStatusCall != null) {
                mFollowStatusCall.cancel();
            }
            mFollowStatusCall = mService.getCommunityFollowStatus(id, HouseUtil.getUserId());
            lifeCycle(mFollowStatusCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(this) {
                @Override
                public void onResponse(Result<HouseFollowCommunityVo> response, Response<?> rawResponse, Throwable throwable) {
                    super.onResponse(response, rawResponse, throwable);
                    if (!dataCorrect || (response.data == null)) {
                        goToSearchWithId(key, id);
                    } else {
                        response.data.communityName = key;
                        response.data.communityId = id;
                        goToSearchWithId(key, id, response.data);
                    }
                }
            });
        } else {
            goToSearchWithId(key, id);
        }
    }
}
