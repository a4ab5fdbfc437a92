/*
 * Adds one URI route, for the business home activity, to the class map passed in, and leaves the
 * method map untouched.
 */
package com.cydetec.router2;

import com.cydetec.alliance.business.activity.BusinessMainActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_businessRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("lianjialink://business/home", BusinessMainActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
    }
}
