/*
 * Pairs a ListVo of ShareCallVo records with one ShareDetailVo for the share.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.ListVo;

public class OpportunityCallsDetailVo extends ListVo<ShareCallVo> {
    public ShareDetailVo detail;
}
