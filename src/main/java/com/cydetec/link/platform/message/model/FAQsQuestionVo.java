package com.cydetec.link.platform.message.model;

/**
 * One question of the FAQ list; times in milliseconds, 0 when unknown.
 */
public class FAQsQuestionVo {
    public String title;
    public String tag1;
    public String tag2;
    public int answerCount;
    public long ctime;
    public long newestAnswerTime;
    /**
     * 1: the question has a follow-up question / answer.
     */
    public int hasExtraQuestion;
    public int hasExtraAnswer;
    public String detailUrl;
}
