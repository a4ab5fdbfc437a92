/*
 * Serializable page of sale report entries plus a URL for the full list.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class SaleReportListVo implements Serializable {

    private static final long serialVersionUID = 695895708340254686L;
    public List<SaleReportDetailVo> list;
    public String listUrl;
}
