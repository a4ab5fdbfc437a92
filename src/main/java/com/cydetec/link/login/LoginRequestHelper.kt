/*
 * Prepares a login request from the login init data. It stamps the request with the stored sign
 * and the ticket id, then either marks it as MFA and clears its password, or RSA-encrypts sPwd
 * with the init data's base64-decoded public key and records that key's version.
 */
package com.cydetec.link.login

import com.cydetec.alliance.common.model.login.AppLoginRequest
import com.cydetec.alliance.common.model.login.LoginInitVo
import com.cydetec.alliance.common.util.EncodeUtils
import com.cydetec.alliance.common.util.RSAEncrypt
import com.cydetec.link.login.utils.SpInfoUtils

/**
 * 记录Ticket,及loginRequest,若是mfa认证,配置其属性
 */
class LoginRequestHelper {

    private var initTime: Long = 0;

     var loginInitVo: LoginInitVo? = null
         set(value) {
             field = value
             initTime = System.currentTimeMillis()
         }

     var loginRequest: AppLoginRequest? = null

    /**
     * The ticket is valid only within 13 minutes (780,000 ms) of loginInitVo last being assigned,
     * and only while its ticket id is non-empty. Before any assignment initTime is 0, so the
     * result is false.
     */
    fun hasValidTicket(): Boolean {
        return System.currentTimeMillis() - initTime <
                13 * 60 * 1000 && loginInitVo != null && loginInitVo?.loginTicketId?.isNotEmpty() == true
    }


    var isMfaAuth: Boolean = false

    fun bingRequest(request: AppLoginRequest?): AppLoginRequest? {
        request?.sign = SpInfoUtils.getLoginSign()
        request?.loginTicketId = loginInitVo?.loginTicketId
        if (isMfaAuth) {
            request?.mfaAuth = 1
            request?.pwd = null
        } else if (request != null) {
            request.mfaAuth = 0
            var sPwd = request.sPwd
            var pwdByte = RSAEncrypt.encryptByPublicKey(sPwd.toByteArray(), EncodeUtils.base64Decode(loginInitVo?.publicKey?.key))
            request.pwd = EncodeUtils.base64Encode(pwdByte)
            request.encodeVersion = loginInitVo?.publicKey?.version
        }
        this.loginRequest = request
        return request
    }
}
