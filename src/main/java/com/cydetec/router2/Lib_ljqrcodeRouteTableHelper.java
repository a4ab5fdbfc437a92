/*
 * Registers two link keys in a RouteTable: one mapped to the ScanCodeActivity class, one mapped to
 * a RouterNameFunction method found by reflection.
 */
package com.cydetec.router2;

import com.cydetec.ScanSample.ScanCodeActivity;
import com.cydetec.bus.RouterNameFunction;
import com.cydetec.router2.v2.RouteTable;
import com.cydetec.router2.v2.RouteTableHelper;

import java.lang.reflect.Method;

public class Lib_ljqrcodeRouteTableHelper implements RouteTableHelper{
    @Override
    public void fillMapping(RouteTable table) {
        table.insert("linkalliance://startScanCodeActivity", ScanCodeActivity.class, false, 0);
        // Each declared method with this name is inserted under the same key, overloads included;
        // if none exists, the key is never registered.
        for (Method method: RouterNameFunction.class.getDeclaredMethods()) {
            if (method.getName().equals("startQrcodeActivity")) {
                table.insert("linkalliance://startQrcode", method, false, 2);
            }
        }
    }
}
