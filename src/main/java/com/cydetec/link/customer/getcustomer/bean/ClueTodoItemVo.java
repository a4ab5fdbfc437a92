/*
 * Serializable model for one to-do clue card. It carries the id, type and phone used by the
 * contact and feedback flow, a header with title and status, detail rows, a footer and tags.
 */
package com.cydetec.link.customer.getcustomer.bean;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.link.customer.common.model.CuCommonTextVo;

import java.io.Serializable;
import java.util.List;

public class ClueTodoItemVo implements Serializable {
    public String clueId;
    public int clueType;
    public String contactPhone;
    /**
     * When false, ClueTodoRvAdapter hides the card's call icon.
     */
    public boolean hasCaller;
    public TodoHeaderVo header;
    public List<CuCommonTextVo> basicInfoList;
    public CuCommonTextVo bottom;
    public List<TagItemVo> tagList;

    public static class TodoHeaderVo implements Serializable{
        public CuCommonTextVo title;
        public CuCommonTextVo processStatus;
    }
}
