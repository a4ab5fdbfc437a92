package com.cydetec.router2.v2;

/**
 * A module's v2 route table: inserts every route of the module.
 */
public interface RouteTableHelper {
    void fillMapping(RouteTable table);
}
