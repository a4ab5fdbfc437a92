package com.cydetec.link.platform.message.model;

public class FAQsTabMenuVo {
}
