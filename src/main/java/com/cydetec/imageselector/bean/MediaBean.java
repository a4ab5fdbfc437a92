package com.cydetec.imageselector.bean;

public class MediaBean {
}
