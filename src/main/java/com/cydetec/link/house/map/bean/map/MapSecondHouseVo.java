/*
 * Extends ListVo and adds one residential block summary; the type parameter, though named like a
 * class, is a generic variable handed straight to ListVo.
 */
package com.cydetec.link.house.map.bean.map;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

public class MapSecondHouseVo<MapSecondHouseResultListVo> extends ListVo<MapSecondHouseResultListVo> implements Serializable {

    public MapHouseResblockInfo resblock_info;

    /**
     * Static nested block summary with its own Serializable fields.
     */
    public static class MapHouseResblockInfo implements Serializable {
        public String bdaTime;
        public String buildingCnt;
        public String buildingFinishYear;
        public int houseSellNum;
        public String picture;
        public String resblockId;
        public String resblockName;
        public int unitPrice;
    }
}
