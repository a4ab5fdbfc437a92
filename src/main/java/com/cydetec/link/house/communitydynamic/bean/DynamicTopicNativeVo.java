/*
 * A serializable topic entry made of a display name and a value.
 */
package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;

public class DynamicTopicNativeVo implements Serializable {
    private static final long serialVersionUID = -1226005148245070972L;
    public String value;
    public String name;
}
