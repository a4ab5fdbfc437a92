/*
 * Callback contract that hands a single URL string to its implementer.
 */
package com.cydetec.link.house.business.listener;

public interface HouseBusinessUrlListener {
    //获取房源商务链通命令回调
    void getHousesBusinessUrl(String url);
}
