package com.cydetec.link.house.common.bean;

import com.cydetec.alliance.common.model.house.DialogVo;

/**
 * Resource pool display data. A null dutyOrgInfo hides the responsible-org row.
 */
public class ResourcePoolVo {

    /** 资源池名称 例如：合作城市资源池 */
    public String resourcePoolName;

    /** 入池原因 例如：合作城市不足300万，房源自动划入资源池 */
    public String intoPoolReason;

    /** 载体信息 例如：由安徽合肥管理 */
    public String orgInfo;

    /** 载体信息是否可以点击，如果为false就不显示右侧的图标 */
    public boolean orgInfoCanClick;

    /** 今天取消委托 如果没有值就显示 暂无负责人 */
    public String trueHouseTask;

    /** 基础数据 例如：浏览1585，转介1，电话40，短信205 */
    public String dataInfo;

    /** 推荐 公私交并发比例小于1.8 */
    public String recommendReason;

    /** 资源池变化提示信息 */
    public String resourcePoolChangeWarn;

    /** 负责组织信息 if this is empty, then hide it */
    public DutyOrgInfo dutyOrgInfo;

    /**
     * This is an inner class that is not static, so it keeps a reference to its enclosing
     * ResourcePoolVo.
     */
    public class DutyOrgInfo {

        /** 负责组织的描述文案 */
        public String orgName;

        /** if set flag to false then the text style is black */
        public boolean orgNameCanClick;

        /** 负责组织 责任 描述  */
        public DialogVo dutyDescDialoy;

        /** 相关组织code，用于跳转查看线索 */
        public String orgCode;
    }

}
