/*
 * Copies an agent's id and name and adds a selection flag.
 */
package com.cydetec.link.customer.bookshow.model;

import android.text.TextUtils;

import com.cydetec.base.model.login.AgentInfoVo;

public class SelectAccompanyVo extends AgentInfoVo {
    public boolean isSelect;

    public SelectAccompanyVo(AgentInfoVo agentInfoVo, boolean isSelect) {
        id = agentInfoVo.id;
        name = agentInfoVo.name;
        this.isSelect = isSelect;
    }

    /**
     * Two instances are equal when their ids match, compared null-safely by TextUtils; name and
     * isSelect are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectAccompanyVo) {
            return TextUtils.equals(id, ((SelectAccompanyVo) obj).id);
        }
        return super.equals(obj);
    }
}
