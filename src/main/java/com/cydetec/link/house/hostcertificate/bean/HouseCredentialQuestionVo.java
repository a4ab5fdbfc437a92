/*
 * Holds one question about listing credentials together with its answer.
 */
package com.cydetec.link.house.hostcertificate.bean;

import java.io.Serializable;

/**
 * 房源证件疑问
 */
public class HouseCredentialQuestionVo implements Serializable {

    public String question;
    public String answer;
}
