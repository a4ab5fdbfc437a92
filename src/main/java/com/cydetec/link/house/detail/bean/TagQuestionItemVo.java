/*
 * Adds a dialog field to TagItemVo. The field holds the dialog as a raw JSON string, as in the
 * sample above, so callers must parse it themselves.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.TagItemVo;

import java.io.Serializable;

public class TagQuestionItemVo extends TagItemVo implements Serializable{

    /**
     * {"title":"提示","message":"占建面积批量我需要考虑一下再审核","buttons":[{"type":1,"name":"确认超时"},{"type":2,"name":"取消"}]}
     */

    public String dialog;
}
