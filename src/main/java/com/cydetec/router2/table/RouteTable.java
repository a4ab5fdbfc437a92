package com.cydetec.router2.table;

import java.lang.reflect.Method;

/**
 * Where a RouteTableHelper inserts its routes: a URL to a page class or to a routed method.
 */
public interface RouteTable {
    void insert(String url, Class<?> target);

    void insert(String url, Method target);
}
