/*
 * Holds a contract preview after submission: the total, whether paper signing is allowed, a more
 * flag and the contract list.
 */
package com.cydetec.link.house.onlineCommission.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 表单提交预览
 *
 */
public class FormPreviewVo implements Serializable {

    /**
     * 合同总数
     */
    public int total;
    /**
     * 是否能纸质签
     */
    public boolean canOfflinePrint;
    public boolean more;
    /**
     * 合同列表
     */
    public List<FormPDFVo> list;

    /**
     * One contract with its form ID, document URL and name.
     */
    public static class FormPDFVo implements Serializable {
        public String formId;
        public String url;

        /**
         * 合同名称
         */
        public String name;

    }

}
