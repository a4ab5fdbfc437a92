/*
 * Delivers the applied filter map together with an untyped house list.
 */
package com.cydetec.link.house.map.itf;

import java.util.List;
import java.util.Map;

public interface OnMapFilterFinishListener {

    void onFinishFilter(Map<String, String> filters, List houses);
}
