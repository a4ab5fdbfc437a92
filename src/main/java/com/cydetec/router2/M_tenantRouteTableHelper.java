/*
 * Registers the tenant module's screens in a RouteTable. fillMapping inserts fixed URI keys, each
 * pointing at an Activity class, and adds no reflective method routes. Several paths are inserted
 * under both URI schemes, so the same screen is reachable from either scheme.
 */
package com.cydetec.router2;

import com.cydetec.alliance.tenant.activity.TenantMainActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.CustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareCustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareTopDemandActivity;
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantRecommendSelectActivity;
import com.cydetec.alliance.tenant.activity.tag.TenantEditRecommendTagActivity;
import com.cydetec.alliance.tenant.activity.tag.TenantRefuseReasonEditActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

/**
 * Has no fields, so each fillMapping call inserts the same ten entries.
 */
public class M_tenantRouteTableHelper implements RouteTableHelper {
    public M_tenantRouteTableHelper() {
    }

    /**
     * The user_customer_demand_detail path is inserted under both schemes, but with different
     * targets. One scheme's key opens SquareCustomerDemandDetailActivity, and the other's opens
     * SquareDemandDetailActivity, so the scheme alone decides which screen that path reaches. By
     * contrast, tenant/homepage and house_recommend_select_activity map to the same class under
     * both schemes. my_customer_demand_detail exists under only one scheme.
     */
    @Override
    public void fillMapping(RouteTable routeTable) {
        // SquareCustomerDemandDetailActivity
        routeTable.insert("linkalliance://tenant/user_customer_demand_detail",SquareCustomerDemandDetailActivity.class);

        // SquareDemandDetailActivity
        routeTable.insert("lianjiaatom://tenant/user_customer_demand_detail",SquareDemandDetailActivity.class);

        // CustomerDemandDetailActivity
        routeTable.insert("linkalliance://tenant/my_customer_demand_detail",CustomerDemandDetailActivity.class);

        // TenantRecommendSelectActivity
        routeTable.insert("lianjiaatom://tenant/house_recommend_select_activity",TenantRecommendSelectActivity.class);

        // TenantRecommendSelectActivity
        routeTable.insert("linkalliance://tenant/house_recommend_select_activity",TenantRecommendSelectActivity.class);

        // SquareTopDemandActivity
        routeTable.insert("lianjiaatom://tenant/square/topList",SquareTopDemandActivity.class);

        // TenantRefuseReasonEditActivity
        routeTable.insert("lianjiaatom://tenant/reject_editor",TenantRefuseReasonEditActivity.class);

        // TenantMainActivity
        routeTable.insert("lianjiaatom://tenant/homepage",TenantMainActivity.class);

        // TenantMainActivity
        routeTable.insert("linkalliance://tenant/homepage",TenantMainActivity.class);

        // TenantEditRecommendTagActivity
        routeTable.insert("lianjiaatom://tenant/recommend_my_house",TenantEditRecommendTagActivity.class);

    }
}
