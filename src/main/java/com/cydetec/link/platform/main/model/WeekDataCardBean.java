/*
 * Weekly data card: a description plus key-value pairs.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.KeyVal;

import java.util.List;

public class WeekDataCardBean {

    public String description;
    public List<KeyVal> list;
}
