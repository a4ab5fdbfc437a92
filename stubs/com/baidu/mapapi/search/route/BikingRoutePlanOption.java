// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from, to;

    public BikingRoutePlanOption from(PlanNode node) {
        from = node;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode node) {
        to = node;
        return this;
    }
}
