/*
 * Registers the tenant module's screens in a caller-supplied map from URI strings to activity
 * classes. Most screens are listed under both URI schemes, so a link in either form finds the same
 * activity. No method routes are added.
 */
package com.cydetec.router2;

import com.cydetec.alliance.tenant.activity.TenantMainActivity;
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantRecommendSelectActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.CustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareCustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareTopDemandActivity;
import com.cydetec.alliance.tenant.activity.myHouse.HouseRecommendDetailActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_tenantRouteTable implements RouteTable {
    /**
     * For each screen, the two keys differ only in scheme. The exceptions are
     * my_customer_demand_detail and square/topList, which are each registered under just one
     * scheme, so a link to either of them in the other scheme gets no entry from this table.
     */
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("linkalliance://tenant/my_customer_demand_detail", CustomerDemandDetailActivity.class);
        map.put("lianjialink://tenant/square/topList", SquareTopDemandActivity.class);
        map.put("lianjialink://tenant/homepage", TenantMainActivity.class);
        map.put("linkalliance://tenant/homepage", TenantMainActivity.class);
        map.put("linkalliance://tenant/customer_demand_detail", SquareDemandDetailActivity.class);
        map.put("lianjialink://tenant/customer_demand_detail", SquareDemandDetailActivity.class);
        map.put("linkalliance://tenant/user_customer_demand_detail", SquareCustomerDemandDetailActivity.class);
        map.put("lianjialink://tenant/user_customer_demand_detail", SquareCustomerDemandDetailActivity.class);
        map.put("lianjialink://tenant/house_recommend_select_activity", TenantRecommendSelectActivity.class);
        map.put("linkalliance://tenant/house_recommend_select_activity", TenantRecommendSelectActivity.class);
        map.put("lianjialink://tenant/recommend_house_detail", HouseRecommendDetailActivity.class);
        map.put("linkalliance://tenant/recommend_house_detail", HouseRecommendDetailActivity.class);
    }

    /**
     * Leaves the method map unchanged, so every route in this table resolves to a class rather
     * than a method.
     */
    public void getMethodMapping(Map<String, Method> map) {
    }
}
