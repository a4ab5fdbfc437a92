/*
 * Serializable showing data for a VR view: showing id and time, playback fields, house invalid
 * status and a nested tip structure. VrHouseTipInfo carries the house status code and button
 * state, and TipIconInfo carries the floating icon's popup or jump data; the two constant
 * interfaces list the code values those status fields take.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/**
 * VrInfo
 */
public class VrInfo implements Serializable {
    private static final long serialVersionUID = 4244696274530495510L;

    /**
     * 使用的时候判断VrInfo是否为空，因为选看跳转详情页也有可能没有选看
     * 另外暂不启用playback，不要使用
     */
    public String showingId;//选看id

    public String showingTime;//选看时间，没有的话默认是下一次选看时间

    public boolean playbackSwitch; //录制开关：是否开启过录制

    public String playbackSchema;//下载录制数据并回放的schema

    /**
     * When true, a showing cannot be started, and houseInvalidTips holds the text explaining the
     * state.
     */
    public boolean houseInvalidStatus;//房源失效状态 true表示不可发起选看

    public String houseInvalidTips;//房源状态说明

    public VrHouseTipInfo vrHouseInfo; // 房源类型提示

    /**
     * Values meant for VrHouseTipInfo.houseStatus, kept as plain int constants with no type check
     * on the field.
     */
    public interface VrHouseTipType {
        int NORMAL = 0; // 正常房源
        int MARK_INVALID = 1; // 标记无效房源
        int RISK_INVALID = 2; // 风控无效房源
        int HIGH_QUALITY_BOOK = 3; // 优质房源
    }
    /**
     * Values for TipIconInfo.iconStatus: 0 shows no icon, 1 opens a popup built from popTitle and
     * popContent, 2 jumps to jumpSchema.
     */
    public interface VrHouseIconType {
        int NOT_SHOW = 0;
        int DIALOG = 1;
        int INTENT = 2;
    }

    /**
     * house_status (int)                   预约vr的房源状态（1正常标记无效；2风控无效；3优选预约）
     * invalid_buttondesc(String)   标记无效弹层语句
     * invalid_button (int)                    是否出现按钮高亮
     * @icon_info(struct)
     *          icon_status:(int)                   0不出现；1弹层；2跳转
     *          pop_title:(String)          弹层标题
     *          pop_content:(String)        弹层内容
     *          popup_buttonword:(String)   弹层按钮
     *          jump_schema:(String)        跳转地址
     */
    public static class VrHouseTipInfo implements Serializable {
        private static final long serialVersionUID = 7818997845127377480L;

        public int houseStatus; // 0正常状态；1房源标记无效；2风控无效；3优选预约
        public String describe; // 标记无效弹层语句
        public int invalidButtonGray; // 是否高亮（0高亮，1灰色）
        public TipIconInfo iconInfo; // 悬浮icon

        /**
         * Only the value 1 means gray; 0 and any other value count as highlighted.
         */
        public boolean isInvalidButtonGray(){
            return invalidButtonGray == 1;
        }
    }

    /**
     * Must be Serializable itself because it nests inside VrHouseTipInfo, which is serialized
     * along with VrInfo.
     */
    public static class TipIconInfo implements Serializable {
        private static final long serialVersionUID = 8032491648865035168L;

        public int iconStatus; // 弹层或跳转
        public String popTitle;
        public String popContent;
        public String jumpSchema;
    }
}
