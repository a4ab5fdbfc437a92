// Stand-in for the Baidu location SDK (com.baidu.location): the position comes from the system
// property link.location ("latitude,longitude" in BD-09; optional link.location.address,
// .province, .city, .district, .street, .describe, .radius). Without it every request answers
// TypeServerError with no coordinates.
package com.baidu.location;

public class Poi {
    private final String name;
    private final String addr;

    Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
