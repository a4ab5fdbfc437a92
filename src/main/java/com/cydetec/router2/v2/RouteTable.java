package com.cydetec.router2.v2;

import java.lang.reflect.Method;

/**
 * Where a v2 RouteTableHelper inserts its routes. The generated tables also pass a flag and a
 * number for the kind of target (0 for a page class, 2 for a method); the Router tells the kinds
 * apart by the target itself.
 */
public interface RouteTable {
    void insert(String url, Class<?> target, boolean flag, int type);

    void insert(String url, Method target, boolean flag, int type);
}
