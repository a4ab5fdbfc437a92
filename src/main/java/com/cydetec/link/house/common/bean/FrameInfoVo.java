/*
 * Serializable layout description with room, parlor, cookroom and toilet counts, the build area as
 * a string, and a list of faces.
 */
package com.cydetec.link.house.common.bean;

import java.io.Serializable;
import java.util.List;

public class FrameInfoVo implements Serializable{
    private static final long serialVersionUID = 5673173480571116255L;

    public String houseId;
    /**
     * 房厅
     */
    public int roomCnt;
    /**
     * 客厅
     */
    public int parlorCnt;
    /**
     * 厨房
     */
    public int cookroomCnt;

    public int toiletCnt;
    public String buildArea;
    public List<String> faces;
}
