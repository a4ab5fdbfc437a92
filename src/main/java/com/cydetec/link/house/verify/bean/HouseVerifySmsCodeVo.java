/*
 * Response to an SMS code request, holding a detail message and the status checked by
 * isTodayVerifyCodeMax.
 */
package com.cydetec.link.house.verify.bean;

public class HouseVerifySmsCodeVo {
    public String detail;
    public int status;

    public boolean isTodayVerifyCodeMax() {
        // 3：验证码发送验证到达上限，不允许继续发送
        return status == 3;
    }
}
