/*
 * Holds the full list of filter groups in check_filters, plus four menu lists. The setPrice,
 * setRoom and setMore methods add groups to three of those lists one at a time instead of
 * replacing them, and clearMenuFilters swaps all four for fresh empty lists. Each group has
 * options that carry a selected flag, and it may have a RangeEntity whose min and max bounds share
 * the same Bound shape.
 */
package com.cydetec.link.house.map.bean.map;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The map's filter menu: every filter group (check_filters), each also filed under the price,
 * room, sort or "more" menu it belongs to. A group has options to tick and may have a custom
 * range (min / max price). Cached as JSON between map visits.
 */
public class FilterBean implements Serializable {

    private String hint;
    private List<CheckFiltersEntity> check_filters;
    /**
     * The menu lists start as empty lists, and this class only ever replaces them with new empty
     * lists, so their getters return a list, not null. check_filters has no initializer and stays
     * null until it is set.
     */
    private List<CheckFiltersEntity> priceFilters = new ArrayList<>();
    private List<CheckFiltersEntity> roomFilters = new ArrayList<>();
    /**
     * There is no adder for this list here; it can only be filled through the list that
     * getSortFilters returns.
     */
    private List<CheckFiltersEntity> sortFilters = new ArrayList<>();
    private List<CheckFiltersEntity> moreFilters = new ArrayList<>();

    public String getHint() {
        return hint;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up here.
     */
    public List<CheckFiltersEntity> getCheck_filters() {
        return check_filters;
    }

    public void setCheck_filters(List<CheckFiltersEntity> check_filters) {
        this.check_filters = check_filters;
    }

    /**
     * Each menu getter returns the list itself; adding to it is the same as calling the matching
     * set method.
     */
    public List<CheckFiltersEntity> getPriceFilters() {
        return priceFilters;
    }

    public List<CheckFiltersEntity> getRoomFilters() {
        return roomFilters;
    }

    public List<CheckFiltersEntity> getSortFilters() {
        return sortFilters;
    }

    public List<CheckFiltersEntity> getMoreFilters() {
        return moreFilters;
    }

    /**
     * Files a group under the price menu.
     */
    public void setPriceFilters(CheckFiltersEntity entity) {
        // Appends rather than replaces. Nothing checks for duplicates, so filing the same group
        // twice lists it twice.
        priceFilters.add(entity);
    }

    public void setRoomFilters(CheckFiltersEntity entity) {
        roomFilters.add(entity);
    }

    public void setMoreFilters(CheckFiltersEntity entity) {
        moreFilters.add(entity);
    }

    /**
     * Empties the menus; check_filters keeps every group.
     */
    public void clearMenuFilters() {
        // Assigns new lists instead of clearing the old ones. A list taken earlier from a getter
        // keeps its contents but is no longer the menu's list.
        priceFilters = new ArrayList<>();
        roomFilters = new ArrayList<>();
        sortFilters = new ArrayList<>();
        moreFilters = new ArrayList<>();
    }

    public static class CheckFiltersEntity implements Serializable {
        private String key;
        private String name;
        // "radio", "checkbox", "range" or "limit"
        private String selectType;
        private List<OptionsEntity> options;
        /**
         * May be null; groups without a custom range have none.
         */
        private RangeEntity range;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSelectType() {
            return selectType;
        }

        public List<OptionsEntity> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsEntity> options) {
            this.options = options;
        }

        public RangeEntity getRange() {
            return range;
        }

        public void setRange(RangeEntity range) {
            this.range = range;
        }

        /**
         * A custom range: the min and max bounds, each with the price typed in.
         */
        public static class RangeEntity implements Serializable {
            private MinEntity min;
            private MaxEntity max;

            public MinEntity getMin() {
                return min;
            }

            public void setMin(MinEntity min) {
                this.min = min;
            }

            public MaxEntity getMax() {
                return max;
            }

            public void setMax(MaxEntity max) {
                this.max = max;
            }

            /**
             * Both bounds exist and at least one price is typed in.
             */
            public boolean isValid() {
                // For example, a min price of "" with a max price of "3000" is valid, two empty
                // prices are not, and a missing min or max is invalid whatever the prices. No
                // numeric check is made here, so typed text such as "abc" still counts as entered.
                return min != null && max != null
                        && (!TextUtils.isEmpty(min.getPrice()) || !TextUtils.isEmpty(max.getPrice()));
            }

            /**
             * MinEntity and MaxEntity add nothing to Bound; they only tell the two ends of a range
             * apart.
             */
            public static class MinEntity extends Bound {
            }

            public static class MaxEntity extends Bound {
            }

            /**
             * key has a getter but no setter here, while name and price can both be changed.
             */
            public static class Bound implements Serializable {
                private String key;
                private String name;
                private String price;

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }
            }
        }

        public static class OptionsEntityBase implements Serializable {
            private String key;
            private String name;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class OptionsEntity extends OptionsEntityBase {
            /**
             * Whether the option is ticked; false until setSelected is called.
             */
            private boolean selected;

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
