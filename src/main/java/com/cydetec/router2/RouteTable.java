package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * A module's legacy route table: fills the maps from URL to page class and from URL to routed
 * method.
 */
public interface RouteTable {
    void getClassMapping(Map<String, Class<?>> map);

    void getMethodMapping(Map<String, Method> map);
}
