/*
 * Holds house card fields: image, price, text lines, a title and two raw long time values.
 */
package com.ke.live.basicshowing.entity.im;

public class VRHouseInfo {
    public int isVrHouse;

    /**
     * Only the integer 1 counts as true; 0 or any other value is false.
     */
    public boolean isVrHouse() {
        return isVrHouse == 1;
    }

    public String imageUrl;
    public String unitPrice;
    public String textContent1;
    public String textContent2;
    public long validTime;
    public String textTitle;
    public long timeoutTime;
}
