package com.cydetec.common.kepage.commonfilter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选项实体类
 */
public class FilterItem implements Serializable {
    private static final long serialVersionUID = -2405384691108833066L;
    // 1、筛选项信息
    // 筛选控件类型,如：下拉(radio),更多(more)
    public String type;
    // 筛选项名称,如：区域、户型、更多
    public String name;
    // 筛选项值,如：北京,1室
    public String value;
    // 筛选项值,如:北京,1室,位置筛选项传地铁id,地铁号
    public String id;
    // 筛选项key,如:二手房的筛选key有:district(区域)等
    public String key;
    // 筛选项顺序
    public int position;
    // 请求网络,根据uri触发请求网络以更新对应数据
    public String asyncUri;
    // 下层节点
    public ArrayList<FilterItem> children;
    // 是否有扩展字段
    public Ext ext;
    // 选中态
    public boolean isSelected;
    // 互斥项
    public String exclusiveId;
    // 互斥类型
    public String mutexType;
    // 弹窗
    public PopVo popVO;
    // 默认值
    public String defaultValue;

    public static final String KEY_VERTICAL = "vertical"; // area
    public static final String KEY_ROOM = "room"; //二手房/租房：户型
    public static final String KEY_PRICE = "price"; //二手房/租房：租金
    public static final String KEY_CONTRACT = "contract"; //租房：合同
    public static final String KEY_WAIT = "wait"; //租房：待出租
    public static final String KEY_FINISH = "finish"; //租房：已成交

    public static final String TYPE_FLOATING_LAYER = "floatinglayer"; // 二手房使用，在制定地图范围内（悬浮层）
    public static final String TYPE_CUSTOM_HANDLE = "customHandle"; // 二手房使用，筛选项：户型，价格

    public static final String TYPE_RADIO = "radio"; // 排他行为
    public static final String TYPE_CHECKBOX = "checkbox"; // 非排它行为
    public static final String TYPE_RANGE = "range";
    public static final String TYPE_MORE = "more";
    public static final String TYPE_MUTEX = "mutex";
    public static final String TYPE_DATE = "date";

    // 弹窗
    public class PopVo implements Serializable {
        // 弹窗类型
        public String popType;
        // 弹窗提示语信息
        public List<String> content;
        // 弹窗背景图
        public String imageUrl;
    }

    /**
     * 判断checked状态
     */
    public boolean isChecked(String filterKey) {
        // Matches whole comma-separated entries only: with value "1", a key string "10,11" is
        // not checked.
        return filterKey != null && Arrays.asList(filterKey.split(",")).contains(value);
    }

    public static final String POP_TYPE_REFUSE = "refuse";

    /**
     * Extra display settings; min and max are strings and may be absent for a range.
     */
    public static class Ext implements Serializable {
        private static final long serialVersionUID = 6361975672050042773L;
        public String unit; // 单位，如：万
        public int defaultShowCount; // 默认集合个数
        public boolean isHighFrequency; // 是否有高频项

        //自定义控件添加，区间控件
        /**
         * range 使用
         */
        // 最小值：比如 100(代表100，具体单位参考总单位)；
        // 注：最小值支持 0 不限
        // 注：最小值可以不传，则该项不传
        public String min;
        // 最大值：比如 200（代表200,具体单位参考总单位），如果不传，则显示不限； 注：最大值支持 0 不限
        // 注：最大值可以不传，则该项不传
        public String max;
    }

    /**
     * Two items are equal when key and value match, whatever their other fields. hashCode uses the
     * same fields, so hash-based sets and maps treat equal items as the same entry. A null
     * value or key on this side throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        FilterItem filterItem = (FilterItem) obj;
        return value.equals(filterItem.value) && key.equals(filterItem.key);
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        return 31 * result + (key != null ? key.hashCode() : 0);
    }
}
