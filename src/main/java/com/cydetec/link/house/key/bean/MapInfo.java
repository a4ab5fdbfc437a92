/*
 * Describes one selectable map option: a provider from the three-value enum, a display label, an
 * app package name and a URI string, all set by the single constructor.
 */
package com.cydetec.link.house.key.bean;

import java.io.Serializable;

public class MapInfo implements Serializable {

    public enum MAPNAME {
        GAODE, BAIDU, TENCENT;
    }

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
}
