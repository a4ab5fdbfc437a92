package com.cydetec.imageselector.builder;

public class MediaBuilder {
}
