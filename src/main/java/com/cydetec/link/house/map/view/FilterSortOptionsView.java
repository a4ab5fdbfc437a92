/*
 * Filter panel for the map that shows one of four option lists (price, room, sort or more) from a
 * FilterBean and reports the chosen filters to a FilterMenuUpdtateListener. The owner sets the
 * type, listener and del type, then initViewWithData builds a FilterAdapter whose rows hold a
 * SubFilterAdapter of options and optional min and max price fields that write into the bean.
 * Option taps change the bean's selected flags; the finish button, or a radio tap, runs
 * getFilterOptions to turn them into a key-to-value map while filling selectedOptions. The menu
 * title and count are derived from that list, passed to the listener, and the list is cleared.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.BaseListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.NestedListView;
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

public class FilterSortOptionsView extends BaseViewCard<FilterBean> {

    /**
     * Menu titles returned by getFilterMenuName: the type's default when nothing is selected,
     * FILTER_HEADER_MUTIL when more than one item is selected.
     */
    public static final String FILTER_HEADER_MORE = "更多";
    public static final String FILTER_HEADER_ROOM = "房型";
    public static final String FILTER_HEADER_PRICE = "售价";
    public static final String FILTER_HEADER_RENT_PRICE = "租金";
    public static final String FILTER_HEADER_SORT = "排序";
    public static final String FILTER_HEADER_MUTIL = "多选";


    /**
     * Values for mFilterOptionType; each picks which FilterBean list is shown, the default menu
     * title and which listener update method receives the result.
     */
    public static final int FILTER_TYPE_PRICE = 0;
    public static final int FILTER_TYPE_ROOM = 1;
    public static final int FILTER_TYPE_SORT = 2;
    public static final int FILTER_TYPE_MORE = 3;
    private final Context mContext;
    private FilterBean mFilterData;

    /**
     * Holds one of the FILTER_TYPE_* values; it stays 0, which is FILTER_TYPE_PRICE, if
     * setFilterOptionType is never called.
     */
    private int mFilterOptionType;
    private FilterAdapter mFilterAdapter;
    private FilterMenuUpdtateListener mFilterMenuListener;
    private ListView mLvFilter;
    private TextView mTvClear;
    private TextView mTvFinish;
    /**
     * Compared with "2" to choose the rent-price title over the sale-price title when nothing is
     * selected in the price menu.
     */
    private String mDelType;
    /**
     * Scratch list of display names for selected options and "min-max" ranges. Only
     * getFilterOptions adds to it, and getFilterMenuName and getMenuSelectedState read it, so
     * getFilterOptions must run first and the list must be cleared afterwards, or the next count
     * includes stale names.
     */
    private List<String> selectedOptions = new ArrayList<>();

    public FilterSortOptionsView(Context context) {
        this(context, null);
    }

    public FilterSortOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSortOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setFilterOptionType(int filterOptionType) {
        mFilterOptionType = filterOptionType;
    }

    public void setFilterMenuUpdtateListener(FilterMenuUpdtateListener listener) {
        mFilterMenuListener = listener;
    }

    public void setDelType(String delType) {
        mDelType = delType;
    }

    /**
     * Binds the list and the clear and finish buttons; this must run before initViewWithData and
     * initHistory, which use mLvFilter and mTvClear.
     */
    @Override
    protected void onViewCreated(View view) {
        mLvFilter = view.findViewById(R.id.lv_filter);
        mTvClear = view.findViewById(R.id.tv_clear);
        mTvFinish = view.findViewById(R.id.tv_finish);
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onTvClearClicked();
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onTvFinishClicked();
            }
        });
    }

    private void onTvClearClicked() {
        clearFilterOptions();
    }


    /**
     * Applies the current selection. getFilterOptions fills selectedOptions as it builds the map,
     * so the name and count sent reflect this pass. A null map means FilterOptionHelper rejected
     * the custom range, so nothing is sent and any names gathered before the rejection are
     * discarded.
     */
    private void onTvFinishClicked() {
        Map<String, String> filterMap = getFilterOptions();
        if (filterMap == null) {
            selectedOptions.clear();
            return;
        }
        String menuName = getFilterMenuName();
        doUpdateFilterMenu(menuName, filterMap, getMenuSelectedState());
        selectedOptions.clear();
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.house_map_filter_options_sort_view;
    }

    /**
     * Null data is ignored and any earlier adapter stays. A fresh FilterAdapter is built on each
     * call and fed the list chosen by mFilterOptionType, so the type must be set first; its finish
     * callback lets a radio tap apply the selection the same way the finish button does.
     */
    @Override
    public void initViewWithData(FilterBean data) {
        if (data == null) return;
        mFilterData = data;
        FilterAdapter.OnFinishClickListener onFinishClickListener = new FilterAdapter.OnFinishClickListener() {
            @Override
            public void onFinishClick() {
                onTvFinishClicked();
            }
        };
        mFilterAdapter = new FilterAdapter(mContext, onFinishClickListener);
        mLvFilter.setAdapter(mFilterAdapter);
        mFilterAdapter.setDatas(getTargetList());
    }

    /**
     * Example: a single selection named "A" gives "A", and two or more give FILTER_HEADER_MUTIL.
     * With none selected, a price menu with mDelType "2" gives FILTER_HEADER_RENT_PRICE. The MORE
     * type and any unknown type keep FILTER_HEADER_MORE.
     */
    private String getFilterMenuName() {
        String title = FILTER_HEADER_MORE;
        if (selectedOptions.size() > 1) {
            title = FILTER_HEADER_MUTIL;
        } else if (selectedOptions.size() == 1) {
            title = selectedOptions.get(0);
        } else {
            if (mFilterOptionType == FILTER_TYPE_PRICE) {
                // 2 是租房类型
                title = TextUtils.equals(String.valueOf(2), mDelType) ?
                        FILTER_HEADER_RENT_PRICE : FILTER_HEADER_PRICE;
            } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
                title = FILTER_HEADER_ROOM;
            } else if (mFilterOptionType == FILTER_TYPE_SORT) {
                title = FILTER_HEADER_SORT;
            }
        }
        return title;
    }

    /**
     * Routes the result to the listener method for the current type, and an unknown type sends
     * nothing. The listener is dereferenced without a check, so it must be set before finish or
     * clear can run.
     */
    private void doUpdateFilterMenu(String menuName, Map<String, String> map, String selectedState) {
        if (mFilterOptionType == FILTER_TYPE_PRICE) {
            mFilterMenuListener.updatePriceFilterMenu(menuName, map, selectedState);
        } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
            mFilterMenuListener.updateRoomFilterMenu(menuName, map, selectedState);
        } else if (mFilterOptionType == FILTER_TYPE_SORT) {
            mFilterMenuListener.updateSortFilterMenu(menuName, map, selectedState);
        } else if (mFilterOptionType == FILTER_TYPE_MORE) {
            mFilterMenuListener.updateMoreFilterMenu(menuName, map, selectedState);
        }
    }

    /**
     * Empty string when nothing is selected, otherwise the count as text; for example, three
     * selections give "3".
     */
    private String getMenuSelectedState() {
        return selectedOptions.isEmpty() ? "" : String.valueOf(selectedOptions.size());
    }

    /**
     * Picks the FilterBean list for the current type and returns null for any other type, which
     * callers guard with CollectionUtil.isNotEmpty; mFilterData must already be set.
     */
    private List<FilterBean.CheckFiltersEntity> getTargetList() {
        return mFilterOptionType == FILTER_TYPE_PRICE ? mFilterData.getPriceFilters() :
                mFilterOptionType == FILTER_TYPE_ROOM ? mFilterData.getRoomFilters() :
                        mFilterOptionType == FILTER_TYPE_SORT ? mFilterData.getSortFilters() :
                                mFilterOptionType == FILTER_TYPE_MORE ? mFilterData.getMoreFilters() :
                                        null;
    }

    /**
     * Unselects every option and nulls both range prices in the current list, then redraws the
     * rows so the price fields show empty text.
     */
    public void clearFilterOptions() {
        if (mFilterData != null && CollectionUtil.isNotEmpty(getTargetList())) {
            // 重置所有选中
            for (FilterBean.CheckFiltersEntity filter : getTargetList()) {
                if (filter != null && CollectionUtil.isNotEmpty(filter.getOptions())) {
                    for (FilterBean.CheckFiltersEntity.OptionsEntity option : filter.getOptions()) {
                        option.setSelected(false);
                    }
                }
                if (filter != null && filter.getRange() != null) {
                    filter.getRange().getMin().setPrice(null);
                    filter.getRange().getMax().setPrice(null);
                }
            }
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }
        // The list is emptied before naming, so the name falls back to the type's default title.
        // The count is read after getFilterOptions runs as the middle argument, and that call
        // finds nothing selected.
        selectedOptions.clear();
        // The MORE menu is not pushed here; its cleared state reaches the listener when finish is
        // tapped.
        if (mFilterOptionType != FILTER_TYPE_MORE) {
            String menuName = getFilterMenuName();
            doUpdateFilterMenu(menuName, getFilterOptions(), getMenuSelectedState());
        }

    }

    /**
     * Builds one map entry per filter that has options: the keys of selected options joined by
     * commas, then "min:max" for a filled range. Example: keys a1 and a2 selected with a range of
     * 100 to 200 give "a1,a2,100:200", and add both option names plus "100-200" to
     * selectedOptions.
     */
    private Map<String, String> getFilterOptions() {
        Map<String, String> filterMap = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        List<FilterBean.CheckFiltersEntity> targetList = getTargetList();
        if (mFilterData != null && CollectionUtil.isNotEmpty(targetList)) {
            for (FilterBean.CheckFiltersEntity filter : targetList) {
                if (filter != null && CollectionUtil.isNotEmpty(filter.getOptions())) {
                    String filterKey = filter.getKey();
                    String filterName = filter.getName();
                    for (FilterBean.CheckFiltersEntity.OptionsEntity option : filter.getOptions()) {
                        if (option.isSelected()) {
                            builder.append(option.getKey()).append(",");
                            selectedOptions.add(option.getName());
                        }
                    }
                    // The range is read only inside the options check, so a filter that has a
                    // range but no options adds no entry.
                    FilterBean.CheckFiltersEntity.RangeEntity range = filter.getRange();
                    if (range != null && range.isValid()) {
                        String min = range.getMin().getPrice();
                        String max = range.getMax().getPrice();
                        // An invalid pair returns null at once, dropping the entries built for
                        // earlier filters.
                        if (FilterOptionHelper.isInvalidCustomInputs(filterName, min, max)) {
                            return null;
                        }
                        // A range counts only when both ends are non-empty; one filled end is left
                        // out of the value.
                        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                            builder.append(min).append(":").append(max).append(",");
                            selectedOptions.add(range.getMin().getPrice() + "-" + range.getMax().getPrice());
                        }
                    }

                    // The trailing comma is removed; delete(0, len) then runs past the shortened
                    // length, which StringBuilder clamps, so the builder is emptied for the next
                    // filter. A filter with nothing chosen maps to an empty string.
                    int len = builder.length();
                    if (len > 0) {
                        filterMap.put(filterKey, builder.deleteCharAt(len - 1).toString());
                        builder.delete(0, len);
                    } else {
                        filterMap.put(filterKey, "");
                    }
                }
            }
        }
        return filterMap;
    }

    /**
     * Reports the selection already stored in the data through updateFilterMenuTab without a tap.
     * Like the finish path it runs getFilterOptions before reading the name and count, then clears
     * selectedOptions so the next pass starts empty.
     */
    public void initHistory() {
        if (mFilterOptionType == FILTER_TYPE_MORE) {  // 更多模块
            mTvClear.setText(R.string.house_clear_options);
        }

        Map<String, String> filterMap = getFilterOptions();
        String menuName = getFilterMenuName();
        String menuSelectedState = getMenuSelectedState();
        selectedOptions.clear();
        mFilterMenuListener.updateFilterMenuTab(mFilterOptionType, menuName, filterMap, menuSelectedState);
    }

    /**
     * One row per filter group: an option list backed by its own SubFilterAdapter and, for groups
     * with a range, two price fields whose text is written straight into the range entity.
     */
    static class FilterAdapter extends BaseListAdapter<FilterBean.CheckFiltersEntity> {
        private String mMinPriceKey;
        private String mMaxPriceKey;
        private String mMinPrice;
        private String mMaxPrice;
        /**
         * Set while binding: the position of the last bound row that has a range. The other fields
         * hold that row's min and max keys and the last text typed in either price field.
         */
        private int mRangePriceIndex = 0;
        private OnFinishClickListener mOnFinishClickListener;

        public FilterAdapter(Context context) {
            super(context);
        }

        public FilterAdapter(Context context, OnFinishClickListener onFinishClickListener) {
            super(context);
            mOnFinishClickListener = onFinishClickListener;
        }

        public OnFinishClickListener getOnFinishClickListener() {
            return mOnFinishClickListener;
        }

        public void setOnFinishClickListener(OnFinishClickListener onFinishClickListener) {
            mOnFinishClickListener = onFinishClickListener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            // A new row is inflated on every call and convertView is not reused, so each bind
            // starts with no text watchers left over from earlier binds.
            convertView = mInflater.inflate(
                    R.layout.house_map_filter_option_sort_item_layout, parent, false);
            final ViewHolder vh = new ViewHolder(convertView);
            FilterAdapter.SubFilterAdapter.OnItemSelectListener onItemSelectListener = new FilterAdapter
                    .SubFilterAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelect(FilterBean.CheckFiltersEntity.OptionsEntity option) {
                    // The group is looked up by the captured row position at tap time; a missing
                    // group or option ends the handling.
                    FilterBean.CheckFiltersEntity filter = getItem(position);
                    if (filter == null || option == null) {
                        return;
                    }
                    // For radio the tapped option is kept selected even if the tap unselected it,
                    // the rest are unselected, then it applies at once as if finish were tapped.
                    if (filter.getSelectType().equals("radio")) { //单选
                        option.setSelected(true);
                        if (option.isSelected()) {
                            if (filter.getOptions() != null) {
                                for (FilterBean.CheckFiltersEntity.OptionsEntity entity : filter.getOptions()) {
                                    if (entity == option) {
                                        entity.setSelected(true);
                                    } else {
                                        entity.setSelected(false);
                                    }
                                }
                                // Redraws this row's options so the cleared siblings lose the
                                // selected color.
                                vh.subFilterAdapter.notifyDataSetChanged();
                                if (mOnFinishClickListener != null) {
                                    mOnFinishClickListener.onFinishClick();
                                }
                            }
                        }
                    } else if (filter.getSelectType().equals("checkbox")) {
                        //多选 什么都不用做
                    } else if (filter.getSelectType().equals("range")) {
                        //范围选择
                    } else if (filter.getSelectType().equals("limit")) {
                        //只支持了两种,limit
                    }
                }
            };
            // Each row gets its own SubFilterAdapter, so a radio tap refreshes only that row's
            // options.
            vh.subFilterAdapter = new FilterAdapter.SubFilterAdapter(context, onItemSelectListener);
            convertView.setTag(vh);

            final FilterBean.CheckFiltersEntity dataEntity = getItem(position);
            if (dataEntity != null) {
                // The title text is set but the title view stays hidden.
                vh.mTvTitle.setVisibility(View.GONE);
                String title = dataEntity.getName();
                SensitiveDataMonitor.monitor(title);
                vh.mTvTitle.setText(title);
                // 选项
                if (CollectionUtil.isNotEmpty(dataEntity.getOptions())) {
                    vh.subFilterAdapter.setDatas(dataEntity.getOptions());
                    vh.mGvFilter.setAdapter(vh.subFilterAdapter);
                    vh.mGvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                            FilterBean.CheckFiltersEntity.OptionsEntity item = dataEntity.getOptions().get(position);
                        }
                    });
                }
                // 自定义范围
                if (dataEntity.getRange() != null) {
                    // Only the last bound row with a range is remembered, so with several such
                    // rows this holds the latest one drawn.
                    mRangePriceIndex = position;
                    vh.mlPriceRange.setVisibility(View.VISIBLE);
                    if (dataEntity.getRange().getMin() != null) {
                        mMinPriceKey = dataEntity.getRange().getMin().getKey();
                        // The watcher is added before the setText call below, so that call fires
                        // it and writes the shown text back to the entity; a null price comes back
                        // as an empty string.
                        vh.mEtLowPrice.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Typed text becomes the range minimum that getFilterOptions reads
                                // at finish.
                                mMinPrice = s.toString();
                                dataEntity.getRange().getMin().setPrice(mMinPrice);
                            }
                        });
                        vh.mEtLowPrice.setHint(dataEntity.getRange().getMin().getName());
                        vh.mEtLowPrice.setText(dataEntity.getRange().getMin().getPrice());
                    }
                    if (dataEntity.getRange().getMax() != null) {
                        mMaxPriceKey = dataEntity.getRange().getMax().getKey();
                        vh.mEtHighPrice.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                mMaxPrice = s.toString();
                                // Typed text becomes the range maximum that getFilterOptions reads
                                // at finish.
                                dataEntity.getRange().getMax().setPrice(mMaxPrice);
                            }
                        });
                        vh.mEtHighPrice.setHint(dataEntity.getRange().getMax().getName());
                        vh.mEtHighPrice.setText(dataEntity.getRange().getMax().getPrice());
                    }
                } else {
                    // Groups without a range hide the price fields.
                    vh.mlPriceRange.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's views for one bind; the per-row SubFilterAdapter is attached in
         * getView.
         */
        static class ViewHolder {
            TextView mTvTitle;
            NestedListView mGvFilter;
            EditText mEtLowPrice;
            EditText mEtHighPrice;
            LinearLayout mlPriceRange;
            FilterAdapter.SubFilterAdapter subFilterAdapter;

            ViewHolder(View view) {
                mTvTitle = view.findViewById(R.id.tv_title);
                mGvFilter = view.findViewById(R.id.gv_filter);
                mEtLowPrice = view.findViewById(R.id.et_low_price);
                mEtHighPrice = view.findViewById(R.id.et_high_price);
                mlPriceRange = view.findViewById(R.id.ll_price_range);
            }
        }

        /**
         * Lists the options of one group; each option's text view toggles its selected flag on tap
         * and passes the option to the row's listener.
         */
        static class SubFilterAdapter extends BaseListAdapter<FilterBean.CheckFiltersEntity.OptionsEntity> {
            private FilterAdapter.SubFilterAdapter.OnItemSelectListener mOnItemSelectListener;

            public SubFilterAdapter(Context context) {
                super(context);
            }

            public SubFilterAdapter(Context context, FilterAdapter.SubFilterAdapter.OnItemSelectListener onItemSelectListener) {
                super(context);
                mOnItemSelectListener = onItemSelectListener;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                FilterAdapter.SubFilterAdapter.ViewHolder vh;
                // Option rows are recycled through the holder kept in the tag. The click listener
                // is replaced on each bind, so it always acts on the option now at this position.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.filter_option_single_line_layout, parent, false);
                    vh = new FilterAdapter.SubFilterAdapter.ViewHolder(convertView);
                    convertView.setTag(vh);
                } else {
                    vh = (FilterAdapter.SubFilterAdapter.ViewHolder) convertView.getTag();
                }
                final FilterBean.CheckFiltersEntity.OptionsEntity option = getItem(position);
                if (option != null) {
                    String optionName = option.getName();
                    SensitiveDataMonitor.monitor(optionName);
                    vh.mCbOptions.setText(optionName);
                    // The color comes from the stored flag, so a redraw after a radio tap or a
                    // clear shows the bean's current state.
                    vh.mCbOptions.setTextColor(getFilterTextColor(option.isSelected()));
                    FilterAdapter.SubFilterAdapter.ViewHolder finalVh = vh;
                    vh.mCbOptions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                            boolean isChecked = option.isSelected();
                            // Tapping a selected option unselects it here; the parent listener
                            // may select it again.
                            if (isChecked) {
                                option.setSelected(false);
                                finalVh.mCbOptions.setTextColor(getFilterTextColor(false));
                                if (mOnItemSelectListener != null) {
                                    mOnItemSelectListener.onItemSelect(option);
                                }
                            } else {
                                // In this branch isChecked is false, so the option becomes
                                // selected and shows main_color.
                                option.setSelected(!isChecked);
                                finalVh.mCbOptions.setTextColor(getFilterTextColor(!isChecked));
                                if (mOnItemSelectListener != null) {
                                    mOnItemSelectListener.onItemSelect(option);
                                }
                            }
                        }
                    });

                }
                return convertView;
            }

            /**
             * main_color marks a selected option, main_text an unselected one.
             */
            private int getFilterTextColor(boolean isSelected) {
                if (isSelected) {
                    return UIUtils.getColor(R.color.main_color);
                } else {
                    return UIUtils.getColor(R.color.main_text);
                }
            }

            static class ViewHolder {
                TextView mCbOptions;

                ViewHolder(View view) {
                    mCbOptions = view.findViewById(R.id.cb_options);
                }
            }

            /**
             * Called after the option's selected flag and color have already changed, so receivers
             * see the new state.
             */
            interface OnItemSelectListener {
                void onItemSelect(FilterBean.CheckFiltersEntity.OptionsEntity option);
            }
        }


        /**
         * Lets a row trigger the view's finish step; it is used when a radio option is tapped.
         */
        public interface OnFinishClickListener {
            void onFinishClick();
        }
    }
}
