/*
 * A serializable record made of an id, a name and a description.
 */
package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;

public class DynamicVo implements Serializable {
    public String id;
    public String name;
    public String description;
}
