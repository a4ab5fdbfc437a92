/*
 * Adds a boolean demandEdit flag to the generic ListVo list result.
 */
package com.cydetec.link.customer.demand.model;

import com.cydetec.alliance.common.model.ListVo;

public class DemandDetailVo<T> extends ListVo<T> {
    public boolean demandEdit;
}
