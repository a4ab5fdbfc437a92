/*
 * Key/value pair for one owner-relationship option returned by loadContactelationship.
 */
package com.cydetec.link.house.add.bean;

import java.io.Serializable;

/**
 * 业主与房源的关系
 */
public class LinkerOtherRelationVo implements Serializable {

    public String key;
    public String value;

}
