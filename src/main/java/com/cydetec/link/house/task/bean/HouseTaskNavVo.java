/*
 * Plain holder for one navigation entry: its type, display name and remind flag.
 */
package com.cydetec.link.house.task.bean;

public class HouseTaskNavVo {
    public String navType;
    public String navName;
    public boolean remind;
}
