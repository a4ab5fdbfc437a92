/*
 * Drives a drawer of filter groups, where each group holds checkable options and may hold a
 * min–max range typed as text. The drawer turns the user's choices into request parameters.
 * initViewWithData builds a FilterAdapter over the model's groups, and the adapters write checkbox
 * states and typed prices straight into the FilterBean entities, so mFilterData is mutable state
 * that the rows edit in place. On finish, the selections are validated and joined into a key→value
 * map, the model is stored as JSON in memory and in SPManager, and the listener receives the map
 * plus a flat list of chosen options. Opening the drawer restores the last confirmed JSON, and
 * closing it clears every option unless a finish reached the listener since it opened.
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
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.itf.OnMapFilterFinishListener;
import com.cydetec.link.house.map.util.FilterOptionHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 侧滑筛选栏
 */
public class SlidingFilterView extends BaseSlidingFilterView<FilterBean> {
    private TextView mTvClear;
    private TextView mTvFinish;
    private ListView mLvFilter;
    private Context mContext;
    private FilterAdapter mFilterAdapter;
    /**
     * Holds the JSON of mFilterData as of the last accepted finish. It is null until the first
     * finish and again after clearHistory.
     */
    private String mHistoryFilterData;
    private FilterBean mFilterData;
    private StringBuilder sb = new StringBuilder();
    private TextView mHintTextView;
    private OnMapFilterFinishListener mOnMapFilterFinishListener;
    /**
     * This is reset to true on every drawer open and set to false only once the finish listener
     * has been called. That way, onDrawerClosed keeps confirmed choices but wipes unconfirmed
     * ones.
     */
    private boolean mIsclearOptions = true;

    @Override
    public void setOnMapFilterFinishListener(OnMapFilterFinishListener onMapFilterFinishListener) {
        mOnMapFilterFinishListener = onMapFilterFinishListener;
    }


    public SlidingFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is kept for building the adapter and inflating the hint footer later.
        mContext = context;
    }

    public SlidingFilterView(Context context) {
        this(context, null);
    }

    public SlidingFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onViewCreated(View view) {
        mLvFilter = (ListView) view.findViewById(R.id.lv_filter);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        mTvFinish = (TextView) view.findViewById(R.id.tv_finish);

        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before the clear
                // runs. The finish button below uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onTvClearClicked();
            }
        });
        //顶部留出状态栏高度的padding
        mLvFilter.setPadding(0, UIUtils.getStatusBarHeight(), 0, 0);
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onTvFinishClicked();
            }
        });

    }


    @Override
    protected int onBindLayoutId() {
        return R.layout.sliding_filter_layout;
    }

    @Override
    public void initViewWithData(FilterBean model) {
        // With a null model or null groups, the earlier data and adapter stay as they were.
        if (model == null) return;
        if (model.getCheck_filters() == null) return;
        mFilterData = model;
        // A new adapter is created on each call, so the range keys and prices held by any earlier
        // adapter are dropped.
        mFilterAdapter = new FilterAdapter(mContext);
        mLvFilter.setAdapter(mFilterAdapter);
        mFilterAdapter.setDatas(mFilterData.getCheck_filters());
        if (!TextUtils.isEmpty(mFilterData.getHint())) {
            // This drops the footer added by an earlier call, so repeated calls with a hint leave
            // only one hint footer.
            mLvFilter.removeFooterView(mHintTextView);
            mHintTextView = (TextView) inflate(mContext, R.layout.filter_hint_text_layout, null);
            mHintTextView.setText(mFilterData.getHint());
            mLvFilter.addFooterView(mHintTextView);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Restoring on open replaces any edits left from an unconfirmed session with the last
        // confirmed state.
        initHistory();
        // 默认在关闭时清理未确认的选项
        mIsclearOptions = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // When the drawer closes without a delivered finish, the selections revert to nothing
        // chosen.
        if (mIsclearOptions) {
            clearFilterOptions();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * 清空按钮
     */
    void onTvClearClicked() {
        // Clearing only resets the options and prices; it neither notifies the listener nor
        // touches the saved history.
        clearFilterOptions();
    }

    /**
     * 完成按钮
     */
    void onTvFinishClicked() {
        // The adapter exists only after initViewWithData has run with usable data.
        if (mFilterAdapter == null) return;
        Map<String, String> filterOptions = getFilterOptions();
        // A null map means a custom range was rejected. Nothing is saved, the listener is not
        // called, and the typed values stay in place for correction.
        if (filterOptions == null) return;
        // History is saved only after validation, so a rejected custom range input is not stored.
        mHistoryFilterData = GsonUtils.toJson(mFilterData);
        // The stored JSON is the full model, including which options are selected and the typed
        // range prices.
        SPManager.getInstance().save("house_map_filter_bean_1", mHistoryFilterData);
        List<FilterBean.CheckFiltersEntity.OptionsEntityBase> checkFiltersEntityList = getFilterOptionsEntityList();
        if (mOnMapFilterFinishListener != null) {
            // The flag is cleared before the callback, so a drawer close that the listener
            // triggers keeps the confirmed choices.
            mIsclearOptions = false;
            mOnMapFilterFinishListener.onFinishFilter(filterOptions, checkFiltersEntityList);
        }
    }

    @Override
    public void initHistory() {
        // Deserializing creates fresh entities, so later edits in the rows cannot change the saved
        // string. This relies on initViewWithData having created mFilterAdapter.
        if (mHistoryFilterData != null) {
            mFilterData = GsonUtils.getData(mHistoryFilterData, FilterBean.class);
            mFilterAdapter.setDatas(mFilterData.getCheck_filters());
        }
    }

    @Override
    public void clearHistory() {
        // Only the in-memory copy is dropped; the value saved through SPManager is left alone by
        // this class.
        if (mHistoryFilterData != null) {
            mHistoryFilterData = null;
        }
    }

    @Override
    public void clearFilterOptions() {
        // Every option's selected flag is set to false, and both range prices are set to null.
        if (mFilterData != null && CollectionUtil.isNotEmpty(mFilterData.getCheck_filters())) {
            for (FilterBean.CheckFiltersEntity entity : mFilterData.getCheck_filters()) {
                if (entity != null && CollectionUtil.isNotEmpty(entity.getOptions())) {
                    for (FilterBean.CheckFiltersEntity.OptionsEntity option : entity.getOptions()) {
                        option.setSelected(false);
                    }
                }
                if (entity != null && entity.getRange() != null) {
                    FilterBean.CheckFiltersEntity.RangeEntity rangeEntity = entity.getRange();
                    rangeEntity.getMin().setPrice(null);
                    rangeEntity.getMax().setPrice(null);
                }
            }
        }
        if (mFilterAdapter != null) {
            // The rebind runs setText with the now-null prices while the row watchers are
            // attached. This writes empty strings back into the adapter's mMinPrice and mMaxPrice
            // for the rows that are rebound.
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取过滤条件
     *
     * @return 返回筛选条件  如果自定义输入错误  返回 null
     */
    private Map<String, String> getFilterOptions() {
        Map<String, String> params = new HashMap<>();
        // One builder is reused across groups and emptied after each group's value is taken.
        StringBuilder sbValue = new StringBuilder();
        List<FilterBean.CheckFiltersEntity> checkFiltersEntities = mFilterData.getCheck_filters();
        if (mFilterData == null || !CollectionUtil.isNotEmpty(checkFiltersEntities)) {
            return params;
        }
        for (FilterBean.CheckFiltersEntity entity : checkFiltersEntities) {
            if (entity == null) {
                continue;
            }
            String filterKey = entity.getKey();
            String filterName = entity.getName();
            if (CollectionUtil.isNotEmpty(entity.getOptions())) {
                for (FilterBean.CheckFiltersEntity.OptionsEntity option : entity.getOptions()) {
                    if (option.isSelected()) {
                        // The keys of selected options are joined with a trailing comma after each
                        // one.
                        sbValue.append(option.getKey()).append(",");
                    }
                }
            }
            FilterBean.CheckFiltersEntity.RangeEntity rangeEntity = entity.getRange();
            if (rangeEntity != null && rangeEntity.isValid()) {
                String minPrice = rangeEntity.getMin().getPrice();
                String maxPrice = rangeEntity.getMax().getPrice();
                // A single rejected min/max pair makes the whole result null, even if other groups
                // were fine.
                if (FilterOptionHelper.isInvalidCustomInputs(filterName, minPrice, maxPrice)) {
                    return null;
                }
                // A range is added only when both ends are filled, in the form min:max.
                if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                    sbValue.append(minPrice).append(":").append(maxPrice).append(",");
                }
            }
            // This drops the last comma and stores the value under the group key. A group with
            // nothing chosen gets no entry, and a later group with the same key overwrites an
            // earlier one. For example, options a and b plus a range of 100–200 give
            // "a,b,100:200".
            int valueLen = sbValue.length();
            if (valueLen > 0) {
                String value = sbValue.deleteCharAt(valueLen - 1).toString();
                params.put(filterKey, value);
                sbValue.delete(0, valueLen);
            }
        }
        return params;
    }

    /**
     * 获取筛选数据实体
     */
    private List<FilterBean.CheckFiltersEntity.OptionsEntityBase> getFilterOptionsEntityList() {
        List<FilterBean.CheckFiltersEntity.OptionsEntityBase> filterOptionsEntityList = new ArrayList<>();
        if (mFilterData != null && CollectionUtil.isNotEmpty(mFilterData.getCheck_filters())) {
            for (FilterBean.CheckFiltersEntity entity : mFilterData.getCheck_filters()) {
                if (entity != null && CollectionUtil.isNotEmpty(entity.getOptions())) {
                    for (FilterBean.CheckFiltersEntity.OptionsEntity options : entity.getOptions()) {
                        if (options.isSelected()) {
                            // Only the key and name of each selected option are copied into a new
                            // OptionsEntityBase, in group order.
                            FilterBean.CheckFiltersEntity.OptionsEntityBase optionsEntityBase = new FilterBean.CheckFiltersEntity.OptionsEntityBase();
                            optionsEntityBase.setKey(options.getKey());
                            optionsEntityBase.setName(options.getName());
                            filterOptionsEntityList.add(optionsEntityBase);
                        }
                    }
                }
            }
        }
        // The custom range, when present, is appended last. It is taken from the adapter's price
        // fields rather than from the entities.
        FilterBean.CheckFiltersEntity.OptionsEntityBase customOption = getCustomPriceOptionEntity();
        if (customOption != null) {
            filterOptionsEntityList.add(customOption);
        }
        return filterOptionsEntityList;
    }

    /**
     * 获取自定义价格选项 filterKey 范围最小值 key + range 最小值 + range 最大值 key + range最大值
     */
    private FilterBean.CheckFiltersEntity.OptionsEntityBase getCustomPriceOptionEntity() {
        // Both prices must be non-empty; a half-filled range yields no custom option.
        if (TextUtils.isEmpty(mFilterAdapter.mMinPrice) || TextUtils.isEmpty(mFilterAdapter.mMaxPrice)) {
            return null;
        }
        FilterBean.CheckFiltersEntity.OptionsEntityBase entity = new FilterBean.CheckFiltersEntity.OptionsEntityBase();
        String minPriceKey = mFilterAdapter.mMinPriceKey;
        String minPrice = mFilterAdapter.mMinPrice;
        String maxPriceKey = mFilterAdapter.mMaxPriceKey;
        String mMaxPrice = mFilterAdapter.mMaxPrice;
        // The key is built by concatenation with no separators. For example, min key lo, min 100,
        // max key hi and max 200 give "lo100hi200", with the name "100:200".
        String key = minPriceKey + minPrice + maxPriceKey + mMaxPrice;
        String value = mFilterAdapter.mMinPrice + ":" + mFilterAdapter.mMaxPrice;
        entity.setKey(key);
        entity.setName(value);
        return entity;
    }

    /**
     * 获取 Range 实体里面的value值
     */
    private String getCustomRangeEntityValue() {
        // This returns "min:max" from the adapter's price fields, or null when either price is
        // empty.
        if (TextUtils.isEmpty(mFilterAdapter.mMinPrice) || TextUtils.isEmpty(mFilterAdapter.mMaxPrice)) {
            return null;
        }
        FilterBean.CheckFiltersEntity.RangeEntity entity = new FilterBean.CheckFiltersEntity.RangeEntity();
        return mFilterAdapter.mMinPrice + ":" + mFilterAdapter.mMaxPrice;
    }


    /**
     * 更多筛选条件adapter
     */
    static class FilterAdapter extends BaseListAdapter<FilterBean.CheckFiltersEntity> {
        /**
         * 自定义范围筛选条件下的key
         */
        private String mMinPriceKey;
        /**
         * Both keys come from the most recently bound row that has a range with that end present.
         */
        private String mMaxPriceKey;
        /**
         * 自定义范围筛选条件下的range value
         */
        private String mMinPrice;
        /**
         * Both prices mirror the latest text typed into any range row, copied there by the row
         * watchers. With several range groups, they follow whichever was edited last.
         */
        private String mMaxPrice;
        /**
         * This records the position of the most recently bound row that has a range.
         */
        private int mRangePriceIndex = 0;

        public FilterAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.filter_item_layout, parent, false);
                holder = new ViewHolder(convertView);
                // Each row view owns one SubFilterAdapter, which gets the current group's options
                // on every rebind.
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
                } else {
                    // Groups without options get a null adapter, so a recycled row does not show
                    // the previous group's options.
                    holder.mGvFilter.setAdapter(null);
                }

                // Watchers are detached first, so filling in this row's text cannot write into the
                // entity bound before.
                holder.mEtLowPrice.removeTextChangedListener(holder.mLowPriceWatcher);
                holder.mEtHighPrice.removeTextChangedListener(holder.mHighPriceWatcher);
                // 有范围配置时展示自定义范围输入
                if (dataEntity.getRange() != null) {
                    // The range block is shown only for groups whose range is non-null.
                    mRangePriceIndex = position;
                    holder.mlPriceRange.setVisibility(View.VISIBLE);
                    if (dataEntity.getRange().getMin() != null) {
                        mMinPriceKey = dataEntity.getRange().getMin().getKey();
                        // The previous watcher is removed on every bind, so a recycled row writes
                        // only into its current entity. The watcher is added before
                        // setText, so restoring the text also updates mMinPrice.
                        holder.mLowPriceWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Typed text goes both to the adapter field that the custom option
                                // reads and to the entity that getFilterOptions reads.
                                mMinPrice = s.toString();
                                dataEntity.getRange().getMin().setPrice(mMinPrice);
                            }
                        };
                        holder.mEtLowPrice.addTextChangedListener(holder.mLowPriceWatcher);
                        holder.mEtLowPrice.setHint(dataEntity.getRange().getMin().getName());
                        holder.mEtLowPrice.setText(dataEntity.getRange().getMin().getPrice());
                    }
                    if (dataEntity.getRange().getMax() != null) {
                        // The high-price side mirrors the low-price side: detached earlier,
                        // attached again before setText, and writing into mMaxPrice and the max
                        // entity.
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
                        holder.mEtHighPrice.setText(dataEntity.getRange().getMax().getPrice());
                    }
                } else {
                    // Rows without a range hide the inputs; their watchers were already removed
                    // above.
                    holder.mlPriceRange.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * The holder keeps the current watchers so the next bind of this row can remove exactly
         * them.
         */
        static class ViewHolder {
            TextView mTvTitle;
            NoScrollGridView mGvFilter;
            EditText mEtLowPrice;
            EditText mEtHighPrice;
            LinearLayout mlPriceRange;
            FilterAdapter.SubFilterAdapter subFilterAdapter;
            TextWatcher mLowPriceWatcher;
            TextWatcher mHighPriceWatcher;

            ViewHolder(View convertView) {
                mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                mGvFilter = (NoScrollGridView) convertView.findViewById(R.id.gv_filter);
                mEtLowPrice = (EditText) convertView.findViewById(R.id.et_low_price);
                mEtHighPrice = (EditText) convertView.findViewById(R.id.et_high_price);
                mlPriceRange = (LinearLayout) convertView.findViewById(R.id.ll_price_range);
            }
        }


        /**
         * 更多筛选子列表adapter
         */
        static class SubFilterAdapter extends BaseListAdapter<FilterBean.CheckFiltersEntity.OptionsEntity> {
            public SubFilterAdapter(Context context) {
                super(context);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                SubFilterAdapter.ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.filter_option_layout, parent, false);
                    holder = new SubFilterAdapter.ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SubFilterAdapter.ViewHolder) convertView.getTag();
                }
                FilterBean.CheckFiltersEntity.OptionsEntity option = getItem(position);
                if (option != null) {
                    holder.mCbOptions.setText(option.getName());
                    holder.mCbOptions.setOnCheckedChangeListener(null);
                    holder.mCbOptions.setChecked(option.isSelected());
                    // The text colour follows the selected state both on bind and on every change.
                    holder.mCbOptions.setTextColor(getFilterTextColor(option.isSelected()));
                    final SubFilterAdapter.ViewHolder h = holder;
                    // The old listener is detached before setChecked, so a recycled checkbox does
                    // not update the previously bound option.
                    holder.mCbOptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // When the analytics bridge returns 1, the change is dropped, and
                            // neither the option nor the colour is updated.
                            if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                                return;
                            }
                            // Checking an option writes straight into the shared FilterBean
                            // entity, which getFilterOptions later reads.
                            option.setSelected(isChecked);
                            h.mCbOptions.setTextColor(getFilterTextColor(isChecked));
                        }
                    });
                }
                return convertView;
            }

            private int getFilterTextColor(boolean isChecked) {
                // A selected option uses main_color; an unselected one uses main_text.
                return isChecked ? UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.main_text);
            }

            static class ViewHolder {
                CheckBox mCbOptions;

                ViewHolder(View convertView) {
                    mCbOptions = (CheckBox) convertView.findViewById(R.id.cb_options);
                }
            }
        }
    }
}
