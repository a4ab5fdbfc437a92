/*
 * Floor entry holding a signal floor string, an integer physical floor and its DoorPlateVo list;
 * state defaults to 1.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class FloorInfoVo {
    public long floorId;


    /**
     * 信号楼层
     */
    public String floorSignalFloor;
    /**
     * 物理楼层
     */
    public int floorPhysicalFloor;


    public List<DoorPlateVo> houseList;

    /**
     * 是否有效，0无效，1有效
     */
    public int state = 1;
}
