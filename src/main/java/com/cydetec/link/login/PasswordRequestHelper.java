/*
 * Holds the ticket from the password-reset setup call together with the time it was stored. It
 * builds the form fields that every reset stage shares. Callers are expected to store the setup
 * result before calling getBaseParams, and to use hasValidTicket to decide whether setup must run
 * again.
 */
package com.cydetec.link.login;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.model.login.PasswordInitVo;

import java.util.HashMap;
import java.util.Map;

public class PasswordRequestHelper {
    private PasswordInitVo mPasswordInitVo;
    /**
     * Milliseconds since the epoch at the last setPasswordInitVo call. It stays 0 until then.
     */
    private long initTime = 0;

    public PasswordRequestHelper() {
        mPasswordInitVo = null;
    }

    /**
     * A ticket counts as valid only when it is present, non-empty and stored less than 14 minutes
     * (840000 ms) ago. For example, a ticket stored at 10:00:00 passes at 10:13:59 and fails from
     * 10:14:00 on.
     */
    public boolean hasValidTicket() {
        if (mPasswordInitVo == null) {
            return false;
        }
        long current = System.currentTimeMillis();
        if (TextUtils.isEmpty(mPasswordInitVo.passwordTicketId)
                || current - this.initTime >= 14 * 60 * 1000) {
            return false;
        } else {
            return true;
        }
    }

    public PasswordInitVo getPasswordInitVo() {
        return mPasswordInitVo;
    }

    /**
     * Storing new setup data also restarts the 14-minute validity window.
     */
    public void setPasswordInitVo(PasswordInitVo mPasswordInitVo) {
        this.mPasswordInitVo = mPasswordInitVo;
        this.initTime = System.currentTimeMillis();
    }

    /**
     * Requires setPasswordInitVo to have been called with non-null data, because the ticket is
     * read from it directly. The step number is sent as text, so step 2 becomes "2".
     */
    public Map<String, String> getBaseParams(Context context, int step) {
        Map<String, String> params = new HashMap<>();
        params.put("devId", AppLoginRequest.getLoginDevId(context));
        params.put("step", step + "");
        params.put("passwordTicketId", mPasswordInitVo.passwordTicketId);
        params.put("identityCheckMethod","security-code&id-num");
        return params;
    }

}
