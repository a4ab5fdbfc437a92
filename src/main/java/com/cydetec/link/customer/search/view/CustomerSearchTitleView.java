/*
 * Builds a search title bar with a type selector, a search field and a cancel button, and turns
 * each search into a SearchContentRefreshEvent posted on the plugin event bus. initData must run
 * first: it stores the host activity, page ID, gray flag and tabs, then builds mTypeList in one of
 * two modes chosen by isNewSearch. The new mode keys the selection on a ConfigVo tab plus an agent
 * flag, and the old mode on an integer search type (1, 2 or 3). The selector popup, the search
 * field and onAttachedToWindow all read and write these shared fields and report mode changes to
 * the activity's IModeChangeListener.
 */
package com.cydetec.link.customer.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.link.customer.search.listener.IModeChangeListener;
import com.cydetec.link.customer.search.model.CustomerSearchTypeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.list.ZeusPopupWindowFactory;
import com.zeus.ui.widget.IZeusSearchTitle;
import com.zeus.ui.widget.ZeusSearchLayout;
import com.zeus.ui.widget.ZeusSpiltLine;
import com.zeus.ui.widget.ZeusSugTextView;
import com.zeus.ui.widget.ZeusTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户综合搜索title栏
 */

public class CustomerSearchTitleView extends ZeusTitleBar {

    /**
     * Key and value given to the ConfigVo entries this class creates itself in new mode (the
     * manager's customer tab and the fallback all tab).
     */
    private static final String NEW_CUS_TYPE = "delegateType";
    private static final String NEW_CUS_ALL_KEY = "-1";
    /* 页面ID：客户列表*/
    private static final String PAGE_ID_CUSTOMER = "customerlist/all";
    /* 页面ID：选房*/
    private static final String SELECT_HOUSE_CUSTOMER = "ershouke/bookshow/selectCustomer";
    /* 页面ID：新房*/
    private static final String PAGE_ID_XINFANG = "xinfangke/liebiao";

    /* 标题类型*/
    private ZeusSugTextView mTvType;
    /* 搜索输入框*/
    private ZeusSearchLayout mSearchLayout;
    /* 输入框搜索类型集合*/
    private List<CustomerSearchTypeVo> mTypeList = new ArrayList<>();
    /* 模式改变监听*/
    private IModeChangeListener mIModeListener;
    /* 进来的页面*/
    private String mPageId;
    /* 当前搜索类型*/
    private int mCurType;
    /* 返回时删除的类型*/
    private String mDelType;
    /* 当前搜索类型是否是二手房*/
    private boolean isResold;
    /* 进来的activity*/
    private Activity mActivity;
    /*是否开启灰度*/
    private boolean mIsOpenGray;
    /*当前客户类型*/
    private ConfigVo mCurTab;
    /*客户类型列表*/
    private List<ConfigVo> mConfigTabList;
    /*是否是经纪人搜索*/
    private boolean mIsSearchAgent;
    /**
     * Called by getSearchResult after the event is posted, when the search targets brokers.
     */
    private OnSearchBrokerListener onSearchBrokerListener;

    public CustomerSearchTitleView(Context context) {
        this(context, null);
    }

    public CustomerSearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance whichever
     * constructor is used.
     */
    public CustomerSearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Child views are created with LibConfig.getContext() rather than the context passed to
        // the constructor.
        mTvType = new ZeusSugTextView(LibConfig.getContext());
        addZeusChild(mTvType, 0);
        addZeusChild(new ZeusSpiltLine(LibConfig.getContext()),
                ZeusSpiltLine.gennerateLayoutParams(LibConfig.getContext()), 1);

        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed and no
                // popup opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // 上下弹窗处理
                List<String> list = new ArrayList<>();
                // Names are collected in mTypeList order, so a popup position maps straight back
                // to the same mTypeList entry.
                if (CollectionUtil.isNotEmpty(mTypeList)) {
                    for (CustomerSearchTypeVo vo : mTypeList) {
                        list.add(vo.typeName);
                    }
                }
                // With no types there is nothing to choose, so no popup is shown.
                if (CollectionUtil.isNotEmpty(list)) {
                    PopupWindow popupWindow = ZeusPopupWindowFactory.create(LibConfig.getContext(),
                            list, new ZeusPopupWindowFactory.OnItemClickListener() {
                                @Override
                                public void onClick(String text, int position) {
                                    mTvType.setText(text);
                                    // The popup lists names from mTypeList and this indexes
                                    // mTypeList by the same position.
                                    CustomerSearchTypeVo customerSearchTypeVo = mTypeList.get(position);
                                    // Selection is exclusive: only the entry equal to the tapped
                                    // one ends with isSelected true.
                                    for (CustomerSearchTypeVo vo : mTypeList) {
                                        vo.isSelected = vo.equals(customerSearchTypeVo);
                                    }
                                    if (isNewSearch()) {
                                        mIsSearchAgent = customerSearchTypeVo.isAgentType;
                                        // The activity is told only when the tab actually changes,
                                        // so picking the current tab again does not reload its
                                        // list; the agent flag and hint are still updated.
                                        if (mIModeListener != null && !customerSearchTypeVo.curTab.equals(mCurTab)) {
                                            mIModeListener.changeNewList(customerSearchTypeVo.curTab, mIsSearchAgent);
                                        }
                                        mCurTab = customerSearchTypeVo.curTab;
                                        initEditTextByNewSearch();
                                    } else {
                                        mCurType = customerSearchTypeVo.searchType;
                                        // Only new-house searches (type 3) count as not resold;
                                        // for example, choosing broker (2) leaves isResold true.
                                        isResold = customerSearchTypeVo.searchType != 3;
                                        if (mIModeListener != null) {
                                            mIModeListener.change(customerSearchTypeVo.searchType);
                                        }
                                        initEditTextHintText(customerSearchTypeVo.searchType);
                                    }
                                }
                            });
                    // Drops the popup below the type label, offset 10dp converted to pixels.
                    popupWindow.showAsDropDown(v, 0, UIUtils.dip2px(LibConfig.getContext(), 10));
                    // When the popup closes, closeSug resets the label's arrow whether or not an
                    // item was chosen.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // popwindow消失之时改变箭头位置
                            mTvType.closeSug();

                        }
                    });
                }
            }
        });

        mSearchLayout = new ZeusSearchLayout(LibConfig.getContext());
        // Placeholder hint; initData later replaces it through initTypeList with a hint for the
        // selected mode.
        mSearchLayout.setHint("请输入客户编号");
        mSearchLayout.setOnEditorSearchListener(new IZeusSearchTitle.OnEditorSearchListener() {
            @Override
            public void onSearch(String searchKey) {
                //数据打点
                if (TextUtils.equals(mPageId, PAGE_ID_CUSTOMER)) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("button_type", mCurTab != null ? mCurTab.name : "");
                    CustomerDigStaticsManager.postModuleClick("46811", "customerlist/all");
                }
                // The key is trimmed before the search, so surrounding spaces never reach the
                // event.
                searchKey = StringUtil.trim(searchKey);

                getSearchResult(searchKey);
            }
        });

        addZeusChild(mSearchLayout, false, 1);

        ZeusTextView zeusTextView = new ZeusTextView(LibConfig.getContext());
        zeusTextView.setTitle("取消");
        zeusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Before initData sets the activity, or while it is already finishing, cancel does
                // nothing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        });
        addZeusChild(zeusTextView, 2);
        setIsDeepTheme(false);

    }

    /**
     * 外部点击按钮可再次搜索
     */
    public void refresh() {
        // Lets outside code repeat the search with whatever text is in the field; empty text posts
        // nothing.
        if (mSearchLayout == null) {
            return;
        }

        String searchStr = mSearchLayout.getText();

        if (!TextUtils.isEmpty(searchStr)) {
            // Text made only of spaces passes the empty check and is posted after trimming.
            searchStr = StringUtil.trim(searchStr);

            getSearchResult(searchStr);

        }
    }

    /**
     * 获取搜索结果通知更新
     *
     * @param key 搜索关键字
     */
    private void getSearchResult(String key) {
        // 通知主页更新
        if (isNewSearch()) {
            // New-mode event carries only the key and whether brokers are searched; the tab is
            // passed to the activity separately through changeNewList.
            PluginEventBusUtil.post(new SearchContentRefreshEvent(key, mIsSearchAgent));
            if (onSearchBrokerListener != null && mIsSearchAgent) {
                onSearchBrokerListener.onSearchBroker();
            }
        } else {
            // Old-mode event carries the integer type and resold flag; for example, type 3 posts
            // isResold false.
            PluginEventBusUtil.post(new SearchContentRefreshEvent(mCurType, isResold, key));
            // In old mode the broker callback needs both the broker type (2) and a non-null delete
            // type from initData.
            if (onSearchBrokerListener != null && 2 == mCurType && mDelType != null) {
                onSearchBrokerListener.onSearchBroker();
            }
        }
    }

    /**
     * @param activity
     * @param pageId     页面ID
     * @param isOpenGary 是否开启灰度
     * @param tabList    经纪人系统配置的客户类型列表
     * @param curTab     选中的客户类型
     * @param delType    返回时删除的类型
     */
    public void initData(Activity activity, String pageId, boolean isOpenGary,
                         List<ConfigVo> tabList, ConfigVo curTab,
                         String delType) {
        mActivity = activity;
        // Only this activity class is cast to IModeChangeListener; for any other host the listener
        // stays null and mode changes are not reported.
        if (mActivity instanceof CustomerComprehensiveSearchActivity) {
            try {
                mIModeListener = (IModeChangeListener) mActivity;
            } catch (ClassCastException e) {
                // Rethrows with a message naming the activity that failed the cast.
                throw new ClassCastException(
                        mActivity.toString() + "must implement IModeChangeListener listener");
            }
        }

        mPageId = pageId;
        mIsOpenGray = isOpenGary;
        mCurTab = curTab;
        mDelType = delType;
        mConfigTabList = tabList;
        // Shows the first tab's name at once; initTypeList may then replace it with the selected
        // entry's name.
        if (CollectionUtil.isNotEmpty(tabList)) {
            mTvType.setText(tabList.get(0).name);
        } else {
            // An empty tab list hides the label, but initTypeList shows it again if it builds two
            // or more types.
            mTvType.setVisibility(GONE);
        }
        // Must follow the assignments above, because isNewSearch reads mIsOpenGray and mPageId.
        initTypeList();

    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach to a window tells the activity the current tab or type again. If attach
        // happens before initData, the listener is still null and nothing is sent.
        super.onAttachedToWindow();
        //通知主页更新
        if (isNewSearch()) {
            if (mIModeListener != null) {
                mIModeListener.changeNewList(mCurTab, mIsSearchAgent);
            }
        } else {
            if (mIModeListener != null) {
                mIModeListener.change(mCurType);
            }

        }
    }

    /**
     * 组装搜索类型列表
     */
    private void initTypeList() {
        // Builds the entries for the active mode, tells the activity the chosen tab or type, then
        // sets the matching hint.
        if (isNewSearch()) {
            setNewTabList();
            if (mIModeListener != null) {
                mIModeListener.changeNewList(mCurTab, mIsSearchAgent);
            }
            initEditTextByNewSearch();
        } else {
            setOldTabList();
            //通知主页更新
            if (mIModeListener != null) {
                mIModeListener.change(mCurType);
            }
            initEditTextHintText(mCurType);
        }


        //下拉箭头列表展示
        if (CollectionUtil.size(mTypeList) > 0) {
            if (CollectionUtil.size(mTypeList) == 1) {
                mTvType.setVisibility(GONE);
            } else {
                mTvType.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * 设置新搜索框标签
     */
    private void setNewTabList() {
        // Managers always get two fixed entries, customer (selected and current) and broker (the
        // agent type), in place of the configured tabs.
        if (CommonMethodRouterUtil.isManager()) {
            if (mConfigTabList == null) {
                mConfigTabList = new ArrayList<>();
            }
            // mConfigTabList may be the same list object passed to initData, so clearing it also
            // empties the caller's list.
            mConfigTabList.clear();

            ConfigVo configVo1 = new ConfigVo();
            configVo1.name = UIUtils.getString(R.string.cu_customer);
            configVo1.key = NEW_CUS_TYPE;
            configVo1.value = NEW_CUS_ALL_KEY;
            mConfigTabList.add(configVo1);
            CustomerSearchTypeVo customerTypeVo = new CustomerSearchTypeVo(configVo1, configVo1.name, false);
            mCurTab = configVo1;
            customerTypeVo.isSelected = true;
            mIsSearchAgent = false;
            mTvType.setText(StringUtil.trim(mCurTab.name));
            mTypeList.add(customerTypeVo);

            ConfigVo configVo2 = new ConfigVo();
            configVo2.name = UIUtils.getString(R.string.cu_broker);
            configVo2.value = "";
            configVo2.key = "";
            mConfigTabList.add(configVo2);
            // The third argument marks this entry as the agent type, which sets mIsSearchAgent
            // when it is picked.
            CustomerSearchTypeVo agnetTypeVo = new CustomerSearchTypeVo(configVo2, configVo2.name, true);
            mTypeList.add(agnetTypeVo);


        } else {
            // Non-managers get one entry per configured tab.
            setTabListByAgent();
        }

    }

    /**
     * 按经纪人配置的客户类型组装列表
     */
    private void setTabListByAgent() {
        // With no configured tabs, one all tab using the delegateType / -1 pair is created and
        // made current.
        if (CollectionUtil.isEmpty(mConfigTabList)) {
            mConfigTabList = new ArrayList<>();
            ConfigVo configVo = new ConfigVo();
            configVo.name = UIUtils.getString(R.string.cu_list_all_tab);
            configVo.key = NEW_CUS_TYPE;
            configVo.value = NEW_CUS_ALL_KEY;
            mCurTab = configVo;
            mConfigTabList.add(configVo);
        }
        // Null tabs are skipped. Only a tab equal to mCurTab is marked selected; if none matches,
        // nothing is selected and the label keeps the first tab's name.
        if (CollectionUtil.isNotEmpty(mConfigTabList)) {
            for (ConfigVo vo : mConfigTabList) {
                if (vo != null) {
                    CustomerSearchTypeVo customerTypeVo = new CustomerSearchTypeVo(vo, vo.name, false);
                    if (mCurTab != null && mCurTab.equals(vo)) {
                        customerTypeVo.isSelected = true;
                        mIsSearchAgent = false;
                        mTvType.setText(StringUtil.trim(mCurTab.name));
                    }
                    mTypeList.add(customerTypeVo);
                }
            }
        }

    }


    private void setOldTabList() {
        // On the select-house page only the second-hand type (1) is offered.
        if (SELECT_HOUSE_CUSTOMER.equals(mPageId)) {
            //只显示二手
            CustomerSearchTypeVo customerTypeVo = new CustomerSearchTypeVo(UIUtils.getString(R.string.cu_secondhand)
                    , 1);
            mTypeList.add(customerTypeVo);
        } else {
            List<String> customerTabConfig = CustomerBusUtil.getCustomerTabConfig();
            // Without a tab config no entries are added and the selection step is skipped, leaving
            // mCurType at its previous value.
            if (customerTabConfig == null) {
                return;
            }

            //显示tab为二手标签
            if (customerTabConfig.contains("SECONDHAND_CUSTOMER")) {
                String secondHandName = UIUtils.getString(R.string.cu_secondhand);
                // With no new-house tab codes present, the second-hand entry is labeled with the
                // general customer name.
                if (!customerTabConfig.contains("NEWHOUSE_CUSTOMER")
                        && !customerTabConfig.contains("NEWHOUSE_CUSTOMER_BIZCIRCLE")
                        && !customerTabConfig.contains("XINXUAN_CUSTOMER")
                        && !customerTabConfig.contains("XINXUAN_CUSTOMER_BIZCIRCLE")) {
                    secondHandName = UIUtils.getString(R.string.cu_customer);
                }
                CustomerSearchTypeVo customerTypeVo = new CustomerSearchTypeVo(secondHandName, 1);
                mTypeList.add(customerTypeVo);
            }

            //添加经纪人搜索标签
            if (CommonMethodRouterUtil.isManager()) {
                CustomerSearchTypeVo customerTypeVo = new CustomerSearchTypeVo(UIUtils.getString(R.string.cu_broker)
                        , 2);
                mTypeList.add(customerTypeVo);
            }

            //根据配置添加新房Tab
            if (customerTabConfig.contains("NEWHOUSE_CUSTOMER") ||
                    customerTabConfig.contains("NEWHOUSE_CUSTOMER_BIZCIRCLE")
                    || customerTabConfig.contains("XINXUAN_CUSTOMER")
                    || customerTabConfig.contains("XINXUAN_CUSTOMER_BIZCIRCLE")) {

                // Any one of the four new-house or new-selection codes adds type 3. Entries always
                // end up in the order 1, 2, 3 for those present.
                CustomerSearchTypeVo customerTypeVo = new CustomerSearchTypeVo(UIUtils.getString(R.string.cu_newhouse)
                        , 3);
                mTypeList.add(customerTypeVo);
            }

        }

        if (CollectionUtil.isNotEmpty(mTypeList)) {
            //新房页面，只能搜索新房
            if (PAGE_ID_XINFANG.equals(mPageId)) {
                for (CustomerSearchTypeVo vo : mTypeList) {
                    if (3 == vo.searchType) {
                        vo.isSelected = true;
                        mTvType.setText(vo.typeName);
                        mCurType = vo.searchType;
                        isResold = false;
                        break;
                    }
                }
            } else {
                //设置第一个为选中项
                mTypeList.get(0).isSelected = true;
                // Example: with second-hand and new-house codes set for a manager, the list is [1,
                // 2, 3], and selecting the first gives mCurType 1 and isResold true.
                mTvType.setText(mTypeList.get(0).typeName);
                mCurType = mTypeList.get(0).searchType;
                isResold = mTypeList.get(0).searchType != 3;
            }

        }

    }

    /**
     * 初始化EditText提示文字
     */
    private void initEditTextHintText(int type) {
        // Any type other than 1, 2 or 3, such as the default 0, leaves the current hint unchanged.
        switch (type) {
            case 1:
                //二手
                mSearchLayout.setHint(UIUtils.getString(R.string.cu_search_ershou_input_hint));
                break;
            case 3:
                //新房
                mSearchLayout.setHint(UIUtils.getString(R.string.cu_search_newlink_input_hint));
                break;
            case 2:
                //经纪人
                mSearchLayout.setHint(UIUtils.getString(R.string.cu_search_broker_input_hint));
                break;
            default:
                break;
        }

    }

    /**
     * 初始化EditText提示文字
     */
    private void initEditTextByNewSearch() {
        // New-mode hint depends only on whether brokers are searched, not on which customer tab is
        // chosen.
        if (mIsSearchAgent) {
            mSearchLayout.setHint(UIUtils.getString(R.string.cu_list_search_agent_input_hint));
        } else {
            mSearchLayout.setHint(UIUtils.getString(R.string.cu_list_search_input_hint));
        }
    }

    private boolean isNewSearch() {
        // Gray mode switches to tab-based search, except on the select-house page, which always
        // uses the integer types.
        return mIsOpenGray && !SELECT_HOUSE_CUSTOMER.equals(mPageId);
    }

    public void setOnSearchBrokerListener(OnSearchBrokerListener attentionBrokerListener) {
        this.onSearchBrokerListener = attentionBrokerListener;
    }

    /**
     * Implemented by the host to react when a search is aimed at brokers.
     */
    public interface OnSearchBrokerListener {

        void onSearchBroker();

    }
}
