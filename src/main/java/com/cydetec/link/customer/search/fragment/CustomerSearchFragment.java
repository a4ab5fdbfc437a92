/*
 * Draws the customer search bar, made of a type label that opens a popup of search types, a
 * keyword field with a clear button, and a cancel button. Pressing the IME search key posts a
 * SearchContentRefreshEvent on the plugin event bus. isNewSearch picks one of two modes from the
 * "isNewOperation" argument and the page id. New mode builds its types from config tabs and sends
 * the keyword with an agent flag. Old mode builds numeric types 1 to 3 and sends the keyword with
 * the type and a resold flag. Each type choice updates the label and the hint, and tells the
 * hosting activity through IModeChangeListener when one is attached.
 */
package com.cydetec.link.customer.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.link.customer.search.listener.IModeChangeListener;
import com.cydetec.link.customer.search.model.CustomerSearchTypeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchFragment extends BaseFragment {

    private TextView mTvType;
    private ImageView mClearBtn;
    private EditText mEtSearchKey;
    private PopupWindow mTypePopWindow;
    private IModeChangeListener mIModeListener;
    /**
     * Old-mode search type, 1, 2 or 3 as built in setOldTabList. It goes into refresh events and
     * picks the hint; it stays 0 when nothing has been selected.
     */
    private int mCurType;
    /**
     * Set together with mCurType and true for every type except 3.
     */
    private boolean isResold;

    private String mPageId;
    /**
     * Entries shown in the type popup. initTypeList rebuilds the list, and each pick rewrites the
     * isSelected flags.
     */
    private List<CustomerSearchTypeVo> mTypeList;
    private List<ConfigVo> mConfigTabList;
    /**
     * Config tab selected in new mode. It is compared with equals against list entries to mark the
     * selection and to detect a real tab change.
     */
    private ConfigVo mCurTab;
    /**
     * In new mode, the agent flag of the current pick. It chooses the hint and is sent in refresh
     * events.
     */
    private boolean mIsSearchAgent;
    private boolean mIsOpenGray;

    /**
     * Only IME_ACTION_SEARCH is handled. Returning false lets the editor's default action handling
     * still run.
     */
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH: {
                    String keyWord;
                    if (StringUtil.isBlanks(v.toString())) {
                        keyWord = "";
                    } else {
                        keyWord = StringUtil.trim(v.getText().toString());
                    }
                    // New mode sends the keyword with the agent flag. Old mode sends type, resold
                    // flag and keyword, so after picking type 3 the event carries (3, false,
                    // keyword).
                    if (isNewSearch()) {
                        PluginEventBusUtil.post(new SearchContentRefreshEvent(keyWord, mIsSearchAgent));
                    } else {
                        PluginEventBusUtil.post(new SearchContentRefreshEvent(mCurType, isResold, keyWord));
                    }

                    break;
                }
                default:
                    break;
            }
            return false;
        }
    };

    private TextWatcher mSearchEdtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the text is non-blank. Because setText("") from
            // the clear button also ends here, clearing hides the button again.
            if (StringUtil.isBlanks(s.toString())) {
                mClearBtn.setVisibility(View.GONE);
            } else {
                mClearBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The tab list and the current tab are stored as JSON strings in the arguments, and onCreate
     * parses them back.
     */
    public static BaseFragment newInstance(String pageId, List<ConfigVo> data, ConfigVo tabData, boolean isNewOperation) {
        CustomerSearchFragment fragment = new CustomerSearchFragment();
        Bundle args = new Bundle();
        args.putString("pageId", pageId);
        args.putString("data", GsonUtils.getInstance().toJson(data));
        args.putString("tabData", GsonUtils.getInstance().toJson(tabData));
        args.putBoolean("isNewOperation", isNewOperation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so mIsOpenGray stays false and the
        // fragment runs in old mode.
        if (getArguments() != null) {
            mPageId = getArguments().getString("pageId");
            mIsOpenGray = getArguments().getBoolean("isNewOperation", false);
            mConfigTabList = GsonUtils.getListData(getArguments().getString("data"), ConfigVo.class);
            mCurTab = GsonUtils.getInstance().fromJson(getArguments().getString("tabData"), ConfigVo.class);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_search_bar;
    }

    @Override
    protected void initView(View rootView) {
        mTvType = rootView.findViewById(R.id.tv_type);
        // First label text is the first config tab's name; the list builders in initTypeList may
        // overwrite it.
        if (CollectionUtil.isNotEmpty(mConfigTabList)) {
            mTvType.setText(mConfigTabList.get(0).name);
        }
        mClearBtn = rootView.findViewById(R.id.iv_clear);

        mEtSearchKey = rootView.findViewById(R.id.et_search_key);
        mEtSearchKey.setOnEditorActionListener(mSearchEditorListener);
        mEtSearchKey.addTextChangedListener(mSearchEdtWatcher);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler asks AnalyticsEventsBridge first, and a return of 1 skips the
                // handler's own action.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                getActivity().finish();
            }
        });
        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                showTypePopWindow();
            }
        });
        rootView.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                //清空输入框中的搜索内容
                mEtSearchKey.setText("");
            }
        });
        // Runs last because initTypeList writes the label and the hint, so mTvType and
        // mEtSearchKey must already be found above.
        initTypePopupWindow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 判断context是不是实现了IModeChangeListener接口
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The listener is taken only from CustomerComprehensiveSearchActivity. Any other host
            // leaves mIModeListener null, and every callback to it is then skipped.
            if (activity instanceof CustomerComprehensiveSearchActivity) {
                try {
                    mIModeListener = (IModeChangeListener) activity;
                } catch (ClassCastException e) {
                    // A failed cast is rethrown with the activity's toString in the message.
                    throw new ClassCastException(activity.toString()
                            + "must implement IModeChangeListener listener");
                }
            }
        }
    }


    private void initTypePopupWindow() {
        final View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_top_list, null);

        // Sized to wrap its content and created focusable.
        mTypePopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTypePopWindow.setContentView(popupView);
        ListView listView = popupView.findViewById(R.id.list);

        final ResourceListAdapter<CustomerSearchTypeVo> adapter = new ResourceListAdapter<CustomerSearchTypeVo>(getContext(), R.layout.popup_window_top_list_item) {
            @Override
            public void bindView(View itemView, int position, CustomerSearchTypeVo itemData) {
                TextView tvText = itemView.findViewById(R.id.tv_text);
                tvText.setText(itemData.typeName);
                // getResources is read only while the fragment is added, since it throws when the
                // fragment is detached.
                if (isAdded()) {
                    tvText.setTextColor(itemData.isSelected ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
                }
            }
        };
        // Filling the list here also sets the first selection, label, hint and host mode before
        // the adapter receives the list.
        initTypeList();
        adapter.setDatas(mTypeList);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                mTypePopWindow.dismiss();
                CustomerSearchTypeVo item = adapter.getItem(position);
                // Only entries equal to the picked item stay selected; the adapter is then
                // refreshed so the highlight colours follow.
                for (CustomerSearchTypeVo typeVo : mTypeList) {
                    typeVo.isSelected = typeVo.equals(item);
                }
                adapter.setDatas(mTypeList);
                adapter.notifyDataSetChanged();
                mTvType.setText(StringUtil.trim(item.typeName));
                if (isNewSearch()) {
                    mIsSearchAgent = item.isAgentType;

                    // The host is told only when the tab really changes. mCurTab is updated
                    // afterwards, so the comparison is against the previous tab.
                    if (mIModeListener != null && !item.curTab.equals(mCurTab)) {
                        mIModeListener.changeNewList(item.curTab, mIsSearchAgent);
                    }
                    mCurTab = item.curTab;
                    initEditTextByNewSearch();
                } else {
                    mCurType = item.searchType;
                    // For example, picking type 2 gives isResold true and picking type 3 gives
                    // false.
                    isResold = item.searchType != 3;
                    if (null != mIModeListener) {
                        mIModeListener.change(item.searchType);
                    }
                    initEditTextHintText(item.searchType);
                }
            }
        });
    }

    private void showTypePopWindow() {
        // A freshly inflated bar view serves only as the anchor view for showAtLocation. The popup
        // is placed at 20dp from the left and 74dp from the top, converted to pixels.
        final View popupView = LayoutInflater.from(getContext()).inflate(R.layout.cu_fragment_search_bar, null);
        mTypePopWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 74));
    }

    private void initTypeList() {
        mTypeList = new ArrayList<>();
        // Whichever mode runs, the host receives the starting state, and the hint is set to match
        // it.
        if (isNewSearch()) {
            setNewTabList();
            if (mIModeListener != null) {
                mIModeListener.changeNewList(mCurTab, mIsSearchAgent);
            }
            initEditTextByNewSearch();
        } else {
            setOldTabList();
            if (mIModeListener != null) {
                mIModeListener.change(mCurType);
            }
            initEditTextHintText(mCurType);
        }

        // The label is hidden when there is a single type. An empty list leaves its visibility
        // unchanged.
        if (CollectionUtil.size(mTypeList) > 0) {
            if (CollectionUtil.size(mTypeList) == 1) {
                mTvType.setVisibility(View.GONE);
            } else {
                mTvType.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNewTabList() {
        // Managers always get two fixed entries and the config tab list is ignored. The customer
        // tab (key delegateType, value -1) starts selected, and the broker entry has empty key and
        // value.
        if (CommonMethodRouterUtil.isManager()) {
            ConfigVo tabVo = new ConfigVo();
            tabVo.name = UIUtils.getString(R.string.cu_customer);
            tabVo.key = "delegateType";
            tabVo.value = "-1";

            CustomerSearchTypeVo secondHandTypeVo = new CustomerSearchTypeVo(tabVo, tabVo.name, false);
            mCurTab = tabVo;
            secondHandTypeVo.isSelected = true;
            mIsSearchAgent = false;
            mTvType.setText(StringUtil.trim(mCurTab.name));

            mTypeList.add(secondHandTypeVo);

            ConfigVo defaultVo = new ConfigVo();
            defaultVo.name = UIUtils.getString(R.string.cu_broker);
            defaultVo.value = "";
            defaultVo.key = "";
            // The broker entry gets true as its third argument, where the customer entry gets
            // false.
            CustomerSearchTypeVo brokerTypeVo = new CustomerSearchTypeVo(defaultVo, defaultVo.name, true);
            mTypeList.add(brokerTypeVo);
        } else {
            setTabListByAgent();
        }
    }

    private void setTabListByAgent() {
        // An empty or null config list is replaced by a single "all" tab (key delegateType, value
        // -1), which also becomes mCurTab.
        if (CollectionUtil.isEmpty(mConfigTabList)) {
            mConfigTabList = new ArrayList<>();
            ConfigVo allVo = new ConfigVo();
            allVo.name = UIUtils.getString(R.string.cu_list_all_tab);
            allVo.key = "delegateType";
            allVo.value = "-1";
            mCurTab = allVo;
            mConfigTabList.add(allVo);
        }

        if (CollectionUtil.isNotEmpty(mConfigTabList)) {
            for (ConfigVo tabVo : mConfigTabList) {
                if (tabVo != null) {
                    CustomerSearchTypeVo typeVo = new CustomerSearchTypeVo(tabVo, tabVo.name, false);
                    // An entry is selected only when it equals mCurTab. If none match, nothing is
                    // selected and the label keeps its earlier text.
                    if (mCurTab != null && mCurTab.equals(tabVo)) {
                        typeVo.isSelected = true;
                        mIsSearchAgent = false;
                        mTvType.setText(StringUtil.trim(mCurTab.name));
                    }
                    mTypeList.add(typeVo);
                }
            }
        }
    }

    private void setOldTabList() {
        // That page id is offered type 1 only.
        if ("ershouke/bookshow/selectCustomer".equals(mPageId)) {
            mTypeList.add(new CustomerSearchTypeVo(UIUtils.getString(R.string.cu_secondhand), 1));
        } else {
            List<String> customerTabConfig = CustomerBusUtil.getCustomerTabConfig();
            // With no tab config the method returns before the selection block, leaving the list
            // empty and mCurType unchanged.
            if (customerTabConfig == null) return;

            if (customerTabConfig.contains("SECONDHAND_CUSTOMER")) {
                String secondHandName;
                // Type 1 is labelled cu_secondhand when any of the four newhouse or xinxuan keys
                // is present, and cu_customer otherwise.
                if (customerTabConfig.contains("NEWHOUSE_CUSTOMER") || customerTabConfig.contains("NEWHOUSE_CUSTOMER_BIZCIRCLE") || customerTabConfig.contains("XINXUAN_CUSTOMER") || customerTabConfig.contains("XINXUAN_CUSTOMER_BIZCIRCLE")) {
                    secondHandName = UIUtils.getString(R.string.cu_secondhand);
                } else {
                    secondHandName = UIUtils.getString(R.string.cu_customer);
                }
                mTypeList.add(new CustomerSearchTypeVo(secondHandName, 1));
            }
            // Entries are added in order 1, 2, 3: type 2 only for managers, type 3 when any of the
            // four keys is present.
            if (CommonMethodRouterUtil.isManager()) {
                mTypeList.add(new CustomerSearchTypeVo(UIUtils.getString(R.string.cu_broker), 2));
            }
            if (customerTabConfig.contains("NEWHOUSE_CUSTOMER") || customerTabConfig.contains("NEWHOUSE_CUSTOMER_BIZCIRCLE") || customerTabConfig.contains("XINXUAN_CUSTOMER") || customerTabConfig.contains("XINXUAN_CUSTOMER_BIZCIRCLE")) {
                mTypeList.add(new CustomerSearchTypeVo(UIUtils.getString(R.string.cu_newhouse), 3));
            }
        }

        if (CollectionUtil.isNotEmpty(mTypeList)) {
            // For this page id, type 3 is selected if it is in the list. If it is absent, nothing
            // is selected and mCurType keeps its previous value.
            if ("xinfangke/liebiao".equals(getArguments().getString("pageId"))) {  //特殊处理，新房客户tab下进入这个界面
                for (CustomerSearchTypeVo typeVo : mTypeList) {
                    if (3 == typeVo.searchType) {
                        typeVo.isSelected = true;
                        mTvType.setText(typeVo.typeName);
                        mCurType = typeVo.searchType;
                        isResold = false;
                        break;
                    }
                }
            } else {
                // Elsewhere the first entry becomes the selection and sets type, label and resold
                // flag.
                mTypeList.get(0).isSelected = true;
                mTvType.setText(mTypeList.get(0).typeName);
                mCurType = mTypeList.get(0).searchType;
                isResold = mTypeList.get(0).searchType != 3;
            }
        }
    }

    private void initEditTextHintText(int searchType) {
        // Any other type value leaves the current hint unchanged.
        switch (searchType) {
            case 1: {
                mEtSearchKey.setHint(R.string.cu_search_ershou_input_hint);
                break;
            }
            case 2: {
                mEtSearchKey.setHint(R.string.cu_search_broker_input_hint);
                break;
            }
            case 3: {
                mEtSearchKey.setHint(R.string.cu_search_newlink_input_hint);
                break;
            }
            default:
        }
    }

    private void initEditTextByNewSearch() {
        if (mIsSearchAgent) {
            mEtSearchKey.setHint(R.string.cu_list_search_agent_input_hint);
        } else {
            mEtSearchKey.setHint(R.string.cu_list_search_input_hint);
        }
    }

    private boolean isNewSearch() {
        // New mode needs the flag on and a page id other than the one that lists only type 1.
        return mIsOpenGray && !"ershouke/bookshow/selectCustomer".equals(mPageId);
    }
}
