/*
 * Holds per-category event settings: seven categories each have a boolean switch, defaulting to
 * true, and a pattern string. Turning a switch off through its sw_ setter fills the string with
 * pipe-separated event names or patterns; turning it on sets the string to empty.
 * getFilterEventName joins all seven strings with "|". The otherevent, code and nocode switches
 * have no pattern string and never reach getFilterEventName.
 */
package com.cydetec.tools.digvisualwindow.model;

import java.io.Serializable;

public class SettingInfoBean implements Serializable {

    /**
     * Pattern strings start as null; only the sw_ setters or the plain setters below give them a
     * value.
     */
    private String pageevent;// 页面事件
    private String modeltrack;// 模块曝光
    private String modelclick;// 模块点击
    private String appstartend;// app启动立到退出
    private String request;// 请求
    private String system_check;// 系统校验事件
    private String customer;// 自定义埋点
    private boolean sw_pageevent = true;// 页面事件
    private boolean sw_modeltrack = true;// 模块曝光
    private boolean sw_modelclick = true;// 模块点击
    private boolean sw_appstartend = true;// app启动立到退出
    private boolean sw_request = true;// 请求
    private boolean sw_system_check = true;// 系统校验事件
    private boolean sw_customer = true;//自定义埋点
    private boolean sw_otherevent = true;//其他事件需要开关

    private boolean sw_code = true;
    private boolean sw_nocode = true;

    /**
     * Stores a flag only; no pattern string is tied to it.
     */
    public boolean isSw_otherevent() {
        return sw_otherevent;
    }

    public void setSw_otherevent(boolean sw_otherevent) {
        this.sw_otherevent = sw_otherevent;
    }

    public boolean isSw_pageevent() {
        return sw_pageevent;
    }

    /**
     * Off sets the page-event names and on sets an empty string. The six other category sw_
     * setters below follow the same rule with their own strings.
     */
    public void setSw_pageevent(boolean sw_pageevent) {
        this.sw_pageevent = sw_pageevent;
        if (sw_pageevent) {
            this.pageevent = "";
        } else {
            this.pageevent = "AppViewScreen|HouseDetailView|Page_View|Page_Disapper";
        }
    }

    public boolean isSw_modeltrack() {
        return sw_modeltrack;
    }

    public void setSw_modeltrack(boolean sw_modeltrack) {
        this.sw_modeltrack = sw_modeltrack;
        if (sw_modeltrack) {
            this.modeltrack = "";
        } else {
            this.modeltrack = ".*expo.*|.*exp.*|.*show.*|Module_View";
        }
    }

    public boolean isSw_modelclick() {
        return sw_modelclick;
    }

    public void setSw_modelclick(boolean sw_modelclick) {
        this.sw_modelclick = sw_modelclick;
        if (sw_modelclick) {
            this.modelclick = "";
        } else {
            this.modelclick = ".*Click.*";
        }
    }

    public boolean isSw_appstartend() {
        return sw_appstartend;
    }

    public void setSw_appstartend(boolean sw_appstartend) {
        this.sw_appstartend = sw_appstartend;
        if (sw_appstartend) {
            this.appstartend = "";
        } else {
            this.appstartend = "AppInstall|AppStart|AppCall|AppEnd|App_Start|App_Quit";
        }
    }

    public boolean isSw_request() {
        return sw_request;
    }

    public void setSw_request(boolean sw_request) {
        this.sw_request = sw_request;
        if (sw_request) {
            this.request = "";
        } else {
            this.request = ".*Requst.*|Service_Trigger";
        }
    }

    public boolean isSw_system_check() {
        return sw_system_check;
    }

    public void setSw_system_check(boolean sw_system_check) {
        this.sw_system_check = sw_system_check;
        if (sw_system_check) {
            this.system_check = "";
        } else {
            this.system_check = "System_Check";

        }
    }


    public boolean isSw_customer() {
        return sw_customer;
    }

    public void setSw_customer(boolean sw_customer) {
        this.sw_customer = sw_customer;
        if (sw_customer) {
            this.customer = "";
        } else {
            this.customer = "Custom_Track";
        }
    }

    public boolean isSw_code() {
        return sw_code;
    }

    /**
     * Only stores the flag; unlike the category switches, it changes no pattern string.
     */
    public void setSw_code(boolean sw_code) {
        this.sw_code = sw_code;
    }

    public boolean isSw_nocode() {
        return sw_nocode;
    }

    public void setSw_nocode(boolean sw_nocode) {
        this.sw_nocode = sw_nocode;
    }

    public String getPageevent() {
        return pageevent;
    }

    /**
     * The plain string setters leave the matching switch unchanged, so after setPageevent("X"),
     * isSw_pageevent can still return true.
     */
    public void setPageevent(String pageevent) {
        this.pageevent = pageevent;

    }

    public String getModeltrack() {
        return modeltrack;
    }

    public void setModeltrack(String modeltrack) {
        this.modeltrack = modeltrack;
    }

    public String getModelclick() {
        return modelclick;
    }

    public void setModelclick(String modelclick) {
        this.modelclick = modelclick;
    }

    public String getAppstartend() {
        return appstartend;
    }

    public void setAppstartend(String appstartend) {
        this.appstartend = appstartend;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getSystem_check() {
        return system_check;
    }

    public void setSystem_check(String system_check) {
        this.system_check = system_check;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }
    
    /**
     * Example: after setSw_modelclick(false) with the other six category switches set on, the
     * result is "||.*Click.*||||". Before any setter runs, all seven fields are null and the
     * result is "null|null|null|null|null|null|null".
     */
    public String getFilterEventName() {
        return pageevent + "|" + modeltrack + "|" + modelclick + "|" + appstartend +
                "|" + request + "|" + system_check + "|" + customer;
    }
}
