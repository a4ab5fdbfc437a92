/*
 * Holds a list of intended-house entries for one demand type. Each entry gives names, build type,
 * district, project id and a cooperation flag.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

public class IntentionHouseListVo implements Serializable {

    public List<IntentionHouseItemVo> data;

    public String demandType;

    public static class IntentionHouseItemVo implements Serializable {

        public String resblockName;

        public String resblockNickname;

        public String buildTypeName;

        public String districtName;

        public String projectId;

        public boolean isCooperation;
    }
}
