// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String city, uid;

    public BusLineSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
