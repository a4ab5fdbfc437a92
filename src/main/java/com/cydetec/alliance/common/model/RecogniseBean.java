package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * A state of voice recognition as pages and web pages get it: status (start / recording / stop),
 * error number (0 fine, negative failed) and message, the recognised text, and the audio file.
 */
public class RecogniseBean implements Serializable {

    private String status;
    private int erroNo;
    private String errorMsg;
    private String result;
    private String fileUrl;

    public String getStatus() {
        return status;
    }

    public int getErroNo() {
        return erroNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResult() {
        return result;
    }

    public static class Builder {

        private final RecogniseBean bean = new RecogniseBean();

        public Builder setStatus(String status) {
            bean.status = status;
            return this;
        }

        public Builder setErroNo(int erroNo) {
            bean.erroNo = erroNo;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            bean.errorMsg = errorMsg;
            return this;
        }

        public Builder setResult(String result) {
            bean.result = result;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            bean.fileUrl = fileUrl;
            return this;
        }

        public RecogniseBean build() {
            return bean;
        }
    }
}
