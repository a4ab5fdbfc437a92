package com.cydetec.link.platform.self.entity;

public class QuickFunctionItemBean {
}
