/*
 * Serializable title and URL pair, both filled in by the constructor.
 */
package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/**
 * 自定义Model
 */
public class IntroduceInfo implements Serializable {
    public String title;
    public String url;

    public IntroduceInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
