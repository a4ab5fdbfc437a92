/*
 * Serializable holder for one string key and its string value.
 */
package com.cydetec.link.platform.web.model;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    public String mKey;
    public String mValue;

    public KeyValuePair(String key, String value) {
        this.mKey = key;
        this.mValue = value;
    }
}
