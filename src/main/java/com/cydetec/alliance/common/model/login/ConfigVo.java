package com.cydetec.alliance.common.model.login;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ConfigVo implements Serializable {

    /**
     * Keep this value unchanged, or data serialized earlier will fail to deserialize.
     */
    private static final long serialVersionUID = -2405384691108833066L;
    public String id;
    public String name;
    /**
     * id为区域supply：sales或者rent
     */
    public ArrayList<ConfigVo> children;
    public String type;
    public String value;
    public String key;
    public String mutexType;
    public int position;
    public String defaultValue;
    public Ext ext;
    /**
     * 互斥关系 和互斥组exclusiveId同时支持
     */
    public String exclusiveId;
    public PopVo popVO;

    public boolean isSelected;

    public static final String POP_TYPE_REFUSE = "refuse";

    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE {

    }

    /**
     * 多选
     */
    public static final String TYPE_CHECKBOX = "checkbox";

    /**
     * 单选
     */
    public static final String TYPE_RADIO = "radio";

    /**
     * 追加标签
     */
    public static final String TYPE_FLOATING_LAYER = "floatinglayer";

    /**
     * 单独判断，无法设置value值
     */
    public static final String TYPE_MUTEX = "mutex";

    /**
     * 范围搜索
     */
    public static final String TYPE_RANGE = "range";

    /**
     * 日期选择
     */
    public static final String TYPE_DATE = "date";

    public static final String KEY_VERTICAL = "vertical";

    public static final String KEY_SEARCH_TAB = "searchTab";
    /**
     * 签约数
     */
    public static final String KEY_CONTRACT = "contract";

    /**
     * 房源数
     */
    public static final String KEY_ROOM = "room";

    /**
     * 带看数
     */
    public static final String KEY_PRICE = "price";

    /**
     * 待跟进客源
     */
    public static final String KEY_WAIT = "wait";

    /**
     * 已完结客源
     */
    public static final String KEY_FINISH = "finish";

    /**
     * 根据当前筛选条件 判断是否已经勾选
     *
     * @param filterValue 当前筛选需要用到的value值
     * @return 是否勾选
     */
    public boolean isChecked(String filterValue) {
        // Matches whole comma-separated entries only: with value "1", a filter value "10,11" is
        // not checked.
        return filterValue != null && Arrays.asList(filterValue.split(",")).contains(value);
    }

    /**
     * Equality depends only on value and key, either of which may be null. hashCode uses the
     * same two fields, so equal objects land in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigVo configVo = (ConfigVo) o;
        return Objects.equals(value, configVo.value) && Objects.equals(key, configVo.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, key);
    }

    public static class Ext implements Serializable {

        private static final long serialVersionUID = 6361975672050042773L;
        /**
         * true:区域、位置、merge放入首页高频
         */
        public boolean isHighFrequency;
        /**
         * 高频显示数量
         */
        public int defaultShowCount;
        /**
         * 范围搜索：最小值
         */
        public String min;
        /**
         * 范围搜索：最大值
         */
        public String max;
        /**
         * 范围搜索：单位
         */
        public String unit;
    }

    /**
     * This is an inner class, not static, so instances belong to a ConfigVo instance. It is
     * Serializable, so a ConfigVo with a non-null popVO can be serialized.
     */
    public class PopVo implements Serializable {
        public String popType;
        public String imageUrl;
        public List<String> content;
    }
}
