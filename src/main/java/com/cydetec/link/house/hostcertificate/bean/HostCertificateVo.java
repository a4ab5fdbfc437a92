/*
 * Carries one host certificate screen: its text, two template buttons, detail and limit rows, an
 * update flag, error fields and help text.
 */
package com.cydetec.link.house.hostcertificate.bean;

import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.template.TemplateInputVo;

import java.util.List;

public class HostCertificateVo {
    public String name;
    public String description;
    public TemplateInputVo.Button submitButton;
    public TemplateInputVo.Button cornerButton;
    public List<Row> detailList;
    public List<Row> limitList;
    public boolean canUpdate;
    public String exception;
    public String error;
    public String version;
    public String helpText;// 帮助文案
    public String helpUrl;// 帮助文案url

    /**
     * One entry of detailList or limitList, holding its own list of template input items.
     */
    public static class Row {
        public List<TemplateInputItemVo> rows;
    }
}
