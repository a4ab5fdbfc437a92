/*
 * Serializable house record of public fields: community, title, price, area, room counts, images
 * and description. Price and area are boxed Floats that can be null, while the int room counts
 * default to zero.
 */
package com.cydetec.link.customer.im.model;

import java.io.Serializable;

public class HouseVRBean implements Serializable {
    public String id;
    public String communityName;
    public String name;
    public Float totalPrice;
    public Float area;
    public int bedroomAmount;
    public int cookroomAmount;
    public int delType;
    public int parlorAmount;
    public int toiletAmount;
    public String title;
    public String houseId;
    public String face;
    public String img;
    public String desc;
    public String mUrl;
}
