/*
 * Shows one filter panel (price, room or more) as a list of option groups, each with a grid of
 * checkboxes and, for groups with a range, two price inputs, and reports the chosen filters to a
 * FilterMenuUpdtateListener. Checkbox and text watcher callbacks write straight into the
 * FilterBean entities, so the bean itself holds the selection state. On finish, clear or
 * initHistory, getFilterOptions walks the groups picked by mFilterOptionType, builds a
 * key-to-value map and fills selectedOptions as a side effect. getFilterMenuName and
 * getMenuSelectedState then read that list, and it is cleared afterwards. setFilterOptionType and
 * the listener must be set before data is bound or any button is pressed.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.BaseListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.interf.FilterMenuUpdtateListener;
import com.cydetec.link.house.map.util.FilterOptionHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterOptionsView extends BaseViewCard<FilterBean> {

    /**
     * Menu labels: a single chosen option shows its own name, two or more show
     * FILTER_HEADER_MUTIL, and none falls back to the price, rent price, room or more label by
     * panel type.
     */
    public static final String FILTER_HEADER_PRICE = "售价";
    public static final String FILTER_HEADER_RENT_PRICE = "租金";
    public static final String FILTER_HEADER_ROOM = "户型";
    public static final String FILTER_HEADER_MORE = "更多";
    public static final String FILTER_HEADER_MUTIL = "多选";
    /**
     * Panel kinds passed to setFilterOptionType; they pick which list of the FilterBean is used
     * and which listener method is called. For any other value getTargetList returns null and
     * doUpdateFilterMenu calls nothing.
     */
    public static final int FILTER_TYPE_PRICE = 0;
    public static final int FILTER_TYPE_ROOM = 1;
    public static final int FILTER_TYPE_MORE = 2;
    private final Context mContext;
    private int mFilterOptionType;
    private FilterBean mFilterData;
    private ListView mLvFilter;
    private TextView mTvClear;
    private TextView mTvFinish;
    private FilterAdapter mFilterAdapter;
    private FilterMenuUpdtateListener mFilterMenuListener;
    /**
     * Display names of the chosen options and custom ranges, filled only by getFilterOptions and
     * read by getFilterMenuName and getMenuSelectedState; every caller clears it after use, since
     * getFilterOptions appends without clearing first.
     */
    private List<String> selectedOptions = new ArrayList<>();
    /**
     * Compared with "2" in getFilterMenuName to choose the rent price label over the price label
     * when nothing is selected on a price panel.
     */
    private String mDelType;

    public FilterOptionsView(Context context) {
        this(context, null);
    }

    public FilterOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Must be called before initViewWithData and before any button press, because getTargetList
     * and doUpdateFilterMenu branch on it.
     */
    public void setFilterOptionType(int filterOptionType) {
        mFilterOptionType = filterOptionType;
    }

    /**
     * doUpdateFilterMenu and initHistory call this listener without a null check, so it must be
     * set before finish, clear or initHistory can run.
     */
    public void setFilterMenuUpdtateListener(FilterMenuUpdtateListener listener) {
        mFilterMenuListener = listener;
    }

    public void setDelType(String delType) {
        mDelType = delType;
    }

    @Override
    protected void onViewCreated(View itemRootView) {
        // initViewWithData and initHistory use these views, so this must have run before either of
        // them.
        mLvFilter = (ListView) itemRootView.findViewById(R.id.lv_filter);
        mTvClear = (TextView) itemRootView.findViewById(R.id.tv_clear);
        mTvFinish = (TextView) itemRootView.findViewById(R.id.tv_finish);

        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge ends the click here without clearing
                // anything.
                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                //清空
                onTvClearClicked();
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same early return as the clear button: a result of 1 skips finishing.
                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                //完成
                onTvFinishClicked();
            }
        });
    }

    private void onTvClearClicked() {
        //清空选项
        clearFilterOptions();

    }

    /**
     * Order matters: getFilterOptions must run first because it fills selectedOptions, which
     * getFilterMenuName and getMenuSelectedState read; the list is then cleared so the next call
     * starts empty.
     */
    private void onTvFinishClicked() {
        //获取筛选条件,key,option
        Map<String, String> filterOptions = getFilterOptions();
        //过滤错误提示自定义输入
        if (filterOptions == null) {
            // A null map means FilterOptionHelper rejected the custom price inputs; the listener
            // is not called, so the menu keeps its previous state, and any names already collected
            // are dropped.
            selectedOptions.clear();
            return;
        }

        doUpdateFilterMenu(getFilterMenuName(), filterOptions, getMenuSelectedState());


        selectedOptions.clear();
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.house_map_filter_options_view;
    }

    @Override
    public void initViewWithData(FilterBean dataEntity) {
        // Null data is ignored, keeping any earlier bean and adapter.
        if (dataEntity == null) {
            return;
        }
        mFilterData = dataEntity;
        // A fresh adapter is created on each bind; its rows edit the entities of mFilterData
        // directly, so selections live in the bean.
        mFilterAdapter = new FilterAdapter(mContext);
        mLvFilter.setAdapter(mFilterAdapter);
        mFilterAdapter.setDatas(getTargetList());
    }

    private String getFilterMenuName() {
        String menuName = "";
        //根据选项更新以及多选
        if (selectedOptions.size() > 1) {
            menuName = FILTER_HEADER_MUTIL;
        } else if (selectedOptions.size() == 1) {
            menuName = selectedOptions.get(0);
        } else if (FilterOptionsView.this.mFilterOptionType == FilterOptionsView.FILTER_TYPE_PRICE) {
            //默认
            menuName = TextUtils.equals(String.valueOf(2), mDelType) ?
                    FilterOptionsView.FILTER_HEADER_RENT_PRICE : FilterOptionsView.FILTER_HEADER_PRICE;
        } else if (FilterOptionsView.this.mFilterOptionType == FilterOptionsView.FILTER_TYPE_ROOM) {
            menuName = FilterOptionsView.FILTER_HEADER_ROOM;
        } else {
            menuName = FilterOptionsView.FILTER_HEADER_MORE;
        }
        return menuName;
    }

    /**
     * Routes to the listener method for the panel type; for a type other than the three constants
     * nothing is reported.
     */
    private void doUpdateFilterMenu(String menuName, Map<String, String> filterOptions, String menuSelectedState) {
        if (mFilterOptionType == FILTER_TYPE_PRICE) {
            mFilterMenuListener.updatePriceFilterMenu(menuName, filterOptions, menuSelectedState);
        } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
            mFilterMenuListener.updateRoomFilterMenu(menuName, filterOptions, menuSelectedState);
        } else if (mFilterOptionType == FILTER_TYPE_MORE) {
            mFilterMenuListener.updateMoreFilterMenu(menuName, filterOptions, menuSelectedState);
        }


    }

    private String getMenuSelectedState() {
        // Empty string when nothing is chosen, otherwise the count as text; two options plus one
        // custom range gives "3".
        return selectedOptions.isEmpty() ? "" : String.valueOf(selectedOptions.size());
    }

    /**
     * Returns the group list of mFilterData for the current panel type, or null for an unknown
     * type; mFilterData must be set before this runs.
     */
    private List<FilterBean.CheckFiltersEntity> getTargetList() {

        List<FilterBean.CheckFiltersEntity> targetList = null;

        if (mFilterOptionType == FILTER_TYPE_PRICE) {
            targetList = mFilterData.getPriceFilters();
        } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
            targetList = mFilterData.getRoomFilters();
        } else if (mFilterOptionType == FILTER_TYPE_MORE) {
            targetList = mFilterData.getMoreFilters();
        }
        return targetList;
    }

    /**
     * Unchecks every option and nulls both range prices in the bean, then redraws the list so the
     * checkboxes and price fields reread the cleared values.
     */
    public void clearFilterOptions() {
        if (mFilterData != null && CollectionUtil.isNotEmpty(getTargetList())) {
            for (FilterBean.CheckFiltersEntity targetListEntity : getTargetList()) {
                if (targetListEntity != null && CollectionUtil.isNotEmpty(targetListEntity.getOptions())) {
                    for (FilterBean.CheckFiltersEntity.OptionsEntity optionsEntity : targetListEntity.getOptions()) {
                        optionsEntity.setSelected(false);

                    }
                }
                //价格置空
                if (targetListEntity != null && targetListEntity.getRange() != null) {
                    // getMin and getMax are used without null checks here, so a range is expected
                    // to carry both ends.
                    targetListEntity.getRange().getMin().setPrice(null);
                    targetListEntity.getRange().getMax().setPrice(null);

                }
            }
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }

        selectedOptions.clear();
        // The more panel is only reset locally and reports on finish. Other panels report at once:
        // with nothing selected each group key maps to "" and the menu name falls back to the
        // default label with an empty state.
        if (mFilterOptionType == FILTER_TYPE_MORE) {
            //更多不用筛选
            return;
        }
        //获取筛选条件,key,option
        Map<String, String> filterOptions = getFilterOptions();
        doUpdateFilterMenu(getFilterMenuName(), filterOptions, getMenuSelectedState());

    }

    /**
     * Maps each group key to its chosen option keys and a "min:max" range joined by commas, or to
     * "" when the group has nothing chosen. Returns null as soon as FilterOptionHelper rejects a
     * group's custom inputs, leaving the entries already added to selectedOptions for the caller
     * to clear.
     */
    private Map<String, String> getFilterOptions() {

        Map<String, String> filterOptions = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        List<FilterBean.CheckFiltersEntity> targetList = getTargetList();

        if (mFilterData != null && CollectionUtil.isNotEmpty(targetList)) {
            for (FilterBean.CheckFiltersEntity entity : targetList) {
                // A group with no options is skipped entirely, range included, and gets no entry
                // in the map.
                if (entity != null && CollectionUtil.isNotEmpty(entity.getOptions())) {
                    String key = entity.getKey();
                    String keyName = entity.getName();
                    for (FilterBean.CheckFiltersEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                        if (optionsEntity.isSelected()) {
                            sb.append(optionsEntity.getKey()).append(",");

                            //更新多选框内容
                            selectedOptions.add(optionsEntity.getName());
                        }
                    }

                    //自定义价格
                    FilterBean.CheckFiltersEntity.RangeEntity range = entity.getRange();
                    // The range is read only when isValid holds, and added only when both inputs
                    // are non-empty; an empty string from a cleared EditText and a null from
                    // clearFilterOptions are treated alike by TextUtils.isEmpty.
                    if (range != null && range.isValid()) {
                        String minPriceInput = range.getMin().getPrice();
                        String maxPriceInput = range.getMax().getPrice();
                        //判断错误提示的状态

                        if (FilterOptionHelper.isInvalidCustomInputs(keyName, minPriceInput, maxPriceInput)) {
                            return null;
                        }

                        if (!TextUtils.isEmpty(minPriceInput) && !TextUtils.isEmpty(maxPriceInput)) {
                            sb.append(minPriceInput)
                                    .append(":")
                                    .append(maxPriceInput)
                                    .append(",");
                            //更新多选框内容,
                            selectedOptions.add(range.getMin().getPrice() + "-" + range.getMax().getPrice());
                        }
                    }


                    // Example: options a and b chosen with a range of 100 to 300 leave
                    // "a,b,100:300,"; the trailing comma is dropped and the builder emptied
                    // (delete clamps its end to the shorter length), so the next group starts
                    // fresh.
                    int length = sb.length();
                    if (length > 0) {
                        filterOptions.put(key, sb.deleteCharAt(length - 1).toString());
                        sb.delete(0, length);
                    } else {
                        //重置
                        filterOptions.put(key, "");
                    }
                }
            }
        }
        return filterOptions;
    }


    /**
     * Binds one row per option group: a title, a four-column grid of option checkboxes and, when
     * the group has a range, the min and max price inputs.
     */
    static class FilterAdapter extends BaseListAdapter<FilterBean.CheckFiltersEntity> {
        /**
         * Record the position, keys and last typed prices of the most recently bound range row;
         * each getView of a range row overwrites them.
         */
        private int mRangePriceIndex = 0;
        private String mMinPriceKey;
        private String mMaxPriceKey;
        private String mMinPrice;
        private String mMaxPrice;

        public FilterAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent,position);
            ViewHolder holder = null;
            // Each new row view gets its own SubFilterAdapter, kept in the holder and reused with
            // the view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.house_map_filter_option_item_layout, parent, false);
                holder = new ViewHolder(convertView);
                holder.subFilterAdapter = new SubFilterAdapter(context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FilterBean.CheckFiltersEntity dataEntity = getItem(position);
            if (dataEntity != null) {
                holder.mTvTitle.setText(dataEntity.getName());
                if (CollectionUtil.isNotEmpty(dataEntity.getOptions())) {
                    holder.subFilterAdapter.setDatas(dataEntity.getOptions());
                    holder.mGvFilter.setAdapter(holder.subFilterAdapter);
                    holder.mGvFilter.setNumColumns(4);
                } else {
                    // Clearing the adapter keeps a recycled row from showing the previous group's
                    // options.
                    holder.mGvFilter.setAdapter(null);
                }
                if (dataEntity.getRange() != null) {
                    //自定义价格
                    mRangePriceIndex = position;
                    holder.mEtLowPrice.removeTextChangedListener(holder.mLowPriceWatcher);
                    holder.mEtHighPrice.removeTextChangedListener(holder.mHighPriceWatcher);
                    holder.mlPriceRange.setVisibility(View.VISIBLE);
                    if (dataEntity.getRange().getMin() != null) {
                        mMinPriceKey = dataEntity.getRange().getMin().getKey();
                        // The previous watcher of a recycled row is removed above, so typed
                        // prices go only into this group's range.
                        holder.mLowPriceWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Clearing the field stores an empty string, not null.
                                mMinPrice = s.toString();
                                dataEntity.getRange().getMin().setPrice(mMinPrice);
                            }
                        };
                        // The watcher is attached before setText, so setting the stored price
                        // writes that same value back into the range; a null price shows an empty
                        // field and is stored back as an empty string.
                        holder.mEtLowPrice.addTextChangedListener(holder.mLowPriceWatcher);
                        holder.mEtLowPrice.setHint(dataEntity.getRange().getMin().getName());
                        //设置最初的价格
                        holder.mEtLowPrice.setText(dataEntity.getRange().getMin().getPrice());
                    }
                    if (dataEntity.getRange().getMax() != null) {
                        mMaxPriceKey = dataEntity.getRange().getMax().getKey();
                        holder.mHighPriceWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                mMaxPrice = s.toString();
                                dataEntity.getRange().getMax().setPrice(mMaxPrice);
                            }
                        };
                        holder.mEtHighPrice.addTextChangedListener(holder.mHighPriceWatcher);
                        holder.mEtHighPrice.setHint(dataEntity.getRange().getMax().getName());
                        //设置最初的价格
                        holder.mEtHighPrice.setText(dataEntity.getRange().getMax().getPrice());
                    }
                } else {
                    // Groups without a range hide the price inputs.
                    holder.mlPriceRange.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        static class ViewHolder {
            TextView mTvTitle;
            SubFilterAdapter subFilterAdapter;
            NoScrollGridView mGvFilter;
            EditText mEtLowPrice;
            EditText mEtHighPrice;
            LinearLayout mlPriceRange;
            TextWatcher mLowPriceWatcher;
            TextWatcher mHighPriceWatcher;

            ViewHolder(View view) {
                mTvTitle = (TextView) view.findViewById(R.id.tv_title);
                mGvFilter = (NoScrollGridView) view.findViewById(R.id.gv_filter);
                mEtLowPrice = (EditText) view.findViewById(R.id.et_low_price);
                mEtHighPrice = (EditText) view.findViewById(R.id.et_high_price);
                mlPriceRange = (LinearLayout) view.findViewById(R.id.ll_price_range);
            }
        }

        /**
         * Binds one checkbox per option; checking calls OptionsEntity.setSelected, which
         * getFilterOptions later reads.
         */
        static class SubFilterAdapter extends BaseListAdapter<FilterBean.CheckFiltersEntity.OptionsEntity> {

            public SubFilterAdapter(Context context) {
                super(context);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent,position);
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.filter_option_layout, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final FilterBean.CheckFiltersEntity.OptionsEntity option = getItem(position);
                if (option != null) {
                    holder.mCbOptions.setText(option.getName());
                    // The previous listener of a recycled view is detached before setChecked, so
                    // it cannot flip the old row's option; the new listener is attached afterwards.
                    holder.mCbOptions.setOnCheckedChangeListener(null);
                    holder.mCbOptions.setChecked(option.isSelected());
                    holder.mCbOptions.setTextColor(getFilterTextColor(option.isSelected()));
                    final ViewHolder finalHolder = holder;
                    holder.mCbOptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // A result of 1 from the analytics bridge skips updating the option
                            // and its text color.
                            if(1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)){
                                return;
                            }
                            option.setSelected(isChecked);
                            finalHolder.mCbOptions.setTextColor(getFilterTextColor(isChecked));

                        }
                    });
                }
                return convertView;
            }

            /**
             * main_color for checked options, main_text otherwise.
             */
            private int getFilterTextColor(boolean isChecked) {
                return isChecked ? UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.main_text);
            }

            static class ViewHolder {

                CheckBox mCbOptions;


                ViewHolder(View view) {

                    mCbOptions = (CheckBox) view.findViewById(R.id.cb_options);
                }
            }
        }
    }

    // 根据已有选项初始化菜单头部
    public void initHistory() {
        // Only the more panel changes its clear button text here.
        if (mFilterOptionType == FILTER_TYPE_MORE) {
            mTvClear.setText(R.string.house_clear_options);
        }
        //获取最近的option
        Map<String, String> filterOptions = getFilterOptions();
        //选择角标时自定义的个数也算上，用于在头部显示
        String menuName = getFilterMenuName();
        String menuSelectedState = getMenuSelectedState();


        // The name and state are read before selectedOptions is cleared, since both depend on what
        // getFilterOptions just collected; the result goes to updateFilterMenuTab with the panel
        // type, not to the per-type methods.
        selectedOptions.clear();
        mFilterMenuListener.updateFilterMenuTab(mFilterOptionType, menuName, filterOptions, menuSelectedState);
    }
}
