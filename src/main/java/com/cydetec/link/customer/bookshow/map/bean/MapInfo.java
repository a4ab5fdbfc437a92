/*
 * Serializable holder for one map app choice: which of the three MAPNAME providers it is, the
 * label shown to the user, its package name and a uri.
 */
package com.cydetec.link.customer.bookshow.map.bean;

import java.io.Serializable;

/**
 * des: 地图信息
 */
public class MapInfo implements Serializable {
    public MAPNAME mapName;
    public String showName;
    public String packageName;
    public String uri;

    public MapInfo(MAPNAME mapName, String showName, String packageName, String uri) {
        this.mapName = mapName;
        this.showName = showName;
        this.packageName = packageName;
        this.uri = uri;
    }

    public enum MAPNAME {
        GAODE,
        BAIDU,
        TENCENT
    }
}
