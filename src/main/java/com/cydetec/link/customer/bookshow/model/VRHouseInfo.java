/*
 * Display data for a VR house card; isVrHouse() turns the integer flag into a boolean that is true
 * only when the flag equals 1.
 */
package com.cydetec.link.customer.bookshow.model;

public class VRHouseInfo {

    public int isVrHouse; // 1 表示vr房源
    public String textTitle; // 如果没有图片，只有文字的话就用这个字段
    public String textContent1;
    public String textContent2;
    public String imageUrl; // 至少有一个不为空
    public String unitPrice;
    public long validTime; // 有效期时间，时间戳 单位毫秒
    public long timeoutTime; // 过期时间，时间戳 单位毫秒
    public boolean isVrHouse() {
        return isVrHouse == 1;
    }
}
