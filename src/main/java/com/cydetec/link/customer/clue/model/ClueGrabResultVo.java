/*
 * Outcome of a grab attempt: a RESULT_TYPE status code with a description and content, plus the
 * customer's ucid and the jump link for contacting them by IM.
 */
package com.cydetec.link.customer.clue.model;

public class ClueGrabResultVo {

    public interface RESULT_TYPE{
        int Failure = 0;
        int SUCCESS = 1;
    }

    public int grabResultStatusCode;        //抢单结果状态编号
    public String grabResultStatusDesc;     //抢单结果状态描述
    public String grabResultContent;        //抢单结果内容
    public String customerUcid;             //抢到线索的客户ucid，可IM联系
    public String imJumpSchema;             //IM联系客户的跳转链接
}
