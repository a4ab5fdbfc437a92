package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/**
 * A tag shown on a house card: text and its text, background and border colours.
 */
public class CustomerTag implements Serializable {

    public String name;
    public String color;
    public String backgroundColor;
    public String borderColor;
}
