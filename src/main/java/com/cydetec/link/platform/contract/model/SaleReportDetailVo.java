/*
 * One serializable sale report entry reduced to display content and a URL.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class SaleReportDetailVo implements Serializable {

    private static final long serialVersionUID = -2549692165975773961L;

    public String content;
    public String url;
}
