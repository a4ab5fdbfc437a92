package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * A key with its value, e.g. a price number with its unit.
 */
public class KeyVal implements Serializable {

    public String key;
    public String value;

    public KeyVal() {
    }

    public KeyVal(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
