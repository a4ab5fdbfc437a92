/*
 * Holds only a list of time strings, typed as an ArrayList.
 */
package com.cydetec.link.house.detail.bean;

import java.util.ArrayList;

public class HousePublishCondition {
    public ArrayList<String> time;

}
