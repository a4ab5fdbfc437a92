package com.cydetec.common.browser.model;

/**
 * A page's screenshot request; with a start offset only the part of the page from that offset on
 * (height long, else to the bottom) is kept. Offsets are CSS pixels.
 */
public class ScreenshotBean {
    private Integer startOffset;
    private Integer height;

    public Integer getStartOffset() {
        return startOffset;
    }

    public Integer getHeight() {
        return height;
    }
}
