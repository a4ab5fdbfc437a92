/*
 * Builds the FilterBean used by the map's filter UI. It either converts a server filter
 * configuration or rebuilds a bean from a saved one. Each top-level ConfigVo becomes one
 * CheckFiltersEntity whose children supply its options and an optional range. Each entity is
 * routed by key to the price, room or "more" slot, and it is also kept in the full check_filters
 * list. Both methods are static and share no state.
 */
package com.cydetec.link.house.map.util;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.link.house.map.bean.HouseMapFilterBean;
import com.cydetec.link.house.map.bean.map.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class TransferHelper {
    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_RADIO = "radio";

    public static final String TYPE_RANGE = "range";
    public static final String FILTE_TYPE_PRICE = "price";
    public static final String FILTE_TYPE_ROOM = "room";
    public static final String FILTE_TYPE_MORE = "more";

    public static FilterBean transfer(HouseMapFilterBean houseMapFilterBean) {
        FilterBean filterBean = new FilterBean();
        List<FilterBean.CheckFiltersEntity> checkFiltersEntities = new ArrayList<>();
        // A null items list, or a null children list on any item, throws NullPointerException.
        for (ConfigVo configVo : houseMapFilterBean.items) {
            FilterBean.CheckFiltersEntity checkFiltersEntity = new FilterBean.CheckFiltersEntity();
            checkFiltersEntity.setName(configVo.name);
            checkFiltersEntity.setKey(configVo.key);
            FilterBean.CheckFiltersEntity.RangeEntity range = null;
            List<FilterBean.CheckFiltersEntity.OptionsEntity> optionsEntities = new ArrayList<>();
            for (ConfigVo child : configVo.children) {
                FilterBean.CheckFiltersEntity.OptionsEntity options = new FilterBean.CheckFiltersEntity.OptionsEntity();
                options.setName(child.name);
                options.setKey(child.value);
                options.setSelected(false);
                // A child with an empty value is left out of the options but can still produce the
                // range below.
                if (!TextUtils.isEmpty(child.value))
                    optionsEntities.add(options);

                // The range is rebuilt for each child of type "range", so when there are several,
                // the last one wins. The min and max labels are set only when ext is non-null, and
                // ext is not otherwise read.
                if (TYPE_RANGE.equals(child.type)) {
                    range = new FilterBean.CheckFiltersEntity.RangeEntity();
                    FilterBean.CheckFiltersEntity.RangeEntity.MinEntity min = new FilterBean.CheckFiltersEntity.RangeEntity.MinEntity();
                    FilterBean.CheckFiltersEntity.RangeEntity.MaxEntity max = new FilterBean.CheckFiltersEntity.RangeEntity.MaxEntity();
                    if (child.ext != null) {
                        min.setName("最小");
                        max.setName("最大");

                    }
                    range.setMin(min);
                    range.setMax(max);

                }
            }
            // When no child is of type "range", the range stays null.
            checkFiltersEntity.setOptions(optionsEntities);
            checkFiltersEntity.setRange(range);
            // Every key other than "price" or "room" is passed to setMoreFilters, one item at a
            // time in order.
            if (FILTE_TYPE_PRICE.equals(configVo.key)) {
                filterBean.setPriceFilters(checkFiltersEntity);
            } else if (FILTE_TYPE_ROOM.equals(configVo.key)) {
                filterBean.setRoomFilters(checkFiltersEntity);
            } else {
                filterBean.setMoreFilters(checkFiltersEntity);
            }
            // Every entity is also added to the full list, whichever slot it went to.
            checkFiltersEntities.add(checkFiltersEntity);
        }
        filterBean.setCheck_filters(checkFiltersEntities);
        return filterBean;
    }

    /**
     * 同步上次筛选条件
     *
     * @param historyFilterBean 历史筛选条件
     * @return 同步结果
     */
    public static FilterBean syncHistoryFilterBean(FilterBean historyFilterBean) {
        // A null history yields a fresh, empty bean.
        FilterBean currentFilterBean = new FilterBean();
        if (historyFilterBean != null) {
            // This mutates the caller's bean. The same entity objects and list are then handed to
            // the new bean, so later changes show through both.
            historyFilterBean.clearMenuFilters();
            List<FilterBean.CheckFiltersEntity> checkFiltersEntities = historyFilterBean.getCheck_filters();
            // A null check_filters list throws NullPointerException.
            for (FilterBean.CheckFiltersEntity filtersEntity : checkFiltersEntities) {
                String key = filtersEntity.getKey();
                if (FILTE_TYPE_PRICE.equals(key)) {
                    currentFilterBean.setPriceFilters(filtersEntity);
                } else if (FILTE_TYPE_ROOM.equals(key)) {
                    currentFilterBean.setRoomFilters(filtersEntity);
                } else {
                    currentFilterBean.setMoreFilters(filtersEntity);
                }
            }

            currentFilterBean.setCheck_filters(checkFiltersEntities);
        }
        return currentFilterBean;
    }

}
