package com.cydetec.link.platform.self.model;

public class MiniCodeBean {
}
