/*
 * Holds what getCredentialCompareResult returns. The top-level summary fields are public. Each
 * comparison group and its title and description rows are read through getters only.
 */
package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;
import java.util.List;

/**
 * 证件与房源信息的比对结果：提示、结论、是否有风险及逐项比对内容。
 */
public class HouseCredentialCompareResultVo implements Serializable {

    public String compareTips;
    public String compareResult;
    public boolean hasRisk;
    public List<CredentialCompareInfoListBean> credentialCompareInfoList;

    public List<CredentialCompareInfoListBean> getCredentialCompareInfoList() {
        return credentialCompareInfoList;
    }

    public static class CredentialCompareInfoListBean implements Serializable {
        /**
         * These fields are private and have no setter or constructor, so only reflection-based
         * population can fill them; otherwise every getter returns null.
         */
        private String compareTitle;
        private List<CompareInfoListBean> compareInfoList;

        public String getCompareTitle() {
            return compareTitle;
        }

        public List<CompareInfoListBean> getCompareInfoList() {
            return compareInfoList;
        }

        public static class CompareInfoListBean implements Serializable {
            private String title;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
