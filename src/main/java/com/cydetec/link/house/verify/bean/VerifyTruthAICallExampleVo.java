/*
 * Plain holder for one AI-call example: description, audio time text and audio URL.
 */
package com.cydetec.link.house.verify.bean;

public class VerifyTruthAICallExampleVo {
    public String desc;
    public String audioTime;
    public String audioUrl;
}
