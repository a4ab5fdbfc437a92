package com.cydetec.link.house.interview.bean;

public class InterviewApplyResultVo implements java.io.Serializable {
}
