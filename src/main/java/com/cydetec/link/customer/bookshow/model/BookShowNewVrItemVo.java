/*
 * One VR showing in a list: base info about the showing and customer, the houses shown, and a UI
 * checked flag. The helpers turn int switch keys into booleans, where 1 means on or gray and every
 * other value means off. The nested classes are non-static, so each needs an enclosing instance.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BookShowNewVrItemVo implements Serializable {


    /**
     * Fixed serialized-form version id.
     */
    private static final long serialVersionUID = -4101040244809435580L;
    /**
     * 基础信息
     */
    public VrBookShowBaseInfo baseInfo;
    /**
     * 房源信息
     */
    public List<VrBookShowHouseInfo> houseInfoList;

    /**
     * The only constructor, so every instance starts with a house list, null baseInfo and
     * isChecked false.
     */
    public BookShowNewVrItemVo(List<VrBookShowHouseInfo> houseInfo) {
        this.houseInfoList = houseInfo;
    }

    public boolean isChecked;

    /**
     * Pairs a house listing with the broker's relationship to that house.
     */
    public class VrBookShowHouseInfo {
        /**
         * 房源详情
         */
        public HouseSourceListVo houseBaseInfo;
        public HouseHolderInfo houseHolderInfo;
    }

    /**
     * Community card of a VR showing: image, name, district, building type, build year and
     * average price, as display text.
     */
    public class VrBookShowCommunityInfo {
        public String headImage;
        public String name;
        public String districtName;
        public String buildingType;
        public String buildYearDesc;
        public String averagePrice;
    }

    public class VrBookShowBaseInfo {

        /**
         * 带看ID
         */
        public String id;
        /**
         * 带看时间
         */
        public String showingTime;
        /**
         * 带看ID
         */
        public String showingId;
        /**
         * 客户ucid
         */
        public String customerUcid;
        /**
         * 客户等级/即将流失等标签
         */
        public List<TagItemVo> helperTags;
        /**
         * 客户等级信息
         */
        public LevelInfo levelInfo;
        /**
         * 回放
         */
        public ReplayInfo replayInfo;

        /**
         * 1 grays the invalid button, see isInvalidButtonGray.
         */
        public int invalidButtonSwitchKey;


        /**
         * Compares with 1 exactly, so 0, 2 or any other value leaves the button highlighted.
         */
        public boolean isInvalidButtonGray() {
            return invalidButtonSwitchKey == 1;// true置灰    false 高亮
        }

        /**
         * 连接时间
         */
        public String connectTime;

        public class ReplayInfo {
            public String schema;
            public int switchKey;

            /**
             * True only when switchKey is exactly 1; schema holds the replay target.
             */
            public boolean isSwitchOn() {
                return switchKey == 1;
            }
        }
    }

    /**
     * Customer level: level text, description, jump link, a type code, two string maps and a
     * dialog for the VR popup.
     */
    public class LevelInfo {
        public String level;

        public String desc;
        public String jumpSchema;
        public int type;
        public Map<String, String> extData;
        public Map<String, String> expData;
        public DialogVo vrPopInfo;
    }

}
