package com.cydetec.link.platform.web.gallary.bean;

public class ImageLocInfo {
}
