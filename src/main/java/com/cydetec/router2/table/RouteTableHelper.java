package com.cydetec.router2.table;

/**
 * A module's route table: inserts every route of the module.
 */
public interface RouteTableHelper {
    void fillMapping(RouteTable routeTable);
}
