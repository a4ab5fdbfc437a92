/*
 * Holds a user's identity verification status: its state codes, employee id, trace id, a test flag
 * and a list of face verification methods, which it joins into one string.
 */
package com.cydetec.link.platform.identity.model;

import java.util.List;

public class IdentityStateVo {
    /**
     * 未认证
     */
    public final static int IDENTIFY_NOT_START = 0;
    /**
     * 认证失败
     */
    public final static int IDENTIFY_FAIL = 1;
    /**
     * 认证成功
     */
    public final static int IDENTIFY_SUCCESS = 3;
    /**
     * 活体认证
     */
    public final static int IDENTIFY_LIVENESS = 2;

    private long empId;

    /**
     * 人脸认证方式
     */
    private List<String> faceVerificationMethod;
    private boolean grayTest;
    /**
     * Expected to hold one of the IDENTIFY_* codes; success is 3 and liveness is 2, so the values
     * do not follow declaration order.
     */
    private int identifyState;
    private String traceId;

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public boolean isGrayTest() {
        return grayTest;
    }

    public void setGrayTest(boolean grayTest) {
        this.grayTest = grayTest;
    }

    public int getIdentifyState() {
        return identifyState;
    }

    public void setIdentifyState(int identifyState) {
        this.identifyState = identifyState;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getVerifyMethod() {
        // Returns an empty string for a null or empty list; otherwise each entry is followed by a
        // comma, so ["a","b"] becomes "a,b,".
        if (faceVerificationMethod == null || faceVerificationMethod.isEmpty()) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (String method : faceVerificationMethod) {
            stringBuffer.append(method).append(",");
        }
        return stringBuffer.toString();
    }
}
