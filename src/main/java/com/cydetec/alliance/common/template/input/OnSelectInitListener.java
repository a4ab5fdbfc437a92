package com.cydetec.alliance.common.template.input;

import android.util.Pair;

/**
 * Gives a select field the name and value of the select field it depends on, by that field's key.
 */
public interface OnSelectInitListener {

    Pair<String, String> getParentNameValue(String key);
}
