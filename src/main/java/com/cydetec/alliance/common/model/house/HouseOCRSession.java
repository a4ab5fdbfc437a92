/*
 * Plain holder for an OCR session's id, a housedelCode and a credential type; each field starts as
 * null and changes only through its setter.
 */
package com.cydetec.alliance.common.model.house;

public class HouseOCRSession {
    private String ocrSessionId;
    private String housedelCode;
    private String credentialType;

    public String getHousedelCode() {
        return housedelCode;
    }

    public void setHousedelCode(String housedelCode) {
        this.housedelCode = housedelCode;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public String getOcrSessionId() {
        return ocrSessionId;
    }

    public void setOcrSessionId(String ocrSessionId) {
        this.ocrSessionId = ocrSessionId;
    }
}
