/*
 * Describes a facial recognition request by its business id and code, plus a nested Scheme that
 * groups the authentication strings.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class FacialRecognitionVo {
    /**
     * 业务id
     */
    public String bizFlowNo;

    /**
     *  请求自证编码
     */
    public String bizCode;

    /**
     * 认证方案
     */
    public Scheme scheme;

    /**
     * Three independent strings, one per authentication context; any of them may be null.
     */
    public static class Scheme {
        /**
         * 用户认证信息
         */
        public String userAuth;

        /**
         * 签约场景下用户认证信息
         */
        public String signAuth;

        /**
         * 公共认证信息
         */
        public String unifiedAuth;
    }
}
